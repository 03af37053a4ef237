// Plain stand-in for the network's chat and queue service: a WebSocket server on 127.0.0.1
// answering the client's gateway messages (auth, queue, conversations, messages, groups, ignore).
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class ChatService {
    public static final long PUBLIC = 1;

    /** One connected client: where the service's messages for it go. */
    public interface Peer {
        void send(String json);
    }

    private record Message(long id, long conversation, String author, String text, String time, Long replyTo,
                           Map<String, Integer> reactions) {
    }

    private static final class Conversation {
        final long id;
        final String type;
        String name;
        String tag = "";
        final String creator;
        final Set<String> members = new LinkedHashSet<>();
        final List<Message> messages = new ArrayList<>();

        Conversation(long id, String type, String name, String creator) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.creator = creator;
        }
    }

    private final Map<String, String> tokens = new HashMap<>();
    private final Map<Peer, String> peers = new LinkedHashMap<>();
    private final Map<Long, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, Set<String>> ignores = new HashMap<>();
    /** By nick: the newest message id each conversation was read up to (the client's "przeczytane"). */
    private final Map<String, Map<Long, Long>> read = new HashMap<>();
    /** By nick: the player's rank (a key of the game server's talrivo:rangi), sent with each of their messages. */
    private final Map<String, String> ranks = new HashMap<>();
    private long nextConversation = PUBLIC + 1;
    private long nextMessage = 1;
    private Server server;

    private static ChatService shared;
    private byte[] serverKey;

    /** The private X25519 key of the network's game servers (one pair per JVM, made at first use). */
    public synchronized byte[] serverKey() {
        if (serverKey == null) {
            serverKey = new byte[32];
            new java.security.SecureRandom().nextBytes(serverKey);
        }
        return serverKey.clone();
    }

    /** The one service of this JVM (every start loaded in it, e.g. two clients in a test, uses it). */
    public static synchronized ChatService shared() {
        if (shared == null) shared = new ChatService();
        return shared;
    }

    public ChatService() {
        conversations.put(PUBLIC, new Conversation(PUBLIC, "publiczny", "Ogólny", null));
    }

    /** A session token the game server hands the client for this nick. */
    public synchronized String issueToken(String nick) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, nick);
        return token;
    }

    /** Another start's game server asks the service at this ws URL for a session token for the nick. */
    public static String tokenFrom(String url, String nick) throws Exception {
        java.util.concurrent.CompletableFuture<String> answer = new java.util.concurrent.CompletableFuture<>();
        org.java_websocket.client.WebSocketClient client = new org.java_websocket.client.WebSocketClient(java.net.URI.create(url)) {
            @Override
            public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
                send(msg("wydaj_token", o -> o.addProperty("nick", nick)));
            }

            @Override
            public void onMessage(String message) {
                answer.complete(text(JsonParser.parseString(message).getAsJsonObject(), "token"));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                answer.completeExceptionally(new IllegalStateException("closed: " + reason));
            }

            @Override
            public void onError(Exception e) {
                answer.completeExceptionally(e);
            }
        };
        client.connectBlocking(10, TimeUnit.SECONDS);
        try {
            return answer.get(10, TimeUnit.SECONDS);
        } finally {
            client.close();
        }
    }

    /** The game server sets a nick's rank (null: none). */
    public synchronized void rank(String nick, String rank) {
        if (rank == null) ranks.remove(key(nick));
        else ranks.put(key(nick), rank);
    }

    /** Another start's game server sets a nick's rank at the service at this ws URL. */
    public static void rankAt(String url, String nick, String rank) throws InterruptedException {
        org.java_websocket.client.WebSocketClient client = new org.java_websocket.client.WebSocketClient(java.net.URI.create(url)) {
            @Override
            public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
                System.err.println("[chat service] " + e);
            }
        };
        if (!client.connectBlocking(10, TimeUnit.SECONDS)) throw new IllegalStateException("no chat service at " + url);
        client.send(msg("ustaw_range", o -> { o.addProperty("nick", nick); o.addProperty("ranga", rank); }));
        // Closed after the message on the same socket, so the service has set the rank when this returns.
        client.closeBlocking();
    }

    /** Starts the WebSocket server on 127.0.0.1 (port 0 picks a free one); returns its ws URL. */
    public synchronized String start(int port) throws InterruptedException {
        if (server == null) {
            server = new Server(new InetSocketAddress("127.0.0.1", port));
            server.setReuseAddr(true);
            server.setDaemon(true);
            server.start();
            if (!server.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("chat service did not start");
        }
        return url();
    }

    public synchronized String url() {
        return server == null ? null : "ws://localhost:" + server.getPort();
    }

    /** A client the game server already knows (the in-game channel): no token, straight in. */
    public synchronized void join(Peer peer, String nick) {
        peers.put(peer, nick);
        lists(Set.of(nick));
    }

    public synchronized void disconnected(Peer peer) {
        peers.remove(peer);
    }

    /** One message from a client. */
    public synchronized void handle(Peer peer, String raw) {
        JsonObject in = JsonParser.parseString(raw).getAsJsonObject();
        String type = text(in, "typ");
        String nick = peers.get(peer);
        if ("auth".equals(type)) {
            auth(peer, text(in, "token"));
            return;
        }
        if ("wydaj_token".equals(type)) {
            // The network's game servers (another start) ask the service for a player's session token.
            String token = issueToken(text(in, "nick"));
            peer.send(msg("token", o -> o.addProperty("token", token)));
            return;
        }
        if ("ustaw_range".equals(type)) {
            rank(text(in, "nick"), text(in, "ranga"));
            return;
        }
        if ("ping".equals(type)) {
            peer.send(msg("pong", o -> { }));
            return;
        }
        if (nick == null) {
            peer.send(msg("auth_blad", o -> o.addProperty("powod", "Brak sesji")));
            return;
        }
        switch (type == null ? "" : type) {
            case "wiadomosc" -> send(nick, in);
            case "historia" -> history(peer, nick, in);
            case "reakcja" -> react(nick, in);
            case "usun" -> delete(nick, in);
            case "przeczytane" -> read.computeIfAbsent(key(nick), k -> new HashMap<>()).merge(id(in, "rozmowa"), id(in, "id"), Math::max);
            case "ukryj" -> { }
            case "podpowiedz" -> suggest(peer, text(in, "prefiks"));
            case "zaloz_grupe" -> {
                Conversation group = open("grupowy", "Grupa " + nick, nick);
                group.members.add(nick);
                for (JsonElement e : array(in, "nicki")) group.members.add(e.getAsString());
                lists(group.members);
            }
            case "otworz_prywatna" -> lists(privateWith(nick, text(in, "nick")).members);
            case "zapros" -> member(nick, in, true);
            case "wyrzuc" -> member(nick, in, false);
            case "zmien_nazwe_grupy" -> {
                Conversation c = own(nick, in);
                if (c != null) c.name = text(in, "nazwa");
                if (c != null) lists(c.members);
            }
            case "ustaw_tag_grupy" -> {
                Conversation c = own(nick, in);
                if (c != null) c.tag = text(in, "tag");
                if (c != null) lists(c.members);
            }
            case "opusc_rozmowe" -> {
                Conversation c = conversations.get(id(in, "rozmowa"));
                if (c != null && c.id != PUBLIC) {
                    Set<String> before = new HashSet<>(c.members);
                    c.members.remove(nick);
                    lists(before);
                }
            }
            case "ignoruj" -> ignores.computeIfAbsent(key(nick), k -> new HashSet<>()).add(key(text(in, "nick")));
            case "odignoruj" -> ignores.computeIfAbsent(key(nick), k -> new HashSet<>()).remove(key(text(in, "nick")));
            case "kod", "token_urzadzenia" -> {
                if ("token_urzadzenia".equals(type)) peer.send(msg("urzadzenie", o -> o.addProperty("token", UUID.randomUUID().toString())));
                admit(peer, nick);
            }
            case "zmien_nick" -> {
                String now = text(in, "nick");
                peers.put(peer, now);
                peer.send(msg("stan", o -> { o.addProperty("stan", "NICK_CHANGED"); o.addProperty("user", now); }));
            }
            case "opusc_kolejke" -> peers.remove(peer);
            default -> peer.send(msg("blad", o -> o.addProperty("powod", "Nieznany komunikat: " + type)));
        }
    }

    private void auth(Peer peer, String token) {
        String nick = token == null ? null : tokens.get(token);
        if (nick == null) {
            peer.send(msg("auth_blad", o -> o.addProperty("powod", "Nieznany token sesji")));
            return;
        }
        peers.put(peer, nick);
        admit(peer, nick);
        lists(Set.of(nick));
    }

    /** The queue: this stand-in's game server always has room, so the client is admitted at once. */
    private void admit(Peer peer, String nick) {
        peer.send(msg("stan", o -> { o.addProperty("stan", "QUEUE"); o.addProperty("user", nick); }));
        int waiting = peers.size();
        peer.send(msg("kolejka", o -> { o.addProperty("pozycja", 1); o.addProperty("lacznie", waiting); o.addProperty("serwer_stoi", false); }));
        peer.send(msg("wpuszczam", o -> o.addProperty("token", issueToken(nick))));
    }

    private void send(String nick, JsonObject in) {
        Conversation c;
        if (in.has("do")) {
            c = privateWith(nick, text(in, "do"));
            lists(c.members);
        } else {
            c = conversations.get(in.has("rozmowa") ? id(in, "rozmowa") : PUBLIC);
        }
        if (c == null || (c.id != PUBLIC && !c.members.contains(nick))) return;
        Message m = new Message(nextMessage++, c.id, nick, text(in, "tresc"),
                LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")),
                in.has("odpowiedz_na") ? id(in, "odpowiedz_na") : null, new LinkedHashMap<>());
        c.messages.add(m);
        for (Map.Entry<Peer, String> p : List.copyOf(peers.entrySet())) {
            if (!sees(c, p.getValue())) continue;
            if (ignores.getOrDefault(key(p.getValue()), Set.of()).contains(key(nick))) continue;
            p.getKey().send(message(m).toString());
            if (m.text() != null && !p.getValue().equalsIgnoreCase(nick)
                    && m.text().toLowerCase(Locale.ROOT).contains("@" + p.getValue().toLowerCase(Locale.ROOT))) {
                p.getKey().send(msg("wzmianka", o -> o.addProperty("od", nick)));
            }
        }
    }

    private void history(Peer peer, String nick, JsonObject in) {
        Conversation c = conversations.get(in.has("rozmowa") ? id(in, "rozmowa") : PUBLIC);
        if (c == null || !sees(c, nick)) return;
        long before = in.has("przed") ? id(in, "przed") : Long.MAX_VALUE;
        JsonArray list = new JsonArray();
        List<Message> older = c.messages.stream().filter(m -> m.id() < before).toList();
        for (Message m : older.subList(Math.max(0, older.size() - 50), older.size())) list.add(message(m));
        peer.send(msg("historia", o -> { o.addProperty("rozmowa", c.id); o.add("wiadomosci", list); }));
    }

    private void react(String nick, JsonObject in) {
        Message m = find(id(in, "wiadomosc"));
        if (m == null) return;
        m.reactions().merge(text(in, "emoji"), 1, Integer::sum);
        JsonObject counts = new JsonObject();
        m.reactions().forEach(counts::addProperty);
        broadcast(conversations.get(m.conversation()), msg("reakcje", o -> { o.addProperty("wiadomosc", m.id()); o.add("reakcje", counts); }));
    }

    private void delete(String nick, JsonObject in) {
        Message m = find(id(in, "wiadomosc"));
        if (m == null || !m.author().equalsIgnoreCase(nick)) return;
        Conversation c = conversations.get(m.conversation());
        c.messages.remove(m);
        broadcast(c, msg("usunieta", o -> { o.addProperty("rozmowa", c.id); o.addProperty("id", m.id()); }));
    }

    private void suggest(Peer peer, String prefix) {
        String p = prefix == null ? "" : prefix.toLowerCase(Locale.ROOT);
        JsonArray nicks = new JsonArray();
        new LinkedHashSet<>(peers.values()).stream().filter(n -> n.toLowerCase(Locale.ROOT).startsWith(p)).forEach(nicks::add);
        peer.send(msg("podpowiedzi", o -> { o.addProperty("prefiks", prefix); o.add("nicki", nicks); }));
    }

    private void member(String nick, JsonObject in, boolean add) {
        Conversation c = own(nick, in);
        if (c == null) return;
        Set<String> before = new HashSet<>(c.members);
        if (add) c.members.add(text(in, "nick"));
        else c.members.removeIf(n -> n.equalsIgnoreCase(text(in, "nick")));
        before.addAll(c.members);
        lists(before);
    }

    /** A group the nick made, named by the message's "rozmowa". */
    private Conversation own(String nick, JsonObject in) {
        Conversation c = conversations.get(id(in, "rozmowa"));
        return c != null && "grupowy".equals(c.type) && nick.equalsIgnoreCase(c.creator) ? c : null;
    }

    private Conversation privateWith(String nick, String other) {
        for (Conversation c : conversations.values()) {
            if ("prywatny".equals(c.type) && c.members.stream().anyMatch(nick::equalsIgnoreCase)
                    && c.members.stream().anyMatch(other::equalsIgnoreCase)) return c;
        }
        Conversation c = open("prywatny", other, nick);
        c.members.add(nick);
        c.members.add(other);
        return c;
    }

    private Conversation open(String type, String name, String creator) {
        Conversation c = new Conversation(nextConversation++, type, name, creator);
        conversations.put(c.id, c);
        return c;
    }

    /** Sends each connected nick in the set its conversation list. */
    private void lists(Set<String> nicks) {
        Set<String> keys = new HashSet<>();
        nicks.forEach(n -> keys.add(key(n)));
        for (Map.Entry<Peer, String> p : List.copyOf(peers.entrySet())) {
            if (!keys.contains(key(p.getValue()))) continue;
            JsonArray list = new JsonArray();
            for (Conversation c : conversations.values()) {
                if (!sees(c, p.getValue())) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("typ", c.type);
                o.addProperty("nazwa", c.name);
                // The other members: the client adds the viewer itself.
                JsonArray members = new JsonArray();
                c.members.stream().filter(n -> !n.equalsIgnoreCase(p.getValue())).forEach(members::add);
                o.add("uczestnicy", members);
                o.addProperty("ostatnia", c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).id());
                long upTo = read.getOrDefault(key(p.getValue()), Map.of()).getOrDefault(c.id, 0L);
                o.addProperty("nieprzeczytane", c.messages.stream()
                        .filter(m -> m.id() > upTo && !m.author().equalsIgnoreCase(p.getValue())).count());
                if (c.creator != null) o.addProperty("zalozyciel", c.creator);
                o.addProperty("tag", c.tag);
                list.add(o);
            }
            p.getKey().send(msg("lista_rozmow", o -> o.add("rozmowy", list)));
        }
    }

    private void broadcast(Conversation c, String json) {
        for (Map.Entry<Peer, String> p : List.copyOf(peers.entrySet())) if (sees(c, p.getValue())) p.getKey().send(json);
    }

    private static boolean sees(Conversation c, String nick) {
        return c.id == PUBLIC || c.members.stream().anyMatch(nick::equalsIgnoreCase);
    }

    private Message find(long id) {
        for (Conversation c : conversations.values()) for (Message m : c.messages) if (m.id() == id) return m;
        return null;
    }

    private JsonObject message(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("typ", "wiadomosc");
        o.addProperty("rozmowa", m.conversation());
        o.addProperty("id", m.id());
        o.addProperty("autor", m.author());
        if (ranks.containsKey(key(m.author()))) o.addProperty("ranga", ranks.get(key(m.author())));
        o.addProperty("tresc", m.text());
        o.addProperty("czas", m.time());
        if (m.replyTo() != null) o.addProperty("odpowiedz_na", m.replyTo());
        JsonObject counts = new JsonObject();
        m.reactions().forEach(counts::addProperty);
        o.add("reakcje", counts);
        return o;
    }

    private static String msg(String type, Consumer<JsonObject> fill) {
        JsonObject o = new JsonObject();
        o.addProperty("typ", type);
        fill.accept(o);
        return o.toString();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static long id(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsLong() : -1;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String key(String nick) {
        return nick == null ? "" : nick.toLowerCase(Locale.ROOT);
    }

    /** The WebSocket transport: each socket is a peer. */
    private final class Server extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        private final Map<WebSocket, Peer> bySocket = new HashMap<>();

        Server(InetSocketAddress address) {
            super(address);
        }

        private synchronized Peer peer(WebSocket socket) {
            return bySocket.computeIfAbsent(socket, s -> json -> { if (s.isOpen()) s.send(json); });
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            peer(socket);
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            disconnected(peer(socket));
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
            try {
                handle(peer(socket), message);
            } catch (RuntimeException e) {
                socket.send(msg("blad", o -> o.addProperty("powod", String.valueOf(e.getMessage()))));
            }
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
            System.err.println("[chat service] " + e);
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }
}
