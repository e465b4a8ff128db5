/*
 * Holds one configured crate reward: its kind, an optional item with a minimum and maximum amount,
 * a chance value and a list of commands. Values are kept exactly as passed in, with no range
 * checks, and are exposed through getters only.
 */
package de.zalmeria.drugs.crates;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * One reward entry.
 */
public class CrateReward {

    public enum RewardType {
        DRUG,
        VANILLA,
        COMMAND
    }

    private final String id;
    private final RewardType type;

    private final ItemStack item;
    private final int minAmount;
    private final int maxAmount;
    private final double chance;

    /**
     * Held by reference: the getter returns the same list the constructor received, so changes on
     * either side show through.
     */
    private final List<String> commands;

    public CrateReward(String id,
                       RewardType type,
                       ItemStack item,
                       int minAmount,
                       int maxAmount,
                       double chance,
                       List<String> commands) {
        this.id = id;
        this.type = type;
        this.item = item;
        this.minAmount = minAmount;
        this.maxAmount = maxAmount;
        this.chance = chance;
        this.commands = commands;
    }

    public String getId() {
        return id;
    }

    public RewardType getType() {
        return type;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public double getChance() {
        return chance;
    }

    public List<String> getCommands() {
        return commands;
    }
}
