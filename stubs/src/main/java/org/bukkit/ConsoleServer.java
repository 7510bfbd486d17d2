// Stand-in for the Minecraft server, played by a console: it loads the plug-in that plugin.yml
// names, enables it, and turns lines of standard input into players, commands and chat.
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Input lines: "Name: /command args" runs a command as that player, "Name: text" is that player's
 * chat line, "/command args" runs a command as the console, "op Name", "perm Name node" and
 * "quit Name" change a player. A player joins the first time a line names them. Every message a
 * player or the console receives is printed as "[Name] text" or "[console] text".
 */
public class ConsoleServer {
    final PluginManager pluginManager = new PluginManager();
    final CommandMap commandMap = new CommandMap();
    private final Map<String, ConsolePlayer> players = new LinkedHashMap<>();
    private final PrintStream out;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public ConsoleServer(PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, UTF_8));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.input(line);
        }
    }

    public void input(String line) {
        String[] words = line.trim().split(" ");
        int colon = line.indexOf(": ");
        if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            ConsolePlayer player = join(line.substring(0, colon));
            player.online = true;
            String text = line.substring(colon + 2);
            if (text.startsWith("/")) {
                dispatch(player, text.substring(1));
            } else {
                chat(player, text);
            }
        } else if (line.startsWith("/")) {
            dispatch(console, line.substring(1));
        } else if (words.length == 2 && words[0].equals("op")) {
            join(words[1]).op = true;
        } else if (words.length == 3 && words[0].equals("perm")) {
            join(words[1]).permissions.add(words[2].toLowerCase(Locale.ROOT));
        } else if (words.length == 2 && words[0].equals("quit")) {
            join(words[1]).online = false;
        } else if (!line.isBlank()) {
            console.sendMessage("Unknown input: " + line);
        }
    }

    static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(UTF_8));
    }

    Player getPlayer(UUID id) {
        for (ConsolePlayer player : players.values()) {
            if (player.online && player.id.equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** Whether a line has ever named the player with this UUID. */
    boolean hasPlayed(UUID id) {
        return players.values().stream().anyMatch(player -> player.id.equals(id));
    }

    private ConsolePlayer join(String name) {
        return players.computeIfAbsent(name, ConsolePlayer::new);
    }

    private void dispatch(CommandSender sender, String commandLine) {
        if (!commandMap.dispatch(sender, commandLine)) {
            sender.sendMessage("Unknown command.");
        }
    }

    private void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            for (ConsolePlayer receiver : players.values()) {
                if (receiver.online) {
                    receiver.sendMessage("<" + player.getDisplayName() + "> " + event.getMessage());
                }
            }
        }
    }

    private class ConsolePlayer implements Player {
        private final String name;
        private final UUID id;
        private final Set<String> permissions = new HashSet<>();
        private boolean op;
        private boolean online = true;

        ConsolePlayer(String name) {
            this.name = name;
            this.id = offlineUuid(name);
        }

        @Override
        public UUID getUniqueId() {
            return id;
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public boolean hasPlayedBefore() {
            return true;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        /** An op has every node; anyone else only those granted, ignoring case as the server does. */
        @Override
        public boolean hasPermission(String node) {
            return op || permissions.contains(node.toLowerCase(Locale.ROOT));
        }
    }
}
