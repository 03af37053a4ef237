/*
 * Carries a dimension name, a table of nicks and a list of plot entries on the
 * talrivo:dzialki_lista channel. On writing, PaczkaDzialek.spakuj groups the entries by shared
 * traits. Each group is sent once with its traits, followed by two zigzag-coded position lists.
 * Reading decodes the groups in the same order and expands them back into entries with
 * PaczkaDzialek.rozpakuj. The writer and the reader must keep exactly the same field order.
 */
package talrivo.common.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import talrivo.common.dzialki.PaczkaDzialek;

/// Wiadomość sieciowa — lista działek.
/// Pola tekstowe (świat, nicki) idą raz; wpisy grupowane po „cechach”
/// (nick + kolor + pvp + zakaz + flagi + cena + pakiet + flagi2),
/// a pozycje w grupie zapisywane jako VarInt w kodowaniu zygzakowym.
public record DzialkiListaPayload(String wymiar, List<String> nicki, List<Wpis> wpisy)
        implements CustomPacketPayload {

    /**
     * Caps how many groups the reader will decode.
     */
    private static final int MAKS_GRUP = 200_000;
    /**
     * Caps how many positions one list can hold when it is read.
     */
    private static final int MAKS_POZYCJI = 1_000_000;

    /// Pojedyncza działka w wysyłce.
    public record Wpis(int chunkX, int chunkZ, int nick, int kolor, boolean pvp, boolean zakaz,
                        long flagi, long cena, long pakiet, long flagi2) {
        /**
         * Shorter constructor for callers that do not use flagi2; it fills it with 0.
         */
        public Wpis(int chunkX, int chunkZ, int nick, int kolor, boolean pvp, boolean zakaz, long flagi, long cena, long pakiet) {
            this(chunkX, chunkZ, nick, kolor, pvp, zakaz, flagi, cena, pakiet, 0L);
        }
    }

    public static final Type<DzialkiListaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "dzialki_lista"));

    public static final StreamCodec<FriendlyByteBuf, DzialkiListaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, wartosc) -> zapisz(buf, wartosc),
            buf -> odczytaj(buf));

    private static void zapisz(FriendlyByteBuf buf, DzialkiListaPayload wartosc) {
        buf.writeUtf(wartosc.wymiar(), 128);
        buf.writeVarInt(wartosc.nicki().size());
        for (String nick : wartosc.nicki()) buf.writeUtf(nick, 64);
        // Entries are sent as groups, not one by one; each group pairs a Cechy with its two
        // position lists.
        List<PaczkaDzialek.Grupa> grupy = PaczkaDzialek.spakuj(wartosc.wpisy());
        buf.writeVarInt(grupy.size());
        for (PaczkaDzialek.Grupa grupa : grupy) {
            PaczkaDzialek.Cechy c = grupa.cechy();
            buf.writeVarInt(c.nick());
            buf.writeInt(c.kolor());
            // pvp goes in bit 1 and zakaz in bit 2, so pvp=true, zakaz=false gives 1 and both true
            // give 3; the reader masks with the same bits.
            buf.writeByte((c.pvp() ? 1 : 0) | (c.zakaz() ? 2 : 0));
            buf.writeVarLong(c.flagi());
            buf.writeVarLong(c.cena());
            buf.writeVarLong(c.pakiet());
            buf.writeVarLong(c.flagi2());
            zapiszPozycje(buf, grupa.dzialki());
            // dzialki is written before chunki, and the reader depends on this order.
            zapiszPozycje(buf, grupa.chunki());
        }
    }

    private static DzialkiListaPayload odczytaj(FriendlyByteBuf buf) {
        String wymiar = buf.readUtf(128);
        int ileNickow = buf.readVarInt();
        // The clamp limits only the preallocated capacity; the loop still reads ileNickow names,
        // and a negative count reads none.
        List<String> nicki = new ArrayList<>(Math.clamp(ileNickow, 0, 4096));
        for (int i = 0; i < ileNickow; i++) nicki.add(buf.readUtf(64));
        // The group count is clamped to 0..MAKS_GRUP, so a negative count decodes no groups.
        int ile = Math.clamp(buf.readVarInt(), 0, MAKS_GRUP);
        List<PaczkaDzialek.Grupa> grupy = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            int nick = buf.readVarInt();
            int kolor = buf.readInt();
            int bity = buf.readByte();
            PaczkaDzialek.Cechy cechy = new PaczkaDzialek.Cechy(
                    nick, kolor, (bity & 1) != 0, (bity & 2) != 0,
                    buf.readVarLong(), buf.readVarLong(), buf.readVarLong(), buf.readVarLong());
            // The first odczytajPozycje call reads dzialki and the second reads chunki, again
            // through left-to-right evaluation.
            grupy.add(new PaczkaDzialek.Grupa(cechy, odczytajPozycje(buf), odczytajPozycje(buf)));
        }
        return new DzialkiListaPayload(wymiar, nicki, PaczkaDzialek.rozpakuj(grupy));
    }

    /**
     * Writes the list size, then each [x, z] pair as two zigzag VarInts, so small negative
     * coordinates stay short.
     */
    private static void zapiszPozycje(FriendlyByteBuf buf, List<int[]> pozycje) {
        buf.writeVarInt(pozycje.size());
        for (int[] p : pozycje) {
            buf.writeVarInt(PaczkaDzialek.zygzak(p[0]));
            buf.writeVarInt(PaczkaDzialek.zygzak(p[1]));
        }
    }

    private static List<int[]> odczytajPozycje(FriendlyByteBuf buf) {
        // The count is clamped to 0..MAKS_POZYCJI, and each pair is un-zigzagged back to signed
        // ints.
        int ile = Math.clamp(buf.readVarInt(), 0, MAKS_POZYCJI);
        List<int[]> pozycje = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            pozycje.add(new int[] {
                    PaczkaDzialek.odzygzakuj(buf.readVarInt()),
                    PaczkaDzialek.odzygzakuj(buf.readVarInt())});
        }
        return pozycje;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
