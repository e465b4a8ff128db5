// Stand-in for the Bukkit API, written for this project: what a player sees: a top inventory above their own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface InventoryView {
    Inventory getTopInventory();

    Inventory getBottomInventory();

    HumanEntity getPlayer();

    InventoryType getType();

    String getTitle();

    /** Raw slots count through the top inventory, then the bottom one. */
    int countSlots();

    /** The slot number within the inventory the raw slot is in. */
    int convertSlot(int rawSlot);

    /** The inventory the raw slot is in, or null outside the view. */
    Inventory getInventory(int rawSlot);

    InventoryType.SlotType getSlotType(int rawSlot);

    ItemStack getItem(int rawSlot);

    void setItem(int rawSlot, ItemStack item);

    ItemStack getCursor();

    void setCursor(ItemStack item);

    void close();
}
