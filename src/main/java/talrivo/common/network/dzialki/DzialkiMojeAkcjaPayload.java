/*
 * Carries an action from the my-plots screen: an action string, a chunk X and Z and a name. zapisz
 * writes the action (at most 16 characters), the two coordinates as varints and the name (at most
 * 64 characters), and odczytaj reads them back in that same order.
 */
package talrivo.common.network.dzialki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja z ekranu moich działek ("idz", "nazwa", "mapa" albo "plac") z pozycją chunka i nazwą. */
public record DzialkiMojeAkcjaPayload(String akcja, int chunkX, int chunkZ, String nazwa) implements CustomPacketPayload {

    /**
     * These four constants are the action values listed in the record's doc, and each fits the
     * 16-character limit applied to akcja on both write and read.
     */
    public static final String IDZ = "idz";
    public static final String NAZWA = "nazwa";
    public static final String MAPA = "mapa";
    public static final String PLAC = "plac";

    public static final CustomPacketPayload.Type<DzialkiMojeAkcjaPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "dzialki_moje_akcja"));

    public static final StreamCodec<FriendlyByteBuf, DzialkiMojeAkcjaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> zapisz(buf, p),
            buf -> odczytaj(buf));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static DzialkiMojeAkcjaPayload odczytaj(FriendlyByteBuf buf) {
        return new DzialkiMojeAkcjaPayload(buf.readUtf(16), buf.readVarInt(), buf.readVarInt(), buf.readUtf(64));
    }

    private static void zapisz(FriendlyByteBuf buf, DzialkiMojeAkcjaPayload p) {
        buf.writeUtf(p.akcja(), 16);
        // These are plain varints, not zigzag, so a negative chunk coordinate still round-trips
        // but takes five bytes.
        buf.writeVarInt(p.chunkX());
        buf.writeVarInt(p.chunkZ());
        // A null name is sent as an empty string, so the receiver gets "" and not null.
        buf.writeUtf(p.nazwa() == null ? "" : p.nazwa(), 64);
    }
}
