/*
 * Builds a 3x3 shaped crafting recipe whose result is the joint item from CreatedItems, and blanks
 * that result for players without a permission. registerRecipes reads one configuration string per
 * grid slot and passes each to setIngredientIfNotAir. That method tries a vanilla Material first
 * and falls back to getCustomItem for %name% tokens. Afterwards registerRecipes adds the recipe
 * and registers this object as a listener, so the check in onPrepareCraft only runs once
 * registerRecipes has been called.
 */
package de.zalmeria.drugs.crafting;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.config.Configuration;
import de.zalmeria.drugs.config.CraftingConfiguration;
import de.zalmeria.drugs.handler.CreatedItems;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class JointCrafting implements Listener {

    /**
     * Namespace for the recipe key, owner of the listener registration, and argument to every
     * CreatedItems factory.
     */
    private final Drugs plugin;
    private final Configuration config;
    /**
     * Supplies the nine slot strings; a missing key falls back to "AIR", which leaves that slot
     * without an ingredient.
     */
    private final CraftingConfiguration craftingconfig;

    public JointCrafting(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.plugin = plugin;
        this.config = config;
        this.craftingconfig = craftingconfig;
    }

    public void registerRecipes() {
        // "joint_recipe" under this plugin's namespace is the id the server stores the recipe
        // under.
        NamespacedKey key = new NamespacedKey(plugin, "joint_recipe");
        ShapedRecipe recipe = new ShapedRecipe(key, CreatedItems.createjoint(plugin, config));

        recipe.shape("ABC", "DEF", "GHI");

        // Example: joint_material_a = "PAPER" sets a plain Material ingredient, while "%papes%" is
        // no Material name and becomes an exact match on CreatedItems.getPapeItem.
        setIngredientIfNotAir(recipe, 'A', craftingconfig.getString("joint_material_a", "AIR"));
        setIngredientIfNotAir(recipe, 'B', craftingconfig.getString("joint_material_b", "AIR"));
        setIngredientIfNotAir(recipe, 'C', craftingconfig.getString("joint_material_c", "AIR"));
        setIngredientIfNotAir(recipe, 'D', craftingconfig.getString("joint_material_d", "AIR"));
        setIngredientIfNotAir(recipe, 'E', craftingconfig.getString("joint_material_e", "AIR"));
        setIngredientIfNotAir(recipe, 'F', craftingconfig.getString("joint_material_f", "AIR"));
        setIngredientIfNotAir(recipe, 'G', craftingconfig.getString("joint_material_g", "AIR"));
        setIngredientIfNotAir(recipe, 'H', craftingconfig.getString("joint_material_h", "AIR"));
        setIngredientIfNotAir(recipe, 'I', craftingconfig.getString("joint_material_i", "AIR"));

        // Every ingredient is set on the recipe object before it is handed to the server here.
        Bukkit.addRecipe(recipe);
        // The listener is registered here rather than in the constructor, so the permission check
        // exists only after the recipe has been set up.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Gives slot key an ingredient from a config string, or none when the string names neither a
     * usable Material nor a known custom token.
     */
    private void setIngredientIfNotAir(ShapedRecipe recipe, char key, String materialName) {
        // When PlaceholderAPI is loaded, placeholders in the string are replaced first; otherwise
        // the raw string is used.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
            materialName = PlaceholderAPI.setPlaceholders(null, materialName);
        // Material.getMaterial returns null for a name it does not know, such as a %token%, which
        // sends the value to the custom branch.
        Material material = Material.getMaterial(materialName);
        // AIR is handled like an unknown name, so the "AIR" default leaves the slot empty instead
        // of setting it.
        if (material != null && material != Material.AIR) {
            recipe.setIngredient(key, material);
        } else {
            // ExactChoice matches the full item, so a plain item of the same type without this
            // item's meta does not fit the slot.
            ItemStack customItem = getCustomItem(materialName);
            if (customItem != null) {
                recipe.setIngredient(key, new RecipeChoice.ExactChoice(customItem));
            }
        }
    }

    private ItemStack getCustomItem(String itemName) {
        // The input is lowercased, so "%LSD%" matches "%lsd%", but the percent signs are required
        // and "lsd" returns null.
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
            // "%ecstasy%" and "%xtc%" are two spellings for the same createXTC item.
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
            // Any other string, including "AIR" after the Material check, ends here with null, and
            // the caller then sets no ingredient.
            default:
                return null;
        }
    }

    /**
     * Fires on every crafting-grid update for all recipes, not only the one registered above.
     */
    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        CraftingInventory inventory = event.getInventory();
        ItemStack result = inventory.getResult();

        // A fresh joint is built for comparison; isSimilar ignores stack amount, so any recipe
        // producing a similar item is also subject to this check.
        if (result != null && result.isSimilar(CreatedItems.createjoint(plugin, config))) {
            HumanEntity player = event.getView().getPlayer();
            // Without drugs.craft.joint the result becomes AIR, so nothing can be taken; holders
            // of the permission see the normal result.
            if (!player.hasPermission("drugs.craft.joint")) {
                inventory.setResult(new ItemStack(Material.AIR));
            }
        }
    }

}
