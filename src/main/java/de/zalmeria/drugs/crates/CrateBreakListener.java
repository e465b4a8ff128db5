package de.zalmeria.drugs.crates;

import de.zalmeria.drugs.Drugs;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.TileState;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Keeps the manager's placed-crate map, its hologram and placed_crates.yml in step when a tagged
 * crate block is broken. It runs last and only for breaks that no other plugin cancelled, so a crate
 * that stays in place stays a crate.
 */
public class CrateBreakListener implements Listener {

    private final Drugs plugin;
    private final CrateManager crateManager;
    private final NamespacedKey crateKey;

    public CrateBreakListener(Drugs plugin, CrateManager crateManager) {
        this.plugin = plugin;
        this.crateManager = crateManager;
        this.crateKey = new NamespacedKey(plugin, "crate-id");
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();

        if (!(block.getState() instanceof TileState)) return;
        TileState state = (TileState) block.getState();

        PersistentDataContainer pdc = state.getPersistentDataContainer();
        String crateId = pdc.get(crateKey, PersistentDataType.STRING);
        if (crateId == null) return; // keine Crate

        // Crate aus der Liste entfernen + PDC löschen
        crateManager.unregisterPlacedCrate(block);
        pdc.remove(crateKey);
        // The state is a snapshot, so without update() the tag removal would never reach the
        // block.
        state.update();
    }
}
