// Stand-in for the Bukkit API, written for this project: numbered slots of item stacks.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {
    int getSize();

    /** The stack in the slot (changes to it change the inventory), or null when the slot is empty. */
    ItemStack getItem(int index);

    /** Puts a copy of the stack into the slot; null or AIR empties it. */
    void setItem(int index, ItemStack item);

    /** Adds copies, first onto similar stacks, then into empty slots; returns what did not fit by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /** Removes that many similar items per argument; returns what could not be removed by argument index. */
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    void clear();

    void clear(int index);

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    InventoryHolder getHolder();

    List<HumanEntity> getViewers();

    InventoryType getType();
}
