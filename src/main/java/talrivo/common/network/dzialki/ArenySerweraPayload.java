/*
 * Carries a list of chunk keys, a long rule value and an int height as one custom packet.
 * STREAM_CODEC hands writing to zapisz and reading to odczytaj, and the two must keep the same
 * field order: a varint count, that many longs, the rules long, then a varint height.
 */
package talrivo.common.network.dzialki;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Chunki aren serwera (klucze chunków jako longi), zasady i wysokość. */
public record ArenySerweraPayload(List<Long> chunki, long zasady, int wysokosc) implements CustomPacketPayload {

    /**
     * The id "talrivo:areny_serwera" identifies this packet, so client and server must register
     * the same one.
     */
    public static final CustomPacketPayload.Type<ArenySerweraPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "areny_serwera"));

    public static final StreamCodec<FriendlyByteBuf, ArenySerweraPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> zapisz(buf, p),
            buf -> odczytaj(buf));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static ArenySerweraPayload odczytaj(FriendlyByteBuf buf) {
        int ile = buf.readVarInt();
        // The initial capacity is capped at 65536, so a large count read from the wire does not
        // reserve a huge list up front. The loop below still reads all ile longs.
        List<Long> chunki = new ArrayList<>(Math.min(ile, 65536));
        for (int i = 0; i < ile; i++) chunki.add(buf.readLong());
        // Java evaluates arguments left to right, so the rules long is read before the height
        // varint, matching the order in zapisz.
        return new ArenySerweraPayload(chunki, buf.readLong(), buf.readVarInt());
    }

    private static void zapisz(FriendlyByteBuf buf, ArenySerweraPayload p) {
        buf.writeVarInt(p.chunki().size());
        for (long klucz : p.chunki()) buf.writeLong(klucz);
        buf.writeLong(p.zasady());
        buf.writeVarInt(p.wysokosc());
    }
}
