/*
 * Sets up a shaped 3x3 recipe that yields the plugin's lysergic acid item and enforces a craft
 * permission on that output. registerRecipes pulls one string per grid slot from the crafting
 * configuration. setIngredientIfNotAir turns each string into either a vanilla material or, via
 * getCustomItem, an exact custom stack, and skips it otherwise. The finished recipe is added to
 * the server, and this listener is registered in the same call. onPrepareCraft then clears the
 * output for players without the lysergic acid permission.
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

public class LysergicAcidCrafting implements Listener {
    /**
     * Plugin reference used to namespace the recipe, register the listener and create items.
     */
    private final Drugs plugin;
    /**
     * Only forwarded to the CreatedItems methods that take a configuration.
     */
    private final Configuration config;
    /**
     * Holds the nine slot strings under lysergicacid_material_a through lysergicacid_material_i.
     */
    private final CraftingConfiguration craftingconfig;

    public LysergicAcidCrafting(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.plugin = plugin;
        this.config = config;
        this.craftingconfig = craftingconfig;
    }

    public void registerRecipes() {
        // The key is prefixed with the plugin's namespace, so "lysergicacid_recipe" need not be
        // unique across other plugins.
        NamespacedKey key = new NamespacedKey(plugin, "lysergicacid_recipe");
        // The recipe's result is this stack, created once at registration.
        ShapedRecipe recipe = new ShapedRecipe(key, CreatedItems.createLysergicAcid(plugin, config));
        // Nine letters for nine slots, in reading order; a letter that is never given an
        // ingredient leaves its slot empty in the recipe.
        recipe.shape("ABC", "DEF", "GHI");

        // Zutaten aus der Konfiguration auslesen und Placeholder umwandeln
        setIngredientIfNotAir(recipe, 'A', craftingconfig.getString("lysergicacid_material_a", "AIR"));
        // The "AIR" default produces an empty slot: the AIR material is refused, and the
        // lowercased "air" matches no token in getCustomItem.
        setIngredientIfNotAir(recipe, 'B', craftingconfig.getString("lysergicacid_material_b", "AIR"));
        setIngredientIfNotAir(recipe, 'C', craftingconfig.getString("lysergicacid_material_c", "AIR"));
        setIngredientIfNotAir(recipe, 'D', craftingconfig.getString("lysergicacid_material_d", "AIR"));
        setIngredientIfNotAir(recipe, 'E', craftingconfig.getString("lysergicacid_material_e", "AIR"));
        setIngredientIfNotAir(recipe, 'F', craftingconfig.getString("lysergicacid_material_f", "AIR"));
        setIngredientIfNotAir(recipe, 'G', craftingconfig.getString("lysergicacid_material_g", "AIR"));
        setIngredientIfNotAir(recipe, 'H', craftingconfig.getString("lysergicacid_material_h", "AIR"));
        setIngredientIfNotAir(recipe, 'I', craftingconfig.getString("lysergicacid_material_i", "AIR"));

        // The recipe is added only once every slot has been processed.
        Bukkit.addRecipe(recipe);
        // Event registration happens only here, which is why permission gating depends on
        // registerRecipes having been called.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Resolves one slot's configured text into an ingredient. Unknown or air-valued text leaves
     * the slot untouched instead of raising an error.
     */
    private void setIngredientIfNotAir(ShapedRecipe recipe, char key, String materialName) {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // Replacement runs without a player, so only player-independent placeholders expand.
            // The material and custom-item lookups both use the replaced value.
            materialName = PlaceholderAPI.setPlaceholders(null, materialName);
        }
        // Material names must match the enum exactly; a lower-case name such as "glass" yields
        // null and moves on to getCustomItem.
        Material material = Material.getMaterial(materialName);
        if (material != null && material != Material.AIR) {
            recipe.setIngredient(key, material);
        } else {
            ItemStack customItem = getCustomItem(materialName);

            // When neither lookup succeeds, the slot is skipped silently and the recipe still
            // registers.
            if (customItem != null) {
                // With ExactChoice, only a stack matching this custom item, meta included, fits
                // the slot.
                recipe.setIngredient(key, new RecipeChoice.ExactChoice(customItem));
            }
        }
    }

    /**
     * Case-insensitive lookup from a percent-wrapped token to a newly built item. "%HEROIN%"
     * resolves, "heroin" returns null, and every successful call creates a new stack.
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
            case "%xtc%":
                // Shares its result with "%ecstasy%"; both tokens build the same item.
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

        // isSimilar skips the amount when comparing, so any grid producing a matching lysergic
        // acid stack is checked, whatever recipe produced it.
        if (result != null && result.isSimilar(CreatedItems.createLysergicAcid(plugin, config))) {
            // Check if the player has the required permission
            Permissible player = event.getView().getPlayer();
            // The player is taken from the crafting view and checked against
            // "drugs.craft.lysergicacid".
            if (!player.hasPermission("drugs.craft.lysergicacid")) {
                // Swapping in an empty result blocks the craft; the ingredients are not consumed
                // or moved.
                inventory.setResult(new ItemStack(Material.AIR)); // Remove result if player doesn't have permission
            }
        }
    }
}
