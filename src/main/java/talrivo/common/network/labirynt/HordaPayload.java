/*
 * Sends a horda state code and two counters, tikow and calosc. The state is sent in one byte, and
 * both counters are sent as VarInts clamped at zero on write.
 */
package talrivo.common.network.labirynt;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stan hordy: jeden z {@link #UKRYJ}/{@link #CZEKA}/{@link #TRWA}, liczba
 * tików i całość. Ujemne liczby idą jako 0.
 */
public record HordaPayload(int stan, int tikow, int calosc) implements CustomPacketPayload {

    public static final int UKRYJ = 0;
    public static final int CZEKA = 1;
    public static final int TRWA = 2;

    public static final Type<HordaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "horda"));

    public static final StreamCodec<FriendlyByteBuf, HordaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // writeByte keeps only the low 8 bits of stan. The three defined constants all
                // fit, and readByte returns the value as a signed byte.
                buf.writeByte(p.stan);
                // A negative counter is sent as 0, so -5 arrives as 0. The clamp also keeps the
                // VarInt short, since a negative int would take five bytes.
                buf.writeVarInt(Math.max(0, p.tikow));
                buf.writeVarInt(Math.max(0, p.calosc));
            },
            buf -> new HordaPayload(buf.readByte(), buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
