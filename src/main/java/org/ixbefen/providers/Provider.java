package org.ixbefen.providers;

/**
 * The container that provides a service. The caller hands one to a service when it builds it
 * (RestService(Provider)), and Service.getProvider() returns it.
 */
public interface Provider {
}
