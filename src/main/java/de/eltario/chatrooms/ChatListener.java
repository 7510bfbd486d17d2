/*
 * Routes a chat message to a chatroom when it starts with the trigger of a room the sender takes
 * part in. The matching message is cancelled and its trigger removed. Unless the sender is muted
 * in that room, it is formatted with the "Chatroom.layout" text and sent to each online
 * participant.
 */
package de.eltario.chatrooms;

import de.eltario.alphalibary.listener.SimpleListener;
import de.eltario.chatrooms.instances.Chatroom;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener extends SimpleListener<Chatrooms> {
    public ChatListener(Chatrooms plugin) {
        super(plugin);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();

        String message = e.getMessage();

        // The first room whose trigger starts the message takes it, and the loop ends there, so
        // the text after one trigger never reaches another room.
        for (Chatroom room : getPluginInstance().getRoomFile().getParticipatedChatrooms(p)) {
            if (message.startsWith(room.getTrigger())) {
                e.setCancelled(true);

                // strip only the leading trigger
                message = message.substring(room.getTrigger().length());

                // Cancelling comes before the mute check, so a muted player's triggered text still
                // stays out of public chat and only the error is shown.
                if (getPluginInstance().getRoomFile().isMuted(p, room)) {
                    p.sendMessage(getPluginInstance().getPrefix() + getPluginInstance().getMessageFile().getColorString("Error.muted"));
                    return;
                }

                for (String participant : room.getParticipants()) {
                    // Participants are held as UUID strings, and Bukkit.getPlayer gives null for
                    // anyone offline, so offline members are skipped.
                    if (Bukkit.getPlayer(UUID.fromString(participant)) != null) {
                        Bukkit.getPlayer(UUID.fromString(participant)).sendMessage(getPluginInstance().getMessageFile().getColorString("Chatroom.layout").replace("[chatroomprefix]", room.getRoomPrefix()).replace("[player]", p.getDisplayName()).replace("[message]", message));
                    }
                }
                return;
            }

        }

    }

}
