/*
 * Starts and stops the plugin. onEnable copies any missing config.yml, crafting.yml and
 * messages.yml into the data folder and loads them. It then wires the harvest listener, the
 * Vault-backed black market with a once-a-minute expiry check, the crate listeners, every recipe
 * class, the two commands and, if present, the PlaceholderAPI expansion. The static instance, the
 * Configuration and the DataManager are shared state that other parts reach through the getters,
 * so each is set before anything that reads it is built. onDisable writes the harvest counts and
 * market items back.
 */
package de.zalmeria.drugs;

import de.zalmeria.drugs.commands.DrugsCommand;
import de.zalmeria.drugs.commands.HarvestCommand;
import de.zalmeria.drugs.config.Configuration;
import de.zalmeria.drugs.config.CraftingConfiguration;
import de.zalmeria.drugs.crafting.CustomWeedCrafting;
import de.zalmeria.drugs.crafting.DrugtestCrafting;
import de.zalmeria.drugs.crafting.Ecstasy.EcstasyCrafting;
import de.zalmeria.drugs.crafting.Ecstasy.IsoSafroleCrafting;
import de.zalmeria.drugs.crafting.Ecstasy.PiperonalCrafting;
import de.zalmeria.drugs.crafting.Ecstasy.SafroleCrafting;
import de.zalmeria.drugs.crafting.Heroin.HeroinCrafting;
import de.zalmeria.drugs.crafting.JointCrafting;
import de.zalmeria.drugs.crafting.LSD.HydrogenCrafting;
import de.zalmeria.drugs.crafting.LSD.LSDCrafting;
import de.zalmeria.drugs.crafting.LSD.LysergicAcidCrafting;
import de.zalmeria.drugs.crafting.LSD.NatriumCrafting;
import de.zalmeria.drugs.crafting.LSD.PropanolamineCrafting;
import de.zalmeria.drugs.crafting.LongPapeCrafting;
import de.zalmeria.drugs.crafting.Meth.MethCrafting;
import de.zalmeria.drugs.crafting.PapeCrafting;
import de.zalmeria.drugs.crafting.Speed.PhenylCrafting;
import de.zalmeria.drugs.crafting.Speed.SpeedCrafting;
import de.zalmeria.drugs.crates.CrateBlockOpenListener;
import de.zalmeria.drugs.crates.CrateBreakListener;
import de.zalmeria.drugs.crates.CrateManager;
import de.zalmeria.drugs.crates.CratePlaceListener;
import de.zalmeria.drugs.data.DataManager;
import de.zalmeria.drugs.handler.MessageHandler;
import de.zalmeria.drugs.listener.PlantHarvestListener;
import de.zalmeria.drugs.manager.BlackMarketManager;
import de.zalmeria.drugs.manager.SalesDataManager;
import de.zalmeria.drugs.placeholders.DrugPlaceholderExpansion;

import java.io.File;
import java.io.IOException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: copies the default files out, then creates and registers every part.
 */
public class Drugs extends JavaPlugin {
    /**
     * Set at the start of onEnable and null until then, so getInstance must not be used from code
     * that runs before the plugin is enabled.
     */
    private static Drugs instance;

    private Configuration config;
    private MessageHandler messageHandler;
    private DataManager dataManager;
    private PlantHarvestListener plantHarvestListener;
    private BlackMarketManager blackMarketManager;

    public static Drugs getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Must come first, because the PlantHarvestListener constructor reads Drugs.getInstance()
        // and its data manager.
        instance = this;
        // Only absent files are copied, and saveResource is called with replace false, so a server
        // owner's edited files are kept.
        for (String file : new String[]{"config.yml", "crafting.yml", "messages.yml"}) {
            if (!new File(getDataFolder(), file).exists()) {
                saveResource(file, false);
            }
        }
        new File(getDataFolder(), "saves").mkdirs();

        // Loaded after the copy step, so a first start reads the bundled defaults instead of
        // logging a missing file and running with an empty configuration.
        config = new Configuration(this);
        CraftingConfiguration craftingConfig = new CraftingConfiguration(this);
        messageHandler = new MessageHandler(this);
        // Created before the harvest listener, whose constructor loads saved harvest data through
        // getDataManager().
        dataManager = new DataManager();

