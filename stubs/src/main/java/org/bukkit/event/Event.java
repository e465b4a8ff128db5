// Stand-in for the Bukkit API, written for this project: something that happened on the server.
package org.bukkit.event;

public abstract class Event {
}
