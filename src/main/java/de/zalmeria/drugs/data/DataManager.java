/*
 * Stores per-player planting and harvest counters in saves/harvestdata.yml inside the plugin's
 * data folder. The constructor makes sure the file exists and loads it once into an in-memory YAML
 * configuration. Saving rewrites the player_data section of that configuration from a map and
 * writes it to disk, while loading reads from that same in-memory copy rather than from the file
 * again. The plugin instance must be available before construction, since the data folder comes
 * from it.
 */
package de.zalmeria.drugs.data;

import de.zalmeria.drugs.Drugs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Manages player harvest data saving/loading to config file
 */
public class DataManager {

    private final File dataFile;
    private final FileConfiguration config;

    public DataManager() {
        // createNewFile does not create the saves directory; if that directory is missing, the
        // IOException is only printed and construction goes on.
        this.dataFile = new File(Drugs.getInstance().getDataFolder(), "saves/harvestdata.yml");

        // Ensure the file exists
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Load the configuration
        this.config = YamlConfiguration.loadConfiguration(dataFile);
    }

    /**
     * Saves all player harvest data to file
     */
    public void saveHarvestData(Map<UUID, HarvestData> playerData) throws IOException {
        // Clear existing data
        config.set("player_data", null);

        // Save each player's data
        for (UUID uuid : playerData.keySet()) {
            // The section was cleared just above, so a player missing from the map is dropped from
            // the file by this save.
            HarvestData data = playerData.get(uuid);
            // Each player becomes a subsection named by UUID, for example
            // player_data.<uuid>.weed_planted.
            String path = "player_data." + uuid.toString();

            config.set(path + ".weed_planted", data.getWeedPlanted());
            config.set(path + ".weed_harvested", data.getWeedHarvested());
            config.set(path + ".tobacco_planted", data.getTobaccoPlanted());
            config.set(path + ".tobacco_harvested", data.getTobaccoHarvested());
            config.set(path + ".cocaine_planted", data.getCocainePlanted());
            config.set(path + ".cocaine_harvested", data.getCocaineHarvested());
            // Totals are written as stored, not summed from the per-crop counters.
            config.set(path + ".total_planted", data.getTotalPlanted());
            config.set(path + ".total_harvested", data.getTotalHarvested());
        }

        // Save to file
        try {
            config.save(dataFile);
        } catch (IOException e) {
            // The failure is logged and rethrown, and the in-memory configuration keeps the new
            // values even though the file does not.
            Bukkit.getLogger().severe("[Drugs] Failed to save data: " + e.getMessage());
            throw e;
        }
    }

    /**
     * Loads all player harvest data from file
     */
    public Map<UUID, HarvestData> loadHarvestData() throws IOException {
        Map<UUID, HarvestData> playerData = new HashMap<>();

        try {
            if (config.contains("player_data")) {
                // Only the direct children of player_data are read, one per stored UUID.
                for (String uuidString : config.getConfigurationSection("player_data").getKeys(false)) {
                    try {
                        // A malformed key makes fromString throw IllegalArgumentException; only
                        // that entry is skipped with a warning, and the rest still load.
                        UUID uuid = UUID.fromString(uuidString);
                        // A missing key reads as 0, so partially written entries still load.
                        int weedPlanted = config.getInt("player_data." + uuidString + ".weed_planted", 0);
                        int weedHarvested = config.getInt("player_data." + uuidString + ".weed_harvested", 0);
                        int tobaccoPlanted = config.getInt("player_data." + uuidString + ".tobacco_planted", 0);
                        int tobaccoHarvested = config.getInt("player_data." + uuidString + ".tobacco_harvested", 0);
                        int cocainePlanted = config.getInt("player_data." + uuidString + ".cocaine_planted", 0);
                        int cocaineHarvested = config.getInt("player_data." + uuidString + ".cocaine_harvested", 0);
                        int totalPlanted = config.getInt("player_data." + uuidString + ".total_planted", 0);
                        int totalHarvested = config.getInt("player_data." + uuidString + ".total_harvested", 0);

                        HarvestData data = new HarvestData(weedPlanted, weedHarvested, tobaccoPlanted,
                                tobaccoHarvested, cocainePlanted, cocaineHarvested, totalPlanted, totalHarvested);
                        playerData.put(uuid, data);
                    } catch (IllegalArgumentException e) {
                        Bukkit.getLogger().warning("[Drugs] Invalid UUID format in configuration: " + uuidString);
                    }

                }
            }
            return playerData;
        } catch (Exception e) {
            // Any other failure is logged and wrapped in an IOException that keeps the cause.
            Bukkit.getLogger().severe("[Drugs] Error while loading harvest data: " + e.getMessage());
            e.printStackTrace();
            throw new IOException("Failed to load harvest data", e);
        }

    }
}
