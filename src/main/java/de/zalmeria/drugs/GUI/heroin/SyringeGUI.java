/*
 * Builds and shows a read-only chest view of the syringe recipe for one player. open reads nine
 * ingredient entries from the crafting config and, when PlaceholderAPI is enabled, resolves
 * placeholders in them. Each entry is then tried as a plugin item through getCustomItem, and
 * otherwise as a vanilla Material. Non-air ingredients fill a 3x3 grid inside a border, with a
 * result marker and the finished syringe beside it, and every click is cancelled so nothing can be
 * taken out.
 */
package de.zalmeria.drugs.GUI.heroin;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.config.Configuration;
import de.zalmeria.drugs.config.CraftingConfiguration;
import de.zalmeria.drugs.handler.CreatedItems;
import de.zalmeria.inventoryframework.gui.GuiItem;
import de.zalmeria.inventoryframework.gui.type.ChestGui;
import de.zalmeria.inventoryframework.pane.StaticPane;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SyringeGUI {

	private final Configuration config;
	private final Drugs plugin;
	private final CraftingConfiguration craftingconfig;

	public SyringeGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
		this.config = config;
		this.plugin = plugin;
		this.craftingconfig = craftingconfig;
	}

	public void open(Player player) {
		// Five rows match the 9x5 pane below; if the message key is missing, the hard-coded title
		// is used.
		ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("syringe_gui_name").orElse("§aSyringe Crafting GUI"));
		StaticPane pane = new StaticPane(9, 5);
		ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
		GuiItem borderItem = new GuiItem(borderitem, event -> {
			event.setCancelled(true);
		});
		ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
		GuiItem resultsItem = new GuiItem(resultsitem, event -> {
			event.setCancelled(true);
		});
		ItemStack resultitem = CreatedItems.createSyringe(plugin, config);
		GuiItem resultItem = new GuiItem(resultitem, event -> {
			event.setCancelled(true);
		});

		// Recipe slots a..i from the crafting config, laid out row by row as a 3x3 grid
		ItemStack[] ingredientItems = new ItemStack[9];
		// Looping over chars maps each letter to an array index through c - 'A', so 'C' reads key
		// "syringe_material_c" and fills index 2; a missing key defaults to "AIR".
		for (char c = 'A'; c <= 'I'; c++) {
			String materialKey = "syringe_material_" + Character.toLowerCase(c);
			String materialString = craftingconfig.getString(materialKey, "AIR");

			// Without PlaceholderAPI the raw text, such as "%heroin%", still reaches
			// getCustomItem, so plugin items resolve either way.
			if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
				materialString = PlaceholderAPI.setPlaceholders(player, materialString);
			}

			ItemStack customItem = getCustomItem(materialString);

			if (customItem != null) {
				ingredientItems[c - 'A'] = customItem;
			} else {
				// matchMaterial gives null for unknown names, and both null and AIR end as an air
				// stack, which the grid loop skips; a misspelt entry leaves an empty slot instead
				// of failing.
				Material material = Material.matchMaterial(materialString);
				ingredientItems[c - 'A'] = (material != null && material != Material.AIR) ? new ItemStack(material)
						: new ItemStack(Material.AIR);
			}
		}

		// Index i*3+j is placed at column j+1, row i+1, keeping the grid in columns 1-3 and rows
		// 1-3 inside the border; for example, index 5 (i=1, j=2) lands at column 3, row 2.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
					GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j], event -> {
						event.setCancelled(true);
					});
					pane.addItem(ingredientGuiItem, j + 1, i + 1);
				}
			}
		}

		// Both sit on row 2, the middle grid row, in columns 5 and 7, to the right of the grid.
		pane.addItem(resultsItem, 5, 2);
		pane.addItem(resultItem, 7, 2);

		// Rows 0 and 4 are covered at full width, then columns 0 and 8 only for rows 1-3, so each
		// border slot is set once; the same GuiItem is reused for all of them.
		for (int i = 0; i < 9; i++) {
			pane.addItem(borderItem, i, 0);
			pane.addItem(borderItem, i, 4);
		}
		for (int i = 1; i < 4; i++) {
			pane.addItem(borderItem, 0, i);
			pane.addItem(borderItem, 8, i);
		}

		gui.addPane(pane);
		// The outer cancel already blocks every click, whichever inventory was clicked, so the
		// player's own inventory is locked too while this view is open.
		gui.setOnGlobalClick(event -> {
			event.setCancelled(true);
			if (event.getClickedInventory() != null
					&& event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
				event.setCancelled(true);
			}
		});
		gui.show(player);
	}

	/**
	 * The input is lowercased before matching, so placeholders are case-insensitive. "%ecstasy%"
	 * and "%xtc%" return the same item, and unknown text returns null so the caller falls back to
	 * a Material lookup.
	 */
	private ItemStack getCustomItem(String placeholder) {
		switch (placeholder.toLowerCase()) {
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

}
