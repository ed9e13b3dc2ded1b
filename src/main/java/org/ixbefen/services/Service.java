/*
 * Contract requiring one accessor for the Provider that serves it, plus shared constant strings
 * that each start with '@'.
 */
package org.ixbefen.services;

import org.ixbefen.providers.Provider;

public interface Service {
	/** 获取当前用户 */
	public static final String ME = "@me";
	/** 获取当前用户所有好友 */
	public static final String FRIENDS = "@friends";
	public static final String APP = "@app";
	public static final String VIEWER = "@viewer";

	/** 获取当前用户 */
	public static final String SELF = "@self";

	/** 获取当前提供该服务的Container */
	public Provider getProvider();

}
