/*
 * Checks paging of the black market view and that offers outlive plugin restarts. One sale of 46 ×
 * 64 LSD shows up as 46 offers of one stack each. That fills the 45 offer slots of page one and
 * puts one stack on page two. A next arrow sits in slot 53 and a previous arrow in slot 45.
 */
package de.zalmeria.drugs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class BlackMarketPagesTest extends PluginTest {

    /**
     * The market is the top half of whatever view the player has open.
     */
    static Inventory market(StandInPlayer player) {
        return player.getOpenInventory().getTopInventory();
    }

    @Test
    void theArrowsTurnThePagesAndTheMarketSurvivesARestart() {
        StandInPlayer seller = server.join("Wholesaler");
        StandInPlayer buyer = server.join("Customer");
        assertEquals(List.of("[Drugs] Black Market is empty."), run(buyer, "drugs blackmarket"));
        // 46 stacks are one more than the 45 offer slots of a page, so exactly one stack lands on
        // page two.
        BlackMarketTest.sell(seller, BlackMarketTest.lsd(46 * 64), "1");

        run(buyer, "drugs blackmarket");
        assertEquals(Material.ARROW, market(buyer).getItem(53).getType());
        // Page one has no previous page, so slot 45 stays empty.
        assertNull(market(buyer).getItem(45));
        server.click(buyer, 53);
        assertEquals(Material.ARROW, market(buyer).getItem(45).getType());
        // Page two holds only the 46th stack, in slot 0.
        assertEquals(64, market(buyer).getItem(0).getAmount());
        assertNull(market(buyer).getItem(1));
        server.click(buyer, 45);
        assertEquals(Material.ARROW, market(buyer).getItem(53).getType());
        // Two pages exist, so asking for page 3 is refused.
        assertEquals(List.of("[Drugs] This site is not available."), run(buyer, "drugs blackmarket 3"));

        server.disablePlugin(plugin);
        plugin = (Drugs) server.loadPlugin(PluginTest.class.getClassLoader());
        server.getEconomy().depositPlayer(buyer, 1);
        run(buyer, "drugs blackmarket 2");
        // After a restart the shown lore has exactly one Seller line, so the stored stack carries
        // no market lore of its own for toItemStack to add to.
        assertEquals(1, market(buyer).getItem(0).getItemMeta().getLore().stream().filter(l -> l.contains("Seller: ")).count());
        server.click(buyer, 0);
        // The buyer's deposit of 1 covers one stack at the sale price of 1.
        assertEquals(64, count(buyer, BlackMarketTest.lsd(1)));

        server.disablePlugin(plugin);
        plugin = (Drugs) server.loadPlugin(PluginTest.class.getClassLoader());
        assertTrue(run(buyer, "drugs blackmarket 2").get(0).endsWith("This site is not available."));
        run(buyer, "drugs blackmarket");
        // With the bought stack gone, 45 offers remain: page two disappears and page one is
        // exactly full.
        assertEquals(45, Arrays.stream(market(buyer).getContents()).limit(45).filter(i -> i != null).count());
    }
}
