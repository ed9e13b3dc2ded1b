/*
 * Keeps the Provider passed to its constructor and returns it through Service, plus a base URL
 * string that callers set and read freely.
 */
package org.ixbefen.services;

import org.ixbefen.providers.Provider;

public class RestService implements Service {
	private Provider provider;
	private String baseUrl;

	public RestService(Provider provider) {
		this.provider = provider;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	@Override
	public Provider getProvider() {
		return this.provider;
	}

}
