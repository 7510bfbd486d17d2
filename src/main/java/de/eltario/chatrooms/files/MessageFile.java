/*
 * Supplies the default text for every chat message the plugin shows, kept in messages.cr under
 * plugins/Chatrooms. The constructor calls addValues right after the superclass constructor, so
 * the defaults are registered as soon as the object is built. Keys are dotted paths grouped under
 * Error and Chatroom. Bracketed words such as [chatroom] and [player] are placeholders that
 * callers swap out, as RoomFile does for Chatroom.left.
 */
package de.eltario.chatrooms.files;

import de.eltario.alphalibary.file.SimpleFile;
import de.eltario.chatrooms.Chatrooms;

public class MessageFile extends SimpleFile<Chatrooms> {

    public MessageFile(final Chatrooms plugin) {
        super("plugins/Chatrooms", "messages.cr", plugin);
        addValues();
    }

    /**
     * Overrides the superclass hook; the constructor also calls it, so it runs at least once per
     * instance.
     */
    @Override
    public void addValues() {
        setDefault("Error.name too long", "&7Please shorten the name!");
        setDefault("Error.prefix too long", "&7Please shorten the prefix!");
        setDefault("Error.name already exists", "&7Please use another name!");
        setDefault("Error.trigger already exists", "&7This trigger is already taken!");
        setDefault("Error.no permission.create", "&7You can't create a chatroom!");
        setDefault("Error.no permission.join", "&7You can't join this chatroom!");
        setDefault("Error.no permission.leave", "&7You can't leave this chatroom!");
        setDefault("Error.no permission.delete", "&7You can't delete this chatroom!");
        setDefault("Error.no permission.mute", "&7You can't mute/unmute players in this chatroom!");
        setDefault("Error.no permission.list.all", "&7You can't list all chatrooms!");
        // Here [player] names the other player whose rooms were asked for, not the player reading
        // the message.
        setDefault("Error.no permission.list.player", "&7You can't list all chatrooms of [player]!");
        setDefault("Error.muted", "&7You can't write in this chatroom!");

        setDefault("Chatroom.created", "&7You successfully &acreated &7a new chatroom!");
        // Joined, left and deleted expect [chatroom] to be replaced with the room name; muted and
        // unmuted also expect [player].
        setDefault("Chatroom.joined", "&7You successfully &ajoined &7the chatroom &8[chatroom]");
        setDefault("Chatroom.left", "&7You successfully &cleft &7the chatroom &8[chatroom]");
        setDefault("Chatroom.deleted", "&7You successfully &4deleted &7the chatroom &8[chatroom]");
        setDefault("Chatroom.muted", "&7Successfully &bmuted [player] &7in the chatroom &8[chatroom]");
        setDefault("Chatroom.unmuted", "&7Successfully &bunmuted [player] &7in the chatroom &8[chatroom]");
        setDefault("Chatroom.list", "&7All chatrooms:");
        // Has three placeholders, [chatroomprefix], [player] and [message], that must all be filled
        // for each line.
        setDefault("Chatroom.layout", "[chatroomprefix] &7[player] &8>> &7[message]");

    }
}
