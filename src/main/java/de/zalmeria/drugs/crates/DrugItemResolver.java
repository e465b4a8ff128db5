/*
 * Maps a crate reward id to a fresh item from CreatedItems. Ids backed by config.yml pass the
 * plugin and the configuration, while the seed, crop, shroom, crack and meth ids use fixed items
 * that take only the plugin. Two ids, ecstasy and xtc, give the same item.
 */
package de.zalmeria.drugs.crates;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.config.Configuration;
import de.zalmeria.drugs.handler.CreatedItems;

import org.bukkit.inventory.ItemStack;

/**
 * Turns the drug-id of a crate reward into the plugin's item. The ids are the names the recipe
 * menus use without the '%' signs, matched ignoring case.
 */
public class DrugItemResolver {

    /**
     * Returns null for a missing or unknown id.
     */
    public static ItemStack resolveDrugItem(String drugId, Drugs plugin, Configuration config) {
        // Checked first, because toLowerCase on a null id would throw.
        if (drugId == null) return null;
        // Lower-casing means an id written as LSD or Heroin in a crate file still matches.
        return switch (drugId.toLowerCase()) {
            case "hydrogen" -> CreatedItems.createHydrogen(plugin, config);
            case "lsd" -> CreatedItems.createLSD(plugin, config);
            case "lysergicacid" -> CreatedItems.createLysergicAcid(plugin, config);
            // The sodium id maps to createNatrium, which reads the sodium keys of config.yml.
            case "sodium" -> CreatedItems.createNatrium(plugin, config);
            case "propanolamine" -> CreatedItems.createpropanolamine(plugin, config);
            case "cigarette" -> CreatedItems.createcigarette(plugin, config);
            case "glue" -> CreatedItems.createGlue(plugin, config);
            case "joint" -> CreatedItems.createjoint(plugin, config);
            case "longpapes" -> CreatedItems.createLongPapes(plugin, config);
            case "papes" -> CreatedItems.getPapeItem(plugin, config);
            case "zippo" -> CreatedItems.createZippo(plugin, config);
            // From here down to tobacco the items are fixed in code, so config.yml cannot change
            // them.
            case "weedseed" -> CreatedItems.getSuperSeedItem(plugin);
            case "cocaineseed" -> CreatedItems.getCocainePlantItem(plugin);
            case "tobaccoseed" -> CreatedItems.getTobaccoPlant(plugin);
            case "weed" -> CreatedItems.getSuperWheatItem(plugin);
            case "shroom" -> CreatedItems.getShroomItem(plugin);
            case "cocaine" -> CreatedItems.getCocaineItem(plugin);
            case "tobacco" -> CreatedItems.getTobaccoItem(plugin);
            // Two aliases for one item; both read the ecstasy keys.
            case "ecstasy", "xtc" -> CreatedItems.createXTC(plugin, config);
            case "isosafrole" -> CreatedItems.createIsoSafrole(plugin, config);
            case "piperonal" -> CreatedItems.createpiperonal(plugin, config);
            case "safrole" -> CreatedItems.createSafrole(plugin, config);
            case "phenyl" -> CreatedItems.createPhenyl(plugin, config);
            case "speed" -> CreatedItems.createSpeed(plugin, config);
            case "heroinliquid" -> CreatedItems.createLiquid(plugin, config);
            case "heroin" -> CreatedItems.createHeroin(plugin, config);
            case "syringe" -> CreatedItems.createSyringe(plugin, config);
            case "drugtest" -> CreatedItems.createDrugtest(plugin, config);
            case "crack" -> CreatedItems.getCrackitem(plugin);
            case "meth" -> CreatedItems.createMethItem(plugin);
            // A switch expression must yield a value, so any unknown id yields null.
            default -> null;
        };
    }
}
