/*
 * Carries the race window's data as one JSON string, plus a flag that says whether to open the
 * window. The codec does not parse the JSON.
 */
package talrivo.common.network.wyscigi;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Dane okna wyścigu jako JSON; {@code otworz} mówi, czy okno otworzyć. */
public record WyscigOknoPayload(String json, boolean otworz) implements CustomPacketPayload {

    public static final Type<WyscigOknoPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wyscig_okno"));

    public static final StreamCodec<FriendlyByteBuf, WyscigOknoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // Both sides allow up to 262144 characters. A longer string fails when encoded, so
                // any larger window data has to be cut down before this payload is built.
                buf.writeUtf(p.json(), 262144);
                buf.writeBoolean(p.otworz());
            },
            buf -> new WyscigOknoPayload(buf.readUtf(262144), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
