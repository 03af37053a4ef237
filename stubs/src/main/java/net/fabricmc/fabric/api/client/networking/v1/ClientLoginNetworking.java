// Plain stand-in for the loader API's ClientLoginNetworking: login-query receivers by channel, asked by the host's server.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.channel.ChannelFutureListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientHandshakePacketListenerImpl;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.Identifier;

public final class ClientLoginNetworking {
    private static final Map<Identifier, LoginQueryRequestHandler> RECEIVERS = new HashMap<>();

    private ClientLoginNetworking() {
    }

    @FunctionalInterface
    public interface LoginQueryRequestHandler {
        CompletableFuture<FriendlyByteBuf> receive(Minecraft client, ClientHandshakePacketListenerImpl handler,
                                                   FriendlyByteBuf buf, Consumer<ChannelFutureListener> callbacksConsumer);
    }

    public static synchronized boolean registerGlobalReceiver(Identifier channel, LoginQueryRequestHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    /** Host side: asks a login query; a channel nobody receives answers null (not understood). */
    public static CompletableFuture<FriendlyByteBuf> query(Identifier channel, Minecraft client,
                                                           ClientHandshakePacketListenerImpl handler, FriendlyByteBuf buf) {
        LoginQueryRequestHandler receiver;
        synchronized (ClientLoginNetworking.class) {
            receiver = RECEIVERS.get(channel);
        }
        // Listeners that the receiver hands to callbacksConsumer are dropped and never run,
        // whereas the real API attaches them to the sending of the login response.
        return receiver == null ? CompletableFuture.completedFuture(null) : receiver.receive(client, handler, buf, listener -> { });
    }
}
