/*
 * Handles the /drugs command by its first argument, compared in lower case. crate passes the whole
 * argument array to a CrateCommand built once in the constructor, and reload asks the CrateManager
 * to reload. recipe and blackmarket first require a Player, then open a recipe menu or call into
 * BlackMarketManager. Bad or missing arguments get a usage line from usage(), built from the
 * wrong_usage and prefix texts with built-in fallbacks. Every branch except crate returns true, so
 * Bukkit never prints the plugin.yml usage for this command.
 */
package de.zalmeria.drugs.commands;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.GUI.CigaretteGUI;
import de.zalmeria.drugs.GUI.DrugtestGUI;
import de.zalmeria.drugs.GUI.GlueGUI;
import de.zalmeria.drugs.GUI.JointGUI;
import de.zalmeria.drugs.GUI.LSD.HydrogenGUI;
import de.zalmeria.drugs.GUI.LSD.LSDGUI;
import de.zalmeria.drugs.GUI.LSD.LysergicAcidGUI;
import de.zalmeria.drugs.GUI.LSD.NatriumGUI;
import de.zalmeria.drugs.GUI.LSD.PropanolamineGUI;
import de.zalmeria.drugs.GUI.LongPapeGUI;
import de.zalmeria.drugs.GUI.PapeGUI;
import de.zalmeria.drugs.GUI.Speed.PhenylGUI;
import de.zalmeria.drugs.GUI.Speed.SpeedGUI;
import de.zalmeria.drugs.GUI.ZippoGUI;
import de.zalmeria.drugs.GUI.ecstasy.EcstasyGUI;
import de.zalmeria.drugs.GUI.ecstasy.IsoSafroleGUI;
import de.zalmeria.drugs.GUI.ecstasy.PiperonalGUI;
import de.zalmeria.drugs.GUI.ecstasy.SafroleGUI;
import de.zalmeria.drugs.GUI.heroin.HeroinGUI;
import de.zalmeria.drugs.GUI.heroin.HeroinLiquidGUI;
import de.zalmeria.drugs.GUI.heroin.SyringeGUI;
import de.zalmeria.drugs.config.Configuration;
import de.zalmeria.drugs.config.CraftingConfiguration;
import de.zalmeria.drugs.crates.CrateManager;
import de.zalmeria.drugs.crates.commands.CrateCommand;
import de.zalmeria.drugs.manager.BlackMarketManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /drugs crate ..., /drugs recipe <id>, /drugs blackmarket ... and /drugs reload.
 */
public class DrugsCommand implements CommandExecutor {
    /**
     * Lists the ids openRecipe accepts; a case added to or removed from its switch should be
     * reflected here.
     */
    private static final String RECIPE_USAGE = "/drugs recipe <joint|papes|longpapes|glue|zippo|cigarette|hydrogen|lsd"
            + "|lysergicacid|sodium|propanolamine|ecstasy|isosafrole|piperonal|safrole|phenyl|speed|heroin|heroinliquid"
            + "|syringe|drugtest>";
    /**
     * Describes the forms blackMarket parses: a bare page number, sell and list with a number as
     * the third argument, mysales and top.
     */
    private static final String BLACKMARKET_USAGE = "/drugs blackmarket [page] | sell <price> | mysales | top | list <page>";

    private final Drugs plugin;
    private final Configuration config;
    private final CraftingConfiguration craftingconfig;
    private final CrateManager crateManager;
    private final CrateCommand crateCommand;
    private final BlackMarketManager blackMarketManager;

    public DrugsCommand(Drugs plugin, Configuration config, CraftingConfiguration craftingconfig,
                        CrateManager crateManager, BlackMarketManager blackMarketManager) {
        this.plugin = plugin;
        this.config = config;
        this.craftingconfig = craftingconfig;
        this.crateManager = crateManager;
        this.crateCommand = new CrateCommand(plugin, crateManager);
        this.blackMarketManager = blackMarketManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments sub is empty and falls to the default usage reply. Lower-casing lets
        // /drugs RECIPE work too.
        String sub = args.length > 0 ? args[0].toLowerCase() : "";
        switch (sub) {
            case "crate":
                return crateCommand.execute(sender, args);
            case "reload":
                // Only the CrateManager is reloaded. The Configuration and CraftingConfiguration
                // held here were loaded once at startup and are not re-read by this branch.
                crateManager.reload();
                sender.sendMessage(prefix() + " §aCrates reloaded.");
                return true;
            case "recipe":
            case "blackmarket":
                if (!(sender instanceof Player player)) {
                    sender.sendMessage(prefix() + " §cOnly players can use this command.");
                    return true;
                }
                return sub.equals("recipe") ? openRecipe(player, args) : blackMarket(player, args);
            default:
                return usage(sender, "/drugs <crate|recipe|blackmarket|reload>");
        }
    }

