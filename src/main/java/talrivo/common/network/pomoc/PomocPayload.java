/*
 * Carries one JSON string as a custom payload registered under the talrivo:pomoc type, with a
 * codec that sends the whole record as that single string.
 */
package talrivo.common.network.pomoc;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Pakiet ustawień pomocy przesyłanych jako JSON.
 */
public record PomocPayload(String json) implements CustomPacketPayload {

    public static final Type<PomocPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "pomoc"));

    /**
     * Both directions use the same 65536-character cap, so writeUtf rejects a longer string on
     * send and readUtf rejects it on receive.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PomocPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeUtf(payload.json(), 65536),
            buffer -> new PomocPayload(buffer.readUtf(65536)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
