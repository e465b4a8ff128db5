// Stand-in for the Bukkit API, written for this project: plug-ins and event dispatch.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    /** Registers the listener's public @EventHandler methods that take one event. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Calls the handlers whose parameter type the event is an instance of, by priority LOWEST to MONITOR. */
    void callEvent(Event event);

    Plugin getPlugin(String name);

    boolean isPluginEnabled(String name);

    boolean isPluginEnabled(Plugin plugin);

    void disablePlugin(Plugin plugin);
}
