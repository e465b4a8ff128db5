/*
 * Builds and shows a five-row chest menu that presents the sodium recipe to one player: a 3x3
 * ingredient grid filled from the crafting configuration, a marker, the sodium result and a frame.
 * open reads keys sodium_material_a to sodium_material_i, substitutes placeholders if
 * PlaceholderAPI is enabled, and turns each string into either a plugin item via getCustomItem or
 * a vanilla material. All click handlers cancel their events, so the menu only shows the recipe.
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

public class NatriumGUI {
    private final Configuration config;
    private final Drugs plugin;
    private final CraftingConfiguration craftingconfig;

    public NatriumGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    public void open(Player player) {
        // Uses the sodium_gui_name message as the title, or the green default when no message is
        // found.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("sodium_gui_name")
                .orElse("§aSodium Crafting GUI"));

        // A 9 by 5 pane fills the whole chest, so every frame coordinate used below is valid.
        StaticPane pane = new StaticPane(9, 5);

        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);

        // One shared GuiItem fills all 24 frame cells; its handler cancels the click.
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);

        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        ItemStack resultitem = CreatedItems.createNatrium(plugin, config);

        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Each of the nine entries is set inside the loop, either to a real item or to an AIR
        // stack, so later getType() calls never meet null.
        ItemStack[] ingredientItems = new ItemStack[9];
        for (char c = 'A'; c <= 'I'; c++) {

            String materialKey = "sodium_material_" + Character.toLowerCase(c);

            // If the key is absent the default "AIR" makes the cell empty.
            String materialString = craftingconfig.getString(materialKey, "AIR");

            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Plugin tokens take priority over material names; only when getCustomItem returns
            // null is the string matched against Bukkit materials.
            ItemStack customItem = getCustomItem(materialString);
            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                Material material = Material.matchMaterial(materialString);

                // A failed match (null) and AIR are both stored as AIR, marking the cell as empty
                // for the placement loop.
                if (material != null && material != Material.AIR) {
                    ingredientItems[c - 'A'] = new ItemStack(material);
                } else {
                    ingredientItems[c - 'A'] = new ItemStack(Material.AIR);
                }
            }
        }

        // Add ingredient items to the pane
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // AIR cells are left out of the pane. Index i*3+j goes to column j+1, row i+1; for
                // example, key sodium_material_g is index 6, so i=2 and j=0, and it is placed at
                // column 1, row 3, the grid's bottom-left.
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j], event -> {
                        event.setCancelled(true);
                    });
                    pane.addItem(ingredientGuiItem, j + 1, i + 1);
                }
            }
        }

        // The marker (column 5) and result (column 7) share the middle row, with column 4 and 6
        // left empty between them and the grid.
        pane.addItem(resultsItem, 5, 2);
        pane.addItem(resultItem, 7, 2);

        // Top and bottom rows are filled across all nine columns, then the side columns on rows 1
        // to 3 only, so no corner is handled by both loops.
        for (int i = 0; i < 9; i++) {
            pane.addItem(borderItem, i, 0);
            pane.addItem(borderItem, i, 4);
        }
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i);
            pane.addItem(borderItem, 8, i);
        }

        gui.addPane(pane);
        // Cancels whatever click the menu reports, covering empty cells that have no item handler.
        gui.setOnGlobalClick(event -> {
            event.setCancelled(true);
            if (event.getClickedInventory() != null && event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                event.setCancelled(true);
            }
        });

        gui.show(player);
    }

    /**
     * Lowercases the string and matches it against fixed %name% tokens, each returning a freshly
     * built plugin item. %ecstasy% and %xtc% are aliases for one item, and unmatched strings
     * return null so the caller falls back to material lookup.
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
