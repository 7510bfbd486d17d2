// Stand-in for the Bukkit API (the host is served by no registry): only what the plug-in calls.
package org.bukkit.plugin.java;

public abstract class JavaPlugin {
    public void onEnable() {
    }

    /** The real server reads the name from plugin.yml; this stand-in takes the class name. */
    public String getName() {
        return getClass().getSimpleName();
    }
}
