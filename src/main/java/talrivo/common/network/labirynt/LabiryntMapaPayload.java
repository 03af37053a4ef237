/*
 * Sends a window of labirynt cells. The header holds the layout and level numbers, the window's
 * start chunk and its side length, followed by a list of cells. Each cell is a number, a flag byte
 * and a four-long plan. Because the writer always emits exactly four longs, every cell has a fixed
 * 33-byte tail after its VarInt number.
 */
package talrivo.common.network.labirynt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Mapa labiryntu w oknie od chunka ({@code chunkX}, {@code chunkZ}) o boku
 * {@code bok}. Każda komórka to numer, bajt danych i 4 longi planu.
 */
public record LabiryntMapaPayload(int uklad, int poziom, int chunkX, int chunkZ,
                                  int bok, List<Komorka> komorki) implements CustomPacketPayload {

    /** Bity w {@code dane} komórki. */
    public static final int LADOWISKO = 16;
    /**
     * The flag values 16, 32, 64 and 128 are single bits, so they can be OR-ed into one dane byte
     * and tested with &. The low four bits are not used by these constants.
     */
    public static final int ZEJSCIE = 32;
    public static final int BEZPIECZNA = 64;
    public static final int MINI = 128;

    public static final Type<LabiryntMapaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "labirynt_mapa"));

    public static final StreamCodec<FriendlyByteBuf, LabiryntMapaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.uklad);
                buf.writeVarInt(p.poziom);
                buf.writeVarInt(p.chunkX);
                buf.writeVarInt(p.chunkZ);
                buf.writeVarInt(p.bok);
                // The cell count is sent before the cells so the reader knows how many to read.
                buf.writeVarInt(p.komorki.size());
                for (Komorka k : p.komorki) {
                    buf.writeVarInt(k.numer);
                    // writeByte keeps the low 8 bits of dane, which holds all four flags. For
                    // example, LADOWISKO | MINI is 144.
                    buf.writeByte(k.dane);
                    // plan zawsze jako 4 longi, brakujące jako 0
                    for (int i = 0; i < 4; i++) {
                        // A plan longer than four loses its extra entries, and a shorter one is
                        // padded: {a, b} is sent as a, b, 0, 0.
                        buf.writeLong(i < k.plan.length ? k.plan[i] : 0L);
                    }
                }
            },
            buf -> {
                int uklad = buf.readVarInt();
                int poziom = buf.readVarInt();
                int chunkX = buf.readVarInt();
                int chunkZ = buf.readVarInt();
                int bok = buf.readVarInt();
                int ile = buf.readVarInt();
                // The starting capacity is capped at 4096 so a large count does not preallocate a
                // large list; the loop still reads ile cells.
                List<Komorka> komorki = new ArrayList<>(Math.min(ile, 4096));
                for (int i = 0; i < ile; i++) {
                    int numer = buf.readVarInt();
                    // Masking with 0xFF turns the signed byte back into the range 0 to 255, so a
                    // byte with MINI set reads as 128 instead of -128.
                    int dane = buf.readByte() & 0xFF;
                    long[] plan = new long[4];
                    for (int j = 0; j < 4; j++) {
                        plan[j] = buf.readLong();
                    }
                    komorki.add(new Komorka(numer, dane, plan));
                }
                // Unlike the other list payloads here, this passes on the mutable ArrayList built
                // above.
                return new LabiryntMapaPayload(uklad, poziom, chunkX, chunkZ, bok, komorki);
            });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Jedna komórka.
     *
     * @param numer numer komórki w oknie
     * @param dane  bity {@link #LADOWISKO}/{@link #ZEJSCIE}/{@link #BEZPIECZNA}/{@link #MINI}
     * @param plan  4 longi planu
     */
    public record Komorka(int numer, int dane, long[] plan) {
    }
}
