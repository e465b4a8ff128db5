// The stand-in server: a player the server has never seen.
package standin;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

record StandInOfflinePlayer(String getName, UUID getUniqueId) implements OfflinePlayer {
    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean hasPlayedBefore() {
        return false;
    }

    @Override
    public Player getPlayer() {
        return null;
    }
}
