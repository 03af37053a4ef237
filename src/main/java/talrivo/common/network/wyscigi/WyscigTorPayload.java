/*
 * Describes the currently set race track, or its absence, for sending over the network. A leading
 * flag tells the reader whether placement fields follow; without a track only that flag is sent. z
 * builds the message from a TorWyscigowy or null, and tor() turns a received message back into one
 * or null.
 */
package talrivo.common.network.wyscigi;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import talrivo.common.wyscigi.KsztaltToru;
import talrivo.common.wyscigi.TorWyscigowy;

/**
 * Stan ustawionego toru wyścigowego; pozostałe pola są wysyłane tylko,
 * gdy {@link #jest} jest prawdą.
 *
 * @param wymiar pusty ciąg, gdy toru brak
 */
public record WyscigTorPayload(boolean jest, String wymiar,
                               double x, double y, double z,
                               int obrot, String ksztalt) implements CustomPacketPayload {

    public static final Type<WyscigTorPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wyscig_tor"));

    public static final StreamCodec<FriendlyByteBuf, WyscigTorPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {
                buf.writeBoolean(p.jest);
                // When jest is false the other fields are never written, so whatever they held is
                // lost and the reader rebuilds them through brak().
                if (p.jest) {
                    buf.writeUtf(p.wymiar, 128);
                    buf.writeDouble(p.x); buf.writeDouble(p.y); buf.writeDouble(p.z);
                    // Only the low 8 bits of obrot are sent and read back signed, so values
                    // outside -128..127 change.
                    buf.writeByte(p.obrot);
                    buf.writeUtf(p.ksztalt, 16);
                }
            }, buf -> {
                if (buf.readBoolean()) {
                    return new WyscigTorPayload(true, buf.readUtf(128),
                            buf.readDouble(), buf.readDouble(), buf.readDouble(),
                            buf.readByte(), buf.readUtf(16));
                }
                return brak();
            });

    public static WyscigTorPayload brak() {
        return new WyscigTorPayload(false, "", 0, 0, 0, 0, "");
    }

    public static WyscigTorPayload z(TorWyscigowy tor) {
        // A null track maps to the empty message, which tor() maps back to null.
        return tor == null ? brak() : new WyscigTorPayload(true, tor.wymiar(),
                tor.x(), tor.y(), tor.z(), tor.obrot(), tor.ksztalt().id());
    }

    /** Tor z pól payloadu albo null, gdy toru brak. */
    public TorWyscigowy tor() {
        return jest ? new TorWyscigowy(wymiar, x, y, z, obrot, KsztaltToru.poId(ksztalt)) : null;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
