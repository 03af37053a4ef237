// Plain stand-in for the network's game server: in-process, it accepts every channel registered
// serverbound, prints what the client sends, and sends the clientbound payloads the console names.
package host;

import com.google.gson.JsonObject;

import io.netty.buffer.Unpooled;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class GameServer {
    private final PrintStream out;
    private ClientPacketListener listener;
    private Map<Identifier, Class<?>> payloadClasses;

    private final CzatSerwera czat;

    public GameServer(PrintStream out, ChatService chat) {
        this.out = out;
        try {
            this.czat = new CzatSerwera(this, chat);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        net.minecraft.client.gui.screens.ConnectScreen.server = this::accept;
    }

    public boolean connected() {
        return listener != null;
    }

    /** The client joins the server at this address: channels, JOIN, the client commands. */
    public void connect(String address) {
        connect(address, true);
    }

    /** As {@link #connect(String)}; without the chat channel the server does not take talrivo:czat(_klucz). */
    public void connect(String address, boolean chatChannel) {
        this.chatChannel = chatChannel;
        login(address);
        if (loggingIn != null) join();
    }

    private boolean chatChannel = true;
    private boolean holdLogin;
    private boolean holdAll;
    private net.minecraft.client.gui.screens.ConnectScreen loggingIn;

    /** The client starts connecting to the address as the game does (the connect screen); the server holds it in the login phase. */
    public void login(String address) {
        Minecraft client = Minecraft.getInstance();
        if (listener != null) disconnect();
        ServerData server = new ServerData(address, address, ServerData.Type.OTHER);
        holdLogin = true;
        try {
            // As the game does: the typed address goes through the connect screen, which starts the login.
            net.minecraft.client.gui.screens.ConnectScreen.startConnecting(client.gui.screen(), client,
                    net.minecraft.client.multiplayer.resolver.ServerAddress.parseString(address), server, false, null);
        } finally {
            holdLogin = false;
        }
    }

    /** A connection the client started: held in the login phase for the console, else let in at once. */
    private void accept(net.minecraft.client.gui.screens.ConnectScreen connecting) {
        loggingIn = connecting;
        out.println("handshake " + connecting.connection().handshake().hostName());
        connecting.connection().onClosed(reason -> {
            if (loggingIn != connecting) return;
            loggingIn = null;
            out.println("the client closed the connection: " + reason.getString());
        });
        if (!holdLogin && !holdAll) join();
    }

    /** Whether the connections the client starts on its own are held in the login phase too (for the console's join/kick/query). */
    public void holdLogins(boolean hold) {
        holdAll = hold;
    }

    /** The login phase's listener of the held connection, or null. */
    public net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl loginListener() {
        return loggingIn == null ? null
                : (net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl) loggingIn.connection().getPacketListener();
    }

    /** The chat service the in-game channel relays to: another start's (its ws URL), or this JVM's (null). */
    public void chatService(String url) {
        czat.zewnetrzny(url);
    }

    /** In the login phase: whether a connection is waiting. */
    public boolean loggingIn() {
        return loggingIn != null;
    }

    /** The login ends: the client plays on the server (channels, JOIN, the client commands). */
    public void join() {
        Minecraft client = Minecraft.getInstance();
        ServerData server = loggingIn.serverData();
        String address = server.ip;
        loggingIn = null;
        // Unlike a real connection, which passes through the configuration phase between login and
        // play, the held login goes straight to a new play listener.
        ClientPacketListener playing = new ClientPacketListener();
        listener = playing;
        playing.getConnection().onClosed(reason -> {
            if (listener != playing) return;
            czat.rozlaczono();
            listener = null;
            out.println("the client closed the connection: " + reason.getString());
        });
        client.setConnection(listener, server);
        client.gui.setScreen(null);
        java.util.Set<Identifier> channels = new java.util.HashSet<>(PayloadTypeRegistry.serverboundPlay().ids());
        if (!chatChannel) channels.removeIf(id -> id.toString().startsWith("talrivo:czat"));
        // A server that is not the network's knows nothing of the mod: it announces no talrivo channels.
        if (!networks(address)) channels.removeIf(id -> id.getNamespace().equals("talrivo"));
        ClientPlayNetworking.connect(client, listener, channels, this::received, registered -> out.println("sent minecraft:register "
                + registered.size() + " channels (" + registered.stream().filter(c -> c.getNamespace().equals("talrivo")).count() + " talrivo)"));
        ClientCommands.rebuild();
        // As the game does on join: the world loads, with the player in it.
        Gracz.swiat();
        // The player list has an entry for each player on the server: the one who joined.
        listener.addPlayer(new net.minecraft.client.multiplayer.PlayerInfo(listener.getLocalGameProfile()));
        out.println("connected to " + address);
        if (chatChannel && networks(address) && PayloadTypeRegistry.clientboundPlay().get(Identifier.parse("talrivo:czat_klucz")) != null) {
            try {
                czat.polaczono(client.getUser().getName());
            } catch (Exception e) {
                out.println("chat channel: " + cause(e));
            }
        }
    }

    /** Whether the address is one of the network's servers (its domain, or this machine). */
    private static boolean networks(String address) {
        String host = net.minecraft.client.multiplayer.resolver.ServerAddress.parseString(address).getHost().toLowerCase(java.util.Locale.ROOT);
        return host.equals(NETWORK) || host.endsWith("." + NETWORK) || host.equals("localhost") || host.equals("127.0.0.1");
    }

    /** The network's domain. */
    private static final String NETWORK = "nowy-serwer.example";

    /** The server drops the client (in the login phase or in play) with this reason. */
    public void kick(String reason) {
        net.minecraft.client.gui.screens.ConnectScreen held = loggingIn;
        loggingIn = null;
        disconnect();
        // As on the server's disconnect packet: the client closes the login's connection; its listener shows the screen
        // (in play, as the play listener's onDisconnect: a lost connection).
        if (held != null) held.connection().disconnect(net.minecraft.network.chat.Component.literal(reason));
        else Minecraft.getInstance().gui.setScreen(new net.minecraft.client.gui.screens.DisconnectedScreen(
                new net.minecraft.client.gui.screens.TitleScreen(),
                net.minecraft.network.chat.Component.translatable("disconnect.lost"),
                net.minecraft.network.chat.Component.literal(reason)));
        out.println("kicked: " + reason);
    }

    public void disconnect() {
        if (listener == null) return;
        czat.rozlaczono();
        ClientPlayNetworking.disconnect();
        Minecraft.getInstance().setConnection(null, null);
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().level = null;
        listener = null;
        out.println("disconnected");
    }

    /** A serverbound payload arrives: decoded through its own codec and printed. */
    @SuppressWarnings("unchecked")
    private void received(Identifier id, byte[] bytes) {
        CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, ?> entry = PayloadTypeRegistry.serverboundPlay().get(id);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        Object payload = ((StreamCodec<RegistryFriendlyByteBuf, ?>) entry.codec()).decode(buf);
        out.println("sent " + id + " " + show(payload));
        try {
            czat.odebrano(id.toString(), payload);
        } catch (Exception e) {
            out.println("chat channel: " + cause(e));
        }
    }

    private static Throwable cause(Throwable e) {
        while (e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null) e = e.getCause();
        return e;
    }

    /** A payload as its record prints, with byte arrays as hex. */
    static String show(Object payload) {
        if (payload == null || !payload.getClass().isRecord()) return String.valueOf(payload);
        StringBuilder s = new StringBuilder(payload.getClass().getSimpleName()).append('[');
        java.lang.reflect.RecordComponent[] parts = payload.getClass().getRecordComponents();
        for (int i = 0; i < parts.length; i++) {
            Object value;
            try {
                parts[i].getAccessor().setAccessible(true);
                value = parts[i].getAccessor().invoke(payload);
            } catch (ReflectiveOperationException e) {
                value = "?";
            }
            s.append(i == 0 ? "" : ", ").append(parts[i].getName()).append('=')
                    .append(value instanceof byte[] b ? java.util.HexFormat.of().formatHex(b)
                            : value instanceof int[] a ? java.util.Arrays.toString(a) : value);
        }
        return s.append(']').toString();
    }

    /** Prints and clears the commands the client sent to the server. */
    public void flushCommands() {
        if (listener == null) return;
        for (String command : listener.sentCommands()) out.println("sent-command " + command);
        listener.sentCommands().clear();
        for (String message : listener.sentChat()) out.println("sent-chat " + message);
        listener.sentChat().clear();
        Gracz.przyciski(out);
    }

    /** The server sends a clientbound payload built from JSON, through its own codec. */
    @SuppressWarnings("unchecked")
    public void send(String id, JsonObject json) throws Exception {
        Identifier key = Identifier.parse(id);
        CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, ?> entry = PayloadTypeRegistry.clientboundPlay().get(key);
        if (entry == null) throw new IllegalArgumentException("no clientbound payload " + id);
        Class<?> type = payloadClass(key);
        if (type == null) throw new IllegalArgumentException("no payload record found for " + id);
        CustomPacketPayload payload = (CustomPacketPayload) JsonRecords.record(type, json);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) entry.codec()).encode(buf, payload);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        if (!ClientPlayNetworking.receive(key, bytes)) out.println("no receiver for " + id);
    }

    private static URI uri(java.net.URL url) {
        try {
            return url.toURI();
        } catch (java.net.URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The payload record class whose static TYPE has this id, found among the mod's classes. */
    private Class<?> payloadClass(Identifier id) throws Exception {
        if (payloadClasses == null) {
            payloadClasses = new HashMap<>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            java.util.List<String> names = new java.util.ArrayList<>();
            for (URI root : java.util.Collections.list(loader.getResources("talrivo")).stream().map(GameServer::uri).toList()) {
                if ("file".equals(root.getScheme())) {
                    Path base = Path.of(root).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve("talrivo"))) {
                        files.forEach(p -> names.add(base.relativize(p).toString().replace(java.io.File.separatorChar, '/')));
                    }
                } else if ("jar".equals(root.getScheme())) {
                    String jar = root.getSchemeSpecificPart();
                    try (java.util.jar.JarFile file = new java.util.jar.JarFile(Path.of(URI.create(jar.substring(0, jar.indexOf("!/")))).toFile())) {
                        file.stream().forEach(e -> names.add(e.getName()));
                    }
                }
            }
            for (String name : names) {
                if (!name.endsWith(".class") || !name.contains("Payload")) continue;
                Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                if (!c.isRecord() || !CustomPacketPayload.class.isAssignableFrom(c)) continue;
                try {
                    Field f = c.getDeclaredField("TYPE");
                    if (!Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    payloadClasses.put(((CustomPacketPayload.Type<?>) f.get(null)).id(), c);
                } catch (NoSuchFieldException ignored) {
                    // a record without its own TYPE is not a payload type
                }
            }
        }
        return payloadClasses.get(id);
    }
}
