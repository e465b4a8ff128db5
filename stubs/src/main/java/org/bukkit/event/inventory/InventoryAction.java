// Stand-in for the Bukkit API, written for this project: what a click does to the items.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL,
    PLACE_ONE,
    PLACE_SOME
}
