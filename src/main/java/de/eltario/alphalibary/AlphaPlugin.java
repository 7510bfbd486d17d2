package de.eltario.alphalibary;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The prefix is put in front of the plugin's chat messages.
 */
public class AlphaPlugin extends JavaPlugin {

    private String prefix = "";

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
