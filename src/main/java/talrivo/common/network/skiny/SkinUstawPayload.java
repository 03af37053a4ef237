/*
 * Requests setting the skin at the given index, sent as a single byte in a custom payload.
 */
package talrivo.common.network.skiny;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Ustawienie skina o podanym indeksie. */
public record SkinUstawPayload(int indeks) implements CustomPacketPayload {

    public static final Type<SkinUstawPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "skin_ustaw"));

    public static final StreamCodec<FriendlyByteBuf, SkinUstawPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeByte(p.indeks()),
            buf -> new SkinUstawPayload(buf.readByte()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
