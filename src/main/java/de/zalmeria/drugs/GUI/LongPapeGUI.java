/*
 * Builds and shows a 5-row chest window that displays the long pape recipe. The crafting
 * configuration names nine ingredients that fill a 3x3 grid, with a marker item and the finished
 * long papes to the right and a border around everything. open does all of the work for one player
 * per call, and each ingredient string goes first through getCustomItem and then, if that yields
 * nothing, through Material.matchMaterial. All click handlers cancel, so the window displays the
 * recipe while keeping its items fixed.
 */
package de.zalmeria.drugs.GUI;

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

public class LongPapeGUI {
    private final Configuration config;
    private final Drugs plugin;
    /**
     * Holds the ingredient names; config is used only as an argument to CreatedItems.
     */
    private final CraftingConfiguration craftingconfig;

    public LongPapeGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    /**
     * Builds a new GUI and reads the configuration each time, so no state survives between
     * openings.
     */
    public void open(Player player) {
        // Title is looked up under "longpape_gui_name" and falls back to the literal shown when no
        // message exists.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("longpape_gui_name").orElse("§aLongpape Crafting GUI"));
        StaticPane pane = new StaticPane(9, 5);

        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
        // The same GuiItem fills all 24 border slots; clicking one is simply cancelled.
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        // Get the result item from config
        ItemStack resultitem = CreatedItems.createLongPapes(plugin, config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Get ingredient items
        ItemStack[] ingredientItems = new ItemStack[9];
        for (char c = 'A'; c <= 'I'; c++) {
            String materialKey = "longpape_material_" + Character.toLowerCase(c);
            // Absent keys default to "AIR", leaving that grid cell empty.
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // Check if PlaceholderAPI is enabled and parse any placeholders
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                // Resolved per viewing player, so placeholder-driven ingredients can differ
                // between players.
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Try to get custom item first
            ItemStack customItem = getCustomItem(materialString);
            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                // Create vanilla item as fallback
                Material material = Material.matchMaterial(materialString);
                // Unknown names give null from matchMaterial and are stored as AIR just like AIR
                // itself, keeping every array entry non-null for the getType call below.
                ingredientItems[c - 'A'] = (material != null && material != Material.AIR) ?
                        new ItemStack(material) : new ItemStack(Material.AIR);
            }
        }

        // Place ingredients in the crafting grid (1:1 mapping)
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Entry i * 3 + j goes to column j + 1, row i + 1, inside the border; e.g. index 6
                // (letter G) goes to column 1, row 3. AIR entries are skipped, so their slots stay
                // empty.
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j],
                            event -> event.setCancelled(true));
                    pane.addItem(ingredientGuiItem, j + 1, i + 1);
                }
            }
        }

        // Add result marker and result
        pane.addItem(resultsItem, 5, 2);  // Result marker position
        // Both marker and result use row 2, the middle grid row, at columns 5 and 7.
        pane.addItem(resultItem, 7, 2);   // Result position

        // Add border items
        for (int i = 0; i < 9; i++) {
            pane.addItem(borderItem, i, 0); // Top row
            pane.addItem(borderItem, i, 4); // Bottom row
        }
        // Starts at row 1 and stops before row 4 because the row loops above already cover the
        // corners.
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i); // Left column
            pane.addItem(borderItem, 8, i); // Right column
        }

        // Add the pane to the GUI
        gui.addPane(pane);

        // Cancels every click the GUI reports, so neither ingredients nor the result can be taken.
        gui.setOnGlobalClick(event -> {
            event.setCancelled(true);
            if (event.getClickedInventory() != null && event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                event.setCancelled(true);
            }
        });

        gui.show(player);
    }

    // Method to get custom items based on placeholders
    private ItemStack getCustomItem(String placeholder) {
        // Lower-casing makes the match case-insensitive; strings outside this list return null,
        // which makes open try a vanilla material instead.
        return switch (placeholder.toLowerCase()) {
            case "%hydrogen%" -> CreatedItems.createHydrogen(plugin, config);
            case "%lsd%" -> CreatedItems.createLSD(plugin, config);
            case "%lysergicacid%" -> CreatedItems.createLysergicAcid(plugin, config);
            case "%sodium%" -> CreatedItems.createNatrium(plugin, config);
            case "%propanolamine%" -> CreatedItems.createpropanolamine(plugin, config);
            case "%cigarette%" -> CreatedItems.createcigarette(plugin, config);
            case "%glue%" -> CreatedItems.createGlue(plugin, config);
            case "%joint%" -> CreatedItems.createjoint(plugin, config);
            case "%longpapes%" -> CreatedItems.createLongPapes(plugin, config);
            case "%papes%" -> CreatedItems.getPapeItem(plugin, config);
            case "%zippo%" -> CreatedItems.createZippo(plugin, config);
            case "%weedseed%" -> CreatedItems.getSuperSeedItem(plugin);
            case "%cocaineseed%" -> CreatedItems.getCocainePlantItem(plugin);
            case "%tobaccoseed%" -> CreatedItems.getTobaccoPlant(plugin);
            case "%weed%" -> CreatedItems.getSuperWheatItem(plugin);
            case "%shroom%" -> CreatedItems.getShroomItem(plugin);
            case "%cocaine%" -> CreatedItems.getCocaineItem(plugin);
            case "%tobacco%" -> CreatedItems.getTobaccoItem(plugin);
            case "%ecstasy%" -> CreatedItems.createXTC(plugin, config);
            // Same item as "%ecstasy%" above.
            case "%xtc%" -> CreatedItems.createXTC(plugin, config);
            case "%isosafrole%" -> CreatedItems.createIsoSafrole(plugin, config);
            case "%piperonal%" -> CreatedItems.createpiperonal(plugin, config);
            case "%safrole%" -> CreatedItems.createSafrole(plugin, config);
            case "%phenyl%" -> CreatedItems.createPhenyl(plugin, config);
            case "%speed%" -> CreatedItems.createSpeed(plugin, config);
            case "%heroinliquid%" -> CreatedItems.createLiquid(plugin, config);
            case "%heroin%" -> CreatedItems.createHeroin(plugin, config);
            case "%syringe%" -> CreatedItems.createSyringe(plugin, config);
            case "%drugtest%" -> CreatedItems.createDrugtest(plugin, config);
            case "%crack%" -> CreatedItems.getCrackitem(plugin);
            default -> null;
        };
    }
}
