// Stand-in for the Bukkit API, written for this project: the kinds of inventories and of their slots.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST,
    PLAYER,
    CRAFTING,
    WORKBENCH;

    public enum SlotType {
        RESULT,
        CRAFTING,
        ARMOR,
        CONTAINER,
        QUICKBAR,
        OUTSIDE
    }
}
