// Stand-in for the Bukkit API, written for this project: a player clicked a slot of an open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
    private final InventoryType.SlotType slotType;
    private final ClickType click;
    private final InventoryAction action;
    private final int rawSlot;
    private final int whichSlot;
    private final Inventory clickedInventory;
    private boolean cancel;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click,
                               InventoryAction action) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.whichSlot = view.convertSlot(slot);
        this.clickedInventory = view.getInventory(slot);
        this.click = click;
        this.action = action;
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    /** The inventory the raw slot is in, or null for a click outside the view. */
    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    /** The item in the clicked slot now (null when empty or outside). */
    public ItemStack getCurrentItem() {
        return slotType == InventoryType.SlotType.OUTSIDE ? null : getView().getItem(rawSlot);
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The slot number within the clicked inventory. */
    public int getSlot() {
        return whichSlot;
    }

    public ClickType getClick() {
        return click;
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
