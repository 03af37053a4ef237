/*
 * Defines a custom payload carrying one JSON string under talrivo:nagrody_okno, with a codec that
 * writes and reads it as a length-limited UTF string.
 */
package talrivo.common.network.glosy;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Zawartość okna „Nagrody" jako JSON. */
public record NagrodyOknoPayload(String json) implements CustomPacketPayload {

    public static final Type<NagrodyOknoPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "nagrody_okno"));

    /**
     * Both directions share the 16384-character cap, and a longer JSON string throws during
     * encoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, NagrodyOknoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json(), 16384),
            buf -> new NagrodyOknoPayload(buf.readUtf(16384)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
