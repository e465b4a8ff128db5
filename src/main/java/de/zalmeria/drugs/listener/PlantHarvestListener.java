package de.zalmeria.drugs.listener;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.data.HarvestData;
import de.zalmeria.drugs.handler.CreatedItems;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Counts the weed, cocaine and tobacco seeds each player plants and the grown plants each player
 * harvests, and drops the crop item on harvest. The counts start from the saved harvest data and
 * every change is saved at once.
 */
public class PlantHarvestListener implements Listener {
    private final Drugs plugin;
    private final Map<UUID, HarvestData> playerData;
    /**
     * The blocks planted with one of the seeds, with their crop: "weed", "cocaine" or "tobacco".
     */
    private final Map<Location, String> plantedCrops = new HashMap<>();

    public PlantHarvestListener() {
        this.plugin = Drugs.getInstance();
        Map<UUID, HarvestData> loaded;
        try {
            loaded = plugin.getDataManager().loadHarvestData();
        } catch (IOException e) {
            plugin.getLogger().severe("Could not load harvest data: " + e.getMessage());
            loaded = new HashMap<>();
        }
        this.playerData = loaded;
    }

    public Map<UUID, HarvestData> getPlayerData() {
        return playerData;
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack inHand = event.getItemInHand();
        String crop;
        if (inHand.isSimilar(CreatedItems.getSuperSeedItem(plugin))) {
            crop = "weed";
        } else if (inHand.isSimilar(CreatedItems.getCocainePlantItem(plugin))) {
            crop = "cocaine";
        } else if (inHand.isSimilar(CreatedItems.getTobaccoPlant(plugin))) {
            crop = "tobacco";
        } else {
            return;
        }

        HarvestData data = playerData.computeIfAbsent(event.getPlayer().getUniqueId(), uuid -> new HarvestData());
        switch (crop) {
            case "weed" -> data.incrementWeedPlanted();
            case "cocaine" -> data.incrementCocainePlanted();
            default -> data.incrementTobaccoPlanted();
        }
        data.incrementTotalPlanted();
        plantedCrops.put(event.getBlockPlaced().getLocation(), crop);
        save();
    }

    /**
     * A planted crop broken before it is fully grown is only forgotten; a grown one drops its crop
     * item instead of the vanilla drops and counts as harvested.
     */
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        String crop = plantedCrops.remove(block.getLocation());
        if (crop == null || !(block.getBlockData() instanceof Ageable ageable)
                || ageable.getAge() < ageable.getMaximumAge()) {
            return;
        }

        HarvestData data = playerData.computeIfAbsent(event.getPlayer().getUniqueId(), uuid -> new HarvestData());
        ItemStack drop;
        switch (crop) {
            case "weed" -> {
                data.incrementWeedHarvested();
                drop = CreatedItems.getSuperWheatItem(plugin);
            }
            case "cocaine" -> {
                data.incrementCocaineHarvested();
                drop = CreatedItems.getCocaineItem(plugin);
            }
            default -> {
                data.incrementTobaccoHarvested();
                drop = CreatedItems.getTobaccoItem(plugin);
            }
        }
        data.incrementTotalHarvested();
        event.setDropItems(false);
        block.getWorld().dropItemNaturally(block.getLocation(), drop);
        save();
    }

    private void save() {
        try {
            plugin.getDataManager().saveHarvestData(playerData);
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save harvest data: " + e.getMessage());
        }
    }
}
