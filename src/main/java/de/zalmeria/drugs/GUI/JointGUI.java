/*
 * Builds and shows a 5-row chest window that displays the joint recipe. Nine ingredient keys from
 * the crafting configuration fill a 3x3 grid, a marker item and the finished joint sit to its
 * right, and a border frames the whole window. open is the only entry point and builds a fresh GUI
 * for one player on each call, resolving every ingredient through getCustomItem first and
 * Material.matchMaterial second. Every item handler and the global click handler cancel the click,
 * so the window shows the recipe without letting items move.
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

public class JointGUI {
    private final Configuration config;
    private final Drugs plugin;
    /**
     * Supplies the ingredient names; config is only passed on to CreatedItems, while plugin also
     * gives access to the server and the message handler.
     */
    private final CraftingConfiguration craftingconfig;

    public JointGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    /**
     * Reads the configuration again on every call, so nothing is cached between calls or between
     * players.
     */
    public void open(Player player) {
        // The title comes from the message handler under "joint_gui_name", with the literal shown
        // used when that message is absent; 5 rows match the 9x5 pane below.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("joint_gui_name").orElse("§aJoint Crafting GUI"));
        StaticPane pane = new StaticPane(9, 5);

        // Create GUI border items
        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
        // This one GuiItem is reused for all 24 border slots; its handler only cancels the click.
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        // Get the result item from config
        ItemStack resultitem = CreatedItems.createjoint(plugin, config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Get ingredient items
        ItemStack[] ingredientItems = new ItemStack[9];
        for (char c = 'A'; c <= 'I'; c++) {
            String materialKey = "joint_material_" + Character.toLowerCase(c);
            // A missing key yields "AIR", which ends as an empty grid slot.
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // Check if PlaceholderAPI is enabled and parse any placeholders
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                // Placeholders are resolved against the viewing player, so one key can show
                // different items to different players; without PlaceholderAPI the raw string goes
                // on unchanged.
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Try to get custom item first
            ItemStack customItem = getCustomItem(materialString);
            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                // Create vanilla item as fallback
                Material material = Material.matchMaterial(materialString);
                // matchMaterial returns null for names it does not know; both that case and AIR
                // store an AIR stack, so the array never holds null, which the getType check below
                // depends on.
                ingredientItems[c - 'A'] = (material != null && material != Material.AIR) ?
                        new ItemStack(material) : new ItemStack(Material.AIR);
            }
        }

        // Place ingredients in the crafting grid (1:1 mapping)
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Index i * 3 + j lands at column j + 1 and row i + 1, so the grid fills columns 1
                // to 3 and rows 1 to 3 inside the border; e.g. index 5 (letter F) goes to column
                // 3, row 2. AIR entries get no item at all.
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j],
                            event -> event.setCancelled(true));
                    pane.addItem(ingredientGuiItem, j + 1, i + 1);
                }
            }
        }

        // Add result marker and result
        pane.addItem(resultsItem, 5, 2);  // Result marker position
        // Marker at column 5 and result at column 7 both sit on row 2, level with the middle grid
        // row, leaving columns 4 and 6 empty.
        pane.addItem(resultItem, 7, 2);   // Result position

        // Add border items
        for (int i = 0; i < 9; i++) {
            pane.addItem(borderItem, i, 0); // Top row
            pane.addItem(borderItem, i, 4); // Bottom row
        }
        // The two row loops already fill the corners, so this loop covers only rows 1 to 3 of the
        // outer columns.
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i); // Left column
            pane.addItem(borderItem, 8, i); // Right column
        }

        // Add the pane to the GUI
        gui.addPane(pane);

        // Cancels every click the GUI reports, including clicks on ingredient and result items, so
        // nothing can be taken out of or dropped into the window.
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
        // Matching ignores case because the input is lower-cased, so "%LSD%" and "%lsd%" hit the
        // same case; any string not listed returns null and open falls back to a vanilla material
        // name.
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
            // "%ecstasy%" and "%xtc%" are two spellings for the same createXTC call.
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
