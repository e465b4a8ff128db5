/*
 * Shows one player a locked five-row chest view of the isosafrole recipe configured in the
 * crafting configuration. open resolves the nine isosafrole_material_a to _i entries into items,
 * either plugin items through getCustomItem or vanilla materials. It places them as a 3x3 grid one
 * slot in from a border, with a marker item and the isosafrole result to its right. Every item and
 * the global click handler cancel clicks, so the view only displays the recipe and hands nothing
 * out. A fresh GUI is built on each open, so configuration edits show up the next time it is
 * opened.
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
 * A GUI class for displaying crafting for Iso Safrole
 */
public class IsoSafroleGUI {
    /**
     * config feeds every item factory call; craftingconfig is read only for the nine recipe keys
     * in open.
     */
    private final Configuration config;
    private final Drugs plugin;
    private final CraftingConfiguration craftingconfig;

    /**
     * Constructs an IsoSafrole GUI.
     *
     * @param plugin         The main plugin instance.
     * @param config         The plugin configuration.
     * @param craftingconfig The crafting configuration.
     */
    public IsoSafroleGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    /**
     * Opens the IsoSafrole GUI for the specified player.
     *
     * @param player The player to open the GUI for.
     */
    public void open(Player player) {
        // A 5-row chest gives 45 slots. The title uses the isosafrole_gui_name message and falls
        // back to the literal text when the message is absent.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("isosafrole_gui_name").orElse("§aIsosafrole Crafting GUI"));
        // Covering the full 9x5 area from 0,0 makes pane coordinates identical to chest column and
        // row.
        StaticPane pane = new StaticPane(0, 0, 9, 5);

        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        ItemStack resultitem = CreatedItems.createIsoSafrole(plugin, config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Keys a to i fill indices 0 to 8 via c - 'A'. For example, 'e' - 'A' is 4, the centre of
        // the grid.
        ItemStack[] ingredientItems = new ItemStack[9];
        for (char c = 'A'; c <= 'I'; c++) {
            String materialKey = "isosafrole_material_" + Character.toLowerCase(c);
            // An absent entry reads as AIR and produces an empty cell rather than an error.
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // Expansion runs per player only when PlaceholderAPI is enabled; without it the
            // configured text, such as %safrole%, reaches getCustomItem unchanged.
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // A recognised placeholder takes precedence over any material of the same spelling.
            ItemStack customItem = getCustomItem(materialString);
            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                Material material = Material.matchMaterial(materialString);
                // Both an unmatched name (null) and AIR end up as an AIR stack, which keeps every
                // slot non-null for the getType call below.
                ingredientItems[c - 'A'] = material != null && material != Material.AIR ? new ItemStack(material) : new ItemStack(Material.AIR);
            }
        }

        // Index i * 3 + j sits at pane column j + 1, row i + 1. For example, index 6 (key g) is
        // i=2, j=0 and goes to column 1, row 3, just inside the left border. AIR entries are not
        // added, leaving those slots empty.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j], event -> event.setCancelled(true));
                    pane.addItem(ingredientGuiItem, j + 1, i + 1);
                }
            }
        }

        // Middle row, columns 5 and 7: the marker item, then the produced isosafrole, with column
        // 6 left empty.
        pane.addItem(resultsItem, 5, 2);
        pane.addItem(resultItem, 7, 2);

        // The top and bottom rows span columns 0 to 8; the sides add only rows 1 to 3, because
        // rows 0 and 4 are already filled.
        for (int i = 0; i < 9; i++) {
            pane.addItem(borderItem, i, 0);
            pane.addItem(borderItem, i, 4);
        }
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i);
            pane.addItem(borderItem, 8, i);
        }

        gui.addPane(pane);
        // The click is cancelled before the null check, so even clicks that return early stay
        // cancelled; the item handlers cancel as well.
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
     * Returns a custom item based on the provided placeholder.
     *
     * @param placeholder The placeholder for the custom item.
     * @return The custom item; might be <code>null</code>.
     */
    private ItemStack getCustomItem(String placeholder) {
        // Lower-casing first makes the tokens case-insensitive, so %IsoSafrole% matches. Anything
        // that is not one of these tokens, including a plain material name like IRON_INGOT,
        // returns null and is then handled by Material.matchMaterial in open.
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
