/*
 * Plugin entry point that keeps its instance, message file and room file in static fields, which
 * other classes reach through the static getters.
 */
package de.eltario.chatrooms;

import de.eltario.alphalibary.AlphaPlugin;
import de.eltario.chatrooms.files.MessageFile;
import de.eltario.chatrooms.files.RoomFile;

public class Chatrooms extends AlphaPlugin {

    private static Chatrooms instance;

    private static MessageFile messageFile;
    private static RoomFile roomFile;

    private static ChatListener chatListener;
    private static Chatcommand chatcommand;

    public static Chatrooms getInstance() {
        return instance;
    }

    public static RoomFile getRoomFile() {
        return roomFile;
    }

    public static MessageFile getMessageFile() {
        return messageFile;
    }

    @Override
    public void onEnable() {
        // The instance is set first because the files, listener and command are all built from
        // getInstance(); the getters return null until this runs.
        instance = this;
        setPrefix("§7[§bChatrooms§7] ");

        messageFile = new MessageFile(getInstance());
        roomFile = new RoomFile(getInstance());

        chatListener = new ChatListener(getInstance());
        chatcommand = new Chatcommand(getInstance());

    }
}
