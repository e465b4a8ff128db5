/*
 * Builds and shows a read-only, five-row chest view of the configured ecstasy recipe for one
 * player. open reads nine ingredient entries from the crafting configuration and resolves each
 * one. getCustomItem turns it into a plugin item, or else it becomes a vanilla Material. The
 * ingredients are laid out as a 3x3 grid inside a border, with a marker item and the crafted XTC
 * item to the right. Every item handler and the global click handler cancel the click, so the
 * shown items cannot be moved. Each call to open builds a fresh GUI, so configuration changes
 * appear on the next open.
 */
package de.zalmeria.drugs.GUI.ecstasy;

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

public class EcstasyGUI {

    /**
     * config is passed to every CreatedItems factory; craftingconfig supplies only the
     * ecstasy_material_a to ecstasy_material_i recipe entries.
     */
    private final Configuration config;
    private final Drugs plugin;
    private final CraftingConfiguration craftingconfig;

    public EcstasyGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    public void open(Player player) {
        // Five rows of nine slots. The title comes from the message key, and the colour-coded
        // fallback is used when the Optional is empty.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("ecstasy_gui_name").orElse("§aEcstasy Crafting GUI"));

        // The pane spans the whole 9x5 chest at origin 0,0, so pane coordinates are the chest's
        // column and row.
        StaticPane pane = new StaticPane(0, 0, 9, 5);

        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        ItemStack resultitem = CreatedItems.createXTC(plugin, config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Index c - 'A' maps keys a to i onto 0 to 8 in row-major order: a, b, c form the top grid
        // row, d, e, f the middle and g, h, i the bottom.
        ItemStack[] ingredientItems = new ItemStack[9];
        for (char c = 'A'; c <= 'I'; c++) {
            String materialKey = "ecstasy_material_" + Character.toLowerCase(c);
            // A missing key falls back to AIR, which leaves that grid cell empty.
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // Placeholders are expanded for this player only when PlaceholderAPI is enabled;
            // otherwise the raw string, such as %lsd%, is what getCustomItem compares.
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Plugin items win; only a string that matches no placeholder is tried as a vanilla
            // material name.
            ItemStack customItem = getCustomItem(materialString);
            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                Material material = Material.matchMaterial(materialString);
                // An unknown name makes matchMaterial return null and is stored as AIR, so every
                // array slot is non-null before the layout loop calls getType.
                ingredientItems[c - 'A'] = material != null && material != Material.AIR ? new ItemStack(material) : new ItemStack(Material.AIR);
            }
        }

        // Cell (row i, column j) goes to pane slot (j + 1, i + 1), one step in from the left and
        // top border. For example, index 5 (key f) is i=1, j=2 and lands at column 3, row 2. AIR
        // cells are skipped and stay empty.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j], event -> event.setCancelled(true));
                    pane.addItem(ingredientGuiItem, j + 1, i + 1);
                }
            }
        }

        // The marker at column 5 and the result at column 7 sit on the middle row, clear of the
        // grid in columns 1 to 3.
        pane.addItem(resultsItem, 5, 2);
        pane.addItem(resultItem, 7, 2);

        // Rows 0 and 4 are filled across all nine columns; the second loop covers only rows 1 to 3
        // of columns 0 and 8, so corners are not added twice.
        for (int i = 0; i < 9; i++) {
            pane.addItem(borderItem, i, 0);
            pane.addItem(borderItem, i, 4);
        }
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i);
            pane.addItem(borderItem, 8, i);
        }

        gui.addPane(pane);

        // Cancelling first blocks every click that reaches this handler, including one with no
        // clicked inventory that returns early.
        gui.setOnGlobalClick(event -> {
            event.setCancelled(true);

            if (event.getClickedInventory() == null) {
                return;
            }

            if (event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                event.setCancelled(true);
            }
        });

        gui.show(player);
    }

    /**
     * Compares the lower-cased string against fixed placeholder tokens, so %LSD% and %lsd% both
     * match. Any other text returns null, which tells open to try a material name instead.
     * %ecstasy% and %xtc% give the same item.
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
                return CreatedItems.createGlue(plugin,config);
            case "%joint%":
                return CreatedItems.createjoint(plugin,config);
            case "%longpapes%":
                return CreatedItems.createLongPapes(plugin,config);
            case "%papes%":
                return CreatedItems.getPapeItem(plugin,config);
            case "%zippo%":
                return CreatedItems.createZippo(plugin,config);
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
                return CreatedItems.createXTC(plugin,config);
            case "%xtc%":
                return CreatedItems.createXTC(plugin,config);
            case "%isosafrole%":
                return CreatedItems.createIsoSafrole(plugin,config);
            case "%piperonal%":
                return CreatedItems.createpiperonal(plugin,config);
            case "%safrole%":
                return CreatedItems.createSafrole(plugin,config);
            case "%phenyl%":
                return CreatedItems.createPhenyl(plugin,config);
            case "%speed%":
                return CreatedItems.createSpeed(plugin,config);
            case "%heroinliquid%":
                return CreatedItems.createLiquid(plugin,config);
            case "%heroin%":
                return CreatedItems.createHeroin(plugin,config);
            case "%syringe%":
                return CreatedItems.createSyringe(plugin,config);
            case "%drugtest%":
                return CreatedItems.createDrugtest(plugin,config);
            case "%crack%":
                return CreatedItems.getCrackitem(plugin);
            default:
                return null;
        }
    }
}
