/*
 * Each test starts a fresh ConsoleServer, whose constructor loads the plugin.yml main class and
 * calls onEnable, then feeds it input lines and compares the "[Name] text" lines it prints. The
 * plugins folder is wiped before every test so room and message files cannot leak between tests.
 * restart builds a new server on the same buffer, so a check made after it shows what the plug-in
 * reloaded from disk. Room state is read through Chatrooms.getRoomFile, with uuid producing the
 * same id that ConsoleServer gives a named player.
 */
package de.eltario.chatrooms;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eltario.chatrooms.files.RoomFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the plug-in through the console stand-in server, in surefire's scratch working directory.
 */
class ChatroomsTest {
    /**
     * Relative to the working directory, so it lands inside the folder that startWithoutFiles
     * deletes.
     */
    private static final Path MESSAGES = Path.of("plugins/Chatrooms/messages.cr");
    private static final String PREFIX = "§7[§bChatrooms§7] ";
    /**
     * Name Lobby, password "-", prefix "&a[L]" and trigger "#"; the create test expects "-" to be
     * stored as an empty password.
     */
    private static final String CREATE_LOBBY = "Alice: /chatroom create Lobby - &a[L] #";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleServer server;

    @BeforeEach
    void startWithoutFiles() throws Exception {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                // Reverse order puts "plugins/Chatrooms/messages.cr" before "plugins/Chatrooms"
                // and that before "plugins", so every directory is already empty when Files.delete
                // reaches it.
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
        restart();
    }

    private void restart() throws ReflectiveOperationException {
        // Autoflush sends each println into the shared buffer at once; the constructor also points
        // Bukkit's static server field at this instance.
        server = new ConsoleServer(new PrintStream(out, true, UTF_8));
    }

    /** Feeds the lines to the server and returns what was printed for them. */
    private List<String> run(String... lines) {
        // Drops everything printed so far, including the output of lines run earlier only as
        // setup.
        out.reset();
        for (String line : lines) {
            server.input(line);
        }
        // Splits on line breaks, so each received message becomes one list entry.
        return out.toString(UTF_8).lines().toList();
    }

    private static String uuid(String name) {
        // The id comes from the name alone, so it matches the player's id whether that player is
        // online, offline or never seen, even after a restart.
        return Bukkit.getOfflinePlayer(name).getUniqueId().toString();
    }

    private static List<String> participants(String room) {
        return Chatrooms.getRoomFile().getChatroomByName(room).getParticipants();
    }

    @Test
    void enablingRegistersTheCommandAndWritesMessagesThatKeepEdits() throws Exception {
        for (String label : List.of("chatroom", "rooms", "chatrooms")) {
            // All three labels reach the same command because SimpleCommand registers its name and
            // every alias.
            assertEquals("[Alice] " + PREFIX + "  §e§lCOMMANDS ", run("Alice: /" + label).get(0));
        }
        String messages = Files.readString(MESSAGES);
        // Two single quotes are YAML's escape for one quote inside a single-quoted value.
        assertTrue(messages.contains("join: '&7You can''t join this chatroom!'"));
        assertTrue(messages.contains("layout: '[chatroomprefix] &7[player] &8>> &7[message]'"));

        // The edit survives restart because setDefault writes only paths that are not yet set.
        Files.writeString(MESSAGES, messages.replace("You can''t join this chatroom!", "Closed!"));
        restart();
        assertEquals(List.of("[Bob] " + PREFIX + "§7Closed!"), run("Bob: /chatroom join Lobby"));
    }

    @Test
    void createStoresTheRoomUnderTheHostAcrossRestarts() throws Exception {
        // The op line prints nothing, so only the creation reply comes back.
        assertEquals(List.of("[Alice] " + PREFIX + "§7You successfully §acreated §7a new chatroom!"), run("op Alice", CREATE_LOBBY));

        restart();
        RoomFile rooms = Chatrooms.getRoomFile();
        // The room sits under its host's UUID and then under its own name.
        String path = uuid("Alice") + ".Lobby.";
        assertEquals(uuid("Alice"), rooms.getString(path + "host"));
        assertEquals("", rooms.getString(path + "password"));
        assertEquals("#", rooms.getString(path + "trigger"));
        assertEquals(List.of(uuid("Alice")), rooms.getStringList(path + "participants"));
    }

    @Test
    void joinWithoutPassword() {
        // Node case does not matter here, since ConsolePlayer lowercases both granted and asked
        // nodes.
        run("op Alice", CREATE_LOBBY, "perm Bob chatrooms.join.Lobby");
        assertEquals(List.of("[Bob] " + PREFIX + "§7You successfully §ajoined §7the chatroom §8Lobby"), run("Bob: /chatroom join Lobby"));
        assertEquals(List.of(uuid("Alice"), uuid("Bob")), participants("Lobby"));
    }

