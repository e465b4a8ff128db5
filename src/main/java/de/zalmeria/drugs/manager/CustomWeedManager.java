/*
 * getWeed reads the CustomWeedSeed section anew on each call, so it reflects whatever
 * Configuration the plugin currently holds. createWeedItem then copies the fixed weed item and
 * overwrites its name, lore and model data.
 */
package de.zalmeria.drugs.manager;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.handler.CreatedItems;

import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Finds the custom weeds of config.yml ("CustomWeedSeed") by their WeedName and builds them as
 * items of the weed item's material.
 */
public class CustomWeedManager {
    private final Drugs plugin;

    public CustomWeedManager(Drugs plugin) {
        this.plugin = plugin;
    }

    /**
     * Returns null when no entry has that WeedName (ignoring case).
     */
    public CustomWeedItem getWeed(String weedName) {
        ConfigurationSection weeds = plugin.getPluginConfig().getConfigurationSection("CustomWeedSeed");
        if (weeds == null) return null;
        for (String key : weeds.getKeys(false)) {
            ConfigurationSection weed = weeds.getConfigurationSection(key);
            // weedName must not be null. Entries that are not sections or lack WeedName are
            // skipped, and the first match in key order wins.
            if (weed != null && weedName.equalsIgnoreCase(weed.getString("WeedName"))) {
                // WeedLore defaults to empty and WeedCustomModelData to 0.
                return new CustomWeedItem(weed.getString("WeedName"), weed.getString("WeedLore", ""),
                        weed.getInt("WeedCustomModelData", 0));
            }
        }
        return null;
    }

    public ItemStack createWeedItem(CustomWeedItem weed) {
        ItemStack item = CreatedItems.getSuperWheatItem(plugin);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', weed.getName()));
        meta.setLore(Collections.singletonList(ChatColor.translateAlternateColorCodes('&', weed.getLore())));
        // Unlike CreatedItems.create, this always sets the value, so a weed with model data 0 gets
        // it set to 0.
        meta.setCustomModelData(weed.getCustomModelData());
        item.setItemMeta(meta);
        return item;
    }
}
