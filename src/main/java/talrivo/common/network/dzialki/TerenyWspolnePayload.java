/*
 * Sends two long values for a town's common areas, roads and square, as a fixed 16-byte custom
 * packet, with drogi first and then plac.
 */
package talrivo.common.network.dzialki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Tereny wspólne miasta: drogi i plac. */
public record TerenyWspolnePayload(long drogi, long plac) implements CustomPacketPayload {

    /**
     * Both sides must register the id "talrivo:tereny_wspolne".
     */
    public static final CustomPacketPayload.Type<TerenyWspolnePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "tereny_wspolne"));

    public static final StreamCodec<FriendlyByteBuf, TerenyWspolnePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> zapisz(buf, p),
            buf -> odczytaj(buf));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static TerenyWspolnePayload odczytaj(FriendlyByteBuf buf) {
        // Arguments are read left to right, so the first long becomes drogi and the second plac,
        // matching zapisz. Swapping the writes in zapisz would swap the two values without any
        // error.
        return new TerenyWspolnePayload(buf.readLong(), buf.readLong());
    }

    private static void zapisz(FriendlyByteBuf buf, TerenyWspolnePayload p) {
        buf.writeLong(p.drogi());
        buf.writeLong(p.plac());
    }
}
