/*
 * Carries a single JSON string for the labirynt_admin channel, with MAX_JSON as the character
 * limit for both writing and reading.
 */
package talrivo.common.network.labirynt;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Ramka edytora labiryntu: jeden tekst JSON, ograniczony do {@value #MAX_JSON} znaków.
 */
public record LabiryntAdminPayload(String json) implements CustomPacketPayload {

    /** Sufit długości JSON-a (1 MiB). */
    public static final int MAX_JSON = 1 << 20;

    public static final Type<LabiryntAdminPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "labirynt_admin"));

    /**
     * 1 << 20 is 1,048,576 characters. writeUtf rejects a longer string and readUtf rejects a
     * longer incoming length, so both ends must share this value.
     */
    public static final StreamCodec<FriendlyByteBuf, LabiryntAdminPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json, MAX_JSON),
            buf -> new LabiryntAdminPayload(buf.readUtf(MAX_JSON)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
