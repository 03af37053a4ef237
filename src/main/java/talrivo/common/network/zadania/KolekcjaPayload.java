/*
 * Carries the collection window data: overall progress, three points values, three key and look
 * strings, and a list of entries, each with its count, stage and three thresholds and rewards.
 * zapisz pads or trims every fixed group to exactly three values, so czytaj can read a fixed
 * layout without lengths. The entry list is prefixed with its size, and czytaj refuses sizes
 * outside 0..8192. POPROS is a separate string constant for the client's window request.
 */
package talrivo.common.network.zadania;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Okno kolekcji: ogólny postęp, po trzy punkty, klucze i wyglądy oraz lista
 * wpisów z postępem i trzema progami i nagrodami każdy.
 */
public record KolekcjaPayload(boolean calosc,
                              int zrobione,
                              int wszystkie,
                              int[] punkty,
                              String[] klucze,
                              String[] wyglady,
                              List<Wpis> wpisy) implements CustomPacketPayload {

    /** Żądanie okna przez klienta. */
    public static final String POPROS = "kolekcja";

    /** Jeden wpis kolekcji z postępem. */
    public record Wpis(String id, boolean rzadki, boolean zEkwipunku, long ile,
                       int prog, long[] progi, long[] nagrody) {
    }

    public static final Type<KolekcjaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "kolekcja"));

    public static final StreamCodec<FriendlyByteBuf, KolekcjaPayload> STREAM_CODEC =
            StreamCodec.of(KolekcjaPayload::zapisz, KolekcjaPayload::czytaj);

    private static void zapisz(FriendlyByteBuf buf, KolekcjaPayload p) {
        buf.writeBoolean(p.calosc());
        buf.writeVarInt(p.zrobione());
        buf.writeVarInt(p.wszystkie());
        // Missing points are sent as 0 and values beyond the third are dropped; {4} goes out as 4,
        // 0, 0.
        for (int i = 0; i < 3; i++) buf.writeVarInt(i < p.punkty().length ? p.punkty()[i] : 0);
        for (int i = 0; i < 3; i++) {
            // A null or missing key or look becomes an empty string, so czytaj never returns null
            // elements in these arrays.
            buf.writeUtf(i < p.klucze().length && p.klucze()[i] != null ? p.klucze()[i] : "", 128);
            buf.writeUtf(i < p.wyglady().length && p.wyglady()[i] != null ? p.wyglady()[i] : "", 32);
        }
        buf.writeVarInt(p.wpisy().size());
        for (Wpis w : p.wpisy()) {
            buf.writeUtf(w.id(), 256);
            buf.writeBoolean(w.rzadki());
            buf.writeBoolean(w.zEkwipunku());
            // Negative counts are sent as 0, so an entry with ile -5 arrives with 0.
            buf.writeVarLong(Math.max(0, w.ile()));
            // prog is cut to its low 8 bits and read back signed.
            buf.writeByte(w.prog());
            for (int i = 0; i < 3; i++) buf.writeVarLong(i < w.progi().length ? w.progi()[i] : 0);
            for (int i = 0; i < 3; i++) buf.writeVarLong(i < w.nagrody().length ? w.nagrody()[i] : 0);
        }
    }

    /**
     * Always returns arrays of length three for points, keys, looks, thresholds and rewards,
     * whatever lengths the sender held.
     */
    private static KolekcjaPayload czytaj(FriendlyByteBuf buf) {
        boolean calosc = buf.readBoolean();
        int zrobione = buf.readVarInt();
        int wszystkie = buf.readVarInt();
        int[] punkty = {buf.readVarInt(), buf.readVarInt(), buf.readVarInt()};
        String[] klucze = new String[3];
        String[] wyglady = new String[3];
        for (int i = 0; i < 3; i++) {
            klucze[i] = buf.readUtf(128);
            wyglady[i] = buf.readUtf(32);
        }
        int ile = buf.readVarInt();
        // A negative or above-8192 count stops decoding with an exception before any list is
        // allocated.
        if (ile < 0 || ile > 8192) throw new IllegalArgumentException("Za d\u0142uga kolekcja: " + ile);
        List<Wpis> wpisy = new ArrayList<>(ile);
        for (int n = 0; n < ile; n++) {
            String id = buf.readUtf(256);
            boolean rzadki = buf.readBoolean();
            boolean zEkwipunku = buf.readBoolean();
            long zebrane = buf.readVarLong();
            int prog = buf.readByte();
            long[] progi = {buf.readVarLong(), buf.readVarLong(), buf.readVarLong()};
            long[] nagrody = {buf.readVarLong(), buf.readVarLong(), buf.readVarLong()};
            wpisy.add(new Wpis(id, rzadki, zEkwipunku, zebrane, prog, progi, nagrody));
        }
        return new KolekcjaPayload(calosc, zrobione, wszystkie, punkty, klucze, wyglady, wpisy);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
