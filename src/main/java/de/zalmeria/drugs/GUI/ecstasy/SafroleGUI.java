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
 * Handles the creation and management of the Safrole crafting GUI.
 * This class is responsible for rendering the GUI with the correct ingredients,
 * borders, and result items based on the server configuration.
 */
public class SafroleGUI {
    /**
     * Pane layout for the 5x9 view: border on rows 0 and 4 and on columns 0 and 8, recipe in
     * columns 1-3 of rows 1-3, status at (5, 2), product at (7, 2).
     */
    private final Configuration config;
    private final Drugs plugin;
    private final CraftingConfiguration craftingconfig;

    /**
     * Constructs a new SafroleGUI.
     *
     * @param plugin The main plugin instance.
     * @param config The main configuration instance.
     * @param craftingconfig The crafting configuration instance containing recipe definitions.
     */
    public SafroleGUI(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig) {
        this.config = config;
        this.plugin = plugin;
        this.craftingconfig = craftingconfig;
    }

    /**
     * Opens the Safrole crafting GUI for a specific player.
     * <p>
     * This method constructs the 5x9 chest GUI:
     * <ul>
     *     <li><b>3x3 Grid:</b> Shows the configured recipe ingredients.</li>
     *     <li><b>Border:</b> Decorative border around the crafting area.</li>
     *     <li><b>Status/Result Items:</b> Visual indicators for the crafting status and output.</li>
     * </ul>
     *
     * @param player The player who will see the GUI.
     */
    public void open(Player player) {
        // Initialize the GUI with title from the message handler or fallback
        ChestGui gui = new ChestGui(5, plugin.getMessageHandler()
                .getMessage("safrole_gui_name")
                .orElse("§aSafrole Crafting GUI"));

        // Create a static pane for standard items
        StaticPane pane = new StaticPane(9, 5);

        // Create and configure the border item
        ItemStack borderitem = CreatedItems.createGUIBorder(plugin, config);
        GuiItem borderItem = new GuiItem(borderitem, event -> event.setCancelled(true)); // Prevent taking items

        // Create status indicators
        ItemStack resultsitem = CreatedItems.resultGuiItem(plugin, config);
        GuiItem resultsItem = new GuiItem(resultsitem, event -> event.setCancelled(true));

        // The product slot shows the safrole item itself, so the player sees what this recipe
        // yields.
        ItemStack resultitem = CreatedItems.createSafrole(plugin, config);
        GuiItem resultItem = new GuiItem(resultitem, event -> event.setCancelled(true));

        // Prepare array for ingredients (A-I)
        ItemStack[] ingredientItems = new ItemStack[9];

        // Loop through config keys 'safrole_material_a' to 'safrole_material_i'
        for (char c = 'A'; c <= 'I'; c++) {
            // Config keys are lowercase a to i, and c - 'A' turns them into array indices 0 to 8.
            String materialKey = "safrole_material_" + Character.toLowerCase(c);
            // Get the item identifier string (e.g., "DIAMOND" or "%custom_item%")
            String materialString = craftingconfig.getString(materialKey, "AIR");

            // Parse PlaceholderAPI variables if the plugin is enabled
            if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                // Expansion runs before the custom-item lookup. A placeholder that expands to one
                // of the %id% strings or to a material name is resolved by its expanded text.
                materialString = PlaceholderAPI.setPlaceholders(player, materialString);
            }

            // Resolve the item to an ItemStack
            ItemStack customItem = getCustomItem(materialString);

            // A custom id wins over a material name of the same text, because the vanilla lookup
            // only runs when this is null.
            if (customItem != null) {
                // It was a custom item
                ingredientItems[c - 'A'] = customItem;
            } else {
                // It was a vanilla material or AIR
                Material material = Material.matchMaterial(materialString);
                // A name matchMaterial cannot resolve ends up as AIR, just like an explicit AIR. A
                // mistyped entry therefore shows an empty cell instead of failing. Every index is
                // filled with a non-null stack, which the getType() call in the grid loop relies
                // on.
                ingredientItems[c - 'A'] = (material != null && material != Material.AIR)
                        ? new ItemStack(material)
                        : new ItemStack(Material.AIR);
            }
        }

        // Place ingredients into the grid
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Only create the GUI item if the ingredient is not Air
                if (ingredientItems[i * 3 + j].getType() != Material.AIR) {
                    GuiItem ingredientGuiItem = new GuiItem(ingredientItems[i * 3 + j], event -> event.setCancelled(true));
                    // Recipe cell (j, i) lands at pane slot (j+1, i+1). For example, key 'e' is
                    // index 4, so i=1, j=1 and the slot is (2, 2).
                    pane.addItem(ingredientGuiItem, j + 1, i + 1); // +1 offsets them for the external border
                }
            }
        }

        // Add status and result items
        pane.addItem(resultsItem, 5, 2);
        // Both status items sit on row 2, away from border columns 0 and 8, so the border loops
        // never overwrite them.
        pane.addItem(resultItem, 7, 2);

        // Add Borders
        // Top and Bottom rows
        for (int i = 0; i < 9; i++) {
            // Rows 0 and 4 take all nine columns, so the side loop below only needs rows 1-3. That
            // gives 24 border slots sharing one GuiItem.
            pane.addItem(borderItem, i, 0);
            pane.addItem(borderItem, i, 4);
        }

        // Left and Right columns
        for (int i = 1; i < 4; i++) {
            pane.addItem(borderItem, 0, i);
            pane.addItem(borderItem, 8, i);
        }

        // Put the pane into the GUI and show it
        gui.addPane(pane);
        // Every click in the open view is cancelled, including clicks in the player's own
        // inventory, so nothing can be moved into or out of the grid.
        gui.setOnGlobalClick(event -> {
            // Cancel any click attempts
            event.setCancelled(true);

            // Clicks in the top (GUI) inventory are cancelled as well
            if (event.getClickedInventory() != null &&
                    event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                event.setCancelled(true);
            }
        });
        gui.show(player);
    }

    /**
     * Resolves an item identifier to a custom ItemStack.
     * <p>
     * This method checks if the string matches a known internal ID (enclosed in %)
     * and returns the corresponding custom item.
     *
     * @param placeholder A string representing the item ID, matched case-insensitively (e.g., "%safrole%").
     * @return The constructed ItemStack, or null if the string does not match any known custom item.
     */
    private ItemStack getCustomItem(String placeholder) {
        // Matching ignores case, so "%Safrole%" resolves like "%safrole%". Each call builds a new
        // ItemStack.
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
            // Alias of %ecstasy%; both return the same item.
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

            // If no match is found, return null so the caller can fall back to vanilla Material
            default:                   return null;
        }
    }
}
