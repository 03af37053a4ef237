/*
 * Encodes two lists of chunk keys, the blocked chunks and the allowed ones, as one custom packet.
 * Both lists go through the overloaded lista helpers. The writer puts a varint count and then each
 * key as a long, and the reader reverses this, so the order chunki then dopuszczone must be the
 * same on both sides.
 */
package talrivo.common.network.dzialki;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Blokady działek: lista zablokowanych chunków i lista dopuszczonych, oba jako klucze chunków (longi).
 */
public record DzialkiBlokadyPayload(
        List<Long> chunki, List<Long> dopuszczone
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<DzialkiBlokadyPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "dzialki_blokady"));

    public static final StreamCodec<FriendlyByteBuf, DzialkiBlokadyPayload> STREAM_CODEC =
            StreamCodec.of(DzialkiBlokadyPayload::zapisz, DzialkiBlokadyPayload::odczytaj);

    private static void zapisz(FriendlyByteBuf buf, DzialkiBlokadyPayload wartosc) {
        lista(buf, wartosc.chunki());
        lista(buf, wartosc.dopuszczone());
    }

    private static void lista(FriendlyByteBuf buf, List<Long> chunki) {
        buf.writeVarInt(chunki.size());
        for (long klucz : chunki) buf.writeLong(klucz);
    }

    private static DzialkiBlokadyPayload odczytaj(FriendlyByteBuf buf) {
        // Constructor arguments are evaluated left to right, so the first list read becomes chunki
        // and the second becomes dopuszczone.
        return new DzialkiBlokadyPayload(lista(buf), lista(buf));
    }

    /** Odczyt listy: liczba elementów (varint), potem longi. */
    private static List<Long> lista(FriendlyByteBuf buf) {
        int ile = buf.readVarInt();
        // The capacity is limited to the number of longs still readable, at 8 bytes each. For
        // example, ile = 1000000 with 80 readable bytes reserves only 10 slots, and a negative
        // count reserves 0.
        List<Long> chunki = new ArrayList<>(Math.clamp(ile, 0, buf.readableBytes() / Long.BYTES));
        for (int i = 0; i < ile; i++) chunki.add(buf.readLong());
        return chunki;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
