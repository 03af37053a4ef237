/*
 * Carries up to 64 level entries followed by the number of the deepest level. Each entry holds a
 * state byte, the ikona, boss and temat strings, and a stopien byte. Both the writer and the
 * reader cap the list at 64, and the reader returns an unmodifiable list.
 */
package talrivo.common.network.labirynt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stan poziomów labiryntu.
 *
 * @param poziomy    wpis per poziom (odczyt przycina do 64)
 * @param najglebiej numer najgłębszego poziomu
 */
public record PoziomyLabiryntuPayload(List<Poziom> poziomy, int najglebiej)
        implements CustomPacketPayload {

    /** Stan poziomu. */
    public static final byte ZDOBYTY = 0;
    /**
     * The state values 0, 1 and 2 all fit in the stan byte of Poziom.
     */
    public static final byte NIEZDOBYTY = 1;
    public static final byte ZAMKNIETY = 2;
    public static final String BEZ_EPICKICH = "-";

    /**
     * Each field maps to one write in the codec: two bytes and three strings limited to 64, 64 and
     * 16 characters.
     */
    public record Poziom(byte stan, String ikona, String boss, String temat, byte stopien) {
    }

    public static final CustomPacketPayload.Type<PoziomyLabiryntuPayload> TYPE =
            new CustomPacketPayload.Type<>(
                    Identifier.fromNamespaceAndPath("talrivo", "poziomy_labiryntu"));

    public static final StreamCodec<FriendlyByteBuf, PoziomyLabiryntuPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // Levels past the 64th are dropped and the count written matches. With 70 levels,
                // 64 are sent and najglebiej still follows them.
                int ile = Math.min(p.poziomy.size(), 64);
                buf.writeVarInt(ile);
                for (Poziom poziom : p.poziomy.subList(0, ile)) {
                    buf.writeByte(poziom.stan);
                    // writeUtf fails on an ikona or boss longer than 64 characters or a temat
                    // longer than 16, and the reader uses the same limits.
                    buf.writeUtf(poziom.ikona, 64);
                    buf.writeUtf(poziom.boss, 64);
                    buf.writeUtf(poziom.temat, 16);
                    buf.writeByte(poziom.stopien);
                }
                // najglebiej is written after the list, so the reader reaches it only after
                // consuming every entry.
                buf.writeVarInt(p.najglebiej);
            },
            buf -> {
                int ile = Math.min(buf.readVarInt(), 64);
                List<Poziom> lista = new ArrayList<>(ile);
                for (int i = 0; i < ile; i++) {
                    byte stan = buf.readByte();
                    String ikona = buf.readUtf(64);
                    String boss = buf.readUtf(64);
                    String temat = buf.readUtf(16);
                    byte stopien = buf.readByte();
                    lista.add(new Poziom(stan, ikona, boss, temat, stopien));
                }
                int najglebiej = buf.readVarInt();
                // List.copyOf returns an unmodifiable list.
                return new PoziomyLabiryntuPayload(List.copyOf(lista), najglebiej);
            });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
