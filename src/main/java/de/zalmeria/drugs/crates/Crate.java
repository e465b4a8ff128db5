/*
 * Holds one crate definition as read from crates.yml: its id, the item placed as the crate, the
 * key that opens it, its weighted rewards, a display name, and whether opening plays the roulette
 * animation. The fields are final, but the list and items are stored exactly as passed in.
 */
package de.zalmeria.drugs.crates;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Crate {

    private final String id;
    private final ItemStack crateItem;
    private final ItemStack keyItem;
    /**
     * Each reward's chance is a relative weight, and the manager's weighted roll reads this list.
     */
    private final List<CrateReward> rewards;
    private final String displayName;
    /**
     * When true, opening shows the spinning inventory and the block stays placed. When false, the
     * reward is given at once and the block is removed.
     */
    private final boolean roulette;

    public Crate(String id, ItemStack crateItem, ItemStack keyItem,
                 List<CrateReward> rewards, String displayName, boolean roulette) {
        this.id = id;
        this.crateItem = crateItem;
        this.keyItem = keyItem;
        this.rewards = rewards;
        this.displayName = displayName;
        this.roulette = roulette;
    }

    public String getId() {
        return id;
    }

    public ItemStack getCrateItem() {
        return crateItem;
    }

    public ItemStack getKeyItem() {
        return keyItem;
    }

    public List<CrateReward> getRewards() {
        return rewards;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isRoulette() {
        return roulette;
    }
}
