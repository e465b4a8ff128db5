// Stand-in for the Bukkit API, written for this project: services that plug-ins provide to each other.
package org.bukkit.plugin;

public interface ServicesManager {
    /** The registration for the service, or null when nobody provides it. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
