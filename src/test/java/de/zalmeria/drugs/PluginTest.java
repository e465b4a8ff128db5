package de.zalmeria.drugs;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the stand-in server and loads the plugin from the test classpath, as a server loads it
 * from its jar. Surefire gives each test class a JVM, so each class has a server of its own.
 */
abstract class PluginTest {
    @TempDir
    static File root;
    static StandInServer server;
    static Drugs plugin;

    @BeforeAll
    static void startServer() {
        server = StandInServer.start(root);
        plugin = (Drugs) server.loadPlugin(PluginTest.class.getClassLoader());
    }

    /** Data folder of the plugin: root/plugins/Drugs. */
    static File dataFolder() {
        return new File(root, "plugins/Drugs");
    }

    /** Runs a command as the player and returns what it was told, without colour codes. */
    static List<String> run(StandInPlayer player, String command) {
        player.clearMessages();
        player.performCommand(command);
        return told(player);
    }

    /** What the player was told since its messages were last cleared, without colour codes. */
    static List<String> told(StandInPlayer player) {
        return player.getMessages().stream().map(ChatColor::stripColor).toList();
    }

    static String name(ItemStack item) {
        return item.getItemMeta().getDisplayName();
    }

    /** Counts the items of the player's inventory that are similar to the given one. */
    static int count(StandInPlayer player, ItemStack like) {
        int amount = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.isSimilar(like)) {
                amount += item.getAmount();
            }
        }
        return amount;
    }
}