    @Test
    void joinWithPassword() {
        run("op Alice", "Alice: /chatroom create Secret Pw &c[S] !", "perm Bob chatrooms.join.Secret");
        assertEquals(List.of("[Bob] " + PREFIX + "§7You successfully §ajoined §7the chatroom §8Secret"), run("Bob: /chatroom join Secret Pw"));
        assertEquals(List.of(uuid("Alice"), uuid("Bob")), participants("Secret"));
    }

    @Test
    void leaveAndTheLastOneLeavingRemovesTheRoom() {
        // An op holds every node, so Bob needs no join node.
        run("op Alice", CREATE_LOBBY, "op Bob", "Bob: /chatroom join Lobby");
        assertEquals(List.of("[Bob] " + PREFIX + "§7You successfully §cleft §7the chatroom §8Lobby"), run("Bob: /chatroom leave Lobby"));
        assertEquals(List.of(uuid("Alice")), participants("Lobby"));

        // Alice is the last participant, so the room itself is expected to go.
        run("Alice: /chatroom leave Lobby");
        assertNull(Chatrooms.getRoomFile().getChatroomByName("Lobby"));
    }

    @Test
    void deleteTellsOnlineParticipantsAndRemovesTheRoom() {
        // Carol quits before the delete, so only the online Alice and Bob get a leave line, in
        // join order, and then Alice gets the deletion reply.
        run("op Alice", CREATE_LOBBY, "op Bob", "Bob: /chatroom join Lobby", "op Carol", "Carol: /chatroom join Lobby", "quit Carol");
        assertEquals(List.of(
                "[Alice] " + PREFIX + "§7You successfully §cleft §7the chatroom §8Lobby",
                "[Bob] " + PREFIX + "§7You successfully §cleft §7the chatroom §8Lobby",
                "[Alice] " + PREFIX + "§7You successfully §4deleted §7the chatroom §8Lobby"), run("Alice: /chatroom delete Lobby"));
        assertNull(Chatrooms.getRoomFile().getChatroomByName("Lobby"));
    }

    @Test
    void listNamesAllRooms() {
        run("op Alice", CREATE_LOBBY, "op Bob", "Bob: /chatroom create Games - &b[G] !");
        // Rooms are expected in creation order; the sections keep insertion order.
        assertEquals(List.of("[Carol] " + PREFIX + "§7All chatrooms: [Lobby, Games]"), run("perm Carol chatrooms.list.all", "Carol: /chatroom list"));
    }

    @Test
    void listOfAPlayerNamesTheRoomsTheyHost() {
        run("op Alice", CREATE_LOBBY, "op Bob", "Bob: /chatroom create Games - &b[G] !", "Bob: /chatroom join Lobby");
        // Bob joined Lobby but hosts only Games, so only Games is listed.
        assertEquals(List.of("[Carol] " + PREFIX + "§7All chatrooms: [Games]"), run("perm Carol chatrooms.list.Bob", "Carol: /chatroom list Bob"));
        // The node for Bobb is granted, yet the refusal is expected; no input line has ever named
        // Bobb.
        assertEquals(List.of("[Carol] " + PREFIX + "§7You can't list all chatrooms of Bobb!"), run("perm Carol chatrooms.list.Bobb", "Carol: /chatroom list Bobb"));
    }

    @Test
    void muteDropsTheLine() {
        run("op Alice", CREATE_LOBBY, "perm Bob chatrooms.join.Lobby", "Bob: /chatroom join Lobby");
        assertEquals(List.of("[Alice] " + PREFIX + "§7Successfully §bmuted Bob §7in the chatroom §8Lobby"), run("Alice: /chatroom mute Lobby Bob"));
        assertEquals(List.of("[Bob] " + PREFIX + "§7You can't write in this chatroom!"), run("Bob: #hello"));
        // Bobb was never named and is no participant, so muting him is refused.
        assertEquals(List.of("[Alice] " + PREFIX + "§7You can't mute/unmute players in this chatroom!"), run("Alice: /chatroom mute Lobby Bobb"));
    }

    @Test
    void unmuteDeliversTheLineAgain() {
        run("op Alice", CREATE_LOBBY, "perm Bob chatrooms.join.Lobby", "Bob: /chatroom join Lobby", "Alice: /chatroom mute Lobby Bob");
        assertEquals(List.of("[Alice] " + PREFIX + "§7Successfully §bunmuted Bob §7in the chatroom §8Lobby"), run("Alice: /chatroom unmute Lobby Bob"));
        assertEquals(List.of("[Alice] " + PREFIX + "§7You can't mute/unmute players in this chatroom!"), run("Alice: /chatroom unmute Lobby Bobb"));
        assertEquals(List.of("[Alice] §a[L] §7Bob §8>> §7hello", "[Bob] §a[L] §7Bob §8>> §7hello"), run("Bob: #hello"));
    }

