/*
 * Carries the player-list panel from one side to the other: five counters, then up to MAKS_GRUP
 * sections, each with up to MAKS_GRACZY players and two icon codes per player. STREAM_CODEC pairs
 * zapisz with odczytaj, which must handle the same fields in the same order, with the same string
 * limits and the same caps.
 */
package talrivo.common.network.tab;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record TabPayload(int online, int miejsca, int tps10, int sekundDoDnia, int sekundDoTygodnia,
        List<Grupa> grupy) implements CustomPacketPayload {

    /**
     * Icon codes go out as single bytes and readByte sign-extends, so IKONA_BRAK (-1) is sent as
     * 0xFF and comes back as -1.
     */
    public static final int IKONA_BRAK = -1;
    public static final int IKONA_DOM = 0;
    public static final int IKONA_NETHER = 1;
    public static final int IKONA_END = 2;
    public static final int IKONA_SUROWCE = 3;
    public static final int IKONA_PVP = 4;
    public static final int IKONA_WALKA = 5;
    public static final int IKONA_AFK = 6;

    /**
     * The writer drops sections and players past these counts, and the reader applies the same
     * caps.
     */
    public static final int MAKS_GRUP = 16;
    public static final int MAKS_GRACZY = 200;

    /** Sekcja tabu — grupa graczy z kluczem, nazwą i kolorem nagłówka. */
    public record Grupa(String klucz, String nazwa, int kolor, boolean personel, List<Wpis> gracze) {
        /**
         * List.copyOf gives an unmodifiable list and throws on a null list or a null entry, so
         * later changes to the caller's list do not reach the record.
         */
        public Grupa {
            gracze = List.copyOf(gracze);
        }
    }

    /** Gracz w sekcji tabu z ikoną świata i ikoną stanu. */
    public record Wpis(UUID uuid, String nick, int ikonaSwiata, int ikonaStanu) {
    }

    public static final Type<TabPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "tab"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TabPayload> STREAM_CODEC =
            StreamCodec.of(TabPayload::zapisz, TabPayload::odczytaj);

    private static void zapisz(RegistryFriendlyByteBuf buf, TabPayload p) {
        buf.writeVarInt(p.online());
        buf.writeVarInt(p.miejsca());
        // Negative counters are clamped to zero before sending, so a tps10 of -5 arrives as 0;
        // online and miejsca are sent as given.
        buf.writeVarInt(Math.max(0, p.tps10()));
        buf.writeVarInt(Math.max(0, p.sekundDoDnia()));
        buf.writeVarInt(Math.max(0, p.sekundDoTygodnia()));

        // With 20 sections only the first 16 are written, and the count sent is 16, so the
        // reader's loop stays in step.
        int grup = Math.min(MAKS_GRUP, p.grupy().size());
        buf.writeVarInt(grup);
        for (int i = 0; i < grup; i++) {
            Grupa g = p.grupy().get(i);
            // These writeUtf length limits (32, and 16 for the nick) must match the readUtf calls
            // in odczytaj.
            buf.writeUtf(g.klucz(), 32);
            buf.writeUtf(g.nazwa(), 32);
            buf.writeInt(g.kolor());
            buf.writeBoolean(g.personel());

            int ile = Math.min(MAKS_GRACZY, g.gracze().size());
            buf.writeVarInt(ile);
            for (int j = 0; j < ile; j++) {
                Wpis w = g.gracze().get(j);
                buf.writeUUID(w.uuid());
                buf.writeUtf(w.nick(), 16);
                buf.writeByte(w.ikonaSwiata());
                buf.writeByte(w.ikonaStanu());
            }
        }
    }

    private static TabPayload odczytaj(RegistryFriendlyByteBuf buf) {
        int online = buf.readVarInt();
        int miejsca = buf.readVarInt();
        int tps10 = buf.readVarInt();
        int dzien = buf.readVarInt();
        int tydzien = buf.readVarInt();

        int grup = Math.min(MAKS_GRUP, buf.readVarInt());
        List<Grupa> grupy = new ArrayList<>(grup);
        for (int i = 0; i < grup; i++) {
            String klucz = buf.readUtf(32);
            String nazwa = buf.readUtf(32);
            int kolor = buf.readInt();
            boolean personel = buf.readBoolean();
            int ile = Math.min(MAKS_GRACZY, buf.readVarInt());
            List<Wpis> gracze = new ArrayList<>(ile);
            for (int j = 0; j < ile; j++) {
                // Arguments are evaluated left to right, so the UUID, the nick and the two icon
                // bytes are read in the order zapisz wrote them.
                gracze.add(new Wpis(buf.readUUID(), buf.readUtf(16),
                        buf.readByte(), buf.readByte()));
            }
            grupy.add(new Grupa(klucz, nazwa, kolor, personel, gracze));
        }
        return new TabPayload(online, miejsca, tps10, dzien, tydzien, grupy);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
