// Stand-in for the Bukkit API, written for this project: the item and block types named by the plug-in and its library.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, FARMLAND, ARROW, PAPER, SUGAR, STICK, BLAZE_ROD, BLAZE_POWDER,
    GLASS_BOTTLE, HONEY_BOTTLE(16), HONEYCOMB, GLOWSTONE_DUST, SLIME_BALL, FLINT, FLINT_AND_STEEL(1),
    PINK_DYE, BROWN_DYE, GREEN_DYE, LIGHT_BLUE_DYE, GHAST_TEAR, PRISMARINE_CRYSTALS, REDSTONE, GUNPOWDER,
    BONE_MEAL, END_ROD, BOOK, BLACK_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    RED_STAINED_GLASS_PANE, WHEAT_SEEDS, WHEAT, BEETROOT_SEEDS, BEETROOTS, PUMPKIN_SEEDS, PUMPKIN_STEM,
    DRIED_KELP, KELP, RED_MUSHROOM, BROWN_MUSHROOM, QUARTZ, WATER_BUCKET(1), BUCKET(16), STRING, IRON_INGOT,
    IRON_NUGGET, GOLD_INGOT, GOLD_NUGGET, COAL, CHARCOAL, SPIDER_EYE, FERMENTED_SPIDER_EYE, COCOA_BEANS,
    NETHER_WART, GLASS, CLAY_BALL, LEATHER, CHEST, BARREL, TRIPWIRE_HOOK, NAME_TAG, DIAMOND, EMERALD,
    PLAYER_HEAD;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isAir() {
        return this == AIR;
    }

    /** The constant with exactly this name, or null. */
    public static Material getMaterial(String name) {
        if (name == null) {
            return null;
        }
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Like getMaterial, but ignores case, a "minecraft:" prefix, spaces (as '_') and other non-word characters. */
    public static Material matchMaterial(String name) {
        if (name == null) {
            return null;
        }
        String filtered = name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name;
        filtered = filtered.toUpperCase(Locale.ROOT).replaceAll("\\s+", "_").replaceAll("\\W", "");
        return getMaterial(filtered);
    }
}
