// Stand-in for the PlaceholderAPI API, written for this project: a provider of %identifier_params% placeholders.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.OfflinePlayer;

public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    /**
     * Always true here, while the real library first asks canRegister and can refuse.
     */
    public boolean register() {
        PlaceholderAPI.registerExpansion(this);
        return true;
    }

    public boolean isRegistered() {
        return PlaceholderAPI.isRegistered(this);
    }

    public boolean unregister() {
        return PlaceholderAPI.unregisterExpansion(this);
    }
}
