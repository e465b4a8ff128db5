/*
 * Builds and shows a five-row chest menu that displays the Phenyl crafting recipe to one player.
 * open reads nine ingredient entries from the crafting configuration, expands PlaceholderAPI
 * placeholders for that player when that plugin is enabled, and then resolves each entry through
 * getCustomItem, falling back to a vanilla material. Ingredients other than air fill a 3x3 grid
 * inside a border ring, with an indicator item and the Phenyl result to its right. Every item
 * handler and the global click handler cancel the click event.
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

public class PhenylGUI {

    /**
     * Passed to every CreatedItems factory that takes it; recipe entries come from craftingconfig
     * instead.
     */
    private final Configuration config;
    private final Drugs plugin;
    private final CraftingConfiguration craftingconfig;

    public PhenylGUI(Drugs plugin,  Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    public void open(Player player) {
        // Five rows match the pane height below; if the message handler has no "phenyl_gui_name"
        // entry, the Optional falls back to the literal title.
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler().getMessage("phenyl_gui_name").orElse("§aPhenyl Crafting GUI"));
        // The pane starts at the origin and spans the full 9x5 chest, so pane coordinates map
        // directly to chest slots.
        StaticPane pane = new StaticPane(0, 0, 9, 5);

        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true));

        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        ItemStack resultitem = CreatedItems.createPhenyl(plugin, config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Index 0..8 matches letters A..I in row-major order, so A..C form the top grid row, D..F
        // the middle and G..I the bottom.
        ItemStack[] ingredientItems = new ItemStack[9];

        // Example: c = 'E' gives key "phenyl_material_e" and index 4, which is row 1, column 1,
        // and lands in pane slot (2, 2), the centre of the grid.
        for (char c = 'A'; c <= 'I'; c++) {
            String materialKey = "phenyl_material_" + Character.toLowerCase(c);
            // A missing key yields "AIR", which leaves that grid cell empty.
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // Check and replace placeholders if PlaceholderAPI is enabled
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                // Expansion runs before the lookups, so a placeholder may expand to either a
                // custom item token or a material name.
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Try to resolve the entry as one of the plugin's custom items
            ItemStack customItem = getCustomItem(materialString);

            // A null here means the string is not one of the custom tokens.
            if (customItem != null) {
                ingredientItems[c - 'A'] = customItem;
            } else {
                // Use Material.matchMaterial for standard Minecraft materials
                Material material = Material.matchMaterial(materialString);
                // An unknown name, for which matchMaterial returns null, and an explicit AIR both
                // become an AIR stack, so no array element is ever null and the getType call below
                // can run on every element.
                ingredientItems[c - 'A'] = (material != null && material != Material.AIR) ? new ItemStack(material) : new ItemStack(Material.AIR);
            }
        }

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // AIR cells get no GuiItem, so their slots stay empty.
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j], event -> event.setCancelled(true));
                    pane.addItem(ingredientGuiItem, j + 1, i + 1); // Offset by one to sit inside the border
                }
            }
        }

        // The grid fills columns 1-3; column 5 of the middle row sits one gap to the right of it,
        // and the result goes two columns further at column 7.
        pane.addItem(resultsItem, 5, 2);
        pane.addItem(resultItem, 7, 2);

        // Top row 0 and bottom row 4 take all nine columns, corners included.
        for (int i = 0; i < 9; i++) {
            pane.addItem(borderItem, i, 0);
            pane.addItem(borderItem, i, 4);
        }

        // Only rows 1-3 are needed for the side columns 0 and 8, because the corners were already
        // filled by the loop above.
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i);
            pane.addItem(borderItem, 8, i);
        }

        gui.addPane(pane);

        // The first statement cancels every click this handler receives, whichever inventory was
        // clicked; the top-inventory test then sets the same cancellation again.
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
        // Matching ignores case but keeps the percent signs, so "%Glue%" matches while "glue" does
        // not and falls through to matchMaterial.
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
            // The seed, plant and harvest factories in this group take only the plugin, not the
            // configuration.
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
            // "%ecstasy%" and "%xtc%" are aliases that build the same item.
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
            // Plain material names such as "IRON_INGOT" end up here.
            default:
                return null; // Return null for standard materials
        }
    }
}
