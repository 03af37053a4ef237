package talrivo.common.network.rangi;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Katalog rang wysyłany klientowi.
 *
 * @param rangi lista rang (najwyżej {@link #MAKS} wpisów trafia do pakietu)
 */
public record RangiPayload(List<Wpis> rangi) implements CustomPacketPayload {

    /** @param klucz     nazwa rangi
     *  @param nazwa     etykieta wyświetlana
     *  @param kolor     kolor rangi */
    public record Wpis(String klucz, String nazwa, int kolor) {}

    /**
     * Both sides must register this same id, "talrivo:rangi", or the packet cannot be matched to
     * this codec.
     */
    public static final Type<RangiPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "rangi"));

    /** Limit liczby wpisów i długości napisów w pakiecie. */
    public static final int MAKS = 32;

    public static final StreamCodec<RegistryFriendlyByteBuf, RangiPayload> STREAM_CODEC =
        StreamCodec.of(RangiPayload::zapisz, RangiPayload::odczytaj);

    /** Niemutowalna kopia listy — żeby nikt nie mógł jej zmienić po utworzeniu pakietu. */
    public RangiPayload {
        // A null list or a null entry throws NullPointerException here, so every payload holds a
        // non-null list.
        rangi = List.copyOf(rangi);
    }

    private static void zapisz(RegistryFriendlyByteBuf buf, RangiPayload p) {
        // Only the first MAKS entries are sent; a list of 40 ranks reaches the client as 32.
        int ile = Math.min(MAKS, p.rangi().size());
        buf.writeVarInt(ile);
        for (int i = 0; i < ile; i++) {
            Wpis w = p.rangi().get(i);
            // Key and label must each be at most MAKS (32) characters, because writeUtf rejects
            // longer text.
            buf.writeUtf(w.klucz(), MAKS);
            buf.writeUtf(w.nazwa(), MAKS);
            buf.writeInt(w.kolor());
        }
    }

    private static RangiPayload odczytaj(RegistryFriendlyByteBuf buf) {
        // The count is capped at MAKS to match the writer's cap.
        int ile = Math.min(MAKS, buf.readVarInt());
        List<Wpis> rangi = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            rangi.add(new Wpis(buf.readUtf(MAKS), buf.readUtf(MAKS), buf.readInt()));
        }
        return new RangiPayload(rangi);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
