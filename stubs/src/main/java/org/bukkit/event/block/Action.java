// Stand-in for the Bukkit API, written for this project: what a player did in a PlayerInteractEvent.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
