/*
 * Builds a configurable 3x3 shaped recipe that produces the plugin's hydrogen item, and stops
 * players without permission from taking that result. registerRecipes reads nine ingredient
 * strings from the crafting configuration and hands each to setIngredientIfNotAir. That method
 * tries a vanilla Material first and falls back to getCustomItem for placeholder tokens.
 * registerRecipes then adds the recipe and registers this object as a listener. onPrepareCraft is
 * only registered from there, so the permission check does nothing until registerRecipes has been
 * called.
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

public class HydrogenCrafting implements Listener {
    /**
     * Owning plugin, used as the recipe key namespace, for listener registration and in every
     * CreatedItems call.
     */
    private final Drugs plugin;
    /**
     * Only passed through to the CreatedItems factories that take a configuration; it is never
     * read directly here.
     */
    private final Configuration config;
    /**
     * Supplies the nine ingredient strings stored under hydrogen_material_a through
     * hydrogen_material_i.
     */
    private final CraftingConfiguration craftingconfig;

    public HydrogenCrafting(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.plugin = plugin;
        this.config = config;
        this.craftingconfig = craftingconfig;
    }

    public void registerRecipes() {
        // The key is namespaced by the plugin, so "hydrogen_recipe" only needs to be unique within
        // this plugin.
        NamespacedKey key = new NamespacedKey(plugin, "hydrogen_recipe");
        // The result stack is built once, here; the registered recipe keeps this stack.
        ShapedRecipe recipe = new ShapedRecipe(key, CreatedItems.createHydrogen(plugin, config));
        recipe.shape("ABC", "DEF", "GHI");

        // Zutaten aus der Konfiguration auslesen und Placeholder umwandeln
        setIngredientIfNotAir(recipe, 'A', craftingconfig.getString("hydrogen_material_a", "AIR"));
        // A missing key defaults to "AIR", which ends up unset: Material.getMaterial("AIR") gives
        // AIR, which is rejected, and getCustomItem then lowercases it to "air", matches no case
        // and returns null.
        setIngredientIfNotAir(recipe, 'B', craftingconfig.getString("hydrogen_material_b", "AIR"));
        setIngredientIfNotAir(recipe, 'C', craftingconfig.getString("hydrogen_material_c", "AIR"));
        setIngredientIfNotAir(recipe, 'D', craftingconfig.getString("hydrogen_material_d", "AIR"));
        setIngredientIfNotAir(recipe, 'E', craftingconfig.getString("hydrogen_material_e", "AIR"));
        setIngredientIfNotAir(recipe, 'F', craftingconfig.getString("hydrogen_material_f", "AIR"));
        setIngredientIfNotAir(recipe, 'G', craftingconfig.getString("hydrogen_material_g", "AIR"));
        setIngredientIfNotAir(recipe, 'H', craftingconfig.getString("hydrogen_material_h", "AIR"));
        setIngredientIfNotAir(recipe, 'I', craftingconfig.getString("hydrogen_material_i", "AIR"));

        // The recipe is handed to the server only after all nine slots have been filled in.
        Bukkit.addRecipe(recipe);
        // The permission listener is registered only here, so onPrepareCraft has no effect before
        // registerRecipes runs.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Turns one configured name into an ingredient for one slot. A name that is neither a non-air
     * material nor a known placeholder leaves the slot untouched and raises no error.
     */
    private void setIngredientIfNotAir(ShapedRecipe recipe, char key, String materialName) {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // Placeholders are resolved with no player, and the replaced string is what both the
            // material lookup and getCustomItem receive. A token like "%lsd%" therefore reaches
            // getCustomItem only if it survives this replacement unchanged.
            materialName = PlaceholderAPI.setPlaceholders(null, materialName);
        }
        // getMaterial matches enum names exactly, so "iron_ingot" yields null here and falls
        // through to getCustomItem, which does not recognise it either.
        Material material = Material.getMaterial(materialName);
        if (material != null && material != Material.AIR) {
            recipe.setIngredient(key, material);
        } else {
            ItemStack customItem = getCustomItem(materialName);

            if (customItem != null) {
                // ExactChoice compares the whole stack, meta included, so a plain item of the same
                // base material does not satisfy this slot.
                recipe.setIngredient(key, new RecipeChoice.ExactChoice(customItem));
            }
        }
    }

    /**
     * Maps a placeholder token to a freshly created custom item. Case is ignored ("%Sodium%"
     * becomes "%sodium%"), but the percent signs are part of the key, so a bare "sodium" returns
     * null.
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
            // "%ecstasy%" and "%xtc%" both resolve to the same item.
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

        // isSimilar ignores stack size, so a crafting result of any amount is checked when it
        // matches a freshly built hydrogen item, whichever recipe produced it.
        if (result != null && result.isSimilar(CreatedItems.createHydrogen(plugin, config))) {
            // Check if the player has the required permission
            Permissible player = event.getView().getPlayer();
            if (!player.hasPermission("drugs.craft.hydrogen")) {
                // An empty result means the grid shows nothing to take, while the ingredients stay
                // where they are.
                inventory.setResult(new ItemStack(Material.AIR)); // Remove result if player doesn't have permission
            }
        }
    }
}
