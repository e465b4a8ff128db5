/*
 * Shows a player a locked 5-row chest menu that displays the configured heroin recipe. open reads
 * the keys heroin_material_a to heroin_material_i from the crafting configuration and expands
 * PlaceholderAPI placeholders when that plugin is enabled. Each value is then resolved through
 * getCustomItem first and Material.matchMaterial second. Non-air ingredients go into a 3x3 grid
 * inside a border ring, next to a status item and the heroin result, and every item handler and
 * the global handler cancel clicks, so the menu only displays and never moves items.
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

/**
 * Heroin crafting GUI using the configuration-driven ingredient system
 */
public class HeroinGUI {
    /**
     * config is passed on to each CreatedItems factory that takes it; plugin also supplies the
     * message handler and the plugin manager used in open.
     */
    private final Configuration config;
    private final Drugs plugin;
    private final CraftingConfiguration craftingconfig;

    public HeroinGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    /**
     * Open the custom craft GUI for a player
     * @param player Player will see GUI
     */
    public void open(Player player) {
        // Five rows match the 9x5 pane below; the green fallback title is used when
        // heroin_gui_name has no message.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("heroin_gui_name").orElse("§aHeroin Crafting GUI"));

        // Create a StaticPane to hold static items in the GUI
        StaticPane pane = new StaticPane(9, 5);

        // Create the border item
        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);

        // This one GuiItem is reused for all 24 border slots (18 in the top and bottom rows, 6 in
        // the side columns).
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        ItemStack resultitem = CreatedItems.createHeroin(plugin, config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Index 0 to 8 stands for letters A to I; the loop below fills every entry, which the grid
        // loop relies on since it calls getType on each one without a null check.
        ItemStack[] ingredientItems = new ItemStack[9];

        // Iterate through materials A to I
        for (char c = 'A'; c <= 'I'; c++) {
            // For c = 'C' the key is heroin_material_c; a missing key yields "AIR", which ends up
            // as an empty grid slot.
            String materialKey = "heroin_material_" + Character.toLowerCase(c);
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // Resolve PlaceholderAPI placeholders if the plugin is enabled
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                // Expansion happens per viewing player before lookup, so a config value may be a
                // placeholder that expands to a %…% id or a Material name.
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Map that placeholder to custom items from CreatedItems
            ItemStack customItem = getCustomItem(materialString);

            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                // Fallback to vanilla material if no custom item matches
                Material material = Material.matchMaterial(materialString);
                // matchMaterial returns null for an unknown name, so a misspelled value becomes
                // AIR instead of throwing; an explicit AIR is treated the same way.
                ingredientItems[c - 'A'] = (material != null && material != Material.AIR)
                        ? new ItemStack(material)
                        : new ItemStack(Material.AIR);
            }
        }

        // Iterate through the ingredient items and add them to the pane
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Row-major order: index 5 (letter F) has i = 1, j = 2 and is drawn at x = 3, y =
                // 2, the +1 stepping past the border; air entries leave their slot empty.
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientItem = new GuiItem(ingredientItems[i * 3 + j], event -> event.setCancelled(true));
                    pane.addItem(ingredientItem, j + 1, i + 1);
                }
            }
        }

        // Both sit in the middle row, right of the grid's columns 1 to 3 and inside the border
        // columns 0 and 8, so nothing overlaps.
        pane.addItem(resultsItem, 5, 2);
        pane.addItem(resultItem, 7, 2);

        // Add the border to the GUI
        for (int i = 0; i < 9; i++) {
            pane.addItem(borderItem, i, 0);
            pane.addItem(borderItem, i, 4);
        }
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i);
            pane.addItem(borderItem, 8, i);
        }

        // Add panes to the gui
        gui.addPane(pane);
        // Every click this handler receives is cancelled before the inventory check runs.
        gui.setOnGlobalClick(event -> {
            // Cancel any click attempts
            event.setCancelled(true);

            // Clicks in the top (GUI) inventory are cancelled as well
            if (event.getClickedInventory() != null &&
                    event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                event.setCancelled(true);
            }
        });
        // Show GUI
        gui.show(player);
    }
    /**
     * Matching ignores case, so %Heroin% and %HEROIN% give the same item, and %ecstasy% and %xtc%
     * both give the XTC item. Any other string returns null, which tells open to try it as a
     * vanilla Material name instead.
     */
    private ItemStack getCustomItem(String placeholder) {
        switch (placeholder.toLowerCase()) {
            // Drug Components & Materials
            case "%hydrogen%":       return CreatedItems.createHydrogen(plugin, config);
            case "%lsd%":              return CreatedItems.createLSD(plugin, config);
            case "%lysergicacid%":     return CreatedItems.createLysergicAcid(plugin, config);
            case "%sodium%":           return CreatedItems.createNatrium(plugin, config);
            case "%propanolamine%":    return CreatedItems.createpropanolamine(plugin, config);
            case "%cigarette%":        return CreatedItems.createcigarette(plugin, config);
            case "%glue%":             return CreatedItems.createGlue(plugin, config);

            // Consumables & Paraphernalia
            case "%joint%":            return CreatedItems.createjoint(plugin, config);
            case "%longpapes%":        return CreatedItems.createLongPapes(plugin, config);
            case "%papes%":            return CreatedItems.getPapeItem(plugin, config);
            case "%zippo%":            return CreatedItems.createZippo(plugin, config);

            // Plants & Seeds
            case "%weedseed%":         return CreatedItems.getSuperSeedItem(plugin);
            case "%cocaineseed%":      return CreatedItems.getCocainePlantItem(plugin);
            case "%tobaccoseed%":      return CreatedItems.getTobaccoPlant(plugin);
            case "%weed%":             return CreatedItems.getSuperWheatItem(plugin);
            case "%shroom%":           return CreatedItems.getShroomItem(plugin);
            case "%cocaine%":          return CreatedItems.getCocaineItem(plugin);
            case "%tobacco%":          return CreatedItems.getTobaccoItem(plugin);

            // Final Products & Precursors
            case "%ecstasy%":          return CreatedItems.createXTC(plugin, config);
            case "%xtc%":              return CreatedItems.createXTC(plugin, config);
            case "%isosafrole%":       return CreatedItems.createIsoSafrole(plugin, config);
            case "%piperonal%":        return CreatedItems.createpiperonal(plugin, config);
            case "%safrole%":          return CreatedItems.createSafrole(plugin, config);
            case "%phenyl%":           return CreatedItems.createPhenyl(plugin, config);
            case "%speed%":            return CreatedItems.createSpeed(plugin, config);

            // Hard Drugs
            case "%heroinliquid%":     return CreatedItems.createLiquid(plugin, config);
            case "%heroin%":           return CreatedItems.createHeroin(plugin, config);
            case "%syringe%":          return CreatedItems.createSyringe(plugin, config);
            case "%drugtest%":         return CreatedItems.createDrugtest(plugin, config);
            case "%crack%":            return CreatedItems.getCrackitem(plugin);

            default:                   return null;
        }
    }
}