    private boolean openRecipe(Player player, String[] args) {
        // A missing id becomes the empty string, which reaches the default arm and shows
        // RECIPE_USAGE.
        String id = args.length > 1 ? args[1].toLowerCase() : "";
        switch (id) {
            // Each call builds a new menu object from the current config and crafting config and
            // opens it for this player.
            case "joint" -> new JointGUI(plugin, config, craftingconfig).open(player);
            case "papes" -> new PapeGUI(plugin, config, craftingconfig).open(player);
            case "longpapes" -> new LongPapeGUI(plugin, config, craftingconfig).open(player);
            case "glue" -> new GlueGUI(plugin, config, craftingconfig).open(player);
            case "zippo" -> new ZippoGUI(plugin, config, craftingconfig).open(player);
            case "cigarette" -> new CigaretteGUI(plugin, config, craftingconfig).open(player);
            case "hydrogen" -> new HydrogenGUI(plugin, config, craftingconfig).open(player);
            case "lsd" -> new LSDGUI(plugin, config, craftingconfig).open(player);
            case "lysergicacid" -> new LysergicAcidGUI(plugin, config, craftingconfig).open(player);
            // The command id is sodium while the menu class is NatriumGUI; DrugItemResolver uses
            // the same sodium id.
            case "sodium" -> new NatriumGUI(plugin, config, craftingconfig).open(player);
            case "propanolamine" -> new PropanolamineGUI(plugin, config, craftingconfig).open(player);
            case "ecstasy" -> new EcstasyGUI(plugin, config, craftingconfig).open(player);
            case "isosafrole" -> new IsoSafroleGUI(plugin, config, craftingconfig).open(player);
            case "piperonal" -> new PiperonalGUI(plugin, config, craftingconfig).open(player);
            case "safrole" -> new SafroleGUI(plugin, config, craftingconfig).open(player);
            case "phenyl" -> new PhenylGUI(plugin, config, craftingconfig).open(player);
            case "speed" -> new SpeedGUI(plugin, config, craftingconfig).open(player);
            case "heroin" -> new HeroinGUI(plugin, config, craftingconfig).open(player);
            case "heroinliquid" -> new HeroinLiquidGUI(plugin, config, craftingconfig).open(player);
            case "syringe" -> new SyringeGUI(plugin, config, craftingconfig).open(player);
            case "drugtest" -> new DrugtestGUI(plugin, config, craftingconfig).open(player);
            default -> {
                return usage(player, RECIPE_USAGE);
            }
        }
        return true;
    }

    private boolean blackMarket(Player player, String[] args) {
        // No action defaults to "1", which no named arm matches, so a bare /drugs blackmarket
        // opens page 1 through the default arm.
        String action = args.length > 1 ? args[1].toLowerCase() : "1";
        switch (action) {
            case "mysales" -> blackMarketManager.showMySales(player);
            case "top" -> blackMarketManager.showTopSales(player);
            // Both take their number from args[2]. /drugs blackmarket sell 500 calls
            // insertItem(player, 500), while list with a missing or non-numeric value shows the
            // usage.
            case "sell", "list" -> {
                Integer number = args.length > 2 ? parseNumber(args[2]) : null;
                if (number == null) {
                    return usage(player, BLACKMARKET_USAGE);
                }
                if (action.equals("sell")) {
                    blackMarketManager.insertItem(player, number);
                } else {
                    blackMarketManager.showSalesList(player, number);
                }
            }
            default -> {
                // Any other action is read as a page, so /drugs blackmarket 3 opens page 3 and
                // /drugs blackmarket foo shows the usage. 0 and negative numbers are passed on
                // unchanged.
                Integer page = parseNumber(action);
                if (page == null) {
                    return usage(player, BLACKMARKET_USAGE);
                }
                blackMarketManager.openBlackMarket(player, page);
            }
        }
        return true;
    }

    /**
     * Returns null instead of throwing for text that is not an int, including values beyond the
     * int range such as 3000000000.
     */
    private Integer parseNumber(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The configured text may hold %usage% and %prefix%. The fallback already has the usage
     * appended, so only %prefix% is left to fill in. Always returns true, so callers can return
     * its result directly.
     */
    private boolean usage(CommandSender sender, String usage) {
        sender.sendMessage(plugin.getMessageHandler().getMessage("wrong_usage")
                .orElse("%prefix% Usage: " + usage)
                .replace("%usage%", usage)
                .replace("%prefix%", prefix()));
        return true;
    }

    /**
     * Put in front of every reply here; a prefix entry in messages.yml overrides the built-in one.
     */
    private String prefix() {
        return plugin.getMessageHandler().getMessage("prefix").orElse("§0§l[§3§lDrugs§0§l]");
    }
}
