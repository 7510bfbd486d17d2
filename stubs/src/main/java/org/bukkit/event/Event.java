// Stand-in for the Bukkit API (the host is served by no registry): only what the plug-in calls.
package org.bukkit.event;

public abstract class Event {
}
