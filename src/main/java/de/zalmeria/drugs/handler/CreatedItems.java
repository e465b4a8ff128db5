/*
 * Most factories pass an id to fromConfig, which reads that id's material, name, lore and model
 * data from the given Configuration. The seed, crop, shroom, crack and meth factories use values
 * fixed in code instead. Both kinds end in create, which makes a one-item stack and writes its
 * meta back. A method name and its config id can differ, as with createNatrium reading sodium and
 * createXTC reading ecstasy.
 */
package de.zalmeria.drugs.handler;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.config.Configuration;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the plugin's items. Each call builds a new stack, and the same call always gives an
 * equal one, so recipes and the black market can match them.
 */
public class CreatedItems {

    /**
     * Reads the hydrogen_material, hydrogen_name, hydrogen_lore and hydrogen_custom_model_data
     * keys; the other fromConfig factories follow the same pattern with their own id.
     */
    public static ItemStack createHydrogen(Drugs plugin, Configuration config) {
        return fromConfig(config, "hydrogen");
    }

    public static ItemStack createLSD(Drugs plugin, Configuration config) {
        return fromConfig(config, "lsd");
    }

    public static ItemStack createLysergicAcid(Drugs plugin, Configuration config) {
        return fromConfig(config, "lysergicacid");
    }

    public static ItemStack createNatrium(Drugs plugin, Configuration config) {
        return fromConfig(config, "sodium");
    }

    public static ItemStack createpropanolamine(Drugs plugin, Configuration config) {
        return fromConfig(config, "propanolamine");
    }

    public static ItemStack createcigarette(Drugs plugin, Configuration config) {
        return fromConfig(config, "cigarette");
    }

    public static ItemStack createGlue(Drugs plugin, Configuration config) {
        return fromConfig(config, "glue");
    }

    public static ItemStack createjoint(Drugs plugin, Configuration config) {
        return fromConfig(config, "joint");
    }

    public static ItemStack createLongPapes(Drugs plugin, Configuration config) {
        return fromConfig(config, "longpapes");
    }

    public static ItemStack getPapeItem(Drugs plugin, Configuration config) {
        return fromConfig(config, "papes");
    }

    public static ItemStack createZippo(Drugs plugin, Configuration config) {
        return fromConfig(config, "zippo");
    }

    /**
     * Reads the ecstasy keys, matching both the ecstasy and xtc crate ids.
     */
    public static ItemStack createXTC(Drugs plugin, Configuration config) {
        return fromConfig(config, "ecstasy");
    }

    public static ItemStack createIsoSafrole(Drugs plugin, Configuration config) {
        return fromConfig(config, "isosafrole");
    }

    public static ItemStack createpiperonal(Drugs plugin, Configuration config) {
        return fromConfig(config, "piperonal");
    }

    public static ItemStack createSafrole(Drugs plugin, Configuration config) {
        return fromConfig(config, "safrole");
    }

    public static ItemStack createPhenyl(Drugs plugin, Configuration config) {
        return fromConfig(config, "phenyl");
    }

    public static ItemStack createSpeed(Drugs plugin, Configuration config) {
        return fromConfig(config, "speed");
    }

    /**
     * Reads the heroinliquid keys.
     */
    public static ItemStack createLiquid(Drugs plugin, Configuration config) {
        return fromConfig(config, "heroinliquid");
    }

    public static ItemStack createHeroin(Drugs plugin, Configuration config) {
        return fromConfig(config, "heroin");
    }

    public static ItemStack createSyringe(Drugs plugin, Configuration config) {
        return fromConfig(config, "syringe");
    }

    public static ItemStack createDrugtest(Drugs plugin, Configuration config) {
        return fromConfig(config, "drugtest");
    }

    /**
     * The two menu items read their gui_border and gui_result keys like any other item, so their
     * look is set in config.yml.
     */
    public static ItemStack createGUIBorder(Drugs plugin, Configuration config) {
        return fromConfig(config, "gui_border");
    }

