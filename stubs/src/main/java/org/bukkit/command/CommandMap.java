// Stand-in for the Bukkit API (the host is served by no registry): only what the plug-in calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommandMap {
    private final Map<String, Command> knownCommands = new HashMap<>();

    /** Registers the name and every alias, each also as "fallbackPrefix:label". */
    public boolean register(String fallbackPrefix, Command command) {
        List<String> labels = new ArrayList<>(command.getAliases());
        labels.add(command.getName());
        for (String label : labels) {
            knownCommands.put(label.toLowerCase(Locale.ROOT), command);
            knownCommands.put((fallbackPrefix + ":" + label).toLowerCase(Locale.ROOT), command);
        }
        return true;
    }

    /** Runs a command line without its slash; false when no command has that label. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = knownCommands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            return false;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }
}
