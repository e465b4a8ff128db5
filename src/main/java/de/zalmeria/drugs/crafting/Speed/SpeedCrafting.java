/*
 * Registers a shaped crafting recipe that produces the CreatedItems speed item and hides that
 * result from players lacking the craft permission. registerRecipes reads the nine grid slots from
 * the crafting config keys speed_material_a to speed_material_i. It adds the recipe and then
 * subscribes this object to crafting events. A slot string can be run through PlaceholderAPI
 * before resolving. It resolves to a vanilla Material, or else to a custom plugin item looked up
 * by placeholder name; unresolved slots stay unset. Until registerRecipes is called, neither the
 * recipe nor the permission check is active.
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

public class SpeedCrafting implements Listener {
	
	/**
	 * Passed into every CreatedItems factory, so ingredients and the result comparison use the
	 * same plugin and config.
	 */
	private final Drugs plugin;
	private final Configuration config;
	private final CraftingConfiguration craftingconfig;

	public SpeedCrafting(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
		this.plugin = plugin;
		this.config = config;
		this.craftingconfig = craftingconfig;
	}
	
	public void registerRecipes() {
		NamespacedKey key = new NamespacedKey(plugin, "speed_recipe");
	    ShapedRecipe recipe = new ShapedRecipe(key, CreatedItems.createSpeed(plugin, config));
	    // Grid letters follow reading order and correspond to config suffixes a through i. A
	    // letter left without an ingredient remains unset.
	    recipe.shape("ABC", "DEF", "GHI"); 
	    
		// A missing key defaults to "AIR". That is rejected as a material, and "air" has no custom
		// match, so the slot stays unset.
		setIngredientIfNotAir(recipe, 'A', craftingconfig.getString("speed_material_a", "AIR"));
        setIngredientIfNotAir(recipe, 'B', craftingconfig.getString("speed_material_b", "AIR"));
        setIngredientIfNotAir(recipe, 'C', craftingconfig.getString("speed_material_c", "AIR"));
        setIngredientIfNotAir(recipe, 'D', craftingconfig.getString("speed_material_d", "AIR"));
        setIngredientIfNotAir(recipe, 'E', craftingconfig.getString("speed_material_e", "AIR"));
        setIngredientIfNotAir(recipe, 'F', craftingconfig.getString("speed_material_f", "AIR"));
        setIngredientIfNotAir(recipe, 'G', craftingconfig.getString("speed_material_g", "AIR"));
        setIngredientIfNotAir(recipe, 'H', craftingconfig.getString("speed_material_h", "AIR"));
        setIngredientIfNotAir(recipe, 'I', craftingconfig.getString("speed_material_i", "AIR"));
        
        Bukkit.addRecipe(recipe);
	    Bukkit.getPluginManager().registerEvents(this, plugin);
	}
	 
	/**
	 * Tries a vanilla material before a custom item. A string matching neither, for example
	 * "iron", is skipped without error.
	 */
	private void setIngredientIfNotAir(ShapedRecipe recipe, char key, String materialName) {
		// Expansion uses no player, since the recipe is shared by all crafters and built once.
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			materialName = PlaceholderAPI.setPlaceholders(null, materialName);
		}

		// Lookup needs the exact enum name: "SUGAR" resolves, while "sugar" yields null and goes
		// to the custom lookup.
		Material material = Material.getMaterial(materialName);
		if (material != null && material != Material.AIR) {
			recipe.setIngredient(key, material);
		} else {
	        ItemStack customItem = getCustomItem(materialName);
	        if (customItem != null) {
	            // ExactChoice accepts only items equal to the custom item including metadata, so a
	            // plain item of the same material will not fit.
	            recipe.setIngredient(key, new RecipeChoice.ExactChoice(customItem));
	        }
	    }
	}

	/**
	 * Lowercases before matching, so "%Speed%" resolves like "%speed%". Both "%ecstasy%" and
	 * "%xtc%" give the same item, and unknown names return null.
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
     * Fires for every crafting preview. Gating is by result similarity, so any recipe whose result
     * is similar to the speed item is also gated.
     */
    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
    	CraftingInventory inventory = event.getInventory();
        ItemStack result = inventory.getResult();
        // A null result means no recipe matched. isSimilar disregards amount, so stack size does
        // not matter.
        if (result != null && result.isSimilar(CreatedItems.createSpeed(plugin, config))) {
        	Permissible player = event.getView().getPlayer();
            if (!player.hasPermission("drugs.craft.speed")) {
            	// Setting AIR empties the result slot, so the craft cannot be collected, while the
            	// event itself continues.
            	inventory.setResult(new ItemStack(Material.AIR)); 
            }
        }
        
    }
	
}
