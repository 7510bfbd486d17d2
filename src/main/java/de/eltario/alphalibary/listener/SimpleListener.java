package de.eltario.alphalibary.listener;

import de.eltario.alphalibary.AlphaPlugin;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

/**
 * Registers itself with the server on construction, so its @EventHandler methods are called.
 */
public class SimpleListener<P extends AlphaPlugin> implements Listener {

    private final P plugin;

    public SimpleListener(P plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public P getPluginInstance() {
        return plugin;
    }
}
