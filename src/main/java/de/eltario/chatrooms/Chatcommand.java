/*
 * Handles the chatroom command for players by branching first on the number of arguments, then on
 * the first word, matched without regard to case. Each branch checks a permission built from the
 * typed room or player name, then calls the room file to list, join, leave, delete, mute, unmute
 * or create rooms. Replies are the plugin prefix followed by a colored text from the message file.
 * Any argument count or first word that matches no branch falls through to the usage help at the
 * end, and every path of execute returns true.
 */
package de.eltario.chatrooms;

import de.eltario.alphalibary.command.SimpleCommand;
import de.eltario.chatrooms.instances.Chatroom;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Chatcommand extends SimpleCommand<Chatrooms> {
    public Chatcommand(Chatrooms plugin) {
        super(plugin, "chatroom", "Basic command for the Chatrooms plugin.", "rooms", "chatrooms");
    }

    @Override
    public boolean execute(CommandSender cs, String label, String[] args) {
        // Only players can use the command; a console or other sender gets no reply at all.
        if (!(cs instanceof Player)) {
            return true;
        }

        Player p = (Player) cs;

        if (args.length == 1) {

            // chatroom list
            if (args[0].equalsIgnoreCase("list")) {
                // Listing every room needs the fixed node chatrooms.list.all, while the
                // two-argument list checks a node per player name.
                if (!p.hasPermission("chatrooms.list.all")) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.list.all"));
                    return true;
                }
                p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Chatroom.list") + " " + getPlugin().getRoomFile().getAllChatroomNames());
                return true;
            }

        } else if (args.length == 2) {

            // chatroom join <name>
            if (args[0].equalsIgnoreCase("join")) {
                String name = args[1];
                Chatroom cr = getPlugin().getRoomFile().getChatroomByName(name);

                // The node is built from the name as typed, so joining "Lobby" needs
                // chatrooms.join.Lobby. An unknown room gives the same error as a missing
                // permission, so the reply does not reveal whether the room exists.
                if (!p.hasPermission("chatrooms.join." + name)
                        || cr == null) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.join"));
                    return true;
                }

                // The two-argument join only admits rooms whose password is empty, which is what
                // create stores when "-" is given. Any other room answers here with the same join
                // error and must be joined with the three-argument form.
                if (!cr.getPassword().equals("")) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.join"));
                    return true;
                }

                getPlugin().getRoomFile().addParticipant(p, cr);
                p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Chatroom.joined").replace("[chatroom]", name));
                return true;

            // chatroom leave <name>
            } else if (args[0].equalsIgnoreCase("leave")) {
                String name = args[1];

                // This uses the same permission-or-missing pattern as join, with the node
                // chatrooms.leave.<name>; on success this branch sends the player no message.
                if (!p.hasPermission("chatrooms.leave." + name)
                        || getPlugin().getRoomFile().getChatroomByName(name) == null) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.leave"));
                    return true;
                }

                getPlugin().getRoomFile().removeParticipant(p, getPlugin().getRoomFile().getChatroomByName(name));
                return true;

            // chatroom delete <name>
            } else if (args[0].equalsIgnoreCase("delete")) {
                String name = args[1];

                if (!p.hasPermission("chatrooms.delete." + name)
                        || getPlugin().getRoomFile().getChatroomByName(name) == null) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.delete"));
                    return true;
                }

                // The reply is sent after deleteChatroom returns and echoes the name as typed.
                getPlugin().getRoomFile().deleteChatroom(p, name);
                p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Chatroom.deleted").replace("[chatroom]", name));
                return true;

            // chatroom list <player>
            } else if (args[0].equalsIgnoreCase("list")) {
                String player = args[1];

                // The node is per target name, e.g. chatrooms.list.Steve; the same error text is
                // reused below for a name never seen on the server.
                if (!p.hasPermission("chatrooms.list." + player)) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.list.player").replace("[player]", player));
                    return true;
                }

                // Bukkit.getOfflinePlayer(String) returns an object even for unknown names, so
                // this check is what rejects a name that has never played and is not online.
                if (!Bukkit.getOfflinePlayer(player).hasPlayedBefore() && !Bukkit.getOfflinePlayer(player).isOnline()) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.list.player").replace("[player]", player));
                    return true;
                }

                // The rooms are looked up by host through getHostsChatroomNames for the named
                // player.
                p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Chatroom.list") + " " + getPlugin().getRoomFile().getHostsChatroomNames(Bukkit.getOfflinePlayer(player)));
                return true;

            }

        } else if (args.length == 3) {

            // chatroom join <name> <password>
            if (args[0].equalsIgnoreCase("join")) {
                String name = args[1];
                String password = args[2];
                Chatroom cr = getPlugin().getRoomFile().getChatroomByName(name);

                if (!p.hasPermission("chatrooms.join." + name)
                        || cr == null) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.join"));
                    return true;
                }

                // Passwords are compared with equals, so case matters here, unlike for the
                // subcommand words.
                if (!cr.getPassword().equals(password)) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.join"));
                    return true;
                }

                getPlugin().getRoomFile().addParticipant(p, cr);
                p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Chatroom.joined").replace("[chatroom]", name));
                return true;

            // chatroom mute <name> <player>
            } else if (args[0].equalsIgnoreCase("mute")) {
                String name = args[1];
                String player = args[2];
                Chatroom cr = getPlugin().getRoomFile().getChatroomByName(name);

                // Mute and unmute both use the chatrooms.mute.<name> node, so whoever may mute may
                // also unmute.
                if (!p.hasPermission("chatrooms.mute." + name)
                        || cr == null) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.mute"));
                    return true;
                }

                // The target may be offline; it only has to have played before or be online now,
                // and is then passed on as an OfflinePlayer.
                if (!Bukkit.getOfflinePlayer(player).hasPlayedBefore() && !Bukkit.getOfflinePlayer(player).isOnline()) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.mute"));
                    return true;
                }

                getPlugin().getRoomFile().mutePlayer(Bukkit.getOfflinePlayer(player), cr);
                p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Chatroom.muted").replace("[chatroom]", name).replace("[player]", player));
                return true;

            // chatroom unmute <name> <player>
            } else if (args[0].equalsIgnoreCase("unmute")) {
                String name = args[1];
                String player = args[2];
                Chatroom cr = getPlugin().getRoomFile().getChatroomByName(name);

                if (!p.hasPermission("chatrooms.mute." + name)
                        || cr == null) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.mute"));
                    return true;
                }

                if (!Bukkit.getOfflinePlayer(player).hasPlayedBefore() && !Bukkit.getOfflinePlayer(player).isOnline()) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.mute"));
                    return true;
                }

                getPlugin().getRoomFile().unmutePlayer(Bukkit.getOfflinePlayer(player), cr);
                p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Chatroom.unmuted").replace("[chatroom]", name).replace("[player]", player));
                return true;

            }
        } else if (args.length == 5) {

            // chatroom create <name> <password> <prefix> <trigger>
            if (args[0].equalsIgnoreCase("create")) {
                String name = args[1];
                String password = args[2];
                String prefix = args[3];
                String trigger = args[4];

                // Checks run in a fixed order: permission, name length, free name, prefix length,
                // free trigger. The first failure sends its error and returns before anything is
                // stored.
                if (!p.hasPermission("chatrooms.create")) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.no permission.create"));
                    return true;
                }

                // Up to 16 characters pass, while a 17-character name is rejected; the prefix
                // below has the same limit.
                if (name.length() > 16) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.name too long"));
                    return true;
                }

                if (!(getPlugin().getRoomFile().nameIsFree(name))) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.name already exists"));
                    return true;
                }

                if (prefix.length() > 16) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.prefix too long"));
                    return true;
                }

                // A trigger must be free because the chat listener picks a room by the trigger a
                // message starts with.
                if (!(getPlugin().getRoomFile().triggerIsFree(trigger))) {
                    p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Error.trigger already exists"));
                    return true;
                }

                // Either "-" or the quoted "'-'" means no password and is stored as the empty
                // string, which the two-argument join accepts. Example: /chatroom create Lobby -
                // [L] ! makes an open room Lobby whose chat lines start with !.
                if (password.equalsIgnoreCase("-") || password.equalsIgnoreCase("'-'")) {
                    password = "";
                }

                // The creator becomes the first participant, stored as a UUID string as the chat
                // listener expects. The last constructor argument starts as an empty list.
                List<String> participants = new ArrayList<>();
                participants.add(p.getUniqueId().toString());

                getPlugin().getRoomFile().addChatroom(new Chatroom(p, name, password, prefix, trigger, participants, new LinkedList<>()));
                p.sendMessage(getPlugin().getPrefix() + getPlugin().getMessageFile().getColorString("Chatroom.created"));
                return true;
            }

        }

        // The usage help is shown for no arguments, four arguments, or a handled count whose first
        // word matches no branch, such as a misspelled "list".
        cs.sendMessage(getPlugin().getPrefix() + "  §e§lCOMMANDS \n" +
                " §8- §7/§6chatroom §acreate §b<name> §c<password>('-' means no password) §d<chatPrefix> §1<trigger> \n" +
                " §8- §7/§6chatroom §ajoin §b<name> §c<password>\n" +
                " §8- §7/§6chatroom §amute §b<name> §c<player>\n" +
                " §8- §7/§6chatroom §aunmute §b<name> §c<player>\n" +
                " §8- §7/§6chatroom §alist §b[player]\n" +
                " §8- §7/§6chatroom §aleave §b<name>\n" +
                " §8- §7/§6chatroom §adelete §b<name>\n");
        return true;

    }

    @Override
    public List<String> tabComplete(CommandSender cs, String label, String[] args) {
        return null;
    }
}