    public static ItemStack resultGuiItem(Drugs plugin, Configuration config) {
        return fromConfig(config, "gui_result");
    }

    /**
     * PlantHarvestListener compares the placed item against this stack with isSimilar. Changing
     * its material, name or lore therefore changes which items count as weed seeds, and stacks
     * made before the change stop matching.
     */
    public static ItemStack getSuperSeedItem(Drugs plugin) {
        return create(Material.WHEAT_SEEDS, "§aWeed Seed", List.of("§7Plant it and wait until it is grown."), 0);
    }

    public static ItemStack getCocainePlantItem(Drugs plugin) {
        return create(Material.BEETROOT_SEEDS, "§fCocaine Seed", List.of("§7Plant it and wait until it is grown."), 0);
    }

    public static ItemStack getTobaccoPlant(Drugs plugin) {
        return create(Material.PUMPKIN_SEEDS, "§6Tobacco Seed", List.of("§7Plant it and wait until it is grown."), 0);
    }

    /**
     * CustomWeedManager starts every custom weed from this stack and replaces its name, lore and
     * model data, so custom weeds keep the WHEAT material.
     */
    public static ItemStack getSuperWheatItem(Drugs plugin) {
        return create(Material.WHEAT, "§2Weed", List.of("§7Harvested from a weed plant."), 0);
    }

    public static ItemStack getCocaineItem(Drugs plugin) {
        return create(Material.SUGAR, "§fCocaine", List.of("§7Harvested from a cocaine plant."), 0);
    }

    public static ItemStack getTobaccoItem(Drugs plugin) {
        return create(Material.DRIED_KELP, "§6Tobacco", List.of("§7Harvested from a tobacco plant."), 0);
    }

    public static ItemStack getShroomItem(Drugs plugin) {
        return create(Material.RED_MUSHROOM, "§dShroom", List.of("§7A magic mushroom."), 0);
    }

    public static ItemStack getCrackitem(Drugs plugin) {
        return create(Material.QUARTZ, "§fCrack", List.of("§7Cooked cocaine."), 0);
    }

    public static ItemStack createMethItem(Drugs plugin) {
        return create(Material.LIGHT_BLUE_DYE, "§bMeth", List.of("§7Crystal clear."), 0);
    }

    /**
     * Reads <id>_material, <id>_name, <id>_lore and <id>_custom_model_data. An unknown material
     * falls back to PAPER, a missing name to the id, and a model data of 0 is not set.
     */
    private static ItemStack fromConfig(Configuration config, String id) {
        // matchMaterial ignores case, so wheat_seeds works. An unknown name yields null and is
        // replaced by PAPER below, while a missing key already defaults to PAPER.
        Material material = Material.matchMaterial(config.getString(id + "_material", "PAPER"));
        List<String> lore = new ArrayList<>();
        // getStringList gives an empty list for a missing key, so the item then has no lore.
        for (String line : config.getStringList(id + "_lore")) {
            // Turns '&' codes into section-sign colour codes; for example, &aLSD becomes §aLSD.
            lore.add(ChatColor.translateAlternateColorCodes('&', line));
        }
        // Without a _name key the raw id is shown; for example, speed with no speed_name entry is
        // named speed.
        return create(material != null ? material : Material.PAPER,
                ChatColor.translateAlternateColorCodes('&', config.getString(id + "_name", id)),
                lore, config.getInt(id + "_custom_model_data", 0));
    }

    private static ItemStack create(Material material, String name, List<String> lore, int customModelData) {
        ItemStack item = new ItemStack(material);
        // getItemMeta hands back a copy, so these edits only reach the item through setItemMeta
        // below.
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        meta.setLore(lore);
        // 0 means no custom model data, so the fixed items, which all pass 0, keep the material's
        // default model.
        if (customModelData != 0) {
            meta.setCustomModelData(customModelData);
        }
        item.setItemMeta(meta);
        return item;
    }
}
