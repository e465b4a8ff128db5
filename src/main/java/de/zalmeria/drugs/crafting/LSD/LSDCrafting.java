/*
 * Registers a shaped recipe with the plugin's LSD item as its result, filling its nine grid slots
 * from crafting-configuration strings, and hides that result from players who lack the matching
 * permission. Each configured string goes through optional placeholder replacement. It is then
 * tried as a vanilla material and, failing that, as a custom-item token. Any slot that resolves to
 * neither stays empty. The crafting listener is attached inside registerRecipes, so that method
 * has to be called before the permission gate works.
 */
package de.zalmeria.drugs.crafting.LSD;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.config.Configuration;
import de.zalmeria.drugs.config.CraftingConfiguration;
import de.zalmeria.drugs.handler.CreatedItems;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.permissions.Permissible;

public class LSDCrafting implements Listener {

    /**
     * Plugin instance, used for the recipe namespace, for event registration and as an argument to
     * the item factories.
     */
    private final Drugs plugin;
    /**
     * Handed unchanged to the CreatedItems factories that accept a configuration.
     */
    private final Configuration config;
    /**
     * Source of the nine strings stored under lsd_material_a to lsd_material_i.
     */
    private final CraftingConfiguration craftingconfig;

    public LSDCrafting(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.plugin = plugin;
        this.config = config;
        this.craftingconfig = craftingconfig;
    }

    public void registerRecipes() {
        // Namespaced by the plugin, so "lsd_recipe" only has to be unique among this plugin's
        // recipes.
        NamespacedKey key = new NamespacedKey(plugin, "lsd_recipe");
        // The LSD stack created here stays the result of the registered recipe.
        ShapedRecipe recipe = new ShapedRecipe(key, CreatedItems.createLSD(plugin, config));
        recipe.shape("ABC", "DEF", "GHI");

        // Zutaten aus der Konfiguration auslesen und Placeholder umwandeln
        setIngredientIfNotAir(recipe, 'A', craftingconfig.getString("lsd_material_a", "AIR"));
        // An absent key falls back to "AIR", which becomes no ingredient at all: the AIR material
        // is rejected and "air" matches no custom-item case.
        setIngredientIfNotAir(recipe, 'B', craftingconfig.getString("lsd_material_b", "AIR"));
        setIngredientIfNotAir(recipe, 'C', craftingconfig.getString("lsd_material_c", "AIR"));
        setIngredientIfNotAir(recipe, 'D', craftingconfig.getString("lsd_material_d", "AIR"));
        setIngredientIfNotAir(recipe, 'E', craftingconfig.getString("lsd_material_e", "AIR"));
        setIngredientIfNotAir(recipe, 'F', craftingconfig.getString("lsd_material_f", "AIR"));
        setIngredientIfNotAir(recipe, 'G', craftingconfig.getString("lsd_material_g", "AIR"));
        setIngredientIfNotAir(recipe, 'H', craftingconfig.getString("lsd_material_h", "AIR"));
        setIngredientIfNotAir(recipe, 'I', craftingconfig.getString("lsd_material_i", "AIR"));

        // All slots are filled in before the recipe reaches the server.
        Bukkit.addRecipe(recipe);
        // The only place the listener is registered, so onPrepareCraft stays inactive until this
        // method runs.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Fills one slot from a configured name. A name that maps to neither a usable material nor a
     * known custom item leaves the slot as it is, without failing.
     */
    private void setIngredientIfNotAir(ShapedRecipe recipe, char key, String materialName) {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // The null player limits replacement to expansions that do not need a player. Both
            // lookups below see the replaced text.
            materialName = PlaceholderAPI.setPlaceholders(null, materialName);
        }
        // An exact enum-name lookup: "STRING" resolves, "string" gives null and is then tried as a
        // custom token.
        Material material = Material.getMaterial(materialName);
        if (material != null && material != Material.AIR) {
            recipe.setIngredient(key, material);
        } else {
            ItemStack customItem = getCustomItem(materialName);

            if (customItem != null) {
                // Wrapping the item in ExactChoice means the grid item must match the full custom
                // stack, not just its base material.
                recipe.setIngredient(key, new RecipeChoice.ExactChoice(customItem));
            }
        }
    }

