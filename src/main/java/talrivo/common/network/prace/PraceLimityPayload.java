/*
 * Carries profession limit counters as one JSON string under the talrivo:prace_limity type.
 */
package talrivo.common.network.prace;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Liczniki limitów zawodów przesyłane jako JSON.
 */
public record PraceLimityPayload(String json) implements CustomPacketPayload {

    public static final Type<PraceLimityPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "prace_limity"));

    /**
     * The cap of 1048576 characters is sixteen times that of the other JSON payloads here and
     * holds for both write and read, so a longer string fails instead of being cut.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PraceLimityPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeUtf(payload.json(), 1048576),
            buffer -> new PraceLimityPayload(buffer.readUtf(1048576)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
