package de.zalmeria.drugs.crafting;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.config.Configuration;
import de.zalmeria.drugs.handler.CreatedItems;
import de.zalmeria.drugs.manager.CustomWeedItem;
import de.zalmeria.drugs.manager.CustomWeedManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class CustomWeedCrafting {
    private final Configuration config;
    private final Drugs plugin;

    public CustomWeedCrafting(Configuration config, Drugs plugin) {
        this.plugin = plugin;
        this.config = config;
    }

    public void loadCraftingRecipes() {
        ConfigurationSection weedSection = config.getConfigurationSection("CustomWeedSeed");
        if (weedSection == null) {
            plugin.getLogger().warning("No 'CustomWeedSeed' section found in config!");
            return;
        }

        // Feeds the key `custom_weed_<n>`, so the first weed that reaches recipe building gets
        // `custom_weed_1`. The `continue` statements above the increment leave the counter
        // unchanged.
        int recipeCount = 1;
        CustomWeedManager customWeedManager = new CustomWeedManager(plugin);

        for (String key : weedSection.getKeys(false)) {
            ConfigurationSection weedConfig = weedSection.getConfigurationSection(key);
            if (weedConfig == null) continue;

            String weedName = weedConfig.getString("WeedName", "Unknown Weed");
            int customModelData = weedConfig.getInt("WeedCustomModelData", 0);
            // The lore is always exactly one line; a missing `WeedLore` gives a single empty line.
            List<String> lore = Collections.singletonList(weedConfig.getString("WeedLore", ""));

            // Get Custom Weed Item
            CustomWeedItem customWeedItem = customWeedManager.getWeed(weedName);
            if (customWeedItem == null) {
                plugin.getLogger().warning("No custom weed item found for " + weedName);
                continue;
            }
            // The joint starts as the weed's own item and is then renamed, so weed "Haze" yields
            // "Haze Joint" with the configured lore and model data.
            ItemStack joint = customWeedManager.createWeedItem(customWeedItem);
            ItemMeta meta = joint.getItemMeta();
            if (meta != null) {
                meta.setDisplayName(weedName + " Joint");
                meta.setLore(lore);
                meta.setCustomModelData(customModelData);
                joint.setItemMeta(meta);
            }

            // Create Shaped Recipe with unique ID
            NamespacedKey recipeKey = new NamespacedKey(plugin, "custom_weed_" + recipeCount);
            // Keys are numbered the same way on every run, so a key that is already registered,
            // for example after a reload, is skipped rather than added again.
            if (Bukkit.getRecipe(recipeKey) != null) {
                plugin.getLogger().warning("Skipping duplicate recipe for: " + weedName);
                continue;
            }
            ShapedRecipe recipe = new ShapedRecipe(recipeKey, joint);
            // Each letter is one grid cell. A letter that never gets an ingredient stays an empty
            // slot.
            recipe.shape("ABC", "DEF", "GHI");

            boolean hasValidIngredient = false;
            // Each entry pairs a config suffix with the shape letter it fills, so the unspecified
            // iteration order of Map.of does not change which slot gets which material.
            Map<String, Character> materialMap = getMaterialMap();

            int slotIndex = 0;
            plugin.getLogger().info("Defining recipe for " + weedName + " joint...");
            for (Map.Entry<String, Character> entry : materialMap.entrySet()) {
                if (slotIndex >= 9) break;

                // A missing `MaterialX` key defaults to "AIR", which resolves to an AIR stack and
                // leaves that slot empty.
                String materialKey = weedConfig.getString("Material" + entry.getKey(), "AIR");
                ItemStack item = getItemFromConfig(materialKey, customWeedManager);

                plugin.getLogger().info("Slot " + entry.getKey() + ": MaterialKey = " + materialKey + " -> " + item.getType());

                if (item.getType() != Material.AIR) {
                    // A vanilla material takes any stack of that type; a custom item reference
                    // takes only a stack that matches that item.
                    if (item.hasItemMeta()) {
                        recipe.setIngredient(entry.getValue(), new RecipeChoice.ExactChoice(item));
                    } else {
                        recipe.setIngredient(entry.getValue(), item.getType());
                    }
                    hasValidIngredient = true;
                }
                slotIndex++;
            }


            // Register the recipe if valid
            if (hasValidIngredient) {
                // Registration depends on at least one non-AIR slot, so an entry with all nine
                // materials missing or unknown adds no recipe.
                Bukkit.addRecipe(recipe);
                plugin.getLogger().info("Registered crafting recipe for: " + weedName);
            } else {
                plugin.getLogger().warning("Skipped recipe for " + weedName + " (No valid ingredients)");
            }

            recipeCount++;
        }
    }

    private Map<String, Character> getMaterialMap() {
        return Map.of(
                "A", 'A', "B", 'B', "C", 'C',
                "D", 'D', "E", 'E', "F", 'F',
                "G", 'G', "H", 'H', "I", 'I'
        );
    }
    /**
     * A value wrapped in percent signs, such as "%longpapes%", is stripped to "longpapes". It is
     * tried first as a custom weed name and then as the long papes or zippo item; a name that
     * matches none of these gives AIR. Any other value goes to Material.matchMaterial, and an
     * unknown name also gives AIR, so this never returns null.
     */
    private ItemStack getItemFromConfig(String configValue, CustomWeedManager customWeedManager) {
        if (configValue.startsWith("%") && configValue.endsWith("%")) {
            plugin.getLogger().warning("Configvalue detected: " + configValue);
            String weedName = configValue.substring(1, configValue.length() - 1);
            weedName = ChatColor.stripColor(weedName); // Remove color codes
            plugin.getLogger().warning("Configvalue now: " + weedName);
            CustomWeedItem customWeedItem = customWeedManager.getWeed(weedName);
            if (customWeedItem != null) {
                return customWeedManager.createWeedItem(customWeedItem);
            } else  if (weedName.equals("longpapes") ) {
                return CreatedItems.createLongPapes(plugin, config);
            } else if (weedName.equals("zippo") ) {
                return CreatedItems.createZippo(plugin, config);
            }
            plugin.getLogger().warning("Custom weed not found: " + weedName);
            return new ItemStack(Material.AIR);
        }

        // Handle vanilla materials properly
        Material material = Material.matchMaterial(configValue);
        return material != null ? new ItemStack(material) : new ItemStack(Material.AIR);
    }
}
