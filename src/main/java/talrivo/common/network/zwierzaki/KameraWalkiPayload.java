/*
 * Tells the receiver which camera phase, faza, to use for a given ring; the codec writes faza as
 * one byte, then ring as a VarInt, and reads them back in that order.
 */
package talrivo.common.network.zwierzaki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Faza kamery walki dla podanego ringu.
 *  Faza: [0] w górę · [1] zza areny · [2] koniec. */
public record KameraWalkiPayload(
        byte faza, int ring)
        implements CustomPacketPayload {

    /**
     * Values for faza; the codec sends any byte unchanged and never checks it against these three.
     */
    public static final byte W_GORE = 0, Z_ARENY = 1, KONIEC = 2;

    public static final Type<KameraWalkiPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "kamera_walki"));

    public static final StreamCodec<FriendlyByteBuf, KameraWalkiPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeByte(p.faza());
                buf.writeVarInt(p.ring());
            }, buf -> new KameraWalkiPayload(buf.readByte(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
