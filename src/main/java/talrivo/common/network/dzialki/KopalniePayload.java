/*
 * Serialises a list of mines into one custom packet, each mine with its name, block list, icon,
 * timers, floor range, flags and chunk coordinates. zapisz sends at most 512 mines and 4096 chunks
 * per mine, and odczytaj clamps incoming counts to the same limits. Both methods must keep the
 * exact field order: three UTF strings, two varint timers, two zigzag floors, a flag byte, a
 * varint opening time, then the chunk count and zigzag x,z pairs. Signed values pass through
 * PaczkaDzialek's zygzak and odzygzakuj.
 */
package talrivo.common.network.dzialki;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import talrivo.common.dzialki.PaczkaDzialek;

/** Lista kopalń z ich ustawieniami i chunkami.
 *
 *  Limity: liczba kopalń ≤ 512, chunków na kopalnię ≤ 4096. Piętra i współrzędne chunków
 *  idą zygzakowane jako varinty; flagi jednym bajtem. */
public record KopalniePayload(List<Kopalnia> kopalnie) implements CustomPacketPayload {

    /**
     * These limits are shared by writer and reader. A longer mine list is cut on write, so the
     * receiver sees only the first 512.
     */
    private static final int MAKS_KOPALNI = 512;
    private static final int MAKS_CHUNKOW = 4096;

    /** Chunki: pary (x, z) chunków kopalni. */
    public record Kopalnia(String nazwa, String bloki, String ikona, int coMinut, int doOdnowySek,
                           int odY, int doY, boolean lot, boolean zamknieta, boolean wstep, boolean odnawia,
                           int doOtwarciaSek, boolean czeka, List<int[]> chunki) {
        /** Wariant bez flagi czeka (false). */
        public Kopalnia(String nazwa, String bloki, String ikona, int coMinut, int doOdnowySek,
                        int odY, int doY, boolean lot, boolean zamknieta, boolean wstep, boolean odnawia,
                        int doOtwarciaSek, List<int[]> chunki) {
            this(nazwa, bloki, ikona, coMinut, doOdnowySek, odY, doY, lot, zamknieta, wstep, odnawia, doOtwarciaSek, false, chunki);
        }
        /** Wariant bez odnowy i czasu do otwarcia (false, 0). */
        public Kopalnia(String nazwa, String bloki, String ikona, int coMinut, int doOdnowySek,
                        int odY, int doY, boolean lot, boolean zamknieta, boolean wstep, List<int[]> chunki) {
            this(nazwa, bloki, ikona, coMinut, doOdnowySek, odY, doY, lot, zamknieta, wstep, false, 0, chunki);
        }
    }

    public static final CustomPacketPayload.Type<KopalniePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "kopalnie"));

    public static final StreamCodec<FriendlyByteBuf, KopalniePayload> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> zapisz(buf, value),
            buf -> odczytaj(buf));

    private static void zapisz(FriendlyByteBuf buf, KopalniePayload p) {
        // The written count equals the number of loop passes, so the reader's count always matches
        // the mines that follow.
        int ile = Math.min(MAKS_KOPALNI, p.kopalnie().size());
        buf.writeVarInt(ile);
        for (int i = 0; i < ile; i++) {
            Kopalnia k = p.kopalnie().get(i);
            buf.writeUtf(k.nazwa(), 64);
            buf.writeUtf(k.bloki(), 1024);
            // A null icon is sent as an empty string, so the reader gets "" back.
            buf.writeUtf(k.ikona() == null ? "" : k.ikona(), 128);
            buf.writeVarInt(k.coMinut());
            // Negative remaining seconds are clamped to 0, so -30 goes out as 0; coMinut above is
            // sent unchanged.
            buf.writeVarInt(Math.max(0, k.doOdnowySek()));
            // piętra zygzakowane — mogą być ujemne
            buf.writeVarInt(PaczkaDzialek.zygzak(k.odY()));
            buf.writeVarInt(PaczkaDzialek.zygzak(k.doY()));
            // flagi: lot, zamknieta, wstep, odnawia, czeka
            buf.writeByte((k.lot() ? 1 : 0) | (k.zamknieta() ? 2 : 0) | (k.wstep() ? 4 : 0)
                    | (k.odnawia() ? 8 : 0) | (k.czeka() ? 16 : 0));
            buf.writeVarInt(Math.max(0, k.doOtwarciaSek()));
            // Chunks beyond 4096 are dropped, and the count written matches the number of pairs
            // that follow.
            int chunkow = Math.min(MAKS_CHUNKOW, k.chunki().size());
            buf.writeVarInt(chunkow);
            for (int c = 0; c < chunkow; c++) {
                // Each chunk is an int[] with x at index 0 and z at index 1. Both are
                // zigzag-encoded because chunk coordinates can be negative.
                buf.writeVarInt(PaczkaDzialek.zygzak(k.chunki().get(c)[0]));
                buf.writeVarInt(PaczkaDzialek.zygzak(k.chunki().get(c)[1]));
            }
        }
    }

    private static KopalniePayload odczytaj(FriendlyByteBuf buf) {
        // Clamping keeps the list capacity and the loop within 0..512, even for a negative or
        // oversized count read from the wire.
        int ile = Math.clamp(buf.readVarInt(), 0, MAKS_KOPALNI);
        List<Kopalnia> kopalnie = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            String nazwa = buf.readUtf(64);
            String bloki = buf.readUtf(1024);
            String ikona = buf.readUtf(128);
            int coMinut = buf.readVarInt();
            int doOdnowy = buf.readVarInt();
            int odY = PaczkaDzialek.odzygzakuj(buf.readVarInt());
            int doY = PaczkaDzialek.odzygzakuj(buf.readVarInt());
            // readByte returns a signed byte, but only bits 1 to 16 are tested below, so sign
            // extension of the top bit cannot change any flag.
            int bity = buf.readByte();
            int doOtwarcia = buf.readVarInt();
            int chunkow = Math.clamp(buf.readVarInt(), 0, MAKS_CHUNKOW);
            List<int[]> chunki = new ArrayList<>(chunkow);
            for (int c = 0; c < chunkow; c++) {
                // Each pair is rebuilt as a new two-element array [x, z], in the same order zapisz
                // wrote it.
                chunki.add(new int[]{PaczkaDzialek.odzygzakuj(buf.readVarInt()),
                        PaczkaDzialek.odzygzakuj(buf.readVarInt())});
            }
            kopalnie.add(new Kopalnia(nazwa, bloki, ikona, coMinut, doOdnowy, odY, doY,
                    (bity & 1) != 0, (bity & 2) != 0, (bity & 4) != 0, (bity & 8) != 0, doOtwarcia,
                    (bity & 16) != 0, chunki));
        }
        return new KopalniePayload(kopalnie);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
