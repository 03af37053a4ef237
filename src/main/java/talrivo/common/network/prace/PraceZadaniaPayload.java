/*
 * Carries profession tasks as a single JSON string under the talrivo:prace_zadania type, written
 * and read by one string codec.
 */
package talrivo.common.network.prace;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Zadania zawodów przesyłane jako JSON.
 */
public record PraceZadaniaPayload(String json) implements CustomPacketPayload {

    public static final Type<PraceZadaniaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "prace_zadania"));

    /**
     * Both directions share the 65536-character cap, so a longer string fails encoding or decoding
     * instead of being truncated.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PraceZadaniaPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeUtf(payload.json(), 65536),
            buffer -> new PraceZadaniaPayload(buffer.readUtf(65536)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
