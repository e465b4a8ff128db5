/*
 * Checks that with Vault disabled before it loads, the plugin turns itself off instead of running
 * without an economy.
 */
package de.zalmeria.drugs;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class NoEconomyTest extends PluginTest {

    @Test
    void withoutAnEconomyThePluginDisablesItself() {
        server.disablePlugin(plugin);
        server.disablePlugin(server.getPluginManager().getPlugin("Vault"));
        plugin = (Drugs) server.loadPlugin(PluginTest.class.getClassLoader());
        assertFalse(plugin.isEnabled());
    }
}
