/*
 * Opens each /drugs recipe menu as a joined player and checks its 45-slot layout: the title, two
 * marker panes, the resolved result in slot 25 and the crafting.yml grid laid into the middle
 * slots. Two more tests check that clicks in an open menu are cancelled and that a wrong or
 * missing recipe id gets the usage text.
 */
package de.zalmeria.drugs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalmeria.drugs.crates.DrugItemResolver;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class RecipeMenuTest extends PluginTest {
    /** Each /drugs recipe id with its crafting.yml prefix and its title key in messages.yml. */
    private static final Map<String, String[]> MENUS = Map.ofEntries(
            Map.entry("joint", new String[]{"joint", "joint"}), Map.entry("papes", new String[]{"papes", "pape"}),
            Map.entry("longpapes", new String[]{"longpape", "longpape"}), Map.entry("glue", new String[]{"glue", "glue"}),
            Map.entry("zippo", new String[]{"zippo", "zippo"}), Map.entry("cigarette", new String[]{"cigarette", "cigarette"}),
            Map.entry("hydrogen", new String[]{"hydrogen", "hydrogen"}), Map.entry("lsd", new String[]{"lsd", "lsd"}),
            Map.entry("lysergicacid", new String[]{"lysergicacid", "lysergicacid"}),
            Map.entry("sodium", new String[]{"sodium", "sodium"}),
            Map.entry("propanolamine", new String[]{"propanolamine", "propanolamine"}),
            Map.entry("ecstasy", new String[]{"ecstasy", "ecstasy"}),
            Map.entry("isosafrole", new String[]{"isosafrole", "isosafrole"}),
            Map.entry("piperonal", new String[]{"piperonal", "piperonal"}),
            Map.entry("safrole", new String[]{"safrole", "safrole"}), Map.entry("phenyl", new String[]{"phenyl", "phenyl"}),
            Map.entry("speed", new String[]{"speed", "speed"}), Map.entry("heroin", new String[]{"heroin", "heroin"}),
            Map.entry("heroinliquid", new String[]{"heroin_liquid", "heroinliquid"}),
            Map.entry("syringe", new String[]{"syringe", "syringe"}), Map.entry("drugtest", new String[]{"drugtest", "drugtest"}));

    /** InventoryFramework tags the items it shows, so a shown item is compared by type and name. */
    static boolean shows(ItemStack shown, ItemStack item) {
        // A null slot never matches, and the display names must be exactly equal, so a difference
        // only in colour codes fails too.
        return shown != null && shown.getType() == item.getType() && name(shown).equals(name(item));
    }

    @Test
    void eachRecipeMenuShowsItsGridAndResult() {
        // Each test joins a player of its own name, since the server and plugin are static and
        // shared by all tests of the class.
        StandInPlayer player = server.join("Viewer");
        // Map.ofEntries gives no fixed order, so each assertion carries the recipe id as its
        // message.
        for (Map.Entry<String, String[]> menu : MENUS.entrySet()) {
            run(player, "drugs recipe " + menu.getKey());
            // The title key is the second array entry plus _gui_name; for papes that is
            // pape_gui_name.
            assertEquals(plugin.getMessageHandler().getMessage(menu.getValue()[1] + "_gui_name").get(),
                    player.getOpenInventory().getTitle(), menu.getKey());
            Inventory top = player.getOpenInventory().getTopInventory();
            // Slot 0 is the top-left corner, and slot 23 lies between the grid and the result in
            // slot 25, in the middle of five rows.
            assertEquals(45, top.getSize());
            assertEquals(Material.BLACK_STAINED_GLASS_PANE, top.getItem(0).getType());
            assertEquals(Material.GREEN_STAINED_GLASS_PANE, top.getItem(23).getType());
            ItemStack result = DrugItemResolver.resolveDrugItem(menu.getKey(), plugin, plugin.getPluginConfig());
            assertTrue(shows(top.getItem(25), result), menu.getKey());

            ItemStack[] grid = CraftingTest.grid(menu.getValue()[0]);
            for (int i = 0; i < 9; i++) {
                // Cell i goes to row i/3+1 and column i%3+1 of the 9-wide menu: cell 0 to slot 10,
                // cell 4 to 20, cell 8 to 30.
                ItemStack shown = top.getItem((i / 3 + 1) * 9 + i % 3 + 1);
                if (grid[i] == null) {
                    // An empty cell may come back as null or as an AIR stack; either passes.
                    assertTrue(shown == null || shown.getType() == Material.AIR, menu.getKey() + " slot " + i);
                } else {
                    assertTrue(shows(shown, grid[i]), menu.getKey() + " slot " + i);
                }
            }
        }
    }

    @Test
    void clicksInAMenuAreCancelled() {
        StandInPlayer player = server.join("Clicker");
        run(player, "drugs recipe lsd");
        ItemStack ingredient = player.getOpenInventory().getTopInventory().getItem(10);

        // Slot 10 holds an ingredient and 25 the result; raw slot 50 is past the 45 menu slots, in
        // the player's own inventory, and its click is cancelled as well.
        assertTrue(server.click(player, 10).isCancelled());
        assertTrue(server.click(player, 25).isCancelled());
        assertTrue(server.click(player, 50).isCancelled());
        assertTrue(player.getOpenInventory().getTopInventory().getItem(10).isSimilar(ingredient));
    }

    @Test
    void anUnknownRecipeGetsTheUsage() {
        StandInPlayer player = server.join("Typo");
        // Only the first line told is checked, both for an unknown id and for no id at all.
        assertTrue(run(player, "drugs recipe cake").get(0).contains("Usage: /drugs recipe <joint|"));
        assertTrue(run(player, "drugs recipe").get(0).contains("Usage: /drugs recipe"));
        // Neither call may leave a view whose title contains Crafting GUI open.
        assertTrue(!player.getOpenInventory().getTitle().contains("Crafting GUI"));
    }
}
