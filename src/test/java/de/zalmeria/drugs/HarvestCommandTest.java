/*
 * Checks the /harvested command: one player's counters, the top list, a paged list and its error
 * replies. All tests share one farm built once before them, so its counts are fixed. Alice plants
 * 3 weed. Bob plants 1 weed and 1 cocaine and harvests the cocaine.
 */
package de.zalmeria.drugs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zalmeria.drugs.handler.CreatedItems;

import java.util.List;

import org.bukkit.block.Block;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class HarvestCommandTest extends PluginTest {
    static StandInPlayer alice;
    static StandInPlayer bob;

    /** Alice plants three weed seeds; Bob plants a weed and a cocaine seed and harvests the cocaine. */
    @BeforeAll
    static void farm() {
        alice = server.join("Alice");
        bob = server.join("Bob");
        for (int x = 0; x < 3; x++) {
            // Three seeds at x 0–2 give Alice 3 weed planted and nothing harvested.
            PlantHarvestTest.plant(alice, CreatedItems.getSuperSeedItem(plugin), x, 0);
        }
        PlantHarvestTest.plant(bob, CreatedItems.getSuperSeedItem(plugin), 0, 1);
        Block cocaine = PlantHarvestTest.plant(bob, CreatedItems.getCocainePlantItem(plugin), 1, 1);
        // Growing to full age makes Bob's break a harvest.
        PlantHarvestTest.grow(cocaine);
        server.breakBlock(bob, cocaine);
    }

    @Test
    void statisticsOfOnePlayerTheTopAndAPage() {
        // "me" stands for the sender, here Alice.
        assertEquals(List.of("[Drugs] Alice has 3 weed plant planted."), run(alice, "harvested me weed planted"));
        assertEquals(List.of("[Drugs] Alice has 0 weed plant harvested."), run(alice, "harvested me weed"));
        assertEquals(List.of("[Drugs] Bob has 1 cocaine plant harvested."), run(alice, "harvested Bob cocaine harvested"));
        // "all" sums crop types: Bob's 1 weed plus 1 cocaine makes 2.
        assertEquals(List.of("[Drugs] Bob has 2 plants planted."), run(alice, "harvested Bob all planted"));
        // The top list ranks the highest count first: Alice 3, then Bob 1.
        assertEquals(List.of("[Drugs] Top 10 players by weed planted:", "[Drugs] 1 Alice: 3", "[Drugs] 2 Bob: 1"),
                run(alice, "harvested top weed planted"));
        // Page 1 of the list shows the lower count first, and the test pins that order.
        assertEquals(List.of("[Drugs] Players by weed planted (Page 1):", "1. Bob: 1", "2. Alice: 3"),
                run(alice, "harvested list weed planted 1"));
    }

    @Test
    void wrongUsageUnknownPlayerTypeAndPage() {
        assertEquals("--- Usage ---", run(alice, "harvested").get(0));
        // top needs both a type and a statistic, and list also needs a page.
        assertEquals("--- Usage ---", run(alice, "harvested top weed").get(0));
        assertEquals("--- Usage ---", run(alice, "harvested list weed planted").get(0));
        assertEquals(List.of("[Drugs] Player not found!"), run(alice, "harvested Nobody weed planted"));
        assertEquals(List.of("[Drugs] Invalid type: bogus"), run(alice, "harvested me bogus planted"));
        assertEquals(List.of("[Drugs] Invalid type: bogus"), run(alice, "harvested top bogus planted"));
        // Two players fit on one page, so page 2 is invalid, as is a page that is not a number.
        assertEquals(List.of("[Drugs] Invalid page"), run(alice, "harvested list weed planted 2"));
        assertEquals(List.of("[Drugs] Invalid page"), run(alice, "harvested list weed planted two"));
    }
}
