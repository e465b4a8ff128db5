// The stand-in server: an armor stand entity.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

final class StandInArmorStand extends StandInEntity implements ArmorStand {
    /**
     * Only stored here; in the game a marker stand also has almost no hitbox.
     */
    private boolean marker;

    StandInArmorStand(Location location) {
        super(UUID.randomUUID(), location);
    }

    @Override
    public EntityType getType() {
        return EntityType.ARMOR_STAND;
    }

    @Override
    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    @Override
    public boolean isMarker() {
        return marker;
    }
}
