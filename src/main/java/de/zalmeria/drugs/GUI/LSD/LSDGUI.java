/*
 * Shows one player a read-only five-row chest menu with the LSD crafting recipe. open pulls the
 * lsd_material_a to lsd_material_i strings from the crafting configuration and expands them with
 * PlaceholderAPI when that plugin is enabled. It turns each string into an item through
 * getCustomItem, or else through Bukkit's material lookup. Non-air ingredients go into a 3x3 grid
 * framed by a border, followed by a result marker and the LSD item. All clicks are cancelled, so
 * nothing in the menu can be used.
 */
package de.zalmeria.drugs.GUI.LSD;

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

public class LSDGUI {
	private final Configuration config;
	private final Drugs plugin;
	/**
	 * Source of the nine recipe strings. config is only handed to the CreatedItems factories.
	 */
	private final CraftingConfiguration craftingconfig;

	public LSDGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
		this.config = config;
		this.plugin = plugin;
		this.craftingconfig = craftingconfig;
	}

	/**
	 * Creates a new GUI each time it is called, so the recipe shown always reflects the current
	 * configuration.
	 */
	public void open(Player player) {
		ChestGui gui = new ChestGui(5,
				plugin.getMessageHandler().getMessage("lsd_gui_name").orElse("§aLSD Crafting GUI"));
		StaticPane pane = new StaticPane(9, 5);

		ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
		// The same border GuiItem fills all sixteen frame slots.
		GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

		ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
		GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

		ItemStack resultitem = CreatedItems.createLSD(plugin, config);
		GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

		// Slots 0 to 8 correspond to keys a to i, row by row. For example, lsd_material_c becomes
		// index 2, the top-right cell.
		ItemStack[] ingredientItems = new ItemStack[9];
		for (char c = 'A'; c <= 'I'; c++) {
			String materialKey = "lsd_material_" + Character.toLowerCase(c);
			// An absent key yields AIR, which leaves that cell blank.
			String materialString = craftingconfig.getString(materialKey, "AIR");

			// Überprüfen, ob PlaceholderAPI verfügbar ist
			if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
				// Expansion happens first, so both lookups below work on the expanded string.
				materialString = PlaceholderAPI.setPlaceholders(player, materialString);
			}

			// Custom items are checked before vanilla materials.
			ItemStack customItem = getCustomItem(materialString);
			if (customItem != null) {
				ingredientItems[c - 'A'] = customItem;
			} else {
				// Unknown names give null from matchMaterial. Null and AIR are both stored as an
				// AIR stack, never null, because the grid loop calls getType on every entry.
				Material material = Material.matchMaterial(materialString);
				ingredientItems[c - 'A'] = (material != null && material != Material.AIR) ? new ItemStack(material)
						: new ItemStack(Material.AIR);
			}
		}

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Index i*3+j is drawn at column j+1, row i+1, inside the frame. For example,
				// index 7 (i=2, j=1) goes to x=2, y=3. AIR cells are left empty.
				if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
					GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j],
							event -> event.setCancelled(true));
					pane.addItem(ingredientGuiItem, j + 1, i + 1);
				}
			}
		}

		// Both items sit on the middle row: the marker at x=5 and the LSD result at x=7.
		pane.addItem(resultsItem, 5, 2);
		pane.addItem(resultItem, 7, 2);

		// Covers the top and bottom rows fully, then only rows 1 to 3 of the side columns, so no
		// slot is added twice.
		for (int i = 0; i < 9; i++) {
			pane.addItem(borderItem, i, 0);
			pane.addItem(borderItem, i, 4);
		}
		for (int i = 1; i < 4; i++) {
			pane.addItem(borderItem, 0, i);
			pane.addItem(borderItem, 8, i);
		}

		gui.addPane(pane);

		// Cancels any click while the menu is open, in either inventory. The equality check just
		// cancels a second time for the top inventory.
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
	 * Prüft, ob ein PlaceholderAPI-String ein benutzerdefiniertes Item darstellt,
	 * und gibt das ItemStack zurück, falls vorhanden.
	 *
	 * @param placeholder Der String, der möglicherweise ein PlaceholderAPI enthält.
	 * @return Das benutzerdefinierte ItemStack oder null, falls nicht vorhanden.
	 */
	private ItemStack getCustomItem(String placeholder) {
		// The whole string is lower-cased before matching, so mixed-case placeholders work.
		// %ecstasy% and %xtc% map to the same factory.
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
			// Returning null tells open to try the string as a material name instead.
			return null;
		}
	}
}
