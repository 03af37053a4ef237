/*
 * sends a snapshot of weddings to the GUI as a whole-flag plus entries. zapisz writes each entry's
 * player and partner nick and, only for entries not marked removed, the partner UUID and start
 * time; czytaj mirrors this by checking the nick, so the empty nick is the sole marker of a
 * removed entry and both methods must agree on it.
 */
package talrivo.common.network.sluby;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * snapshot slubow dla GUI: flaga calosc i lista wpisow. puste partner = slub
 * zdjety; dla takiego wpisu partnerUuid i odMs nie sa przesylane.
 */
public record SlubyWidokPayload(boolean calosc, List<Wpis> wpisy) implements CustomPacketPayload {

    /** maksymalna liczba wpisow przyjmowana przy odczycie. */
    public static final int MAKS = 8192;

    public record Wpis(UUID gracz, UUID partnerUuid, String partner, long odMs) {
        /**
         * builds the removed form with a zero UUID, empty nick and 0 time, the same values czytaj
         * produces for a removed entry, so a removed entry decodes equal to what was sent.
         */
        public static Wpis zdejmij(UUID gracz) {
            return new Wpis(gracz, new UUID(0, 0), "", 0);
        }

        /**
         * an entry with an empty partner nick counts as removed whatever its partnerUuid and odMs
         * hold, and those two values are not sent.
         */
        public boolean zdjety() {
            return partner.isEmpty();
        }
    }

    public static final CustomPacketPayload.Type<SlubyWidokPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "sluby_widok"));

    public static final StreamCodec<FriendlyByteBuf, SlubyWidokPayload> STREAM_CODEC =
            StreamCodec.of(SlubyWidokPayload::zapisz, SlubyWidokPayload::czytaj);

    private static void zapisz(FriendlyByteBuf buf, SlubyWidokPayload p) {
        buf.writeBoolean(p.calosc());
        // the count is written without a check, but czytaj rejects anything above MAKS, so senders
        // must keep lists at 8192 entries or fewer.
        buf.writeVarInt(p.wpisy().size());
        for (Wpis w : p.wpisy()) {
            buf.writeUUID(w.gracz());
            buf.writeUtf(w.partner(), 32);
            // skipping the last two fields keeps the reader, which also stops after an empty nick,
            // aligned with the next entry.
            if (w.zdjety()) {
                continue;
            }
            buf.writeUUID(w.partnerUuid());
            buf.writeLong(w.odMs());
        }
    }

    private static SlubyWidokPayload czytaj(FriendlyByteBuf buf) {
        boolean calosc = buf.readBoolean();
        int ile = buf.readVarInt();
        // checked before the ArrayList is sized, so a huge or negative count from the buffer
        // throws instead of allocating.
        if (ile < 0 || ile > MAKS) {
            throw new IllegalArgumentException("Za du\u017co wpis\u00f3w \u015blub\u00f3w: " + ile);
        }
        List<Wpis> wpisy = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            UUID gracz = buf.readUUID();
            String partner = buf.readUtf(32);
            if (partner.isEmpty()) {
                wpisy.add(Wpis.zdejmij(gracz));
            } else {
                // argument order matters: readUUID runs before readLong, matching the order zapisz
                // writes them.
                wpisy.add(new Wpis(gracz, buf.readUUID(), partner, buf.readLong()));
            }
        }
        return new SlubyWidokPayload(calosc, wpisy);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
