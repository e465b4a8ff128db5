/*
 * Opens a placed crate when a player right-clicks a tile block whose persistent data holds a crate
 * id, using the key in the main hand. The handler looks up the crate from that tag and matches the
 * held item against the manager's key items. If they match, it takes one key and then either
 * starts the roulette, leaving the block in place, or unregisters and clears the block before
 * giving an instant reward. Any right-click on a tagged block cancels the event, so the block's
 * own interaction does not run even when the key check fails.
 */
package de.zalmeria.drugs.crates;

import de.zalmeria.drugs.Drugs;

import java.util.Optional;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.TileState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CrateBlockOpenListener implements Listener {

    private final Drugs plugin;
    private final CrateManager crateManager;
    /**
     * Built from the same "crate-id" name the manager uses when it tags blocks, so both read one
     * tag.
     */
    private final NamespacedKey crateKey;

    public CrateBlockOpenListener(Drugs plugin, CrateManager crateManager) {
        this.plugin = plugin;
        this.crateManager = crateManager;
        this.crateKey = new NamespacedKey(plugin, "crate-id");
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // The event fires once for each hand; only the main hand's, whose key is checked, opens.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getHand() != EquipmentSlot.HAND) return;

        Block block = event.getClickedBlock();
        if (block == null) return;

        // Only tile blocks carry a persistent data container, so plain blocks are ignored.
        if (!(block.getState() instanceof TileState)) return;

        TileState state = (TileState) block.getState();
        PersistentDataContainer pdc = state.getPersistentDataContainer();

        String crateId = pdc.get(crateKey, PersistentDataType.STRING);
        if (crateId == null) return;

        // Cancelled before any check, so a tagged container never opens normally, even with no key
        // or the wrong key.
        event.setCancelled(true);

        Player player = event.getPlayer();
        // The lookup ignores case. A tag whose crate is no longer in crates.yml gives null here.
        Crate crate = crateManager.getCrateById(crateId);
        if (crate == null) {
            player.sendMessage("§cError! Crate not found.");
            return;
        }

        ItemStack inHand = player.getInventory().getItemInMainHand();
        if (inHand == null || inHand.getType() == Material.AIR) {
            sendNeededKeyMessage(player, crate);
            return;
        }

        // Returns the first crate whose key item matches the held stack by type, display name and
        // isSimilar. It may belong to a different crate than the one clicked.
        Optional<Crate> keyCrateOpt = crateManager.matchKeyByItem(inHand);

        // Falls back to the id in yellow when the key item has no display name.
        String neededKeyName = "§e" + crate.getId();
        if (crate.getKeyItem() != null
                && crate.getKeyItem().hasItemMeta()
                && crate.getKeyItem().getItemMeta().hasDisplayName()) {
            neededKeyName = crate.getKeyItem().getItemMeta().getDisplayName();
        }

        if (!keyCrateOpt.isPresent()) {
            player.sendMessage("§cYou need the right key: " + neededKeyName);
            return;
        }

        Crate keyCrate = keyCrateOpt.get();

        // Compared ignoring case, in line with how getCrateById treats ids.
        if (!keyCrate.getId().equalsIgnoreCase(crateId)) {
            player.sendMessage("§cWrong key. You need: " + neededKeyName);
            return;
        }

        // Removes exactly one key. A single key clears the hand, and a stack of 3 becomes 2.
        int amount = inHand.getAmount();
        if (amount <= 1) {
            player.getInventory().setItemInMainHand(null);
        } else {
            inHand.setAmount(amount - 1);
        }
        player.updateInventory();

        // The registration and hologram are dropped before the block is set to air, and only then
        // is the reward rolled.
        if (crate.isRoulette()) {
            crateManager.openCrateRoulette(player, crate);
        } else {
            crateManager.unregisterPlacedCrate(block);
            block.setType(Material.AIR);
            crateManager.openCrateInstant(player, crate);
        }

        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1f);
        player.sendMessage("§aYou opened a §e" + crateId + "§a-Crate!");
    }

    /**
     * Same name fallback as in onInteract, used when the hand is empty.
     */
    private void sendNeededKeyMessage(Player player, Crate crate) {
        String neededKeyName = "§e" + crate.getId();
        if (crate.getKeyItem() != null
                && crate.getKeyItem().hasItemMeta()
                && crate.getKeyItem().getItemMeta().hasDisplayName()) {
            neededKeyName = crate.getKeyItem().getItemMeta().getDisplayName();
        }
        player.sendMessage("§cYou need the right key: " + neededKeyName);
    }
}
