/*
 * Builds a configurable 3x3 shaped crafting recipe whose result is the ecstasy item and gates that
 * result behind a permission. registerRecipes reads one material name per grid slot from the
 * crafting configuration, optionally resolves PlaceholderAPI placeholders, and turns each name
 * into either a vanilla Material or an exact-match custom item through getCustomItem. After the
 * recipe is added, the same object is registered as a listener so onPrepareCraft can clear the
 * output for players lacking permission. registerRecipes must run before the listener does
 * anything, since registration happens there.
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

public class EcstasyCrafting implements Listener {
	

	private final Drugs plugin;
	private final Configuration config;
	/**
	 * Source of the nine slot material names, read once per registerRecipes call under the keys
	 * ecstasy_material_a through ecstasy_material_i.
	 */
	private final CraftingConfiguration craftingconfig;
   

	public EcstasyCrafting(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
		this.plugin = plugin;
		this.config = config;
		this.craftingconfig = craftingconfig;
	}

	/**
	 * Calling this more than once would add a second recipe under the same key and register the
	 * listener again, so it is expected to run once at startup.
	 */
	public void registerRecipes() {
		NamespacedKey key = new NamespacedKey(plugin, "ecstasy_recipe");
		ShapedRecipe recipe = new ShapedRecipe(key, CreatedItems.createXTC(plugin, config));
		// Each letter maps to one grid slot and to the config key with the same lowercase letter;
		// a letter that never gets an ingredient contributes nothing to the recipe.
		recipe.shape("ABC", "DEF", "GHI");
		// The "AIR" default means a missing config key leaves that slot without an ingredient,
		// because AIR is skipped below and is not a custom-item name.
		setIngredientIfNotAir(recipe, 'A', craftingconfig.getString("ecstasy_material_a", "AIR"));
		setIngredientIfNotAir(recipe, 'B', craftingconfig.getString("ecstasy_material_b", "AIR"));
		setIngredientIfNotAir(recipe, 'C', craftingconfig.getString("ecstasy_material_c", "AIR"));
		setIngredientIfNotAir(recipe, 'D', craftingconfig.getString("ecstasy_material_d", "AIR"));
		setIngredientIfNotAir(recipe, 'E', craftingconfig.getString("ecstasy_material_e", "AIR"));
		setIngredientIfNotAir(recipe, 'F', craftingconfig.getString("ecstasy_material_f", "AIR"));
		setIngredientIfNotAir(recipe, 'G', craftingconfig.getString("ecstasy_material_g", "AIR"));
		setIngredientIfNotAir(recipe, 'H', craftingconfig.getString("ecstasy_material_h", "AIR"));
		setIngredientIfNotAir(recipe, 'I', craftingconfig.getString("ecstasy_material_i", "AIR"));
		Bukkit.addRecipe(recipe);
		// The listener is registered here rather than in the constructor, so the permission check
		// only exists once the recipe does.
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

    private void setIngredientIfNotAir(ShapedRecipe recipe, char key, String materialName) {
    	// Placeholders are resolved with no player, so only player-independent placeholders can
    	// expand; without PlaceholderAPI the raw string such as "%glue%" is kept and matched by
    	// getCustomItem instead.
    	if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
	        materialName = PlaceholderAPI.setPlaceholders(null, materialName);
	    }
    	// Lookup is by exact enum name: "IRON_INGOT" yields a vanilla ingredient, while
    	// "iron_ingot" or "%glue%" yield null and fall through to the custom lookup.
    	Material material = Material.getMaterial(materialName);
    	if (material != null && material != Material.AIR) {
        	recipe.setIngredient(key, material);
    	} else {
    		// Both AIR and unrecognised names reach this branch; a name that is neither a Material
    		// nor a known custom key leaves the slot unset without any warning.
    		ItemStack customItem = getCustomItem(materialName);
        	if (customItem != null) {
        		// ExactChoice matches only stacks equal to this item including its metadata, so a
        		// plain base material with the same type will not fit the slot.
        		recipe.setIngredient(key, new RecipeChoice.ExactChoice(customItem));
        	}
    	}
    }

	private ItemStack getCustomItem(String itemName) {
		// Lowercasing makes the keys case-insensitive, so "%GLUE%" and "%glue%" select the same
		// item.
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
		// "%ecstasy%" and "%xtc%" are aliases for the same item, which also lets the recipe's own
		// result be used as an ingredient.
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
		// Unknown names return null, which the caller treats as "leave this slot empty".
		default:
			return null;
		}
	}
	
	//What should happen, if completing the recipe in a workbench
	@EventHandler
	public void onPrepareCraft(PrepareItemCraftEvent event) {
		CraftingInventory inventory = event.getInventory();
		// Check if the output slot is the same as the ecstasy Item 
		ItemStack result = inventory.getResult();
		// A null result means no recipe currently matches the grid, so there is nothing to gate.
		if (result == null) {
			return;
		}
		// isSimilar ignores stack size, so any output that equals the ecstasy item in type and
		// metadata is checked, whichever recipe produced it.
		if (result.isSimilar(CreatedItems.createXTC(plugin, config))) {
			// The viewing HumanEntity is used only through its permission interface.
			Permissible player = event.getView().getPlayer();
			// Check if the player has the permission to craft the ecstasy Item
			if (!player.hasPermission("drugs.craft.ecstasy")) {
				// If the player does not have permission, prevent them from crafting it
				inventory.setResult(new ItemStack(Material.AIR));
			}
		}
		
	}

}
