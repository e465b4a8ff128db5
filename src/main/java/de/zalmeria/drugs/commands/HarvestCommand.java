package de.zalmeria.drugs.commands;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.data.HarvestData;
import de.zalmeria.drugs.listener.PlantHarvestListener;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The command class for the harvest and planted commands. It allows to see which
 * player has harvested and planted how many drugs.
 */
public class HarvestCommand implements CommandExecutor {
    private final Drugs plugin;
    private final PlantHarvestListener listener;

    /**
     * Constructor.
     * @param listener The plant harvest listener.
     * @param plugin   The main class of the plugin.
     */
    public HarvestCommand(PlantHarvestListener listener, Drugs plugin) {
        this.plugin = plugin;
        this.listener = listener;
    }

    /**
     * Runs the command. Is used to show the statistics about harvested
     * and planted plants.
     * @param sender  Source of the command
     * @param command Command which was executed
     * @param label   Alias of the command which was used
     * @param args    Passed command arguments
     * @return always true.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Fewer than two arguments leaves no type to read, so only the usage text is sent.
        if (args.length < 2) {
            sender.sendMessage("§f§l--- §a§l§nUsage §f§l---");
            sender.sendMessage("§f§l----------------");
            sender.sendMessage("§a/harvested me all/tobacco/weed/cocaine harvested/planted");
            sender.sendMessage("§f§l----------------");
            sender.sendMessage("§a/harvested PLAYERNAME all/tobacco/weed/cocaine harvested/planted");
            sender.sendMessage("§f§l----------------");
            sender.sendMessage("§a/harvested top all/tobacco/weed/cocaine harvested/planted");
            sender.sendMessage("§f§l----------------");
            sender.sendMessage("§a/harvested list all/tobacco/weed/cocaine harvested/planted PAGE");
            return true;
        }

        final String type = args[1];
        // The action may be left out only for the "me" and player-name forms, where it falls back
        // to "harvested". Any value other than "planted", compared ignoring case, is counted as
        // harvested, and the text is echoed as given.
        final String action = args.length > 2 ? args[2] : "harvested";

        Map<UUID, HarvestData> playerData = listener.getPlayerData();

        // The pattern binding matches only senders that are players. A console sending "me" goes
        // on to the last branch, which looks up a player named "me".
        if (args[0].equalsIgnoreCase("me") && sender instanceof Player player) {
            // getOrDefault does not add the fresh HarvestData to the map, so a player with no
            // record sees the counts of a new instance and nothing is stored.
            HarvestData data = playerData.getOrDefault(player.getUniqueId(), new HarvestData());
            displayData(sender, player.getName(), data, type, action);
        } else if (args[0].equalsIgnoreCase("top")) {
            // Unlike the "me" and player-name forms, "top" requires the action to be given
            // explicitly.
            if (args.length < 3) {
                sender.sendMessage("§f§l--- §a§l§nUsage §f§l---");
                sender.sendMessage("§f§l----------------");
                sender.sendMessage("§a/harvested me all/tobacco/weed/cocaine harvested/planted");
                sender.sendMessage("§f§l----------------");
                sender.sendMessage("§a/harvested PLAYERNAME all/tobacco/weed/cocaine harvested/planted");
                sender.sendMessage("§f§l----------------");
                sender.sendMessage("§a/harvested top all/tobacco/weed/cocaine harvested/planted");
                sender.sendMessage("§f§l----------------");
                sender.sendMessage("§a/harvested list all/tobacco/weed/cocaine harvested/planted PAGE");
                return true;
            }
            displayTopPlayers(sender, type, action, playerData);
        } else if (args[0].equalsIgnoreCase("list")) {
            // "list" needs the type, the action and a page number, so four arguments in all.
            if (args.length < 4) {
                sender.sendMessage("§f§l--- §a§l§nUsage §f§l---");
                sender.sendMessage("§f§l----------------");
                sender.sendMessage("§a/harvested me all/tobacco/weed/cocaine harvested/planted");
                sender.sendMessage("§f§l----------------");
                sender.sendMessage("§a/harvested PLAYERNAME all/tobacco/weed/cocaine harvested/planted");
                sender.sendMessage("§f§l----------------");
                sender.sendMessage("§a/harvested top all/tobacco/weed/cocaine harvested/planted");
                sender.sendMessage("§f§l----------------");
                sender.sendMessage("§a/harvested list all/tobacco/weed/cocaine harvested/planted PAGE");
                return true;
            }

            int page;
            try {
                page = Integer.parseInt(args[3]);
            } catch (NumberFormatException e) {
                // Page 0 is out of range, so displayPagedList answers with its invalid-page message.
                page = 0;
            }
            displayPagedList(sender, type, action, page, playerData);
        } else {
            // Bukkit.getPlayer(String) finds online players only, so the statistics of offline
            // players can be read only through "top" and "list".
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                sender.sendMessage(plugin.getMessageHandler().getMessage("player_not_found")
                        .orElse("%prefix% §cPlayer not found!")
                        .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                                .orElse("§0§l[§3§lDrugs§0§l]")));
                return true;
            }
            final HarvestData data = playerData.getOrDefault(target.getUniqueId(), new HarvestData());
            displayData(sender, target.getName(), data, type, action);
        }
        return true;
    }

    /**
     * Displays the statistics about the harvested and planted plants of a player.
     * An unknown type is reported to the sender.
     * @param sender The command sender.
     * @param name   The name of the player.
     * @param data   The harvest data of the player.
     * @param type   The type of the plant.
     * @param action The action on which type of plant the player did.
     */
    private void displayData(CommandSender sender, String name, final HarvestData data, final String type, final String action) {
        // Any action other than "planted" shows harvested counts.
        final boolean isPlanted = action.equalsIgnoreCase("planted");

        // Types match ignoring case. The accepted names must stay in line with getCount and
        // getComparator.
        switch (type.toLowerCase()) {
            case "weed" -> sender.sendMessage(plugin.getMessageHandler().getMessage("planted_message")
                    .orElse("%prefix% &a%player% has %amount% %plant% %action%.")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]"))
                    .replace("%player%", name)
                    .replace("%amount%", String.valueOf(isPlanted ? data.getWeedPlanted() : data.getWeedHarvested()))
                    .replace("%plant%", "weed plant")
                    .replace("%action%", action));
            case "cocaine" -> sender.sendMessage(plugin.getMessageHandler().getMessage("planted_message")
                    .orElse("%prefix% &a%player% has %amount% %plant% %action%.")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]"))
                    .replace("%player%", name)
                    .replace("%amount%", String.valueOf(isPlanted ? data.getCocainePlanted() : data.getCocaineHarvested()))
                    .replace("%plant%", "cocaine plant")
                    .replace("%action%", action));
            case "tobacco" -> sender.sendMessage(plugin.getMessageHandler().getMessage("planted_message")
                    .orElse("%prefix% &a%player% has %amount% %plant% %action%.")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]"))
                    .replace("%player%", name)
                    .replace("%amount%", String.valueOf(isPlanted ? data.getTobaccoPlanted() : data.getTobaccoHarvested()))
                    .replace("%plant%", "tobacco plant")
                    .replace("%action%", action));
            // "all" uses the totals from HarvestData and the same message key as the single types,
            // with its own default text.
            case "all" -> sender.sendMessage(plugin.getMessageHandler().getMessage("planted_message")
                    .orElse("%prefix% &a%player% has %amount% %plant% %action% in total.")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]"))
                    .replace("%player%", name)
                    .replace("%amount%", String.valueOf(isPlanted ? data.getTotalPlanted() : data.getTotalHarvested()))
                    .replace("%plant%", "plants")
                    .replace("%action%", action));
            // An unknown type is reported back with the text the sender typed.
            default -> sender.sendMessage(plugin.getMessageHandler().getMessage("invalid_type")
                    .orElse("%prefix% §cInvalid type: %type%")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]"))
                    .replace("%type%", type));
        }
    }

    /**
     * Displays the top 10 players in the statistics of the harvested and planted plants.
     * An unknown type is reported to the sender.
     * @param sender     The command sender.
     * @param type       The type of the plant.
     * @param action     The action on which type of plant the player did.
     * @param playerData The map with the harvest data of all players.
     */
    private void displayTopPlayers(CommandSender sender, final String type, String action, final Map<UUID, HarvestData> playerData) {
        final boolean isPlanted = action.equalsIgnoreCase("planted");

        // A null comparator means the type is unknown. This check runs before getCount, so
        // getCount's 0 fallback is not reached from here.
        final Comparator<Map.Entry<UUID, HarvestData>> comparator = getComparator(type, isPlanted);
        if (comparator == null) {
            sender.sendMessage(plugin.getMessageHandler().getMessage("invalid_type")
                    .orElse("%prefix% §cInvalid type: %type%")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]"))
                    .replace("%type%", type));
            return;
        }

        // Reversing the comparator puts the highest counts first. With fewer than 10 players,
        // fewer lines are sent. An empty map sends only the header.
        final List<Map.Entry<UUID, HarvestData>> sortedEntries = playerData.entrySet()
                .stream()
                .sorted(comparator.reversed())
                .limit(10)
                .collect(Collectors.toList());

        sender.sendMessage(plugin.getMessageHandler().getMessage("top_10")
                .orElse("%prefix% §aTop 10 players by %type% %action%:")
                .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                        .orElse("§0§l[§3§lDrugs§0§l]"))
                .replace("%type%", type)
                .replace("%action%", action));

        // The rank shown starts at 1, so the first entry is "1".
        for (int i = 0; i < sortedEntries.size(); i++) {
            UUID playerUUID = sortedEntries.get(i).getKey();
            // getName() can return null for a UUID the server has no name for; the UUID text is
            // shown instead.
            String playerName = Bukkit.getOfflinePlayer(playerUUID).getName();
            if (playerName == null) {
                playerName = playerUUID.toString();
            }
            int count = getCount(sortedEntries.get(i).getValue(), type, isPlanted);
            sender.sendMessage(plugin.getMessageHandler().getMessage("top_10_player")
                    .orElse("%prefix% §a%i% %player%: %count%")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]"))
                    .replace("%i%", String.valueOf(i + 1))
                    .replace("%player%", playerName)
                    .replace("%count%", String.valueOf(count)));
        }
    }

    /**
     * Display a page of the statistics of the harvested and planted plants.
     * An unknown type or a page out of range is reported to the sender.
     * @param sender     The command sender.
     * @param type       The type of the plant.
     * @param action     The action on which type of plant the player did.
     * @param page       The page of the list.
     * @param playerData The map with the harvest data of all players.
     */
    private void displayPagedList(CommandSender sender, String type, String action, int page, Map<UUID, HarvestData> playerData) {
        final boolean isPlanted = action.equalsIgnoreCase("planted");

        // Sort the player data based on the selected type and action
        final Comparator<Map.Entry<UUID, HarvestData>> comparator = getComparator(type, isPlanted);
        if (comparator == null) {
            sender.sendMessage(plugin.getMessageHandler().getMessage("invalid_type")
                    .orElse("%prefix% §cInvalid type: %type%")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]"))
                    .replace("%type%", type));
            return;
        }

        // Unlike "top", this list uses the comparator as it is, in ascending order, so the lowest
        // counts come first.
        final List<Map.Entry<UUID, HarvestData>> sortedEntries = playerData.entrySet()
                .stream()
                .sorted(comparator)
                .collect(Collectors.toList());

        // Calculate the start and end index for the current page
        int start = (page - 1) * 10;
        // Example: page 2 with 15 entries gives start 10 and end min(20, 15) = 15, so entries 11
        // to 15 are shown.
        int end = Math.min(start + 10, sortedEntries.size());

        // Page 0 or below gives a negative start. A page past the last one gives start >= size.
        // With an empty map every page is rejected, because start 0 >= size 0.
        if (start < 0 || start >= sortedEntries.size()) {
            sender.sendMessage(plugin.getMessageHandler().getMessage("invalid_page")
                    .orElse("%prefix% §cInvalid page")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                            .orElse("§0§l[§3§lDrugs§0§l]")));
            return;
        }

        sender.sendMessage(plugin.getMessageHandler().getMessage("players_page")
                .orElse("%prefix% §aPlayers by %type% %action% (Page %page%):")
                .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix")
                        .orElse("§0§l[§3§lDrugs§0§l]"))
                .replace("%type%", type)
                .replace("%action%", action)
                .replace("%page%", String.valueOf(page)));

        // end is already clamped to the list size, so the last page may hold fewer than 10 lines.
        for (int i = start; i < end; i++) {
            UUID playerUUID = sortedEntries.get(i).getKey();
            String playerName = Bukkit.getOfflinePlayer(playerUUID).getName();
            if (playerName == null) {
                playerName = playerUUID.toString();
            }
            int count = getCount(sortedEntries.get(i).getValue(), type, isPlanted);
            // i is the index in the whole sorted list, so the numbers continue across pages: page
            // 2 starts at "11.".
            sender.sendMessage((i + 1) + ". " + playerName + ": " + count);
        }
    }

    /**
     * Gets the count of harvested or planted plants for a specific player and plant type.
     *
     * @param data      the harvest data of the player
     * @param type      the plant type
     * @param isPlanted whether to get the count of planted or harvested plants
     * @return the count of harvested or planted plants, 0 for an unknown type
     */
    private int getCount(HarvestData data, String type, boolean isPlanted) {
        // Returns 0 for an unknown type. The cases must mirror getComparator so that a type
        // accepted there also yields a count here.
        return switch (type.toLowerCase()) {
            case "weed" -> isPlanted ? data.getWeedPlanted() : data.getWeedHarvested();
            case "cocaine" -> isPlanted ? data.getCocainePlanted() : data.getCocaineHarvested();
            case "tobacco" -> isPlanted ? data.getTobaccoPlanted() : data.getTobaccoHarvested();
            case "all" -> isPlanted ? data.getTotalPlanted() : data.getTotalHarvested();
            default -> 0;
        };
    }

    /**
     * Returns a comparator to sort players by a specific type and action.
     * @param type      The type of the plant.
     * @param isPlanted Whether to sort by planted or harvested data.
     * @return The comparator, or null for an unknown type.
     */
    private Comparator<Map.Entry<UUID, HarvestData>> getComparator(String type, boolean isPlanted) {
        // Returns null instead of throwing for an unknown type. Callers check for null and report
        // the type to the sender.
        return switch (type.toLowerCase()) {
            case "weed" -> isPlanted ?
                    Comparator.comparingInt(entry -> entry.getValue().getWeedPlanted()) :
                    Comparator.comparingInt(entry -> entry.getValue().getWeedHarvested());
            case "cocaine" -> isPlanted ?
                    Comparator.comparingInt(entry -> entry.getValue().getCocainePlanted()) :
                    Comparator.comparingInt(entry -> entry.getValue().getCocaineHarvested());
            case "tobacco" -> isPlanted ?
                    Comparator.comparingInt(entry -> entry.getValue().getTobaccoPlanted()) :
                    Comparator.comparingInt(entry -> entry.getValue().getTobaccoHarvested());
            case "all" -> isPlanted ?
                    Comparator.comparingInt(entry -> entry.getValue().getTotalPlanted()) :
                    Comparator.comparingInt(entry -> entry.getValue().getTotalHarvested());
            default -> null;
        };
    }
}
