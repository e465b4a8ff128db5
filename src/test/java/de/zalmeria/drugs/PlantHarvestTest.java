/*
 * Checks that harvesting a ripe plugin crop drops the crop item instead of the seed. Each plant
 * and harvest raises its crop counter and the totals in saves/harvestdata.yml. An unripe break and
 * vanilla seeds change no counter. The static helpers plant and grow are shared with
 * HarvestCommandTest and PlaceholderTest.
 */
package de.zalmeria.drugs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalmeria.drugs.handler.CreatedItems;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class PlantHarvestTest extends PluginTest {

    static Block plant(StandInPlayer player, ItemStack seed, int x, int z) {
        // Planting works by placing the held seed at (x, 64, z).
        player.getInventory().setItemInMainHand(seed);
        Location at = new Location(server.getWorld(), x, 64, z);
        server.placeItem(player, at);
        return at.getBlock();
    }

    static void grow(Block block) {
        // The cast works only for an ageable crop block; full age is what makes a break count as a
        // harvest.
        Ageable crop = (Ageable) block.getBlockData();
        crop.setAge(crop.getMaximumAge());
        block.setBlockData(crop);
    }

    static boolean dropped(Block block, ItemStack like) {
        // Matches only dropped items similar to the given stack in the block's column (same x and
        // z), so drops at other spots do not count.
        return server.getWorld().getEntities().stream().anyMatch(e -> e instanceof Item item
                && item.getItemStack().isSimilar(like) && item.getLocation().getBlockX() == block.getX()
                && item.getLocation().getBlockZ() == block.getZ());
    }

    static int saved(StandInPlayer player, String counter) {
        return YamlConfiguration.loadConfiguration(new File(dataFolder(), "saves/harvestdata.yml"))
                .getInt("player_data." + player.getUniqueId() + "." + counter, -1);
    }

    @Test
    void plantingAndHarvestingEachSeedCountsAndDropsItsCrop() {
        StandInPlayer farmer = server.join("Farmer");
        // Each row pairs a seed with the crop its ripe plant must drop.
        ItemStack[][] crops = {
                {CreatedItems.getSuperSeedItem(plugin), CreatedItems.getSuperWheatItem(plugin)},
                {CreatedItems.getCocainePlantItem(plugin), CreatedItems.getCocaineItem(plugin)},
                {CreatedItems.getTobaccoPlant(plugin), CreatedItems.getTobaccoItem(plugin)}};
        for (int i = 0; i < crops.length; i++) {
            // Each crop grows at its own x along z 5.
            Block block = plant(farmer, crops[i][0], i, 5);
            grow(block);
            server.breakBlock(farmer, block);
            assertTrue(dropped(block, crops[i][1]), "crop " + i);
            assertFalse(dropped(block, crops[i][0]), "seed " + i);
        }
        for (String crop : new String[]{"weed", "cocaine", "tobacco"}) {
            assertEquals(1, saved(farmer, crop + "_planted"), crop);
            assertEquals(1, saved(farmer, crop + "_harvested"), crop);
        }
        // Three crops harvested once each give totals of 3.
        assertEquals(3, saved(farmer, "total_planted"));
        assertEquals(3, saved(farmer, "total_harvested"));
    }

    @Test
    void anUnripeCropIsOnlyForgottenAndAVanillaSeedIsNotCounted() {
        StandInPlayer farmer = server.join("Impatient");
        Block block = plant(farmer, CreatedItems.getSuperSeedItem(plugin), 0, 9);
        // A planted super seed shows up as a WHEAT block.
        assertEquals(Material.WHEAT, block.getType());
        server.breakBlock(farmer, block);
        // Breaking the unripe plant drops no crop.
        assertFalse(dropped(block, CreatedItems.getSuperWheatItem(plugin)));

        // A vanilla seed planted and grown on the same spot drops no plugin crop when broken.
        grow(plant(farmer, new ItemStack(Material.WHEAT_SEEDS), 0, 9));
        server.breakBlock(farmer, block);
        assertFalse(dropped(block, CreatedItems.getSuperWheatItem(plugin)));

        // Only the plugin seed was counted as planted; neither break counted as a harvest.
        assertEquals(1, saved(farmer, "weed_planted"));
        assertEquals(0, saved(farmer, "weed_harvested"));
        assertEquals(0, saved(farmer, "total_harvested"));
    }
}
