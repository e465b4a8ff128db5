/*
 * Checks start-up and shared plumbing. The default files are copied into the data folder, and an
 * edited config.yml is kept over a restart. Messages are read from messages.yml with & codes
 * turned into colours. Unknown subcommands answer with the usage line.
 */
package de.zalmeria.drugs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalmeria.drugs.handler.CreatedItems;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class DrugsTest extends PluginTest {

    @Test
    void theStartCopiesTheFilesOutAndKeepsEditedOnes() throws Exception {
        // The start must copy all of these files, including the harvest save in the saves
        // subfolder.
        for (String file : new String[]{"config.yml", "crafting.yml", "messages.yml", "crates.yml", "saves/harvestdata.yml"}) {
            assertTrue(new File(dataFolder(), file).isFile(), file);
        }
        assertTrue(plugin.isEnabled());

        File config = new File(dataFolder(), "config.yml");
        // The edited name survives the restart, so an existing config.yml is never overwritten by
        // the default, and &2 becomes §2.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("'&2Joint'", "'&2Big Joint'"));
        server.disablePlugin(plugin);
        plugin = (Drugs) server.loadPlugin(PluginTest.class.getClassLoader());
        assertEquals("§2Big Joint", name(CreatedItems.createjoint(plugin, plugin.getPluginConfig())));
    }

    @Test
    void messagesComeFromMessagesYmlWithTheirColours() {
        assertEquals(Optional.of("§0§l[§3§lDrugs§0§l]"), plugin.getMessageHandler().getMessage("prefix"));
        // An unknown key yields an empty Optional.
        assertEquals(Optional.empty(), plugin.getMessageHandler().getMessage("no_such_key"));
    }

    @Test
    void anUnknownSubcommandGetsTheUsage() {
        StandInPlayer player = server.join("Guest");
        assertEquals(List.of("[Drugs] Usage: /drugs <crate|recipe|blackmarket|reload>"), run(player, "drugs"));
        assertEquals(List.of("[Drugs] Usage: /drugs <crate|recipe|blackmarket|reload>"), run(player, "drugs fly"));
        // A wrong subcommand opens no market view.
        assertFalse(player.getOpenInventory().getTitle().contains("Market"));
    }
}
