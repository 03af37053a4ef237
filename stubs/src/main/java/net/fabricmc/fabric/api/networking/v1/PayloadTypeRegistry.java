// Plain stand-in for the loader API's PayloadTypeRegistry: payload id -> codec, one map a direction; a duplicate id throws.
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> CLIENTBOUND_PLAY = new PayloadTypeRegistry<>("clientbound");
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND_PLAY = new PayloadTypeRegistry<>("serverbound");

    private final String direction;
    private final Map<Identifier, CustomPacketPayload.TypeAndCodec<? super B, ?>> types = new LinkedHashMap<>();

    private PayloadTypeRegistry(String direction) {
        this.direction = direction;
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() {
        return CLIENTBOUND_PLAY;
    }

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() {
        return SERVERBOUND_PLAY;
    }

    public synchronized <T extends CustomPacketPayload> CustomPacketPayload.TypeAndCodec<? super B, T> register(
            CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (types.containsKey(type.id())) {
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered (" + direction + ")!");
        }
        CustomPacketPayload.TypeAndCodec<? super B, T> entry = new CustomPacketPayload.TypeAndCodec<>(type, codec);
        types.put(type.id(), entry);
        return entry;
    }

    /** The registered type and codec for an id, or null. */
    public synchronized CustomPacketPayload.TypeAndCodec<? super B, ?> get(Identifier id) {
        return types.get(id);
    }

    public synchronized java.util.Set<Identifier> ids() {
        return java.util.Set.copyOf(types.keySet());
    }
}
