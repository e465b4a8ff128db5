/*
 * Displays the piperonal recipe to one player as a five-row chest view in which nothing can be
 * taken or moved. open turns the nine piperonal_material_a to _i entries from the crafting
 * configuration into items, preferring plugin items from getCustomItem and otherwise matching
 * vanilla materials. It places them as a 3x3 grid framed by border items, with a marker and the
 * piperonal result further right. All item handlers and the global click handler cancel the event.
 * The GUI is rebuilt on every open call, so recipe edits appear the next time it is shown.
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

/**
 * A GUI class for displaying crafting for Piperonal
 */
public class PiperonalGUI {

    /**
     * config is passed to every CreatedItems factory, while craftingconfig is only read for the
     * piperonal recipe keys.
     */
    private final Configuration config;
    private final Drugs plugin;
    private final CraftingConfiguration craftingconfig;

    /**
     * Constructs a {@link PiperonalGUI} instance.
     *
     * @param plugin         The main plugin instance.
     * @param config         The plugin configuration.
     * @param craftingconfig The crafting configuration.
     */
    public PiperonalGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    /**
     * Opens the Piperonal GUI for the specified player.
     *
     * @param player The player to open the GUI for.
     */
    public void open(Player player) {
        // 5 rows of 9 slots. The piperonal_gui_name message sets the title, and the literal text
        // is the fallback when that message is missing.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("piperonal_gui_name").orElse("§aPiperonal Crafting GUI"));
        // The pane fills the full chest from 0,0, so the coordinates used below are plain chest
        // columns and rows.
        StaticPane pane = new StaticPane(0, 0, 9, 5);

        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        ItemStack resultitem = CreatedItems.createpiperonal(plugin, config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // c - 'A' turns keys a to i into indices 0 to 8, row by row; for example, 'c' - 'A' is 2,
        // the top-right grid cell.
        ItemStack[] ingredientItems = new ItemStack[9];
        for (char c = 'A'; c <= 'I'; c++) {
            String materialKey = "piperonal_material_" + Character.toLowerCase(c);
            // A key that is not configured yields AIR, leaving its cell empty.
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // PlaceholderAPI expansion for this player runs only when that plugin is enabled;
            // otherwise a token such as %phenyl% is matched as written.
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Placeholder tokens are checked first, and material names only when no token matches.
            ItemStack customItem = getCustomItem(materialString);
            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                Material material = Material.matchMaterial(materialString);
                // A null match from an unknown name and an explicit AIR both become an AIR stack,
                // so the grid loop can call getType on every entry without a null check.
                ingredientItems[c - 'A'] = material != null && material != Material.AIR ? new ItemStack(material) : new ItemStack(Material.AIR);
            }
        }

        // Array index i * 3 + j maps to pane column j + 1, row i + 1, inside the border. For
        // example, index 8 (key i) is i=2, j=2 and goes to column 3, row 3. Cells holding AIR are
        // skipped.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j], event -> event.setCancelled(true));
                    pane.addItem(ingredientGuiItem, j + 1, i + 1);
                }
            }
        }

        // The marker item and the piperonal result share the middle row at columns 5 and 7,
        // separated from the grid in columns 1 to 3.
        pane.addItem(resultsItem, 5, 2);
        pane.addItem(resultItem, 7, 2);

        // Full-width rows 0 and 4 first, then columns 0 and 8 for rows 1 to 3 only, so each corner
        // slot is set once.
        for (int i = 0; i < 9; i++) {
            pane.addItem(borderItem, i, 0);
            pane.addItem(borderItem, i, 4);
        }
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i);
            pane.addItem(borderItem, 8, i);
        }

        gui.addPane(pane);

        // Every click that reaches this handler is cancelled up front, including one whose clicked
        // inventory is null and returns at once.
        gui.setOnGlobalClick(event -> {
            event.setCancelled(true);
            if (event.getClickedInventory() == null) return;
            if (event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                event.setCancelled(true);
            }
        });

        gui.show(player);
    }

    /**
     * Gets a custom item based on the specified placeholder.
     *
     * @param placeholder The placeholder for the custom item.
     * @return The custom {@link ItemStack} corresponding to the placeholder; might be <code>null</code> if not found.
     */
    private ItemStack getCustomItem(String placeholder) {
        // The argument is lower-cased before the comparison, so %PIPERONAL% and %piperonal% give
        // the same item. %ecstasy% and %xtc% both map to the XTC item. Any other string returns
        // null, and open then tries it as a material name.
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
