// The stand-in server: a player's inventory: 0-8 hotbar, 9-35 storage, 36-39 armor, 40 off hand.
package standin;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * The held slot is a plain field here, so setting it changes only what the main-hand methods read;
 * on a Bukkit server setting it is also sent to the player's client.
 */
public final class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    private static final int OFF_HAND = 40;
    private int heldSlot;

    StandInPlayerInventory(HumanEntity owner) {
        super(InventoryType.PLAYER, 41, "Inventory", owner);
    }

    @Override
    int storageSize() {
        return 36;
    }

    @Override
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(heldSlot);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        ItemStack item = getItem(OFF_HAND);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }

    @Override
    public int getHeldItemSlot() {
        return heldSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        heldSlot = slot;
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }
}
