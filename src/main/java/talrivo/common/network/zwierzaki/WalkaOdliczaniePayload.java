/*
 * Sends a ring countdown: ring number, tikow remaining and a description. These are written in
 * that order as two VarInts and a UTF string of at most 256 characters, and read back in the same
 * order.
 */
package talrivo.common.network.zwierzaki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Odliczanie ringu: ile tików zostało i opis. */
public record WalkaOdliczaniePayload(
        int ring, int tikow, String opis)
        implements CustomPacketPayload {

    public static final Type<WalkaOdliczaniePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "walka_odliczanie"));

    /**
     * VarInt suits small non-negative counts; a negative ring or tikow is still encoded but always
     * takes five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, WalkaOdliczaniePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.ring());
                buf.writeVarInt(p.tikow());
                buf.writeUtf(p.opis(), 256);
            },
            buf -> new WalkaOdliczaniePayload(buf.readVarInt(), buf.readVarInt(), buf.readUtf(256)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
