/*
 * Sends the positions of up to MAKS_TABEL ranking boards together with one shared board content.
 * The positions go first as a count followed by three doubles each. The content comes after them
 * and is encoded by RankingHologramPayload's own codec.
 */
package talrivo.common.network.pvp;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Pozycje wszystkich tablic rankingu PvP wraz ze wspólną treścią. */
public record RankingHologramyPayload(List<Miejsce> miejsca, RankingHologramPayload tresc)
        implements CustomPacketPayload {

    public record Miejsce(double x, double y, double z) {
    }

    /**
     * This is the upper bound on positions: the writer truncates to it and the reader rejects
     * anything larger.
     */
    public static final int MAKS_TABEL = 32;

    public static final Type<RankingHologramyPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "ranking_hologramy"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RankingHologramyPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> zapisz(buffer, payload),
            RankingHologramyPayload::odczytaj);

    /**
     * Returns no positions and a hidden board. zapisz would already send hidden content for zero
     * positions.
     */
    public static RankingHologramyPayload puste() {
        return new RankingHologramyPayload(List.of(), RankingHologramPayload.ukryta());
    }

    private static void zapisz(RegistryFriendlyByteBuf buffer, RankingHologramyPayload payload) {
        // If ile is 0, the content is replaced by ukryta, so an empty position list never carries
        // ranking rows. With 40 positions, only the first 32 are sent.
        int ile = Math.min(MAKS_TABEL, payload.miejsca().size());
        buffer.writeVarInt(ile);
        for (int i = 0; i < ile; i++) {
            Miejsce miejsce = payload.miejsca().get(i);
            buffer.writeDouble(miejsce.x());
            buffer.writeDouble(miejsce.y());
            buffer.writeDouble(miejsce.z());
        }
        RankingHologramPayload.STREAM_CODEC.encode(buffer,
                ile == 0 ? RankingHologramPayload.ukryta() : payload.tresc());
    }

    private static RankingHologramyPayload odczytaj(RegistryFriendlyByteBuf buffer) {
        int ile = buffer.readVarInt();
        // A count outside 0..32 throws before anything is allocated, because the count sizes the
        // list.
        if (ile < 0 || ile > MAKS_TABEL) {
            throw new DecoderException("zła liczba tabel rankingu: " + ile);
        }
        List<Miejsce> miejsca = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            miejsca.add(new Miejsce(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()));
        }
        // The board is read only after all positions, mirroring zapisz.
        RankingHologramPayload tresc = RankingHologramPayload.STREAM_CODEC.decode(buffer);
        return new RankingHologramyPayload(List.copyOf(miejsca), tresc);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
