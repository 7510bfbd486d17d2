// Stand-in for the Bukkit API (the host is served by no registry): only what the plug-in calls,
// answered by the console stand-in server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    static ConsoleServer server;

    private Bukkit() {
    }

    /** The online player with this UUID, or null. */
    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    /** The online player of that name, else an offline player; never null. */
    public static OfflinePlayer getOfflinePlayer(String name) {
        return getOfflinePlayer(ConsoleServer.offlineUuid(name));
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        return player != null ? player : new OfflinePlayer() {
            @Override
            public UUID getUniqueId() {
                return id;
            }

            @Override
            public boolean isOnline() {
                return false;
            }

            @Override
            public boolean hasPlayedBefore() {
                return server.hasPlayed(id);
            }
        };
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static CommandMap getCommandMap() {
        return server.commandMap;
    }
}
