package de.zalmeria.drugs.crafting.Heroin;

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

public class HeroinCrafting implements Listener {

    private final Drugs plugin;
    private final Configuration config;
    private final CraftingConfiguration craftingconfig;

    public HeroinCrafting(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.plugin = plugin;
        this.config = config;
        this.craftingconfig = craftingconfig;
    }

    public void registerRecipes() {
        NamespacedKey key = new NamespacedKey(plugin, "heroin_recipe");
        // The heroin result is built from the main config; the crafting config supplies only the
        // ingredient names.
        ShapedRecipe recipe = new ShapedRecipe(key, CreatedItems.createHeroin(plugin, config));

        // Letters that receive no ingredient below remain empty grid cells.
        recipe.shape("ABC", "DEF", "GHI");

        // Setze Materialien n√ºr wenn sie nicht "AIR" sind
        setIngredientIfNotAir(recipe, 'A', craftingconfig.getString("heroin_material_a", "AIR"));
        setIngredientIfNotAir(recipe, 'B', craftingconfig.getString("heroin_material_b", "AIR"));
        setIngredientIfNotAir(recipe, 'C', craftingconfig.getString("heroin_material_c", "AIR"));
        setIngredientIfNotAir(recipe, 'D', craftingconfig.getString("heroin_material_d", "AIR"));
        setIngredientIfNotAir(recipe, 'E', craftingconfig.getString("heroin_material_e", "AIR"));
        setIngredientIfNotAir(recipe, 'F', craftingconfig.getString("heroin_material_f", "AIR"));
        setIngredientIfNotAir(recipe, 'G', craftingconfig.getString("heroin_material_g", "AIR"));
        setIngredientIfNotAir(recipe, 'H', craftingconfig.getString("heroin_material_h", "AIR"));
        setIngredientIfNotAir(recipe, 'I', craftingconfig.getString("heroin_material_i", "AIR"));

        Bukkit.addRecipe(recipe);
        // Calling this method more than once would also register the listener more than once.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    private void setIngredientIfNotAir(ShapedRecipe recipe, char key, String materialName) {
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            // Placeholders are resolved with no player, so player-specific ones have nothing to
            // draw on.
            materialName = PlaceholderAPI.setPlaceholders(null, materialName);
        }

        // This is a case-sensitive exact enum lookup. "GLASS_BOTTLE" sets a plain material slot,
        // while "AIR" or an unknown name is tried as a custom item and, failing that, adds no
        // ingredient.
        Material material = Material.getMaterial(materialName);
        if (material != null && material != Material.AIR) {
            recipe.setIngredient(key, material);
        } else {
            ItemStack customItem = getCustomItem(materialName);
            if (customItem != null) {
                // An exact-choice slot accepts only a stack matching the custom item, so a plain
                // stack of the same base material does not count.
                recipe.setIngredient(key, new RecipeChoice.ExactChoice(customItem));
            }
        }
    }

    private ItemStack getCustomItem(String itemName) {
        // The name is lowercased before matching, so "%Syringe%" works. "%ecstasy%" and "%xtc%"
        // both give the XTC item, and any other name returns null.
        switch (itemName.toLowerCase()) {
            case "%hydrogen%": return CreatedItems.createHydrogen(plugin, config);
            case "%lsd%": return CreatedItems.createLSD(plugin, config);
            case "%lysergicacid%": return CreatedItems.createLysergicAcid(plugin, config);
            case "%sodium%" : return CreatedItems.createNatrium(plugin, config);
            case "%propanolamine%" : return CreatedItems.createpropanolamine(plugin, config);
            case "%cigarette%" : return CreatedItems.createcigarette(plugin, config);
            case "%glue%" : return CreatedItems.createGlue(plugin, config);

            //weed and papes
            case "%joint%" : return CreatedItems.createjoint(plugin, config);
            case "%longpapes%" : return CreatedItems.createLongPapes(plugin, config);
            case "%papes%" : return CreatedItems.getPapeItem(plugin, config);
            case "%zippo%" : return CreatedItems.createZippo(plugin, config);
            case "%weedseed%" : return CreatedItems.getSuperSeedItem(plugin);

            //cocaine
            case "%cocaineseed%" : return CreatedItems.getCocainePlantItem(plugin);
            case "%tobaccoseed%" : return CreatedItems.getTobaccoPlant(plugin);
            case "%weed%" : return CreatedItems.getSuperWheatItem(plugin);
            case "%shroom%" : return CreatedItems.getShroomItem(plugin);
            case "%cocaine%" : return CreatedItems.getCocaineItem(plugin);
            case "%tobacco%" : return CreatedItems.getTobaccoItem(plugin);

            //xtc and components
            case "%ecstasy%" : return CreatedItems.createXTC(plugin, config);
            case "%xtc%" : return CreatedItems.createXTC(plugin, config);
            case "%isosafrole%" : return CreatedItems.createIsoSafrole(plugin, config);
            case "%piperonal%" : return CreatedItems.createpiperonal(plugin, config);
            case "%safrole%" : return CreatedItems.createSafrole(plugin, config);
            case "%phenyl%" : return CreatedItems.createPhenyl(plugin, config);

            //speed
            case "%speed%" : return CreatedItems.createSpeed(plugin, config);
            //heroin
            case "%heroinliquid%" : return CreatedItems.createLiquid(plugin, config);
            case "%heroin%" : return CreatedItems.createHeroin(plugin, config);
            case "%syringe%" : return CreatedItems.createSyringe(plugin, config);
            //crack
            case "%crack%" : return CreatedItems.getCrackitem(plugin);
            //drugtest itsel
            case "%drugtest%" : return CreatedItems.createDrugtest(plugin, config);
            default: return null;
        }
    }

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        CraftingInventory inv = event.getInventory();
        ItemStack result = inv.getResult();

        // Check if the crafted item is heroin
        if (result != null && result.isSimilar(CreatedItems.createHeroin(plugin, config))) {
            // The crafting view's player is a HumanEntity and is used here only for its permission
            // check.
            Permissible player = event.getView().getPlayer();

            // Check if the player has permission
            if (!player.hasPermission("drugs.craft.heroin")) {
                // An AIR result hides the output while the ingredients stay in the grid.
                inv.setResult(new ItemStack(Material.AIR));
            }
        }
    }
}
