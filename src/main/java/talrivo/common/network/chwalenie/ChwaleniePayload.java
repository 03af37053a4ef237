/*
 * Carries a console nonce and a string of task kinds as one custom payload. It is encoded as a
 * VarInt followed by a string capped at 64 characters.
 */
package talrivo.common.network.chwalenie;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Pakiet chwalenia się.
 *
 * @param nonce   nonce konsoli
 * @param rodzaje rodzaje zadań w jednym napisie (najwyżej 64 znaki)
 */
public record ChwaleniePayload(int nonce, String rodzaje) implements CustomPacketPayload {

    public static final Type<ChwaleniePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "chwalenie"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ChwaleniePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeVarInt(p.nonce());
                        // The same cap of 64 is given to writeUtf and readUtf. A longer rodzaje
                        // makes encoding throw instead of truncating, and a longer incoming string
                        // makes decoding fail, so the two limits must change together.
                        buf.writeUtf(p.rodzaje(), 64);
                    },
                    buf -> new ChwaleniePayload(buf.readVarInt(), buf.readUtf(64)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
