// The stand-in server: a player's view of a top inventory above their own inventory.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Raw slots: the top inventory first, then the player's storage 9-35 and hotbar 0-8. In the player's own
 * (CRAFTING) view they are 0-4 crafting, 5-8 armor, 9-35 storage, 36-44 hotbar and 45 off hand.
 */
final class StandInView implements InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private final PlayerInventory bottom;
    private final String title;

    StandInView(HumanEntity player, Inventory top, PlayerInventory bottom, String title) {
        this.player = player;
        this.top = top;
        this.bottom = bottom;
        this.title = title;
    }

    private boolean isOwnView() {
        return top.getType() == InventoryType.CRAFTING;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public Inventory getBottomInventory() {
        return bottom;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    @Override
    public InventoryType getType() {
        return top.getType();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int countSlots() {
        // Outside the player's own view this counts only the 36 storage and hotbar slots, whereas
        // Bukkit adds the bottom inventory's whole size, which is 41 for a player inventory.
        return top.getSize() + (isOwnView() ? 41 : 36);
    }

    @Override
    public int convertSlot(int rawSlot) {
        if (rawSlot < top.getSize()) {
            return rawSlot;
        }
        if (isOwnView()) {
            if (rawSlot < 9) {
                return 39 - (rawSlot - 5);
            }
            return rawSlot < 36 ? rawSlot : rawSlot < 45 ? rawSlot - 36 : 40;
        }
        int slot = rawSlot - top.getSize();
        return slot < 27 ? slot + 9 : slot - 27;
    }

    @Override
    public Inventory getInventory(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) {
            return null;
        }
        return rawSlot < top.getSize() ? top : bottom;
    }

    @Override
    public SlotType getSlotType(int rawSlot) {
        if (rawSlot < 0 || rawSlot >= countSlots()) {
            return SlotType.OUTSIDE;
        }
        if (rawSlot < top.getSize()) {
            // Here every top slot of an inventory that is not a crafting one is CONTAINER, whereas
            // Bukkit reports furnace fuel and result slots as FUEL and RESULT.
            return top instanceof CraftingInventory ? (rawSlot == 0 ? SlotType.RESULT : SlotType.CRAFTING)
                    : SlotType.CONTAINER;
        }
        int slot = convertSlot(rawSlot);
        return slot >= 36 && slot <= 39 ? SlotType.ARMOR : slot < 9 ? SlotType.QUICKBAR : SlotType.CONTAINER;
    }

    @Override
    public ItemStack getItem(int rawSlot) {
        Inventory inventory = getInventory(rawSlot);
        return inventory == null ? null : inventory.getItem(convertSlot(rawSlot));
    }

    @Override
    public void setItem(int rawSlot, ItemStack item) {
        Inventory inventory = getInventory(rawSlot);
        if (inventory != null) {
            inventory.setItem(convertSlot(rawSlot), item);
        }
    }

    @Override
    public ItemStack getCursor() {
        return player.getItemOnCursor();
    }

    @Override
    public void setCursor(ItemStack item) {
        player.setItemOnCursor(item);
    }

    @Override
    public void close() {
        player.closeInventory();
    }
}
