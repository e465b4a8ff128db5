// The stand-in server: an inventory of numbered slots, with its title, holder and viewers.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    private final InventoryType type;
    private final String title;
    private final InventoryHolder holder;
    private final ItemStack[] slots;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public StandInInventory(InventoryType type, int size, String title, InventoryHolder holder) {
        this.type = type;
        this.slots = new ItemStack[size];
        this.title = title;
        this.holder = holder;
    }

    static boolean isEmpty(ItemStack item) {
        return item == null || item.getType().isAir() || item.getAmount() <= 0;
    }

    /** The slots addItem and removeItem use: all of them here. */
    int storageSize() {
        return slots.length;
    }

    public String getTitle() {
        return title;
    }

    void addViewer(HumanEntity viewer) {
        viewers.add(viewer);
    }

    void removeViewer(HumanEntity viewer) {
        viewers.remove(viewer);
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return isEmpty(slots[index]) ? null : slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = isEmpty(item) ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int remaining = item.getAmount();
            int max = Math.min(item.getMaxStackSize(), 64);
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                ItemStack there = getItem(slot);
                if (there != null && there.isSimilar(item) && there.getAmount() < max) {
                    int moved = Math.min(remaining, max - there.getAmount());
                    there.setAmount(there.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int slot = 0; slot < storageSize() && remaining > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(remaining, max));
                    slots[slot] = put;
                    remaining -= put.getAmount();
                }
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            int toDelete = item.getAmount();
            for (int slot = 0; slot < storageSize() && toDelete > 0; slot++) {
                ItemStack there = getItem(slot);
                if (there != null && there.isSimilar(item)) {
                    int taken = Math.min(toDelete, there.getAmount());
                    there.setAmount(there.getAmount() - taken);
                    toDelete -= taken;
                }
            }
            if (toDelete > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(toDelete);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public void clear() {
        Arrays.fill(slots, null);
    }

    @Override
    public void clear(int index) {
        slots[index] = null;
    }

    /** The slots' stacks themselves (null for empty slots). */
    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    @Override
    public void setContents(ItemStack[] items) {
        if (items.length > slots.length) {
            throw new IllegalArgumentException("Invalid inventory size; expected " + slots.length + " or less");
        }
        for (int i = 0; i < slots.length; i++) {
            setItem(i, i < items.length ? items[i] : null);
        }
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public List<HumanEntity> getViewers() {
        return new ArrayList<>(viewers);
    }

    @Override
    public InventoryType getType() {
        return type;
    }
}
