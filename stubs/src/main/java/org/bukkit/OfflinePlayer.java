// Stand-in for the Bukkit API (the host is served by no registry): only what the plug-in calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    boolean isOnline();

    boolean hasPlayedBefore();
}