    @Test
    void triggeredLineReachesOnlyOnlineParticipants() {
        // Dave is offline after quit, and Carol's plain chat line makes her an online
        // non-participant.
        run("op Alice", CREATE_LOBBY, "op Bob", "Bob: /chatroom join Lobby", "op Dave", "Dave: /chatroom join Lobby", "quit Dave", "Carol: hi");
        assertEquals(List.of("[Alice] §a[L] §7Bob §8>> §7hello", "[Bob] §a[L] §7Bob §8>> §7hello"), run("Bob: #hello"));
        // Without a trigger the line is left to normal chat, reaching every online player, Carol
        // included.
        assertEquals(List.of("[Alice] <Bob> hello", "[Bob] <Bob> hello", "[Carol] <Bob> hello"), run("Bob: hello"));

        // The text after Lobby's trigger starts with Other's trigger: it stays in Lobby, muted in Other or not.
        run("op Carol", "Carol: /chatroom create Other - &b[O] !", "Bob: /chatroom join Other");
        List<String> lobbyOnly = List.of("[Alice] §a[L] §7Bob §8>> §7!hi", "[Bob] §a[L] §7Bob §8>> §7!hi");
        assertEquals(lobbyOnly, run("Bob: #!hi"));
        run("Carol: /chatroom mute Other Bob");
        // Muting Bob in Other does not change the result, because the line was already routed by
        // Lobby's trigger.
        assertEquals(lobbyOnly, run("Bob: #!hi"));
    }

    @Test
    void anyOtherFormGetsTheHelp() {
        // Create with only a name matches no known form, so the help list is printed.
        List<String> help = run("op Alice", "Alice: /chatroom create Lobby");
        assertEquals("[Alice] " + PREFIX + "  §e§lCOMMANDS ", help.get(0));
        // Index 7 is the eighth help line, the one for delete.
        assertEquals(" §8- §7/§6chatroom §adelete §b<name>", help.get(7));
        assertTrue(Chatrooms.getRoomFile().getAllChatroomNames().isEmpty());
    }

    @Test
    void createChecksStopAtTheFirstFailureInOrder() {
        run("op Alice", CREATE_LOBBY);
        // 17 characters, long enough to fail both the name and the prefix length checks.
        String longText = "abcdefghijklmnopq";
        // The permission check comes first, so the long name is not reported yet.
        assertEquals(List.of("[Bob] " + PREFIX + "§7You can't create a chatroom!"), run("Bob: /chatroom create " + longText + " - " + longText + " #"));
        run("perm Bob chatrooms.create");
        assertEquals(List.of("[Bob] " + PREFIX + "§7Please shorten the name!"), run("Bob: /chatroom create " + longText + " - " + longText + " #"));
        // "lobby" clashes with "Lobby" although the case differs.
        assertEquals(List.of("[Bob] " + PREFIX + "§7Please use another name!"), run("Bob: /chatroom create lobby - " + longText + " #"));
        assertEquals(List.of("[Bob] " + PREFIX + "§7Please shorten the prefix!"), run("Bob: /chatroom create Games - " + longText + " #"));
        // Name and prefix now pass, and "#" is already Lobby's trigger.
        assertEquals(List.of("[Bob] " + PREFIX + "§7This trigger is already taken!"), run("Bob: /chatroom create Games - &b[G] #"));
        assertEquals(List.of("Lobby"), Chatrooms.getRoomFile().getAllChatroomNames());
    }

    @Test
    void joinIsRefusedWithoutNodeRoomOrRightPassword() {
        run("op Alice", "Alice: /chatroom create Secret Pw &c[S] !");
        String refused = "[Bob] " + PREFIX + "§7You can't join this chatroom!";
        // Bob has no join node for Secret yet, so the correct password is still refused.
        assertEquals(List.of(refused), run("Bob: /chatroom join Secret Pw"));
        // A node for a room that does not exist is refused as well.
        assertEquals(List.of(refused), run("perm Bob chatrooms.join.Nowhere", "Bob: /chatroom join Nowhere"));
        run("perm Bob chatrooms.join.Secret");
        // The password check is case-sensitive: "pw" does not match "Pw".
        assertEquals(List.of(refused), run("Bob: /chatroom join Secret pw"));
        // Leaving out the password on a protected room is refused too.
        assertEquals(List.of(refused), run("Bob: /chatroom join Secret"));
        assertEquals(List.of(uuid("Alice")), participants("Secret"));
    }

    @Test
    void theConsoleGetsNoAnswer() {
        // The console has every permission and the labels resolve, yet the expected output is
        // empty and no room gets created.
        assertEquals(List.of(), run("/chatroom", "/rooms list", "/chatrooms create Lobby - &a[L] #"));
        assertTrue(Chatrooms.getRoomFile().getAllChatroomNames().isEmpty());
    }
}
