/*
 * Delivers the casino window's state as JSON, together with a flag that says whether the window
 * should be opened.
 */
package talrivo.common.network.kasyno;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Dane okna kasyna jako JSON; {@code otworz} mówi, czy okno ma zostać otwarte. */
public record KasynoOknoPayload(String json, boolean otworz) implements CustomPacketPayload {

    public static final Type<KasynoOknoPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "kasyno_okno"));

    /**
     * The JSON is capped at 1 << 18 = 262,144 characters on both sides and comes before the flag,
     * and the decoder reads in that same order.
     */
    public static final StreamCodec<FriendlyByteBuf, KasynoOknoPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeUtf(p.json(), 1 << 18);
                        // The flag is one byte and follows the string's variable-length data.
                        buf.writeBoolean(p.otworz());
                    },
                    buf -> new KasynoOknoPayload(buf.readUtf(1 << 18), buf.readBoolean())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
