/*
 * Checks the plugin's PlaceholderAPI expansion. It shows a player's counters and the top planter's
 * name, and gives the material of a plugin item. It answers an unknown drugs_ placeholder with an
 * error text.
 */
package de.zalmeria.drugs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zalmeria.drugs.handler.CreatedItems;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.block.Block;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PlaceholderTest extends PluginTest {

    @Test
    void placeholdersShowCountsTopPlayersAndItemMaterials() {
        StandInPlayer grower = server.join("Grower");
        PlantHarvestTest.plant(grower, CreatedItems.getSuperSeedItem(plugin), 0, 0);
        Block weed = PlantHarvestTest.plant(grower, CreatedItems.getSuperSeedItem(plugin), 1, 0);
        PlantHarvestTest.grow(weed);
        server.breakBlock(grower, weed);

        // Grower planted 2 and harvested 1 weed, so the counters read 2 1 1. %drugs_lsd% gives the
        // material PAPER. A placeholder outside the drugs_ prefix, %joint%, is left as written.
        assertEquals("2 1 1 Grower PAPER Invalid placeholder: nope %joint%", PlaceholderAPI.setPlaceholders(grower,
                "%drugs_plantedweed% %drugs_harvestedweed% %drugs_harvestedall% %drugs_top_1_player_planted_weed%"
                        + " %drugs_lsd% %drugs_nope% %joint%"));
        // A player with no saved data reads 0 for the planted counter.
        assertEquals("0 0", PlaceholderAPI.setPlaceholders(server.join("Newcomer"), "%drugs_plantedweed% %drugs_lsd%"));
    }
}
