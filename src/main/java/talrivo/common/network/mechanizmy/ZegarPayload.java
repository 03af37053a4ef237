package talrivo.common.network.mechanizmy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stan okna bloku Zegara: pozycja, akcja, do czterech kroków, jednostki,
 * bity trybu i stanu, bieżący krok i ile pozostało.
 */
public record ZegarPayload(BlockPos pozycja, int akcja, List<Integer> kroki, int jednostki,
                           int tryb, int stan, int krok, int pozostalo)
        implements CustomPacketPayload {

    /**
     * The two action sets overlap: OTWORZ and ZAPISZ are both 0, and ODSWIEZ and SYGNAL are both
     * 1. An akcja value means something only together with the set the receiver expects.
     */
    public static final int OTWORZ = 0;
    public static final int ODSWIEZ = 1;
    public static final int ZAPISZ = 0;
    public static final int SYGNAL = 1;
    public static final int OD_NOWA = 2;

    /** Bity „tryb”. */
    public static final int NA_ZMIANE = 1;
    /**
     * Bits must be distinct powers of two so they can be tested independently. For example, tryb 3
     * sets both NA_ZMIANE and DZWIEK.
     */
    public static final int DZWIEK = 2;

    /** Bity „stan”. */
    public static final int ZATRZYMANY = 1;
    /**
     * Same rule for stan: a value of 3 means both ZATRZYMANY and DAJE.
     */
    public static final int DAJE = 2;

    /**
     * The writer truncates kroki to this length, and the reader keeps at most this many.
     */
    public static final int MAKS_KROKOW = 4;

    public static final Type<ZegarPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "okno_zegara"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ZegarPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeBlockPos(p.pozycja());
                        buf.writeVarInt(p.akcja());
                        // Obcinaj do MAKS_KROKOW.
                        List<Integer> kroki = p.kroki().size() > MAKS_KROKOW
                                ? p.kroki().subList(0, MAKS_KROKOW) : p.kroki();
                        // The count is taken after truncation, so it matches the steps written.
                        buf.writeVarInt(kroki.size());
                        for (int k : kroki) {
                            buf.writeVarInt(k);
                        }
                        buf.writeVarInt(p.jednostki());
                        buf.writeVarInt(p.tryb());
                        buf.writeVarInt(p.stan());
                        buf.writeVarInt(p.krok());
                        buf.writeVarInt(p.pozostalo());
                    },
                    buf -> {
                        BlockPos pozycja = buf.readBlockPos();
                        int akcja = buf.readVarInt();
                        // Clamp + cap, żeby złośliwa paczka z gigantyczną
                        // liczbą kroków nie wybuchła pamięci.
                        int ile = Math.clamp(buf.readVarInt(), 0, 64);
                        // After clamping, a negative count reads no steps. A count above 64 leaves
                        // the rest to be read as jednostki and the following fields.
                        List<Integer> kroki = new ArrayList<>(Math.min(ile, MAKS_KROKOW));
                        for (int i = 0; i < ile; i++) {
                            // Every step is read even when it is dropped, so the fields that
                            // follow stay aligned.
                            int k = buf.readVarInt();
                            if (kroki.size() < MAKS_KROKOW) {
                                kroki.add(k);
                            }
                            // Nadmiarowe kroki są czytane ze streamu
                            // i pomijane.
                        }
                        // Left-to-right argument evaluation fills jednostki, tryb, stan, krok and
                        // pozostalo in the writer's order.
                        return new ZegarPayload(pozycja, akcja, List.copyOf(kroki),
                                buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                                buf.readVarInt(), buf.readVarInt());
                    });

    /** Czy w trybie ustawiony jest bit NA_ZMIANE. */
    public boolean naZmiane() {
        return (tryb & NA_ZMIANE) != 0;
    }

    /** Czy w trybie ustawiony jest bit DZWIEK. */
    public boolean dzwiek() {
        return (tryb & DZWIEK) != 0;
    }

    /** Czy w stanie ustawiony jest bit ZATRZYMANY. */
    public boolean zatrzymany() {
        return (stan & ZATRZYMANY) != 0;
    }

    /** Czy w stanie ustawiony jest bit DAJE. */
    public boolean daje() {
        return (stan & DAJE) != 0;
    }

    /**
     * Carries only a position and an action. The step list is empty and every other number is 0,
     * so all bit accessors return false.
     */
    public static ZegarPayload akcja(BlockPos pozycja, int akcja) {
        return new ZegarPayload(pozycja, akcja, List.of(), 0, 0, 0, 0, 0);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
