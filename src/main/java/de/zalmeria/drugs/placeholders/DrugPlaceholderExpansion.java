/*
 * Turns PlaceholderAPI requests under the identifier "drugs" into text for one player. Each
 * request reloads the harvest map from the data manager and then does one of three things: read
 * one counter from the requesting player's HarvestData, rank every stored player by a counter
 * through getTopPlayer, or build a plugin item through CreatedItems and return its material name.
 * If the player is null, has never joined, has no record, or the load fails, the result is "0"
 * before the parameter is even looked at. So item and ranking placeholders also need the
 * requesting player to have a record.
 */
package de.zalmeria.drugs.placeholders;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.config.Configuration;
import de.zalmeria.drugs.data.DataManager;
import de.zalmeria.drugs.data.HarvestData;
import de.zalmeria.drugs.handler.CreatedItems;

import java.io.IOException;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

public class DrugPlaceholderExpansion extends PlaceholderExpansion {

    /**
     * Used for the version string, the logger and as the argument to every CreatedItems factory.
     */
    private final Drugs plugin;
    /**
     * Taken from the plugin once, in the constructor. The plugin's data manager must therefore
     * exist before this expansion is built, and a manager swapped in later would not be seen here.
     */
    private final DataManager dataManager;
    /**
     * Passed only to the CreatedItems factories that take a Configuration; the seed, crop, shroom,
     * cocaine, tobacco and crack items are built from the plugin alone.
     */
    private final Configuration config;

    /**
     * Reads the data manager immediately, so this constructor belongs after the plugin has
     * finished setting up its data layer.
     */
    public DrugPlaceholderExpansion(Drugs plugin, Configuration config) {
        this.plugin = plugin;
        this.dataManager = plugin.getDataManager();
        this.config = config;
    }

    @Override
    public String getIdentifier() {
        // PlaceholderAPI prefixes each placeholder with this identifier, so a request reads
        // %drugs_<params>% and only the part after the underscore arrives in onRequest.
        return "drugs";
    }

    @Override
    public String getAuthor() {
        return "PluginAuthor";
    }

