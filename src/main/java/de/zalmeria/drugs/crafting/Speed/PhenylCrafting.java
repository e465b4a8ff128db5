/*
 * Registers a shaped crafting recipe that yields the CreatedItems phenyl item, and blocks that
 * result for players without a permission. registerRecipes builds the recipe and adds it to the
 * server. It fills each of the nine grid slots from the crafting config keys phenyl_material_a to
 * phenyl_material_i, then registers this object as a listener. Each slot string may first be
 * expanded by PlaceholderAPI. It is then resolved to a vanilla Material or to a custom plugin
 * item; if it is neither, the slot stays unset. The permission check runs in onPrepareCraft after
 * registration.
 */
package de.zalmeria.drugs.crafting.Speed;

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

public class PhenylCrafting implements Listener {
	
	/**
	 * Shared with every CreatedItems factory call, so recipe ingredients and the permission
	 * comparison are built from the same plugin and config.
	 */
	private final Drugs plugin;
	private final Configuration config;
	private final CraftingConfiguration craftingconfig;

	public PhenylCrafting(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
		this.plugin = plugin;
		this.config = config;
		this.craftingconfig = craftingconfig;
	}
	
	public void registerRecipes() {
		NamespacedKey key = new NamespacedKey(plugin, "phenyl_recipe");
	    ShapedRecipe recipe = new ShapedRecipe(key, CreatedItems.createPhenyl(plugin, config));
	    recipe.shape("ABC", "DEF", "GHI"); 
	    
		// The "AIR" default leaves a missing key's slot unset. getMaterial("AIR") is excluded
		// below, and "air" matches no custom name.
		setIngredientIfNotAir(recipe, 'A', craftingconfig.getString("phenyl_material_a", "AIR"));
        setIngredientIfNotAir(recipe, 'B', craftingconfig.getString("phenyl_material_b", "AIR"));
        setIngredientIfNotAir(recipe, 'C', craftingconfig.getString("phenyl_material_c", "AIR"));
        setIngredientIfNotAir(recipe, 'D', craftingconfig.getString("phenyl_material_d", "AIR"));
        setIngredientIfNotAir(recipe, 'E', craftingconfig.getString("phenyl_material_e", "AIR"));
        setIngredientIfNotAir(recipe, 'F', craftingconfig.getString("phenyl_material_f", "AIR"));
        setIngredientIfNotAir(recipe, 'G', craftingconfig.getString("phenyl_material_g", "AIR"));
        setIngredientIfNotAir(recipe, 'H', craftingconfig.getString("phenyl_material_h", "AIR"));
        setIngredientIfNotAir(recipe, 'I', craftingconfig.getString("phenyl_material_i", "AIR"));
        
        Bukkit.addRecipe(recipe);
	    Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	 
	/**
	 * Resolution order is a vanilla material first, then a custom item by placeholder name. A
	 * value matching neither, such as "stone", is ignored silently rather than failing
	 * registration.
	 */
	private void setIngredientIfNotAir(ShapedRecipe recipe, char key, String materialName) {
		// Placeholders are expanded with no player, because the recipe is built once for everyone
		// rather than per crafter.
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			materialName = PlaceholderAPI.setPlaceholders(null, materialName);
		}

		// The lookup is by exact enum name, so "STONE" resolves but "stone" returns null and falls
		// through to the custom lookup.
		Material material = Material.getMaterial(materialName);
		if (material != null && material != Material.AIR) {
			recipe.setIngredient(key, material);
		} else {
	        ItemStack customItem = getCustomItem(materialName);
	        if (customItem != null) {
	            // ExactChoice requires the grid item to match the custom item's metadata, not just
	            // its material.
	            recipe.setIngredient(key, new RecipeChoice.ExactChoice(customItem));
	        }
	    }
	}

	/**
	 * Matches case-insensitively: "%XTC%" lowercases to "%xtc%". "%ecstasy%" and "%xtc%" yield the
	 * same item. Any other name returns null, which leaves the slot unset.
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
     * Runs for every crafting preview, not only this recipe. It gates by comparing the result
     * item, so any recipe whose result is similar to phenyl is blocked too.
     */
    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
    	CraftingInventory inventory = event.getInventory();
        ItemStack result = inventory.getResult();
        // The result is null when the grid matches no recipe. isSimilar ignores stack amount, so a
        // larger phenyl stack still counts.
        if (result != null && result.isSimilar(CreatedItems.createPhenyl(plugin, config))) {
        	Permissible player = event.getView().getPlayer();
            if (!player.hasPermission("drugs.craft.phenyl")) {
            	// Replacing the preview with AIR leaves nothing to take out, without cancelling
            	// the event.
            	inventory.setResult(new ItemStack(Material.AIR)); 
            }
        }
        
    }
	
}
