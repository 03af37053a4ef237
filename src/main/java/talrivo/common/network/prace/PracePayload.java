/*
 * Transfers a player's whole profession state in one payload. It holds a list of professions, each
 * with a level, a multiplier, experience values and its own list of key and amount rates, followed
 * by the selected profession, a payout amount, a message, a boolean flag and a tax percentage. The
 * writer emits these field by field in a fixed order and the reader consumes them in the same
 * order, so the two lambdas must always change together. Each list is framed by a VarInt count
 * written before its elements.
 */
package talrivo.common.network.prace;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stan prac gracza: lista zawodów z poziomami i stawkami, wybrany zawód,
 * kwota do wypłaty, komunikat i procent podatku.
 */
public record PracePayload(
        List<Wpis> wpisy,
        String wybrany,
        long doWyplaty,
        String komunikat,
        boolean komenda,
        int podatekProcent) implements CustomPacketPayload {

    /** Jedna stawka zawodu: klucz i kwota. */
    public record Stawka(String klucz, double kwota) {
    }

    /**
     * Zawód w stanie gracza: poziom, mnożnik, doświadczenie i stawki.
     */
    public record Wpis(String zawod, int poziom, double mnoznik, double xp, double xpNastepny,
                       List<Stawka> stawki) {
    }

    public static final Type<PracePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "prace_stan"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PracePayload> STREAM_CODEC = StreamCodec.of(
            (buffer, wartosc) -> {
                // The count comes before the elements so the reader knows how many entries to
                // consume. An empty list writes only a zero.
                buffer.writeVarInt(wartosc.wpisy().size());
                for (Wpis wpis : wartosc.wpisy()) {
                    // These caps must match the readUtf caps below: 32 for profession names and
                    // 128 for rate keys.
                    buffer.writeUtf(wpis.zawod(), 32);
                    buffer.writeVarInt(wpis.poziom());
                    buffer.writeDouble(wpis.mnoznik());
                    buffer.writeDouble(wpis.xp());
                    buffer.writeDouble(wpis.xpNastepny());
                    buffer.writeVarInt(wpis.stawki().size());
                    for (Stawka stawka : wpis.stawki()) {
                        buffer.writeUtf(stawka.klucz(), 128);
                        buffer.writeDouble(stawka.kwota());
                    }
                }
                // The trailing fields follow the whole entry list, with the two strings capped at
                // 32 and 256 characters.
                buffer.writeUtf(wartosc.wybrany(), 32);
                buffer.writeLong(wartosc.doWyplaty());
                buffer.writeUtf(wartosc.komunikat(), 256);
                buffer.writeBoolean(wartosc.komenda());
                buffer.writeVarInt(wartosc.podatekProcent());
            },
            buffer -> {
                // The count read from the wire sizes the list. For example, ile = 2 reads two
                // complete entries, and each entry carries its own nested rate count.
                int ile = buffer.readVarInt();
                List<Wpis> wpisy = new ArrayList<>(ile);
                for (int i = 0; i < ile; i++) {
                    String zawod = buffer.readUtf(32);
                    int poziom = buffer.readVarInt();
                    double mnoznik = buffer.readDouble();
                    double xp = buffer.readDouble();
                    double xpNastepny = buffer.readDouble();
                    int ileStawek = buffer.readVarInt();
                    List<Stawka> stawki = new ArrayList<>(ileStawek);
                    for (int j = 0; j < ileStawek; j++) {
                        stawki.add(new Stawka(buffer.readUtf(128), buffer.readDouble()));
                    }
                    wpisy.add(new Wpis(zawod, poziom, mnoznik, xp, xpNastepny, stawki));
                }
                // Java evaluates arguments left to right, which matches the write order: wybrany,
                // doWyplaty, komunikat, komenda, podatekProcent.
                return new PracePayload(wpisy, buffer.readUtf(32), buffer.readLong(),
                        buffer.readUtf(256), buffer.readBoolean(), buffer.readVarInt());
            });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
