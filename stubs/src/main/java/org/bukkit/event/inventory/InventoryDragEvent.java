// Stand-in for the Bukkit API, written for this project: a player dragged the cursor's items over slots.
package org.bukkit.event.inventory;

import java.util.Map;
import java.util.Set;

import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryEvent implements Cancellable {
    private final DragType type;
    private final ItemStack oldCursor;
    private final Set<Integer> rawSlots;
    private boolean cancel;

    /**
     * This stub ignores newCursor and the slot items in the map, keeping only the map's keys.
     * Bukkit keeps both and returns them from getCursor and getNewItems.
     */
    public InventoryDragEvent(InventoryView what, ItemStack newCursor, ItemStack oldCursor, boolean right,
                              Map<Integer, ItemStack> slots) {
        super(what);
        this.type = right ? DragType.SINGLE : DragType.EVEN;
        this.oldCursor = oldCursor;
        this.rawSlots = Set.copyOf(slots.keySet());
    }

    public ItemStack getOldCursor() {
        return oldCursor.clone();
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }

    public DragType getType() {
        return type;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
