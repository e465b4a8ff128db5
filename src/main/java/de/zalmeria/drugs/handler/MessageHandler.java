package de.zalmeria.drugs.handler;

import de.zalmeria.drugs.Drugs;
import de.zalmeria.drugs.config.Configuration;

import java.util.Optional;

import org.bukkit.ChatColor;

/**
 * Serves the texts of messages.yml with their '&' colour codes translated.
 */
public class MessageHandler {
    private final Configuration messages;

    public MessageHandler(Drugs plugin) {
        this.messages = new Configuration(plugin, "messages.yml");
    }

    /**
     * Empty when the key is absent, so callers use their built-in default.
     */
    public Optional<String> getMessage(String key) {
        return Optional.ofNullable(messages.getString(key))
                .map(text -> ChatColor.translateAlternateColorCodes('&', text));
    }
}
