/*
 * Registers a shaped crafting recipe for the propanolamine item whose nine grid cells come from
 * the crafting configuration, then limits who can craft it. Each configured name first has
 * placeholders resolved and is then looked up as a vanilla material; if that fails, it is matched
 * against a fixed table of plugin items that must match exactly. When registerRecipes finishes, it
 * adds the recipe to the server and subscribes onPrepareCraft, which clears the output for anyone
 * lacking the propanolamine permission.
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

public class PropanolamineCrafting implements Listener {
    /**
     * The plugin and config are needed to build every custom item and the recipe key;
     * craftingconfig is read only during registerRecipes.
     */
    private final Drugs plugin;
    private final Configuration config;
    private final CraftingConfiguration craftingconfig;

    public PropanolamineCrafting(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.plugin = plugin;
        this.config = config;
        this.craftingconfig = craftingconfig;
    }

    public void registerRecipes() {
        NamespacedKey key = new NamespacedKey(plugin, "propanolamine_recipe");
        ShapedRecipe recipe = new ShapedRecipe(key, CreatedItems.createpropanolamine(plugin, config));
        // Three rows of three letters give one ingredient slot per grid cell; cells whose letter
        // gets no ingredient must be left empty when crafting.
        recipe.shape("ABC", "DEF", "GHI");
        // With no configured value the slot reads "AIR" and is left without an ingredient.
        setIngredientIfNotAir(recipe, 'A', craftingconfig.getString("propanolamine_material_a", "AIR"));
        setIngredientIfNotAir(recipe, 'B', craftingconfig.getString("propanolamine_material_b", "AIR"));
        setIngredientIfNotAir(recipe, 'C', craftingconfig.getString("propanolamine_material_c", "AIR"));
        setIngredientIfNotAir(recipe, 'D', craftingconfig.getString("propanolamine_material_d", "AIR"));
        setIngredientIfNotAir(recipe, 'E', craftingconfig.getString("propanolamine_material_e", "AIR"));
        setIngredientIfNotAir(recipe, 'F', craftingconfig.getString("propanolamine_material_f", "AIR"));
        setIngredientIfNotAir(recipe, 'G', craftingconfig.getString("propanolamine_material_g", "AIR"));
        setIngredientIfNotAir(recipe, 'H', craftingconfig.getString("propanolamine_material_h", "AIR"));
        setIngredientIfNotAir(recipe, 'I', craftingconfig.getString("propanolamine_material_i", "AIR"));
        Bukkit.addRecipe(recipe);
        // The recipe is added before the listener is registered; without this call neither the
        // recipe nor the permission check is active.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    private void setIngredientIfNotAir(ShapedRecipe recipe, char key, String materialName) {
        // Placeholders are only resolved when PlaceholderAPI is enabled, and with no player
        // context; otherwise the raw configured text is used.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            materialName = PlaceholderAPI.setPlaceholders(null, materialName);
        }
        // The lookup is case-sensitive on the enum name: "GLASS_BOTTLE" gives a material, while
        // "%syringe%" gives null and is tried as a custom item.
        Material material = Material.getMaterial(materialName);
        // AIR is rejected here even though it resolves, so it falls to getCustomItem, which finds
        // no match, and no ingredient is set.
        if (material != null && material != Material.AIR) {
            recipe.setIngredient(key, material);
        } else {
            ItemStack customItem = getCustomItem(materialName);
            if (customItem != null) {
                // The exact choice requires the stack in the grid to match the created item, so a
                // plain vanilla item of the same base type does not fit.
                recipe.setIngredient(key, new RecipeChoice.ExactChoice(customItem));
            }
        }
    }

    /**
     * Builds the item for a percent-wrapped token after lowercasing it; "%PROPANOLAMINE%" maps to
     * createpropanolamine, and any other unlisted text returns null so the slot is skipped.
     */
    private ItemStack getCustomItem(String itemName) {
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
                return null;
        }
    }

    /**
     * Runs while the crafting grid's result is computed, before the player can take it.
     */
    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        CraftingInventory inventory = event.getInventory();
        ItemStack result = inventory.getResult();
        // Compares against a newly created propanolamine item; any recipe with a similar output is
        // affected, whatever its amount.
        if (result != null && result.isSimilar(CreatedItems.createpropanolamine(plugin, config))) {
            // The player viewing the crafting view is checked through its Permissible interface.
            Permissible player = event.getView().getPlayer();
            if (!player.hasPermission("drugs.craft.propanolamine")) {
                // Setting AIR empties the output slot, so players without the permission get
                // nothing from the recipe.
                inventory.setResult(new ItemStack(Material.AIR));
            }
        }
    }
}
