/*
 * Registers a shaped 3x3 crafting recipe that produces the piperonal item, and checks a permission
 * whenever a player prepares that result. registerRecipes reads nine slot entries from the
 * crafting configuration and resolves each one through setIngredientIfNotAir. That method tries a
 * vanilla Material first and falls back to getCustomItem for plugin items named by percent-wrapped
 * tokens. registerRecipes then adds the recipe and registers this object as a listener, so
 * onPrepareCraft only runs after registerRecipes has been called.
 */
package de.zalmeria.drugs.crafting.Ecstasy;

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

public class PiperonalCrafting implements Listener {

    private final Drugs plugin;
    private final Configuration config;
    private final CraftingConfiguration craftingconfig;

    public PiperonalCrafting(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.plugin = plugin;
        this.config = config;
        this.craftingconfig = craftingconfig;
    }

    public void registerRecipes() {
        NamespacedKey key = new NamespacedKey(plugin, "piperonal_recipe");
        ShapedRecipe recipe = new ShapedRecipe(key, CreatedItems.createpiperonal(plugin, config));
        recipe.shape("ABC", "DEF", "GHI");
        // A missing key yields "AIR". Setup skips AIR as a Material, and "air" matches no token,
        // so that letter gets no ingredient.
        setIngredientIfNotAir(recipe, 'A', craftingconfig.getString("piperonal_material_a", "AIR"));
        setIngredientIfNotAir(recipe, 'B', craftingconfig.getString("piperonal_material_b", "AIR"));
        setIngredientIfNotAir(recipe, 'C', craftingconfig.getString("piperonal_material_c", "AIR"));
        setIngredientIfNotAir(recipe, 'D', craftingconfig.getString("piperonal_material_d", "AIR"));
        setIngredientIfNotAir(recipe, 'E', craftingconfig.getString("piperonal_material_e", "AIR"));
        setIngredientIfNotAir(recipe, 'F', craftingconfig.getString("piperonal_material_f", "AIR"));
        setIngredientIfNotAir(recipe, 'G', craftingconfig.getString("piperonal_material_g", "AIR"));
        setIngredientIfNotAir(recipe, 'H', craftingconfig.getString("piperonal_material_h", "AIR"));
        setIngredientIfNotAir(recipe, 'I', craftingconfig.getString("piperonal_material_i", "AIR"));

        Bukkit.addRecipe(recipe);
        // The listener is registered here rather than in the constructor, so the permission check
        // is active only once this method has run.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Resolves one config entry for a grid letter. For example, "IRON_INGOT" becomes
     * Material.IRON_INGOT. "%sodium%" is no Material name, so it reaches getCustomItem and the
     * sodium item is set as an exact-match choice. An entry that resolves to neither sets nothing.
     */
    private void setIngredientIfNotAir(ShapedRecipe recipe, char key, String materialName) {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // Placeholders are expanded with a null player, so only player-independent
            // placeholders can change the text. Without PlaceholderAPI the raw %token% text goes
            // on unchanged to the lookups below.
            materialName = PlaceholderAPI.setPlaceholders(null, materialName);
        }
        Material material = Material.getMaterial(materialName);
        if (material != null && material != Material.AIR) {
            recipe.setIngredient(key, material);
        } else {
            ItemStack customItem = getCustomItem(materialName);
            if (customItem != null) {
                // ExactChoice requires the grid item to match the built custom item, so a plain
                // stack of the same base material does not fill this slot.
                recipe.setIngredient(key, new RecipeChoice.ExactChoice(customItem));
            }
        }
    }

    /**
     * Maps a %token% to a newly built plugin item, or to null when the token is unknown. Because
     * of the lowercasing, "%SODIUM%" and "%sodium%" both resolve.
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
                return CreatedItems.createNatrium(plugin,config);
            case "%propanolamine%":
                return CreatedItems.createpropanolamine(plugin, config);
            case "%cigarette%":
                return CreatedItems.createcigarette(plugin,config);
            case "%glue%":
                return CreatedItems.createGlue(plugin, config);
            case "%joint%":
                return CreatedItems.createjoint(plugin,config);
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
            // "%xtc%" and "%ecstasy%" are two names that build the same item.
            case "%xtc%":
                return CreatedItems.createXTC(plugin,config);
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
    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        CraftingInventory inventory = event.getInventory();
        ItemStack result = inventory.getResult();

        // isSimilar compares item and meta but ignores stack amount, so any matching piperonal
        // result is caught, whichever recipe produced it.
        if (result != null && result.isSimilar(CreatedItems.createpiperonal(plugin, config))) {
            Permissible player = event.getView().getPlayer();
            if (!player.hasPermission("drugs.craft.piperonal")) {
                // Setting the result to air leaves the grid untouched but gives the player nothing
                // to take, so no ingredients are used up.
                inventory.setResult(new ItemStack(Material.AIR));
            }
        }
    }
}
