// Stand-in for the Bukkit API, written for this project: marks a class whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {
}
