/*
 * Builds and shows a five-row chest menu that displays the Speed crafting recipe to one player,
 * with the same layout and click handling as the Phenyl menu. Each of the nine
 * "speed_material_a".."speed_material_i" entries is placeholder-expanded when PlaceholderAPI is
 * enabled, then resolved as a custom item token or else a vanilla material. Entries other than air
 * fill a bordered 3x3 grid, and an indicator plus the Speed result item sit to its right.
 */
package de.zalmeria.drugs.GUI.Speed;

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

public class SpeedGUI {

    /**
     * Used only as an argument to the CreatedItems factories; ingredient names are read from
     * craftingconfig.
     */
    private final Configuration config;
    private final Drugs plugin;
    private final CraftingConfiguration craftingconfig;

    public SpeedGUI(Drugs plugin,  Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    public void open(Player player) {
        // The title comes from the "speed_gui_name" message, or the literal default when the
        // handler returns an empty Optional.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("speed_gui_name").orElse("§aSpeed Crafting GUI"));
        // The pane covers the whole 9x5 chest from slot (0, 0), so its x and y equal chest column
        // and row.
        StaticPane pane = new StaticPane(0, 0, 9, 5);

        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        ItemStack resultitem = CreatedItems.createSpeed(plugin, config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Holds the resolved ingredients for letters A..I in row-major order.
        ItemStack[] ingredientItems = new ItemStack[9];

        // Example: c = 'G' gives key "speed_material_g" and index 6, which is row 2, column 0, and
        // is placed at pane slot (1, 3), the bottom-left cell of the grid.
        for (char c = 'A'; c <= 'I'; c++) {
            String materialKey = "speed_material_" + Character.toLowerCase(c);
            // An absent key defaults to "AIR" and the cell stays blank.
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // Check and replace placeholders if PlaceholderAPI is enabled
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                // Runs before resolution so an expanded value can still name a custom token or a
                // material.
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Try to resolve the entry as one of the plugin's custom items
            ItemStack customItem = getCustomItem(materialString);

            // A non-null result means the entry matched a custom token and the vanilla lookup is
            // skipped.
            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                // Use Material.matchMaterial for standard Minecraft materials
                Material material = Material.matchMaterial(materialString);
                // Unrecognised names and AIR both collapse to an AIR stack, which keeps every
                // element non-null for the getType check that follows.
                ingredientItems[c - 'A'] = (material != null && material != Material.AIR) ? new ItemStack(material) : new ItemStack(Material.AIR);
            }
        }

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Only cells that are not air get a clickable item; the rest stay empty.
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j], event -> event.setCancelled(true));
                    pane.addItem(ingredientGuiItem, j + 1, i + 1); // Offset by one to sit inside the border
                }
            }
        }

        // Both items share the middle row; column 5 leaves column 4 empty after the grid, and the
        // result at column 7 leaves column 6 empty.
        pane.addItem(resultsItem, 5, 2);
        pane.addItem(resultItem, 7, 2);

        // Fills the full width of rows 0 and 4.
        for (int i = 0; i < 9; i++) {
            pane.addItem(borderItem, i, 0);
            pane.addItem(borderItem, i, 4);
        }

        // Rows 0 and 4 already hold the corners, so only rows 1-3 of columns 0 and 8 remain.
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i);
            pane.addItem(borderItem, 8, i);
        }

        gui.addPane(pane);

        // Every click reaching this handler is cancelled outright; the top-inventory test that
        // follows repeats the same cancellation.
        gui.setOnGlobalClick(event -> {
            event.setCancelled(true);
            if (event.getClickedInventory() != null && event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                event.setCancelled(true);
            }
        });

        gui.show(player);
    }

    // Helper method to get custom items based on their identifiers
    private ItemStack getCustomItem(String placeholder) {
        // Lowercasing makes "%SPEED%" and "%speed%" equivalent, but the percent signs must be
        // present for a match.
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
                // These seed, plant and harvest items are built from the plugin alone, without the
                // configuration.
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
            // "%ecstasy%" and "%xtc%" both produce the same item.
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
                // Anything unmatched, including ordinary material names, returns null so open
                // tries Material.matchMaterial.
                return null; // Return null for standard materials
        }
    }
}
