package de.zalmeria.drugs.config;

import de.zalmeria.drugs.Drugs;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The plugin's config.yml, read from the data folder once, when the plugin starts.
 */
public class Configuration extends YamlConfiguration {

    public Configuration(Drugs plugin) {
        this(plugin, "config.yml");
    }

    /**
     * Loads the named file from the data folder. A missing or broken file is logged and leaves
     * the configuration empty, so every caller falls back to its defaults.
     */
    public Configuration(Drugs plugin, String fileName) {
        try {
            load(new File(plugin.getDataFolder(), fileName));
        } catch (IOException | InvalidConfigurationException e) {
            plugin.getLogger().severe("Could not load " + fileName + ": " + e.getMessage());
        }
    }
}
