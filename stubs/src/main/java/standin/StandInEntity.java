// The stand-in server: what every entity has: an id, a location, a custom name, gravity, visibility and persistence.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;

abstract class StandInEntity implements Entity {
    private final UUID uuid;
    private Location location;
    private boolean dead;
    private String customName;
    private boolean customNameVisible;
    private boolean gravity = true;
    private boolean invisible;
    private boolean persistent = true;

    StandInEntity(UUID uuid, Location location) {
        this.uuid = uuid;
        this.location = location == null ? null : location.clone();
    }

    void setLocation(Location location) {
        this.location = location.clone();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    /** A copy. */
    @Override
    public Location getLocation() {
        return location == null ? null : location.clone();
    }

    @Override
    public World getWorld() {
        return location == null ? null : location.getWorld();
    }

    /** Takes the entity out of its world. */
    @Override
    public void remove() {
        dead = true;
        if (getWorld() instanceof StandInWorld world) {
            world.removeEntity(this);
        }
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        this.customName = name;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        this.customNameVisible = flag;
    }

    @Override
    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    @Override
    public boolean hasGravity() {
        return gravity;
    }

    @Override
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    @Override
    public boolean isPersistent() {
        return persistent;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isInvisible() {
        return invisible;
    }

    /** Entities other than players drop the messages they are sent. */
    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        // Without a custom name, this stub gives the enum constant name of the entity type, such
        // as ARMOR_STAND, whereas a Bukkit server gives the entity's display name, such as Armor
        // Stand.
        return customName != null ? customName : getType().name();
    }

    @Override
    public boolean hasPermission(String name) {
        return isOp();
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Only players can be operators");
    }
}
