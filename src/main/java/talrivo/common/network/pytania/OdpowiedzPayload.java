/*
 * Carries a yes/no answer to the question with the given id, written as a variable-length int
 * followed by a boolean.
 */
package talrivo.common.network.pytania;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Odpowiedź TAK/NIE na pytanie o danym id. */
public record OdpowiedzPayload(int id, boolean tak) implements CustomPacketPayload {

    public static final Type<OdpowiedzPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "odpowiedz"));
    public static final StreamCodec<FriendlyByteBuf, OdpowiedzPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The id goes first, followed by the flag; the reader below relies on this order.
                buf.writeVarInt(p.id());
                buf.writeBoolean(p.tak());
            },
            buf -> new OdpowiedzPayload(buf.readVarInt(), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
