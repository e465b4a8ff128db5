/*
 * When a player places a block from an item that the crate manager recognises as a crate, this
 * writes that crate's id into the placed block's persistent data, registers the block with the
 * crate manager and tells the player. Blocks without tile state are left alone, with no tag, no
 * registration and no message.
 */
package de.zalmeria.drugs.crates;

import de.zalmeria.drugs.Drugs;

import java.util.Optional;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.TileState;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Listens for placing crate items → marks placed block state.
 */
public class CratePlaceListener implements Listener {
    private final Drugs plugin;
    private final CrateManager crateManager;
    private final NamespacedKey crateKey;

    public CratePlaceListener(Drugs plugin, CrateManager crateManager) {
        this.plugin = plugin;
        this.crateManager = crateManager;
        // Built under this plugin's namespace, so any code reading the id back off a block has to
        // build the same key.
        this.crateKey = new NamespacedKey(plugin, "crate-id");
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        ItemStack inHand = event.getItemInHand();
        if (inHand == null) return;

        Optional<Crate> crateOpt = crateManager.matchCrateByItem(inHand);
        if (!crateOpt.isPresent()) return;

        Crate crate = crateOpt.get();

        Block block = event.getBlockPlaced();
        if (!(block.getState() instanceof TileState)) {
            return;
        }
        // getState is a snapshot, so the id written into its container reaches the world block
        // only through the update call that follows.
        TileState state = (TileState) block.getState();
        PersistentDataContainer pdc = state.getPersistentDataContainer();
        pdc.set(crateKey, PersistentDataType.STRING, crate.getId());
        state.update();

        crateManager.registerPlacedCrate(block, crate);

        event.getPlayer().sendMessage("§aYou placed §e" + crate.getId() + "§a-Crate.");
    }
}
