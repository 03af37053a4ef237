// Plain stand-in for the loader API's ClientPlayNetworking: receivers by payload id, and the one connection the host opens.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static Connection connection;

    private ClientPlayNetworking() {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /**
     * Only client() is offered here; the real context also gives the player and a response sender.
     */
    public interface Context {
        Minecraft client();
    }

    /** The open play connection: the server's channels and where encoded serverbound payloads go. */
    private record Connection(Minecraft client, ClientPacketListener handler, Set<Identifier> serverChannels,
                              BiConsumer<Identifier, byte[]> toServer) implements Context {
    }

    /** False when a receiver for this id is already registered. */
    public static synchronized <T extends CustomPacketPayload> boolean registerGlobalReceiver(
            CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        // The real API refuses a receiver whose payload type was never registered clientbound, but
        // any id is accepted here; the gap only shows later, when receive throws for it.
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** How many payload types have a receiver (the host's start prints it). */
    public static synchronized int receiverCount() {
        return RECEIVERS.size();
    }

    /** Whether the server accepts this channel on the open connection. */
    public static synchronized boolean canSend(CustomPacketPayload.Type<?> type) {
        return connection != null && connection.serverChannels().contains(type.id());
    }

    /** Encodes the payload through its registered serverbound codec and hands the bytes to the server. */
    @SuppressWarnings("unchecked")
    public static void send(CustomPacketPayload payload) {
        Connection c;
        synchronized (ClientPlayNetworking.class) {
            c = connection;
        }
        if (c == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        Identifier id = payload.type().id();
        CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, ?> entry = PayloadTypeRegistry.serverboundPlay().get(id);
        if (entry == null) {
            throw new IllegalArgumentException("Payload " + id + " is not registered serverbound");
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) entry.codec()).encode(buf, payload);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        c.toServer().accept(id, bytes);
    }

    // ---- host side: the start / the game server stand-in drive the connection through these ----

    /** Opens the play connection, makes the client's channel registration (no one hears it) and fires JOIN. */
    public static void connect(Minecraft client, ClientPacketListener handler, Set<Identifier> serverChannels,
                               BiConsumer<Identifier, byte[]> toServer) {
        connect(client, handler, serverChannels, toServer, registration -> { });
    }

    /** As above; the client's channel registration (the register message, as the loader sends it on join) goes to {@code registered}. */
    public static void connect(Minecraft client, ClientPacketListener handler, Set<Identifier> serverChannels,
                               BiConsumer<Identifier, byte[]> toServer, java.util.function.Consumer<java.util.List<Identifier>> registered) {
        net.fabricmc.fabric.impl.networking.client.ClientPlayNetworkAddon addon =
                new net.fabricmc.fabric.impl.networking.client.ClientPlayNetworkAddon();
        addon.onServerRegistered(serverChannels);
        java.util.List<Identifier> receivable;
        synchronized (ClientPlayNetworking.class) {
            connection = new Connection(client, handler, Set.copyOf(serverChannels), toServer);
            receivable = java.util.List.copyOf(RECEIVERS.keySet());
        }
        registered.accept(addon.registration(receivable));
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, ClientPlayNetworking::send, client);
    }

    /** Closes the play connection and fires DISCONNECT. */
    public static void disconnect() {
        Connection c;
        synchronized (ClientPlayNetworking.class) {
            c = connection;
            connection = null;
        }
        if (c != null) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(c.handler(), c.client());
        }
    }

    /** Decodes a clientbound payload through its registered codec and hands it to its receiver; false if none. */
    @SuppressWarnings("unchecked")
    public static boolean receive(Identifier id, byte[] bytes) {
        Connection c;
        PlayPayloadHandler<CustomPacketPayload> handler;
        synchronized (ClientPlayNetworking.class) {
            c = connection;
            handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
        }
        CustomPacketPayload.TypeAndCodec<? super RegistryFriendlyByteBuf, ?> entry = PayloadTypeRegistry.clientboundPlay().get(id);
        if (c == null || entry == null) {
            throw new IllegalStateException("Payload " + id + (c == null ? " arrived with no connection" : " is not registered clientbound"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        CustomPacketPayload payload = ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) entry.codec()).decode(buf);
        if (buf.readableBytes() > 0) {
            throw new DecoderException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
        }
        if (handler == null) {
            return false;
        }
        // The receiver runs at once on the thread that called receive, whereas the real API hands
        // it to the client's main thread.
        handler.receive(payload, c);
        return true;
    }
}
