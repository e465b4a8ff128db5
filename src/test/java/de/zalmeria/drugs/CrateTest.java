/*
 * Tests crates. It covers the /drugs crate commands and placing a crate item as a block tagged
 * with its crate id in the block's persistent data. The placed crate also gets a hologram armour
 * stand and an entry in placed_crates.yml. Further tests open crates with keys in instant and
 * roulette mode, and check restart and reload. The helpers read the inventory, the world's
 * entities and the save file, so each test checks the plugin's effects and not its internals.
 */
package de.zalmeria.drugs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalmeria.drugs.handler.CreatedItems;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.TileState;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CrateTest extends PluginTest {

    /** Runs /drugs crate give|givekey for the player and returns one of the items it got. */
    static ItemStack give(StandInPlayer player, String what, String crate) {
        run(player, "drugs crate " + what + " " + player.getName() + " " + crate);
        // The expected name is the crate id with its first letter upper-cased plus " Crate" or "
        // Key". For example, givekey with basic gives "Basic Key", which is compared after colour
        // codes are stripped.
        String wanted = crate.substring(0, 1).toUpperCase() + crate.substring(1) + (what.equals("give") ? " Crate" : " Key");
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.hasItemMeta() && wanted.equals(ChatColor.stripColor(name(item)))) {
                // A one-item clone leaves the given stack in the inventory untouched.
                ItemStack one = item.clone();
                one.setAmount(1);
                return one;
            }
        }
        throw new AssertionError("no " + wanted);
    }

    static Block place(StandInPlayer player, ItemStack item, int x) {
        player.getInventory().setItemInMainHand(item);
        // Every test places at y 64, z 0 with its own x, so crates of different tests never share
        // a block.
        Location at = new Location(server.getWorld(), x, 64, 0);
        server.placeItem(player, at);
        return at.getBlock();
    }

    static List<String> open(StandInPlayer player, Block crate, ItemStack inHand) {
        player.getInventory().setItemInMainHand(inHand);
        // Old messages are cleared so only replies to this right-click are returned.
        player.clearMessages();
        server.rightClickBlock(player, crate);
        return told(player);
    }

    static long holograms(String name) {
        // Names are compared with colour codes included, so "§aBasic Crate" must match exactly.
        return server.getWorld().getEntities().stream()
                .filter(e -> e instanceof ArmorStand stand && name.equals(stand.getCustomName())).count();
    }

    static YamlConfiguration placedFile() {
        // The file is read again on each call, so asserts see what was saved to disk.
        return YamlConfiguration.loadConfiguration(new File(dataFolder(), "placed_crates.yml"));
    }

    @Test
    void crateCommandsGiveAndList() {
        StandInPlayer admin = server.join("Admin");
        List<String> list = run(admin, "drugs crate list");
        assertEquals("[Drugs] Available Crates:", list.get(0));
        assertTrue(list.containsAll(Set.of(" - basic", " - premium")));

        assertEquals("[Drugs] Player not found.", run(admin, "drugs crate give Nobody basic").get(0));
        assertEquals("[Drugs] Unknown crate: nope", run(admin, "drugs crate give Admin nope").get(0));
        assertEquals("[Drugs] Amount must be a number!", run(admin, "drugs crate give Admin basic x").get(0));
        // Too few arguments to give print the give usage line.
        assertTrue(run(admin, "drugs crate give Admin").get(0).endsWith("Usage: /drugs crate  give/givekey <player> <crateID> [amount]"));
        assertTrue(run(admin, "drugs crate").get(0).endsWith("Usage: /drugs crate <give|givekey|list> ..."));

        ItemStack crate = give(admin, "give", "basic");
        // One crate plus two more makes 3 similar crates in the inventory.
        run(admin, "drugs crate give Admin basic 2");
        assertEquals(3, count(admin, crate));
        assertEquals(Material.TRIPWIRE_HOOK, give(admin, "givekey", "basic").getType());

        // All 36 storage slots are filled, so nothing more fits.
        for (int slot = 0; slot < 36; slot++) {
            admin.getInventory().setItem(slot, new ItemStack(Material.DIRT, 64));
        }
        run(admin, "drugs crate givekey Admin basic 2");
        run(admin, "drugs crate give Admin basic");
        // Items that do not fit are dropped into the world; the test expects 2 keys and then 1
        // crate, in the order given.
        assertEquals(List.of("Basic Key x2", "Basic Crate x1"), server.getWorld().getEntities().stream()
                .filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack()).filter(ItemStack::hasItemMeta)
                .map(i -> ChatColor.stripColor(name(i)) + " x" + i.getAmount()).toList());
    }

    @Test
    void aPlacedCrateIsTaggedShownAndSavedUntilItIsBroken() {
        StandInPlayer player = server.join("Placer");
        Block block = place(player, give(player, "give", "basic"), 10);

        assertEquals(Material.CHEST, block.getType());
        // The crate id is stored in the block's persistent data under the plugin's crate-id key.
        assertEquals("basic", ((TileState) block.getState()).getPersistentDataContainer()
                .get(new NamespacedKey(plugin, "crate-id"), PersistentDataType.STRING));
        assertEquals(1, holograms("§aBasic Crate"));
        // Placed crates are saved under placed.<world>;<x>;<y>;<z>.
        assertEquals("basic", placedFile().getString("placed.world;10;64;0.crate-id"));

        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void protect(BlockBreakEvent event) {
                // Cancels the break only for Griefer, so the plugin must honour a cancelled break.
                event.setCancelled(event.getPlayer().getName().equals("Griefer"));
            }
        }, plugin);
        server.breakBlock(server.join("Griefer"), block);
        // After the cancelled break the tag, hologram and saved entry are all still there.
        assertEquals("basic", ((TileState) block.getState()).getPersistentDataContainer()
                .get(new NamespacedKey(plugin, "crate-id"), PersistentDataType.STRING));
        assertEquals(1, holograms("§aBasic Crate"));
        assertEquals("basic", placedFile().getString("placed.world;10;64;0.crate-id"));

        server.breakBlock(player, block);
        // An uncancelled break removes both the hologram and the saved entry.
        assertEquals(0, holograms("§aBasic Crate"));
        assertNull(placedFile().getString("placed.world;10;64;0.crate-id"));
    }

    @Test
    void anInstantCrateOpensOnlyWithItsKey() {
        StandInPlayer player = server.join("Opener");
        Block block = place(player, give(player, "give", "basic"), 20);
        ItemStack key = give(player, "givekey", "basic");

        // An empty hand is told which key is needed.
        assertEquals(List.of("You need the right key: Basic Key"), open(player, block, null));
        // A key of another crate gets the wrong-key message.
        assertEquals(List.of("Wrong key. You need: Basic Key"), open(player, block, give(player, "givekey", "premium")));
        // A plain tripwire hook without the key's meta counts as no key at all.
        assertEquals(List.of("You need the right key: Basic Key"), open(player, block, new ItemStack(Material.TRIPWIRE_HOOK)));

        List<String> told = open(player, block, key);
        assertTrue(told.get(0).startsWith("You got ") && told.get(0).endsWith(" out of the chest!"), told.toString());
        assertEquals("You opened a basic-Crate!", told.get(told.size() - 1));
        // An instant crate is used up: its block, hologram and saved entry are gone.
        assertEquals(Material.AIR, block.getType());
        assertEquals(0, holograms("§aBasic Crate"));
        assertFalse(placedFile().contains("placed.world;20;64;0"));
        // Opening spends the key.
        assertEquals(0, count(player, key));
    }

    @Test
    void aRouletteCrateSpinsThenGivesTheRewardAndStays() {
        StandInPlayer player = server.join("Spinner");
        Block block = place(player, give(player, "give", "premium"), 30);

        ItemStack keys = give(player, "givekey", "premium");
        keys.setAmount(2);
        open(player, block, keys);
        // Two keys in hand and one left: each opening costs exactly one key.
        assertEquals(1, count(player, keys));
        assertEquals("§6Premium Crate §8(Roulette)", player.getOpenInventory().getTitle());
        // The roulette view shows a lime pane in slot 4 while spinning.
        assertEquals(Material.LIME_STAINED_GLASS_PANE, player.getOpenInventory().getTopInventory().getItem(4).getType());
        player.clearMessages();

        // 120 ticks let the spin finish; it then gives the reward and closes the roulette view.
        server.tick(120);
        assertTrue(told(player).stream().anyMatch(m -> m.contains("out of the chest")));
        assertFalse(player.getOpenInventory().getTitle().contains("Roulette"));
        // Unlike an instant crate, the roulette crate's block stays in place.
        assertEquals(Material.BARREL, block.getType());
    }

    @Test
    void aRestartKeepsOneHologramACrateAndSkipsCratesOfWorldsNotLoaded() throws Exception {
        StandInPlayer player = server.join("Restarter");
        place(player, give(player, "give", "premium"), 70);
        long shown = holograms("§6Premium Crate");
        // Appended with two spaces of indent, so the entry sits under placed: and points at a
        // world named nether that is never loaded.
        Files.writeString(new File(dataFolder(), "placed_crates.yml").toPath(),
                "  nether;1;64;0:\n    crate-id: basic\n", StandardOpenOption.APPEND);

        server.shutdown();
        plugin = (Drugs) server.loadPlugin(PluginTest.class.getClassLoader());
        assertTrue(run(player, "drugs crate list").contains(" - premium"));
        // After the restart the premium crate shows the same number of holograms as before, and
        // the entry for the unloaded world does not stop the plugin from starting.
        assertEquals(shown, holograms("§6Premium Crate"));
    }

    @Test
    void reloadReadsNewCratesAndTheirDrugRewards() throws Exception {
        StandInPlayer player = server.join("Reloader");
        // Appended crate definitions are read by /drugs reload without a restart.
        Files.writeString(new File(dataFolder(), "crates.yml").toPath(), """
                  extra:
                    crate-item: {material: CHEST, name: '&fExtra Crate'}
                    key-item: {material: TRIPWIRE_HOOK, name: '&fExtra Key'}
                    rewards:
                      pills: {type: drug, drug-id: LSD, chance: 1, min-amount: 2}
                  broken:
                    crate-item: {material: CHEST, name: '&fBroken Crate'}
                    key-item: {material: TRIPWIRE_HOOK, name: '&fBroken Key'}
                    rewards:
                      nothing: {type: drug, drug-id: cake, chance: 1}
                """, StandardOpenOption.APPEND);
        assertEquals("[Drugs] Crates reloaded.", run(player, "drugs reload").get(0));
        assertTrue(run(player, "drugs crate list").contains(" - extra"));

        Block block = place(player, give(player, "give", "extra"), 40);
        open(player, block, give(player, "givekey", "extra"));
        // The extra crate's only reward has chance 1 and min-amount 2, and the test expects
        // exactly 2 LSD.
        assertEquals(2, count(player, CreatedItems.createLSD(plugin, plugin.getPluginConfig())));

        block = place(player, give(player, "give", "broken"), 41);
        // A drug reward with an unknown drug-id gives an error message, not an item.
        assertEquals("Error: Item-Reward is not configured.", open(player, block, give(player, "givekey", "broken")).get(0));
    }

    @Test
    void closingTheRouletteEarlyStillGivesTheReward() {
        StandInPlayer player = server.join("Quitter");
        Block block = place(player, give(player, "give", "premium"), 50);
        open(player, block, give(player, "givekey", "premium"));
        server.tick(10);
        player.clearMessages();

        // Closing the view after 10 ticks, mid-spin, gives the reward within 2 ticks.
        player.closeInventory();
        server.tick(2);
        assertTrue(told(player).stream().anyMatch(m -> m.contains("out of the chest")));
        server.tick(120);
        // Letting the full spin time pass afterwards gives no second reward.
        assertEquals(1, told(player).stream().filter(m -> m.contains("out of the chest")).count());
    }
}
