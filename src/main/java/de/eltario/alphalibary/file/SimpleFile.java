package de.eltario.alphalibary.file;

import de.eltario.alphalibary.AlphaPlugin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file that is created and loaded on construction. Every write is saved at once, so the
 * file always holds what was last written.
 */
public class SimpleFile<P extends AlphaPlugin> extends YamlConfiguration {

    private final File file;
    private final P plugin;

    public SimpleFile(String folder, String fileName, P plugin) {
        this.file = new File(folder, fileName);
        this.plugin = plugin;

        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
            load(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Subclasses register their default values here.
     */
    public void addValues() {
    }

    /**
     * Writes only where the path is not set yet, so a value edited in the file stays.
     */
    public void setDefault(String path, Object value) {
        if (!configContains(path))
            override(path, value);
    }

    /**
     * Always writes; null removes the path.
     */
    public void override(String path, Object value) {
        set(path, value);

        try {
            save(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void setArgumentList(String path, String[] arguments) {
        override(path, Arrays.asList(arguments));
    }

    public void addArgumentsToList(String path, String... arguments) {
        List<String> list = getStringList(path);
        list.addAll(Arrays.asList(arguments));
        override(path, list);
    }

    /**
     * Each argument removes its first match, as List.remove does.
     */
    public void removeArgumentsFromList(String path, String... arguments) {
        List<String> list = getStringList(path);
        for (String argument : arguments) {
            list.remove(argument);
        }
        override(path, list);
    }

    public boolean configContains(String path) {
        return contains(path);
    }

    public String getColorString(String path) {
        return ChatColor.translateAlternateColorCodes('&', getString(path));
    }

    public P getPluginInstance() {
        return plugin;
    }
}
