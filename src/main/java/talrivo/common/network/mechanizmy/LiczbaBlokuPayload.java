package talrivo.common.network.mechanizmy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stan okna liczbowego bloku: rodzaj, pozycja, do czterech wartości,
 * zakres, wartość dodatkowa i krok.
 */
public record LiczbaBlokuPayload(String rodzaj, BlockPos pozycja, List<Integer> wartosci,
                                  int min, int maks, int dodatkowa, int krok)
        implements CustomPacketPayload {

    /**
     * Maks. liczba wartości w paczce. Nadmiar jest obcinany przy zapisie
     * i pomijany przy odczycie.
     */
    public static final int MAKS_WARTOSCI = 4;

    /** Pierwsza wartość z listy albo 0, gdy lista jest pusta. */
    public int wartosc() {
        // On decode the list comes from List.copyOf, so it is unmodifiable there.
        return wartosci.isEmpty() ? 0 : wartosci.getFirst();
    }

    public static final Type<LiczbaBlokuPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "liczba_bloku"));

    public static final StreamCodec<RegistryFriendlyByteBuf, LiczbaBlokuPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // The 16-character limit must match readUtf(16) on decode.
                        buf.writeUtf(p.rodzaj(), 16);
                        buf.writeBlockPos(p.pozycja());
                        // Obcinaj do MAKS_WARTOSCI.
                        List<Integer> wartosci = p.wartosci().size() > MAKS_WARTOSCI
                                ? p.wartosci().subList(0, MAKS_WARTOSCI) : p.wartosci();
                        // The count is taken after truncation, so it always equals the number of
                        // values that follow.
                        buf.writeVarInt(wartosci.size());
                        for (int w : wartosci) {
                            buf.writeVarInt(w);
                        }
                        buf.writeVarInt(p.min());
                        buf.writeVarInt(p.maks());
                        buf.writeVarInt(p.dodatkowa());
                        buf.writeVarInt(p.krok());
                    },
                    buf -> {
                        String rodzaj = buf.readUtf(16);
                        BlockPos pozycja = buf.readBlockPos();
                        // Clamp + cap, żeby złośliwa paczka z gigantyczną
                        // liczbą wartości nie wybuchła pamięci.
                        int ile = Math.clamp(buf.readVarInt(), 0, 64);
                        // After clamping, a negative count reads no values. A count above 64 reads
                        // only 64, and any further values would then be read as min, maks and the
                        // rest.
                        List<Integer> wartosci = new ArrayList<>(Math.min(ile, MAKS_WARTOSCI));
                        for (int i = 0; i < ile; i++) {
                            // Every value is read even when it is not kept, so the fields after
                            // the list start at the right byte. For example, a count of 6 reads 6
                            // VarInts and keeps the first 4.
                            int w = buf.readVarInt();
                            if (wartosci.size() < MAKS_WARTOSCI) {
                                wartosci.add(w);
                            }
                            // Nadmiarowe wartości są czytane ze streamu
                            // i pomijane.
                        }
                        // Java evaluates arguments left to right, so these reads fill min, maks,
                        // dodatkowa and krok in the writer's order.
                        return new LiczbaBlokuPayload(rodzaj, pozycja, List.copyOf(wartosci),
                                buf.readVarInt(), buf.readVarInt(),
                                buf.readVarInt(), buf.readVarInt());
                    });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
