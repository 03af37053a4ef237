/*
 * Carries the race camera's phase together with a full track description: dimension, position,
 * rotation and a shape id. A convenience constructor flattens a TorWyscigowy into these fields,
 * and tor() rebuilds one from them, looking the shape up by its id. Phase KONIEC ends the camera's
 * work.
 */
package talrivo.common.network.wyscigi;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import talrivo.common.wyscigi.KsztaltToru;
import talrivo.common.wyscigi.TorWyscigowy;

/**
 * Kamera nad torem wyścigowym w fazie {@link #faza}: {@link #W_GORE} lub {@link #Z_ARENY};
 * {@link #KONIEC} kończy pracę kamery.
 */
public record WyscigKameraPayload(byte faza, String wymiar, double x, double y, double z, int obrot, String ksztalt)
        implements CustomPacketPayload {

    public static final byte W_GORE = 0;
    public static final byte Z_ARENY = 1;
    public static final byte KONIEC = 2;

    public static final Type<WyscigKameraPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wyscig_kamera"));

    public static final StreamCodec<FriendlyByteBuf, WyscigKameraPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeByte(p.faza());
                buf.writeUtf(p.wymiar(), 128);
                buf.writeDouble(p.x());
                buf.writeDouble(p.y());
                buf.writeDouble(p.z());
                // Rotation is sent as one byte and read back signed, so only values from -128 to
                // 127 survive unchanged. For example, 200 is written as 0xC8 and read back as -56.
                buf.writeByte(p.obrot());
                buf.writeUtf(p.ksztalt(), 16);
            },
            buf -> new WyscigKameraPayload(
                    buf.readByte(), buf.readUtf(128), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readByte(), buf.readUtf(16)));

    /**
     * Stores the shape as its id string, which tor() turns back into a shape through
     * KsztaltToru.poId.
     */
    public WyscigKameraPayload(byte faza, TorWyscigowy tor) {
        this(faza, tor.wymiar(), tor.x(), tor.y(), tor.z(), tor.obrot(), tor.ksztalt().id());
    }

    /** Odtwarza tor z pól pakietu. */
    public TorWyscigowy tor() {
        return new TorWyscigowy(wymiar, x, y, z, obrot,
                KsztaltToru.poId(ksztalt));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