        PluginManager pluginManager = getServer().getPluginManager();
        plantHarvestListener = new PlantHarvestListener();
        pluginManager.registerEvents(plantHarvestListener, this);

        RegisteredServiceProvider<Economy> economy = getServer().getServicesManager().getRegistration(Economy.class);
        // Without a Vault economy the plugin disables itself here. Bukkit's disablePlugin runs
        // onDisable, where the harvest listener registered above is already set but
        // blackMarketManager is still null.
        if (economy == null) {
            getLogger().severe("No economy found through Vault, disabling the plugin.");
            pluginManager.disablePlugin(this);
            return;
        }
        blackMarketManager = new BlackMarketManager(new SalesDataManager(this), this, economy.getProvider(), config);
        blackMarketManager.loadMarketItems();
        pluginManager.registerEvents(blackMarketManager, this);
        // Delay and period are in server ticks. At the nominal 20 ticks per second, 1200 ticks is
        // 60 seconds, so expired items are first checked one minute after start and then every
        // minute on the main thread.
        getServer().getScheduler().runTaskTimer(this, blackMarketManager::checkExpiredItems, 1200L, 1200L);

        CrateManager crateManager = new CrateManager(this, config);
        pluginManager.registerEvents(new CratePlaceListener(this, crateManager), this);
        pluginManager.registerEvents(new CrateBlockOpenListener(this, crateManager), this);
        pluginManager.registerEvents(new CrateBreakListener(this, crateManager), this);

        new JointCrafting(this, config, craftingConfig).registerRecipes();
        new PapeCrafting(this, config, craftingConfig).registerRecipes();
        new LongPapeCrafting(this, config, craftingConfig).registerRecipes();
        new DrugtestCrafting(this, config, craftingConfig).registerRecipes();
        new MethCrafting(this, config, craftingConfig).registerRecipes();
        new HydrogenCrafting(this, config, craftingConfig).registerRecipes();
        new LSDCrafting(this, config, craftingConfig).registerRecipes();
        new LysergicAcidCrafting(this, config, craftingConfig).registerRecipes();
        new NatriumCrafting(this, config, craftingConfig).registerRecipes();
        new PropanolamineCrafting(this, config, craftingConfig).registerRecipes();
        new EcstasyCrafting(this, config, craftingConfig).registerRecipes();
        new IsoSafroleCrafting(this, config, craftingConfig).registerRecipes();
        new PiperonalCrafting(this, config, craftingConfig).registerRecipes();
        new SafroleCrafting(this, config, craftingConfig).registerRecipes();
        new PhenylCrafting(this, config, craftingConfig).registerRecipes();
        new SpeedCrafting(this, config, craftingConfig).registerRecipes();
        new HeroinCrafting(this, config, craftingConfig).registerRecipes();
        new CustomWeedCrafting(config, this).loadCraftingRecipes();

        // getCommand returns null for a command not declared in plugin.yml, so both command names
        // must stay declared there.
        getCommand("drugs").setExecutor(new DrugsCommand(this, config, craftingConfig, crateManager, blackMarketManager));
        getCommand("harvested").setExecutor(new HarvestCommand(plantHarvestListener, this));

        // The expansion is only built when PlaceholderAPI is enabled; servers without it simply
        // run without these placeholders.
        if (pluginManager.isPluginEnabled("PlaceholderAPI")) {
            new DrugPlaceholderExpansion(this, config).register();
        }
    }

    @Override
    public void onDisable() {
        // The null checks cover an onEnable that stopped early, such as the missing-economy
        // return, where only the market is absent.
        if (plantHarvestListener != null) {
            try {
                dataManager.saveHarvestData(plantHarvestListener.getPlayerData());
            } catch (IOException e) {
                getLogger().severe("Could not save harvest data: " + e.getMessage());
            }
        }
        if (blackMarketManager != null) {
            blackMarketManager.saveMarketItems();
        }
    }

    /**
     * The config.yml Configuration built in onEnable, separate from JavaPlugin's own getConfig().
     */
    public Configuration getPluginConfig() {
        return config;
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public DataManager getDataManager() {
        return dataManager;
    }
}
