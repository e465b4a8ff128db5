/*
 * Handles the crate subcommand of the drugs command. It reads the action from the second argument
 * and sends usage text when arguments are missing. For give and givekey it resolves an online
 * player and a known crate before handing the amount to the crate manager. Every path ends with a
 * message to the sender and returns true.
 */
package de.zalmeria.drugs.crates.commands;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.crates.Crate;
import de.zalmeria.drugs.crates.CrateManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /drugs crate <give|givekey|list> ...
 *
 * "give" hands out placeable crate items, "givekey" hands out keys,
 * "list" shows all crate ids.
 */
public class CrateCommand {

    private final Drugs plugin;
    private final CrateManager crateManager;

    public CrateCommand(Drugs plugin, CrateManager crateManager) {
        this.plugin = plugin;
        this.crateManager = crateManager;
    }

    /**
     * Arguments start at the word after the root command, so for "/drugs crate give Tester basic
     * 3" args is [crate, give, Tester, basic, 3] and the action sits at index 1.
     */
    public boolean execute(CommandSender sender, String[] args) {
        String prefix = plugin.getMessageHandler().getMessage("prefix").orElse("§0§l[§3§lDrugs§0§l]");

        if (args.length < 2) {
            // The wrong_usage template carries %prefix% and %usage% placeholders, and the fallback
            // text already contains %prefix%, so the replacements work whether or not the message
            // is configured.
            sender.sendMessage(plugin.getMessageHandler().getMessage("wrong_usage")
                    .orElse("%prefix% Usage: /drugs crate <give|givekey|list> ...")
                    .replace("%usage%", "/drugs crate <give|givekey|list> ...")
                    .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix").orElse("§0§l[§3§lDrugs§0§l]")));
            return true;
        }

        // Lowercased so that GIVE or List match the same cases.
        String sub = args[1].toLowerCase();
        switch (sub) {
            case "give":
            case "givekey": {
                if (args.length < 4) {
                sender.sendMessage(plugin.getMessageHandler().getMessage("wrong_usage")
                        .orElse("%prefix% Usage: /drugs crate  give/givekey <player> <crateID> [amount]")
                        .replace("%usage%", "/drugs crate  give/givekey <player> <crateID> [amount]")
                        .replace("%prefix%", plugin.getMessageHandler().getMessage("prefix").orElse("§0§l[§3§lDrugs§0§l]")));
                    return true;
                }

                String targetName = args[2];
                String crateId = args[3];
                int amount = 1;

                if (args.length >= 5) {
                    try {
                        // Any integer is accepted, including zero or negative values, and is
                        // passed to the crate manager unchanged; without a fifth argument the
                        // amount stays 1.
                        amount = Integer.parseInt(args[4]);
                    } catch (NumberFormatException e) {
                        sender.sendMessage(prefix + " §cAmount must be a number!");
                        return true;
                    }
                }

                // Exact, online-only name lookup, so a partial name or an offline player ends
                // here.
                Player target = Bukkit.getPlayerExact(targetName);
                if (target == null) {
                    sender.sendMessage(prefix + " §cPlayer not found.");
                    return true;
                }

                Crate crate = crateManager.getCrateById(crateId);
                if (crate == null) {
                    sender.sendMessage(prefix + " §cUnknown crate: §e" + crateId);
                    return true;
                }

                if (sub.equals("give")) {
                    crateManager.giveCrate(target, crateId, amount);
                } else {
                    crateManager.giveKey(target, crateId, amount);
                }

                // The action word goes into the reply, giving for example "Gave 3x give for Crate
                // basic to Tester."
                sender.sendMessage(prefix + " §aGave §e" + amount + "x §a" + sub + " §7for Crate §e" + crateId +
                        " §7to §e" + target.getName() + "§7.");
                return true;
            }

            case "list":
                sender.sendMessage(prefix + " §7Available Crates:");
                for (String id : crateManager.getCrateIds()) {
                    sender.sendMessage(" §8- §a" + id);
                }
                return true;

            default:
                sender.sendMessage(prefix + " §cUsage: /drugs crate <give|givekey|list> ...");
                return true;
        }
    }
}
