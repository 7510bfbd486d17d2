/*
 * Holds one chatroom in memory: its host, name, password, prefix, trigger, and the participant and
 * muted players as UUID strings. The constructor stores the caller's list objects, and the getters
 * return those same lists, so the add and remove methods change the lists the caller passed in.
 */
package de.eltario.chatrooms.instances;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.OfflinePlayer;

public class Chatroom {

    private OfflinePlayer host;
    private String roomName, password, roomPrefix, trigger;
    /**
     * These empty lists are always overwritten, since the only constructor assigns both fields.
     */
    private List<String> participants = new LinkedList<>(),
            muted = new LinkedList<>();

    public Chatroom(OfflinePlayer host, String roomName, String password, String roomPrefix, String trigger, List<String> participants, List<String> muted) {
        this.host = host;
        this.roomName = roomName;
        this.password = password;
        this.roomPrefix = roomPrefix;
        this.trigger = trigger;
        this.participants = participants;
        this.muted = muted;
    }

    public OfflinePlayer getHost() {
        return host;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getPassword() {
        return password;
    }

    public String getRoomPrefix() {
        return roomPrefix;
    }

    public String getTrigger() {
        return trigger;
    }

    public List<String> getParticipants() {
        return participants;
    }

    public void addParticipant(OfflinePlayer p) {
        getParticipants().add(p.getUniqueId().toString());

    }

    /**
     * List.remove(Object) drops only the first matching UUID string and leaves the list unchanged
     * if none matches.
     */
    public void removeParticipant(OfflinePlayer p) {
        getParticipants().remove(p.getUniqueId().toString());
    }

    public List<String> getMuted() {
        return muted;
    }

    public void mutePlayer(OfflinePlayer p) {
        getMuted().add(p.getUniqueId().toString());
    }

    public void unmutePlayer(OfflinePlayer p) {
        getMuted().remove(p.getUniqueId().toString());
    }
}
