// The stand-in server: a view onto one block position of a world.
package standin;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

final class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() {
        return world.stored(x, y, z).type;
    }

    /** Sets the type with fresh block data and state. */
    @Override
    public void setType(Material type) {
        world.store(x, y, z, StandInWorld.Stored.fresh(type));
    }

    /** A snapshot: a TileState with a copy of the persistent data for CHEST and BARREL, else a plain BlockState. */
    @Override
    public BlockState getState() {
        StandInWorld.Stored snapshot = world.stored(x, y, z).copy();
        return snapshot.isTile() ? new StandInTileState(this, snapshot) : new StandInBlockState(this, snapshot);
    }

    void restore(StandInWorld.Stored snapshot) {
        world.store(x, y, z, snapshot.copy());
    }

    /** A copy: an Ageable for crops, else plain block data. */
    @Override
    public BlockData getBlockData() {
        StandInWorld.Stored stored = world.stored(x, y, z);
        return stored.maxAge() > 0 ? new StandInAgeable(stored.type, stored.age, stored.maxAge())
                : new StandInBlockData(stored.type);
    }

    /** Writes the data; a new type also gets a fresh state. */
    @Override
    public void setBlockData(BlockData data) {
        StandInWorld.Stored stored = world.stored(x, y, z);
        if (stored.type != data.getMaterial()) {
            stored = StandInWorld.Stored.fresh(data.getMaterial());
        }
        if (data instanceof Ageable ageable) {
            stored.age = ageable.getAge();
        }
        world.store(x, y, z, stored);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInBlock other && world == other.world && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), x, y, z);
    }

    @Override
    public String toString() {
        return "StandInBlock{" + world.getName() + "," + x + "," + y + "," + z + "," + getType() + "}";
    }
}