    @Override
    public String getVersion() {
        // Reports the version declared in the plugin's own descriptor rather than a fixed string,
        // so it changes whenever the plugin is rebuilt with a new version.
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true asks PlaceholderAPI to keep this expansion registered when PlaceholderAPI
        // itself reloads, instead of dropping it until the plugin registers it again.
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // A player who has never joined gets "0" for every placeholder, including item names and
        // top lists, because this check runs before the parameter is inspected.
        if (player == null || !player.hasPlayedBefore()) return "0";

        UUID uuid = player.getUniqueId();

        Map<UUID, HarvestData> harvestDataMap;
        try {
            // The whole map is loaded again on every placeholder evaluation and nothing is cached
            // here, so each call sees current counts but pays the full cost of loadHarvestData.
            harvestDataMap = dataManager.loadHarvestData();
        } catch (IOException e) {
            // An I/O failure is logged and turned into "0" rather than thrown, so a broken data
            // file shows up as zeros on scoreboards and not as a PlaceholderAPI error.
            plugin.getLogger().severe("Error: " + e.getMessage());
            e.printStackTrace();
            return "0";
        }

        // Even global rankings and item lookups stop here when the requesting player has no entry,
        // so a new player viewing a leaderboard sees "0" instead of the names.
        if (harvestDataMap == null || !harvestDataMap.containsKey(uuid)) {
            return "0";
        }

        // Only the per-player counter cases below read this value; the ranking cases use the whole
        // map and the item cases use neither.
        HarvestData data = harvestDataMap.get(uuid);

        // Lowercasing makes the placeholder names case-insensitive, which is why every case label
        // is written in lowercase; a label with a capital letter could never match.
        switch (params.toLowerCase()) {
            // Ranking names follow top_<rank>_player_<harvested|planted>_<drug>; "planted" passes
            // true and "harvested" passes false. Only ranks 1 to 3 and the drugs all, cocaine,
            // tobacco and weed are wired up, so top_4 falls through to the default case.
            case "top_1_player_harvested_all":
                return getTopPlayer(harvestDataMap, "all", false, 1);
            case "top_2_player_harvested_all":
                return getTopPlayer(harvestDataMap, "all", false, 2);
            case "top_3_player_harvested_all":
                return getTopPlayer(harvestDataMap, "all", false, 3);
            case "top_1_player_planted_all":
                return getTopPlayer(harvestDataMap, "all", true, 1);
            case "top_2_player_planted_all":
                return getTopPlayer(harvestDataMap, "all", true, 2);
            case "top_3_player_planted_all":
                return getTopPlayer(harvestDataMap, "all", true, 3);
            case "top_1_player_harvested_cocaine":
                return getTopPlayer(harvestDataMap, "cocaine", false, 1);
            case "top_2_player_harvested_cocaine":
                return getTopPlayer(harvestDataMap, "cocaine", false, 2);
            case "top_3_player_harvested_cocaine":
                return getTopPlayer(harvestDataMap, "cocaine", false, 3);
            case "top_1_player_planted_cocaine":
                return getTopPlayer(harvestDataMap, "cocaine", true, 1);
            case "top_2_player_planted_cocaine":
                return getTopPlayer(harvestDataMap, "cocaine", true, 2);
            case "top_3_player_planted_cocaine":
                return getTopPlayer(harvestDataMap, "cocaine", true, 3);
            case "top_1_player_harvested_tobacco":
                return getTopPlayer(harvestDataMap, "tobacco", false, 1);
            case "top_2_player_harvested_tobacco":
                return getTopPlayer(harvestDataMap, "tobacco", false, 2);
            case "top_3_player_harvested_tobacco":
                return getTopPlayer(harvestDataMap, "tobacco", false, 3);
            case "top_1_player_planted_tobacco":
                return getTopPlayer(harvestDataMap, "tobacco", true, 1);
            case "top_2_player_planted_tobacco":
                return getTopPlayer(harvestDataMap, "tobacco", true, 2);
            case "top_3_player_planted_tobacco":
                return getTopPlayer(harvestDataMap, "tobacco", true, 3);
            case "top_1_player_harvested_weed":
                return getTopPlayer(harvestDataMap, "weed", false, 1);
            case "top_2_player_harvested_weed":
                return getTopPlayer(harvestDataMap, "weed", false, 2);
            case "top_3_player_harvested_weed":
                return getTopPlayer(harvestDataMap, "weed", false, 3);
            case "top_1_player_planted_weed":
                return getTopPlayer(harvestDataMap, "weed", true, 1);
            case "top_2_player_planted_weed":
                return getTopPlayer(harvestDataMap, "weed", true, 2);
            case "top_3_player_planted_weed":
                return getTopPlayer(harvestDataMap, "weed", true, 3);
            // These cases return the requesting player's own counter as decimal text, for example
            // a tobacco harvest count of 42 becomes "42".
            case "harvestedtobacco":
                return String.valueOf(data.getTobaccoHarvested());
            case "plantedtobacco":
                return String.valueOf(data.getTobaccoPlanted());
            case "harvestedall":
                return String.valueOf(data.getTotalHarvested());
            case "plantedall":
                return String.valueOf(data.getTotalPlanted());
            case "harvestedcocaine":
                return String.valueOf(data.getCocaineHarvested());
            case "plantedcocaine":
                return String.valueOf(data.getCocainePlanted());
            case "harvestedweed":
                return String.valueOf(data.getWeedHarvested());
            case "plantedweed":
                return String.valueOf(data.getWeedPlanted());
            // Each item case builds a fresh ItemStack and returns only the enum name of its
            // Material. If createHydrogen returns a stack of Material.POTION, the placeholder
            // yields "POTION"; display name, lore and other meta are not part of the result.
            case "hydrogen":
                ItemStack hydrogen = CreatedItems.createHydrogen(plugin, config);
                if (hydrogen != null) {
                    return hydrogen.getType().name();
                } else {
                    // A null from the factory is reported as text instead of failing with a
                    // NullPointerException on getType.
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "lsd":
                ItemStack lsd = CreatedItems.createLSD(plugin, config);
                if (lsd != null) {
                    return lsd.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "lysergicacid":
                ItemStack lysergicacid = CreatedItems.createLysergicAcid(plugin, config);
                if (lysergicacid != null) {
                    return lysergicacid.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "sodium":
                ItemStack sodium = CreatedItems.createNatrium(plugin, config);
                if (sodium != null) {
                    return sodium.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "propanolamine":
                ItemStack propanolamine = CreatedItems.createpropanolamine(plugin, config);
                if (propanolamine != null) {
                    return propanolamine.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "cigarette":
                ItemStack cigarette = CreatedItems.createcigarette(plugin, config);
                if (cigarette != null) {
                    return cigarette.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "glue":
                ItemStack glue = CreatedItems.createGlue(plugin, config);
                if (glue != null) {
                    return glue.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "joint":
                ItemStack joint = CreatedItems.createjoint(plugin, config);
                if (joint != null) {
                    return joint.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "longpapes":
                ItemStack longpapes = CreatedItems.createLongPapes(plugin, config);
                if (longpapes != null) {
                    return longpapes.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "papes":
                ItemStack papes = CreatedItems.getPapeItem(plugin, config);
                if (papes != null) {
                    return papes.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "zippo":
                ItemStack zippo = CreatedItems.createZippo(plugin, config);
                if (zippo != null) {
                    return zippo.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "weedseed":
                // The seed items are built by factories that take the plugin only, so
                // configuration is not involved in resolving these placeholders.
                ItemStack weedseed = CreatedItems.getSuperSeedItem(plugin);
                if (weedseed != null) {
                    return weedseed.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "cocaineseed":
                ItemStack cocaineseed = CreatedItems.getCocainePlantItem(plugin);
                if (cocaineseed != null) {
                    return cocaineseed.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "tobaccoseed":
                ItemStack tobaccoseed = CreatedItems.getTobaccoPlant(plugin);
                if (tobaccoseed != null) {
                    return tobaccoseed.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "weed":
                // The "weed" placeholder names the crop item returned by getSuperWheatItem, while
                // "weedseed" above names the seed item from getSuperSeedItem.
                ItemStack weed = CreatedItems.getSuperWheatItem(plugin);
                if (weed != null) {
                    return weed.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "shroom":
                ItemStack shroom = CreatedItems.getShroomItem(plugin);
                if (shroom != null) {
                    return shroom.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "cocaine":
                ItemStack cocaineItem = CreatedItems.getCocaineItem(plugin);
                if (cocaineItem != null) {
                    return cocaineItem.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "tobacco":
                ItemStack tobacco = CreatedItems.getTobaccoItem(plugin);
                if (tobacco != null) {
                    return tobacco.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "ecstasy":
                // "ecstasy" and "xtc" both call createXTC, so the two names are aliases and always
                // return the same material name.
                ItemStack ecstasy = CreatedItems.createXTC(plugin, config);
                if (ecstasy != null) {
                    return ecstasy.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "xtc":
                ItemStack xtc = CreatedItems.createXTC(plugin, config);
                if (xtc != null) {
                    return xtc.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "isosafrole":
                ItemStack isosafrole = CreatedItems.createIsoSafrole(plugin, config);
                if (isosafrole != null) {
                    return isosafrole.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "piperonal":
                ItemStack piperonal = CreatedItems.createpiperonal(plugin, config);
                if (piperonal != null) {
                    return piperonal.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "safrole":
                ItemStack safrole = CreatedItems.createSafrole(plugin, config);
                if (safrole != null) {
                    return safrole.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "phenyl":
                ItemStack phenyl = CreatedItems.createPhenyl(plugin, config);
                if (phenyl != null) {
                    return phenyl.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "speed":
                ItemStack speed = CreatedItems.createSpeed(plugin, config);
                if (speed != null) {
                    return speed.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "heroinliquid":
                ItemStack heroinliquid = CreatedItems.createLiquid(plugin, config);
                if (heroinliquid != null) {
                    return heroinliquid.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "heroin":
                ItemStack heroin = CreatedItems.createHeroin(plugin, config);
                if (heroin != null) {
                    return heroin.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "syringe":
                ItemStack syringe = CreatedItems.createSyringe(plugin, config);
                if (syringe != null) {
                    return syringe.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "drugtest":
                ItemStack drugtest = CreatedItems.createDrugtest(plugin, config);
                if (drugtest != null) {
                    return drugtest.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            case "crack":
                ItemStack crack = CreatedItems.getCrackitem(plugin);
                if (crack != null) {
                    return crack.getType().name();
                } else {
                    return "Item not found"; // Platzhalter, wenn das Objekt null ist
                }
            // Any unmatched name is echoed back with its original casing, since params was
            // lowercased only for the switch and not reassigned.
            default:
                return "Invalid placeholder: " + params;
        }
    }

    /**
     * Ranks every player in the map by one counter and returns the name of the player at the given
     * 1-based rank. The rank must be at least 1, because it is turned into rank - 1 for skip and a
     * negative skip count makes the stream throw.
     */
    private String getTopPlayer(Map<UUID, HarvestData> dataMap, String drug, boolean planted, int rank) {
        // The stream is sorted descending, skips rank - 1 entries and maps the first remaining
        // UUID to a name through Bukkit.getOfflinePlayer. For example, with A=10, B=7 and C=3,
        // rank 2 skips A and returns B's name. A rank beyond the number of players leaves nothing
        // after skip, so the result is "No Data".
        return dataMap.entrySet().stream()
                .sorted(Comparator.comparingInt((Map.Entry<UUID, HarvestData> entry) -> {
                    // The counter is recomputed from HarvestData on every comparison during the
                    // sort rather than extracted once per entry.
                    HarvestData data = entry.getValue();
                    // "all" is checked before the switch so the total counters are used, matching
                    // the "all" branch of getCount.
                    if ("all".equalsIgnoreCase(drug)) {
                        return planted ? data.getTotalPlanted() : data.getTotalHarvested();
                    } else {
                        // drug is lowercased here, so "Cocaine" and "cocaine" pick the same
                        // counter.
                        switch (drug.toLowerCase()) {
                            case "cocaine":
                                return planted ? data.getCocainePlanted() : data.getCocaineHarvested();
                            case "tobacco":
                                return planted ? data.getTobaccoPlanted() : data.getTobaccoHarvested();
                            case "weed":
                                return planted ? data.getWeedPlanted() : data.getWeedHarvested();
                            // An unknown drug scores every player as 0, so the ranking falls back
                            // to the map's own iteration order instead of failing.
                            default:
                                return 0;
                        }
                    }
                }).reversed()) // Sortiere von höchstem zu niedrigstem
                .skip(rank - 1) // Springe zum gewünschten Rang
                .map(entry -> Bukkit.getOfflinePlayer(entry.getKey()).getName())
                .findFirst()
                .orElse("No Data");
    }

    /**
     * Selects one counter from a single HarvestData using the same type and planted/harvested
     * rules as the comparator in getTopPlayer. For example, type "WEED" with isPlanted false
     * returns getWeedHarvested after lowercasing.
     */
    private int getCount(HarvestData data, String type, boolean isPlanted) {
        // The type is matched case-insensitively. Any name other than all, cocaine, tobacco or
        // weed gives 0 instead of an exception.
        switch (type.toLowerCase()) {
            case "all":
                // "all" uses the total counters from HarvestData rather than summing the per-drug
                // counters here.
                return isPlanted ? data.getTotalPlanted() : data.getTotalHarvested();
            case "cocaine":
                return isPlanted ? data.getCocainePlanted() : data.getCocaineHarvested();
            case "tobacco":
                return isPlanted ? data.getTobaccoPlanted() : data.getTobaccoHarvested();
            case "weed":
                return isPlanted ? data.getWeedPlanted() : data.getWeedHarvested();
            default:
                // An unrecognised type counts as zero, the same fallback as the comparator default
                // in getTopPlayer.
                return 0;
        }
    }
}
