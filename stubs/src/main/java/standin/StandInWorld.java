// The stand-in server: a world keeping its blocks by coordinates (absent = AIR) and its entities.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public final class StandInWorld implements World {
    private static final Set<Material> TILE_TYPES = Set.of(Material.CHEST, Material.BARREL);
    private static final Map<Material, Integer> MAX_AGES = Map.of(Material.WHEAT, 7, Material.BEETROOTS, 3,
            Material.PUMPKIN_STEM, 7);

    private record Pos(int x, int y, int z) {
    }

    /** What a block position holds: its type, its age (crops) and its persistent data (block entities). */
    static final class Stored {
        final Material type;
        int age;
        final StandInDataContainer data;

        Stored(Material type, int age, StandInDataContainer data) {
            this.type = type;
            this.age = age;
            this.data = data;
        }

        static Stored fresh(Material type) {
            return new Stored(type, 0, TILE_TYPES.contains(type) ? new StandInDataContainer() : null);
        }

        Stored copy() {
            return new Stored(type, age, data == null ? null : data.copy());
        }

        boolean isTile() {
            return data != null;
        }

        int maxAge() {
            return MAX_AGES.getOrDefault(type, 0);
        }
    }

    private final StandInServer server;
    private final String name;
    private final Map<Pos, Stored> blocks = new HashMap<>();
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(this, x, y, z);
    }

    /** The stored block, or an AIR one. */
    Stored stored(int x, int y, int z) {
        Stored stored = blocks.get(new Pos(x, y, z));
        return stored != null ? stored : Stored.fresh(Material.AIR);
    }

    void store(int x, int y, int z, Stored stored) {
        if (stored.type.isAir()) {
            blocks.remove(new Pos(x, y, z));
        } else {
            blocks.put(new Pos(x, y, z), stored);
        }
    }

    /** Adds an item entity holding a copy of the stack, exactly at the location. */
    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        StandInItem entity = new StandInItem(location, item);
        entities.put(entity.getUniqueId(), entity);
        return entity;
    }

    /** Only armor stands can be spawned. */
    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        if (type != EntityType.ARMOR_STAND) {
            throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
        }
        StandInArmorStand entity = new StandInArmorStand(location);
        entities.put(entity.getUniqueId(), entity);
        return entity;
    }

    void removeEntity(Entity entity) {
        entities.remove(entity.getUniqueId());
    }

    /** Drops the entities that are not persistent, as saving the world leaves them out. */
    void removeTransientEntities() {
        entities.values().removeIf(entity -> !entity.isPersistent());
    }

    /** The spawned and dropped entities, then the online players in this world. */
    @Override
    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities.values());
        server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).forEach(all::add);
        return all;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public String toString() {
        return "StandInWorld{" + name + "}";
    }
}
