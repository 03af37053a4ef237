/*
 * Describes one PvP ranking board: whether it is shown, its world position, the season, up to MAKS
 * top rows, and the viewing player's place and row. A hidden board goes out as a single false
 * boolean and decodes back to the ukryta instance. zapisz and odczytaj mirror each other field by
 * field, and the shared row layout is handled by zapiszWiersz and odczytajWiersz.
 */
package talrivo.common.network.pvp;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Tabela rankingu PvP: widoczność, pozycja, sezon, top i miejsce gracza.
 */
public record RankingHologramPayload(
        boolean widoczna,
        double x,
        double y,
        double z,
        int sezon,
        List<Wiersz> top,
        int miejsce,
        Wiersz ja) implements CustomPacketPayload {

    public record Wiersz(String nick, int punkty, int zabojstwa, int smierci) {
    }

    /** Maksymalna liczba wierszy topu. */
    public static final int MAKS = 15;

    public static final Type<RankingHologramPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "ranking_hologram"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RankingHologramPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> zapisz(buffer, payload),
            RankingHologramPayload::odczytaj);

    /**
     * Gives a hidden board with zero position, season and place, an empty top list and no own row.
     * It is encoded as one boolean.
     */
    public static RankingHologramPayload ukryta() {
        return new RankingHologramPayload(false, 0, 0, 0, 0, List.of(), 0, null);
    }

    private static void zapisz(RegistryFriendlyByteBuf buffer, RankingHologramPayload payload) {
        buffer.writeBoolean(payload.widoczna());
        if (!payload.widoczna()) {
            return;
        }
        buffer.writeDouble(payload.x());
        buffer.writeDouble(payload.y());
        buffer.writeDouble(payload.z());
        buffer.writeVarInt(payload.sezon());
        // Rows beyond MAKS are dropped on write. For example, a 20-row list sends only its first
        // 15, which keeps the reader's bound check from rejecting the packet.
        int ile = Math.min(MAKS, payload.top().size());
        buffer.writeVarInt(ile);
        for (int i = 0; i < ile; i++) {
            zapiszWiersz(buffer, payload.top().get(i));
        }
        buffer.writeVarInt(payload.miejsce());
        // A presence flag precedes the own row, so a null ja decodes back as null.
        buffer.writeBoolean(payload.ja() != null);
        if (payload.ja() != null) {
            zapiszWiersz(buffer, payload.ja());
        }
    }

    private static RankingHologramPayload odczytaj(RegistryFriendlyByteBuf buffer) {
        if (!buffer.readBoolean()) {
            return ukryta();
        }
        double x = buffer.readDouble();
        double y = buffer.readDouble();
        double z = buffer.readDouble();
        int sezon = buffer.readVarInt();
        int ile = buffer.readVarInt();
        // Counts outside 0..MAKS are rejected before the count sizes the list or drives the loop.
        if (ile < 0 || ile > MAKS) {
            throw new DecoderException("zła liczba wierszy rankingu: " + ile);
        }
        List<Wiersz> top = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            top.add(odczytajWiersz(buffer));
        }
        int miejsce = buffer.readVarInt();
        Wiersz ja = buffer.readBoolean() ? odczytajWiersz(buffer) : null;
        // List.copyOf makes the decoded top list unmodifiable.
        return new RankingHologramPayload(true, x, y, z, sezon, List.copyOf(top), miejsce, ja);
    }

    private static void zapiszWiersz(RegistryFriendlyByteBuf buffer, Wiersz wiersz) {
        buffer.writeUtf(wiersz.nick(), 64);
        // Each count is clamped to zero or more before writing, so a row with -5 points arrives as
        // 0.
        buffer.writeVarInt(Math.max(0, wiersz.punkty()));
        buffer.writeVarInt(Math.max(0, wiersz.zabojstwa()));
        buffer.writeVarInt(Math.max(0, wiersz.smierci()));
    }

    private static Wiersz odczytajWiersz(RegistryFriendlyByteBuf buffer) {
        return new Wiersz(buffer.readUtf(64), buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
