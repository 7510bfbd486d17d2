package de.eltario.alphalibary.command;

import de.eltario.alphalibary.AlphaPlugin;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

/**
 * Registers itself with the server's command map under its name and every alias on construction,
 * so plugin.yml needs to list no command.
 */
public abstract class SimpleCommand<P extends AlphaPlugin> extends Command {

    private final P plugin;

    public SimpleCommand(P plugin, String name, String description, String... aliases) {
        super(name, description, "/" + name, Arrays.asList(aliases));
        this.plugin = plugin;
        Bukkit.getCommandMap().register(plugin.getName(), this);
    }

    public P getPlugin() {
        return plugin;
    }
}