    /**
     * Looks up a token case-insensitively and builds a new item on each call. The surrounding
     * percent signs are required: "%XTC%" matches, while "xtc" returns null.
     */
    private ItemStack getCustomItem(String itemName) {
        // Map placeholder names to the plugin's custom items
        switch (itemName.toLowerCase()) {
            case "%hydrogen%":
                return CreatedItems.createHydrogen(plugin, config);
            case "%lsd%":
                return CreatedItems.createLSD(plugin, config);
            case "%lysergicacid%":
                return CreatedItems.createLysergicAcid(plugin, config);
            case "%sodium%":
                return CreatedItems.createNatrium(plugin, config);
            case "%propanolamine%":
                return CreatedItems.createpropanolamine(plugin, config);
            case "%cigarette%":
                return CreatedItems.createcigarette(plugin, config);
            case "%glue%":
                return CreatedItems.createGlue(plugin, config);
            case "%joint%":
                return CreatedItems.createjoint(plugin, config);
            case "%longpapes%":
                return CreatedItems.createLongPapes(plugin, config);
            case "%papes%":
                return CreatedItems.getPapeItem(plugin, config);
            case "%zippo%":
                return CreatedItems.createZippo(plugin, config);
            case "%weedseed%":
                return CreatedItems.getSuperSeedItem(plugin);
            case "%cocaineseed%":
                return CreatedItems.getCocainePlantItem(plugin);
            case "%tobaccoseed%":
                return CreatedItems.getTobaccoPlant(plugin);
            case "%weed%":
                return CreatedItems.getSuperWheatItem(plugin);
            case "%shroom%":
                return CreatedItems.getShroomItem(plugin);
            case "%cocaine%":
                return CreatedItems.getCocaineItem(plugin);
            case "%tobacco%":
                return CreatedItems.getTobaccoItem(plugin);
            case "%ecstasy%":
                return CreatedItems.createXTC(plugin, config);
            // This token and "%ecstasy%" both build the same item.
            case "%xtc%":
                return CreatedItems.createXTC(plugin, config);
            case "%isosafrole%":
                return CreatedItems.createIsoSafrole(plugin, config);
            case "%piperonal%":
                return CreatedItems.createpiperonal(plugin, config);
            case "%safrole%":
                return CreatedItems.createSafrole(plugin, config);
            case "%phenyl%":
                return CreatedItems.createPhenyl(plugin, config);
            case "%speed%":
                return CreatedItems.createSpeed(plugin, config);
            case "%heroinliquid%":
                return CreatedItems.createLiquid(plugin, config);
            case "%heroin%":
                return CreatedItems.createHeroin(plugin, config);
            case "%syringe%":
                return CreatedItems.createSyringe(plugin, config);
            case "%drugtest%":
                return CreatedItems.createDrugtest(plugin, config);
            case "%crack%":
                return CreatedItems.getCrackitem(plugin);
            default:
                return null; // Return null if the item isn't recognized
        }
    }

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        CraftingInventory inventory = event.getInventory();
        ItemStack result = inventory.getResult();

        // Compares the result, ignoring amount, against a newly created LSD item. Any recipe whose
        // result matches is gated, not only this one.
        if (result != null && result.isSimilar(CreatedItems.createLSD(plugin, config))) {
            // Check if the player has the required permission
            Permissible player = event.getView().getPlayer();
            // Only the view's player is checked, using the "drugs.craft.lsd" permission node.
            if (!player.hasPermission("drugs.craft.lsd")) {
                // Clearing the result leaves the grid contents untouched; the player simply has
                // nothing to take out.
                inventory.setResult(new ItemStack(Material.AIR)); // Remove result if player doesn't have permission
            }
        }
    }
}
