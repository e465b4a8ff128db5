/*
 * Builds and shows a 5-row chest window that displays the pape recipe. A 3x3 grid of nine
 * configured ingredients, a marker item, the finished pape item and a surrounding border are
 * placed on a single 9x5 pane. open resolves each ingredient for the viewing player, trying
 * getCustomItem before Material.matchMaterial, then lays the items out and shows the window. Every
 * handler cancels the click, so the window shows the recipe while its items stay in place.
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

public class PapeGUI {
    private final Configuration config;
    private final Drugs plugin;
    /**
     * Source of the nine papes_material_ keys; config only travels on to CreatedItems.
     */
    private final CraftingConfiguration craftingconfig;

    public PapeGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    /**
     * Everything is rebuilt on each call, so a player always sees the configuration as it reads at
     * that moment.
     */
    public void open(Player player) {
        // Uses the "pape_gui_name" message when present and the literal shown otherwise.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("pape_gui_name").orElse("§aPape Crafting GUI"));
        StaticPane pane = new StaticPane(9, 5);

        // Create border items
        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
        // One shared GuiItem for all 24 border slots, whose handler cancels the click.
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        // Get the result item from config
        ItemStack resultitem = CreatedItems.getPapeItem(plugin, config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Get ingredient items
        ItemStack[] ingredientItems = new ItemStack[9];
        for (char c = 'A'; c <= 'I'; c++) {
            String materialKey = "papes_material_" + Character.toLowerCase(c);
            // "AIR" is the default, so a key that is not set leaves its cell blank.
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // Check if PlaceholderAPI is enabled and parse any placeholders
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                // Placeholders are filled in for this player, so the resolved ingredient may vary
                // from viewer to viewer.
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Try to get custom item first
            ItemStack customItem = getCustomItem(materialString);
            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                // Create vanilla item as fallback
                Material material = Material.matchMaterial(materialString);
                // Names matchMaterial cannot resolve become AIR, the same as AIR itself, so no
                // entry is null when getType is called below.
                ingredientItems[c - 'A'] = (material != null && material != Material.AIR) ?
                        new ItemStack(material) : new ItemStack(Material.AIR);
            }
        }
        // Place ingredients in the crafting grid (1:1 mapping)
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Index i * 3 + j is drawn at column j + 1, row i + 1, placing the grid in columns
                // 1 to 3 and rows 1 to 3; e.g. index 1 (letter B) goes to column 2, row 1. AIR
                // entries get no item.
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j],
                            event -> event.setCancelled(true));
                    pane.addItem(ingredientGuiItem, j + 1, i + 1);
                }
            }
        }

        // Add result marker and result
        pane.addItem(resultsItem, 5, 2);  // Result marker position
        // Result marker and result share row 2, at columns 5 and 7, beside the grid's middle row.
        pane.addItem(resultItem, 7, 2);   // Result position

        // Add border items
        for (int i = 0; i < 9; i++) {
            pane.addItem(borderItem, i, 0); // Top row
            pane.addItem(borderItem, i, 4); // Bottom row
        }
        // Rows 1 to 3 only, because rows 0 and 4, corners included, are filled by the loop above.
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i); // Left column
            pane.addItem(borderItem, 8, i); // Right column
        }

        // Add the pane to the GUI
        gui.addPane(pane);

        // Cancels every click the GUI reports, so nothing can be moved in or out of the window.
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
        // The lower-cased input makes "%PAPES%" and "%papes%" hit the same case; anything unlisted
        // returns null, which sends open to the vanilla material lookup.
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
            // "%xtc%" and "%ecstasy%" both call createXTC.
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
