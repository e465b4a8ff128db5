/*
 * Keeps a per-player counter under the key sales.<uuid> in saves/salesdata.yml. The file is loaded
 * once, when the manager is built, and each set writes it back to disk. A player with no entry
 * reads as 0. A failed save is only logged, and the in-memory count keeps the new value.
 */
package de.zalmeria.drugs.manager;

import de.zalmeria.drugs.Drugs;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps each player's number of black market purchases in saves/salesdata.yml.
 */
public class SalesDataManager {
    private final Drugs plugin;
    private final File file;
    private final YamlConfiguration data;

    public SalesDataManager(Drugs plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "saves/salesdata.yml");
        this.data = YamlConfiguration.loadConfiguration(file);
    }

    public int getSalesCount(UUID player) {
        return data.getInt("sales." + player, 0);
    }

    public void setSalesCount(UUID player, int count) {
        data.set("sales." + player, count);
        try {
            // Saving on every set costs one file write per update, but it means a crash loses
            // nothing already counted.
            data.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save sales data: " + e.getMessage());
        }
    }
}
