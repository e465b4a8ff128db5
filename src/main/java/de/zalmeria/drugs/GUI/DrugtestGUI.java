/*
 * Shows a drug test recipe as a 5-row chest window that cannot be edited: nine ingredient slots in
 * a 3x3 grid, a marker item and the finished drug test, surrounded by a border. open reads the
 * drugtest_material_a to drugtest_material_i entries from the crafting configuration and runs them
 * through PlaceholderAPI when it is enabled. Each entry is resolved first against the plugin's own
 * items in getCustomItem, then as a vanilla Material, and everything is laid onto a single 9x5
 * StaticPane. All clicks are cancelled, and a new GUI is built each time open is called.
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

public class DrugtestGUI {

    /**
     * Handed to the CreatedItems factories for the border, the marker and the plugin items.
     */
    private final Configuration config;
    private final Drugs plugin;
    /**
     * Supplies the nine recipe entries, one per grid slot.
     */
    private final CraftingConfiguration craftingconfig;

    public DrugtestGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    /**
     * Builds the window from scratch for this player. The player is passed to PlaceholderAPI, so
     * the grid can differ per player.
     */
    public void open(Player player) {
        // Uses message key drugtest_gui_name for the title, and the literal only when no message
        // is returned.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("drugtest_gui_name").orElse("§aDrugtest Crafting GUI"));
        // The pane is the full 9x5 chest area, addressed as (column, row) from the top-left.
        StaticPane pane = new StaticPane(9, 5);

        // Create border items
        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
        // A single shared GuiItem fills all 24 border slots, and each click on it is cancelled.
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        // Create result
        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));
        // The output item, from the same factory that getCustomItem maps %drugtest% to.
        ItemStack resultitem = CreatedItems.createDrugtest(plugin,config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Load ingredient items
        ItemStack[] ingredientItems = new ItemStack[9];
        // Walks A to I: c - 'A' gives indexes 0 to 8, and lowercasing gives keys
        // drugtest_material_a to drugtest_material_i. Entries are read three per recipe row. An
        // absent key defaults to "AIR" and leaves its slot blank.
        for (char c = 'A'; c <= 'I'; c++) {
            String materialKey = "drugtest_material_" + Character.toLowerCase(c);
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // Process placeholders
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                 // Substitution happens only if PlaceholderAPI is enabled. Without it the config
                 // text is matched unchanged.
                 materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Custom item handling
            ItemStack customItem = getCustomItem(materialString);
            // Plugin items are checked before vanilla materials; null means no token matched.
            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                Material material = Material.matchMaterial(materialString);
                // matchMaterial returns null for text it cannot match, and that case, like AIR
                // itself, stores an AIR stack. The array therefore has no nulls when getType is
                // read below. For example, "GLASS_BOTTLE" gives a bottle, while "%unknown%" gives
                // AIR.
                ingredientItems[c - 'A'] = (material != null && material != Material.AIR) ? new ItemStack(material) : new ItemStack(Material.AIR);
            }
        }

        // Populate StaticPane
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Array index i*3+j goes to pane column j+1 and row i+1, inside the border. Key a
                // (index 0) lands at (1,1) and key f (index 5) at (3,2). Slots whose entry is AIR
                // get no item.
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j], event -> event.setCancelled(true));
                    pane.addItem(ingredientGuiItem, j+1, i+1);
                }
            }
        }

        // On the middle row, the marker goes in column 5 and the output in column 7, with columns
        // 4 and 6 left empty.
        pane.addItem(resultsItem, 5, 2);
        pane.addItem(resultItem, 7, 2);

        // Add borderItems
        for (int i = 0; i < 9; i++) {
            // Covers the top and bottom rows, including all four corners.
            pane.addItem(borderItem, i, 0);
            pane.addItem(borderItem, i, 4);
        }

        // Rows 1 to 3 only, since the corners already exist. This adds the side columns 0 and 8,
        // giving 24 border slots in total.
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i);
            pane.addItem(borderItem, 8, i);
        }

        // Add pane at (0, 0)
        gui.addPane(pane);

        // Handle clicks
        gui.setOnGlobalClick(event -> {
            // This cancel covers every click the GUI reports in either inventory of the view, so
            // nothing can be moved while it is open.
            event.setCancelled(true); // Prevent all clicks by default
            if (event.getClickedInventory() != null && event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                // Prevent interaction with the GUI top inventory
                event.setCancelled(true);
            }
        });

        // Shows the view; no reference to the GUI is kept afterwards.
        gui.show(player);
    }


    /**
     * Turns a %name% token into one of the plugin's items. Matching is case-insensitive because
     * the string is lowercased first, so "%Heroin%" matches %heroin%. Unmatched text returns null,
     * and open then tries it as a vanilla Material. Every hit builds a new ItemStack from
     * CreatedItems.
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
            // %ecstasy% and %xtc% are two names for one item.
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
