/*
 * Stores chatrooms in chatrooms.cr under plugins/Chatrooms, with each room at the path
 * hostUUID.roomName and its name, password, prefix, trigger, host, participants and muted entries
 * beneath it. Every lookup rebuilds Chatroom objects from the file through getHostsChatrooms, and
 * getAllChatRooms repeats that for each top-level host key, so results come from the file rather
 * than a cache. Participant and mute changes update the given Chatroom object and its stored list
 * together. Removing the last participant deletes the room, and deleting a room first removes each
 * participant, who gets the left message if online.
 */
package de.eltario.chatrooms.files;

import de.eltario.alphalibary.file.SimpleFile;
import de.eltario.chatrooms.Chatrooms;
import de.eltario.chatrooms.instances.Chatroom;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class RoomFile extends SimpleFile<Chatrooms> {

    public RoomFile(final Chatrooms plugin) {
        super("plugins/Chatrooms", "chatrooms.cr", plugin);
    }

    /**
     * Paths join the host UUID and room name, so a room named Lobby hosted by player U lands under
     * U.Lobby; the two lists are stored as arrays copied from the room's lists.
     */
    public void addChatroom(Chatroom room) {
        String uuid = room.getHost().getUniqueId().toString();

        setDefault(uuid + "." + room.getRoomName() + ".name", room.getRoomName());
        setDefault(uuid + "." + room.getRoomName() + ".password", room.getPassword());
        setDefault(uuid + "." + room.getRoomName() + ".prefix", room.getRoomPrefix());
        setDefault(uuid + "." + room.getRoomName() + ".trigger", room.getTrigger());
        setDefault(uuid + "." + room.getRoomName() + ".host", uuid);
        setArgumentList(uuid + "." + room.getRoomName() + ".participants", room.getParticipants().toArray(new String[room.getParticipants().size()]));
        setArgumentList(uuid + "." + room.getRoomName() + ".muted", room.getMuted().toArray(new String[room.getMuted().size()]));
    }

    /**
     * Matching ignores case and walks all rooms twice, once inside nameIsFree and once here; null
     * means no room has that name.
     */
    public Chatroom getChatroomByName(String name) {
        if (nameIsFree(name))
            return null;

        for (Chatroom chatroom : getAllChatRooms()) {
            if (chatroom.getRoomName().equalsIgnoreCase(name))
                return chatroom;
        }
        return null;
    }

    /**
     * Same pattern as getChatroomByName, matching the trigger case-insensitively.
     */
    public Chatroom getChatroomByTrigger(String trigger) {
        if (triggerIsFree(trigger))
            return null;

        for (Chatroom chatroom : getAllChatRooms()) {
            if (chatroom.getTrigger().equalsIgnoreCase(trigger))
                return chatroom;
        }
        return null;
    }

    /**
     * Each child key of the host's section is taken as the room name, so the stored name and host
     * entries are not read back; prefix and trigger go through getColorString while password uses
     * getString. A host without a section yields an empty list.
     */
    public ArrayList<Chatroom> getHostsChatrooms(OfflinePlayer host) {
        String uuid = host.getUniqueId().toString();
        ArrayList<Chatroom> rooms = new ArrayList<>();

        if (!getKeys(false).contains(uuid))
            return rooms;

        for (String roomName : getConfigurationSection(uuid).getKeys(false)) {
            rooms.add(new Chatroom(host,
                    roomName,
                    getString(uuid + "." + roomName + ".password"),
                    getColorString(uuid + "." + roomName + ".prefix"),
                    getColorString(uuid + "." + roomName + ".trigger"),
                    getStringList(uuid + "." + roomName + ".participants"),
                    getStringList(uuid + "." + roomName + ".muted")));
        }

        return rooms;
    }

    public ArrayList<Chatroom> getAllChatRooms() {
        ArrayList<Chatroom> rooms = new ArrayList<>();

        // Every top-level key must be a UUID string, or UUID.fromString throws
        // IllegalArgumentException.
        for (String uuid : getKeys(false)) {
            for (Chatroom room : getHostsChatrooms(Bukkit.getOfflinePlayer(UUID.fromString(uuid)))) {
                rooms.add(room);
            }
        }

        return rooms;
    }

    /**
     * Matches the name exactly, case included, unlike the other lookups, which ignore case.
     */
    public void deleteChatroom(OfflinePlayer host, String name) {
        ArrayList<Chatroom> rooms = getHostsChatrooms(host);
        String uuid = host.getUniqueId().toString();

        for (Chatroom room : rooms) {
            if (room.getRoomName().equals(name))
                if (configContains(uuid + "." + room.getRoomName())) {
                    for (String participant : getStringList(uuid + "." + room.getRoomName() + ".participants")) {
                        // Removing the last participant re-enters deleteChatroom through
                        // removeParticipant, which clears the room section before control returns
                        // here.
                        removeParticipant(Bukkit.getOfflinePlayer(UUID.fromString(participant)), room);
                    }
                    override(uuid + "." + room.getRoomName(), null);
                }
        }
    }

    /**
     * Existence is checked by a case-insensitive name match among host's rooms, but the path is
     * built from the room's own host UUID.
     */
    public void deleteChatroom(OfflinePlayer host, Chatroom room) {
        ArrayList<Chatroom> rooms = getHostsChatrooms(host);
        String uuid = room.getHost().getUniqueId().toString();

        if (hasRoom(rooms, room))
            if (configContains(uuid + "." + room.getRoomName())) {
                for (String participant : getStringList(uuid + "." + room.getRoomName() + ".participants")) {
                    removeParticipant(Bukkit.getOfflinePlayer(UUID.fromString(participant)), room);
                }
                override(uuid + "." + room.getRoomName(), null);
            }
    }

    public ArrayList<Chatroom> getParticipatedChatrooms(Player p) {
        ArrayList<Chatroom> participated = new ArrayList<>();

        for (Chatroom room : getAllChatRooms()) {
            if (room.getParticipants().contains(p.getUniqueId().toString()))
                participated.add(room);
        }
        return participated;
    }

    public void addParticipant(OfflinePlayer p, Chatroom room) {
        room.addParticipant(p);
        String uuid = room.getHost().getUniqueId().toString();

        addArgumentsToList(uuid + "." + room.getRoomName() + ".participants", p.getUniqueId().toString());
    }

    /**
     * The in-memory room changes first, then the stored list; if the stored list is empty
     * afterwards, the room is deleted.
     */
    public void removeParticipant(OfflinePlayer p, Chatroom room) {
        room.removeParticipant(p);
        String uuid = room.getHost().getUniqueId().toString();

        removeArgumentsFromList(uuid + "." + room.getRoomName() + ".participants", p.getUniqueId().toString());

        if (getStringList(uuid + "." + room.getRoomName() + ".participants").size() == 0)
            deleteChatroom(room.getHost(), room);

        // The cast to Player depends on isOnline being true; the text is the plugin prefix plus
        // Chatroom.left with [chatroom] replaced by the room name.
        if (p.isOnline()) {
            ((Player) p).sendMessage(getPluginInstance().getPrefix() + Chatrooms.getMessageFile().getColorString("Chatroom.left").replace("[chatroom]", room.getRoomName()));
        }
    }

    public void mutePlayer(OfflinePlayer p, Chatroom room) {
        room.mutePlayer(p);
        String uuid = room.getHost().getUniqueId().toString();

        addArgumentsToList(uuid + "." + room.getRoomName() + ".muted", p.getUniqueId().toString());
    }

    public void unmutePlayer(OfflinePlayer p, Chatroom room) {
        room.unmutePlayer(p);
        String uuid = room.getHost().getUniqueId().toString();

        removeArgumentsFromList(uuid + "." + room.getRoomName() + ".muted", p.getUniqueId().toString());
    }

    public ArrayList<String> getHostsChatroomNames(OfflinePlayer host) {
        ArrayList<String> rooms = new ArrayList<>();

        for (Chatroom room : getHostsChatrooms(host)) {
            rooms.add(room.getRoomName());
        }

        return rooms;
    }

    public ArrayList<String> getAllChatroomNames() {
        ArrayList<String> rooms = new ArrayList<>();

        for (Chatroom room : getAllChatRooms()) {
            rooms.add(room.getRoomName());
        }

        return rooms;
    }

    /**
     * Reads only the passed room's in-memory muted list, not the file, so the answer reflects
     * whatever that object holds.
     */
    public boolean isMuted(OfflinePlayer p, Chatroom room) {
        return room.getMuted().contains(p.getUniqueId().toString());
    }

    /**
     * Compares case-insensitively and scans every room without stopping early; with a room named
     * Lobby, both Lobby and lobby report not free.
     */
    public boolean nameIsFree(String name) {
        boolean free = true;

        for (Chatroom chatroom : getAllChatRooms()) {
            if (chatroom.getRoomName().equalsIgnoreCase(name))
                free = false;
        }

        return free;
    }

    public boolean triggerIsFree(String trigger) {
        boolean free = true;

        for (Chatroom chatroom : getAllChatRooms()) {
            if (chatroom.getTrigger().equalsIgnoreCase(trigger))
                free = false;
        }

        return free;
    }

    /**
     * Compares only names, ignoring case and host.
     */
    public boolean hasRoom(ArrayList<Chatroom> rooms, Chatroom room) {
        for (Chatroom cr : rooms) {
            if (cr.getRoomName().equalsIgnoreCase(room.getRoomName()))
                return true;
        }
        return false;
    }
}
