// The stand-in server: a player, online or offline, who keeps every message sent to them.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class StandInPlayer extends StandInEntity implements Player {
    private final StandInServer server;
    private final String name;
    private final StandInPlayerInventory inventory = new StandInPlayerInventory(this);
    private final StandInView defaultView;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> messages = new ArrayList<>();
    private InventoryView openView;
    private ItemStack cursor;
    private boolean op;
    private boolean online;
    private boolean playedBefore;

    StandInPlayer(StandInServer server, String name, UUID uuid) {
        super(uuid, null);
        this.server = server;
        this.name = name;
        this.defaultView = new StandInView(this, new StandInCraftingInventory(InventoryType.CRAFTING, this), inventory,
                "Crafting");
        this.openView = defaultView;
    }

    void setOnline(Location location) {
        setLocation(location);
        online = true;
    }

    void setOffline() {
        online = false;
    }

    void markPlayedBefore() {
        playedBefore = true;
    }

    /** Every message this player was sent, oldest first. */
    public List<String> getMessages() {
        return List.copyOf(messages);
    }

    public void clearMessages() {
        messages.clear();
    }

    /** Grants (true) or denies (false) a permission; it then counts instead of the operator status. */
    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.printMessage(message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.getOrDefault(permission, op);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Closes the open view first, then shows the inventory above the player's own and fires InventoryOpenEvent. */
    @Override
    public InventoryView openInventory(Inventory top) {
        // InventoryOpenEvent is fired only after the view is set and its cancellation is ignored;
        // in Bukkit a cancelled open event leaves the inventory unopened.
        closeInventory();
        StandInView view = new StandInView(this, top, inventory,
                top instanceof StandInInventory s && s.getTitle() != null ? s.getTitle() : "Chest");
        openView = view;
        ((StandInInventory) top).addViewer(this);
        server.getPluginManager().callEvent(new InventoryOpenEvent(view));
        return view;
    }

    /** The open view; the player's own crafting view when nothing else is open. */
    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    /** Fires InventoryCloseEvent, goes back to the own view and puts the cursor's items back in the inventory. */
    @Override
    public void closeInventory() {
        InventoryView closing = openView;
        if (closing == defaultView) {
            return;
        }
        openView = defaultView;
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
        ((StandInInventory) closing.getTopInventory()).removeViewer(this);
        if (cursor != null) {
            inventory.addItem(cursor).values().forEach(left -> getWorld().dropItemNaturally(getLocation(), left));
            cursor = null;
        }
    }

    /**
     * Empty, as there is no client to send the inventory to; Bukkit resends it to the player's
     * client.
     */
    @Override
    public void updateInventory() {
    }

    /** A copy of the cursor's stack; AIR when it is empty. */
    @Override
    public ItemStack getItemOnCursor() {
        // Changing the returned stack leaves the cursor as it was; Bukkit returns a mirror of the
        // carried stack, so changes to it reach the cursor.
        return cursor == null ? new ItemStack(Material.AIR) : cursor.clone();
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = StandInInventory.isEmpty(item) ? null : item.clone();
    }

    /**
     * Plays and records nothing; Bukkit sends the sound to the player's client.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public String toString() {
        return "StandInPlayer{" + name + "}";
    }
}
