/*
 * Sends one tick of a fight: the fight id, the tick, the current life of each side and that tick's
 * events. Each event is a kind byte, the acting side, the target and a value. The encoder limits
 * lives to 8 and events to 256, and the decoder applies the same upper limits, so both agree on
 * how many entries are read.
 */
package talrivo.common.network.zwierzaki;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record WalkaZdarzeniaPayload(
        int id, int tik, List<Integer> zycie, List<Zdarzenie> zdarzenia)
        implements CustomPacketPayload {

    /**
     * Event kinds stored in Zdarzenie.rodzaj; the codec sends rodzaj as a raw byte and never
     * checks it against these values.
     */
    public static final byte CIOS = 0;
    public static final byte KRYTYK = 1;
    public static final byte UNIK = 2;
    public static final byte UMIEJETNOSC = 3;
    public static final byte OBRONA = 4;
    public static final byte DOPING = 5;
    public static final byte OGLUSZENIE = 6;
    public static final byte TRUCIZNA = 7;
    public static final byte KONTRA = 8;
    public static final byte ZABLOKOWANY = 9;
    public static final byte LECZENIE = 10;
    public static final byte ODBICIE = 11;
    public static final byte SZAL = 12;
    public static final byte SPOWOLNIENIE = 13;
    public static final byte NIETYKALNY = 14;
    public static final byte OGIEN = 15;
    public static final byte PADL = 16;

    /** Jedno zdarzenie tiku walki. */
    public record Zdarzenie(byte rodzaj, byte strona, byte cel, int wartosc) {
    }

    /**
     * Two-side form: zycieA becomes index 0 of zycie and zycieB index 1.
     */
    public WalkaZdarzeniaPayload(int id, int tik, int zycieA, int zycieB, List<Zdarzenie> zdarzenia) {
        this(id, tik, List.of(zycieA, zycieB), zdarzenia);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static final Type<WalkaZdarzeniaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "walka_zdarzenia"));

    public static final StreamCodec<FriendlyByteBuf, WalkaZdarzeniaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.id());
                buf.writeVarInt(p.tik());
                // zycie count and values come first, then the event count and events: at most 8
                // zycie values and 256 events, as the reader keeps.
                int stron = Math.min(p.zycie().size(), 8);
                buf.writeVarInt(stron);
                // subList keeps only the first stron values; with 10 lives, for example, the last
                // two are dropped.
                for (int z : p.zycie().subList(0, stron)) {
                    buf.writeVarInt(z);
                }
                int ile = Math.min(p.zdarzenia().size(), 256);
                buf.writeVarInt(ile);
                // Each event takes three single bytes and one VarInt, in the same order the
                // decoder reads them.
                for (Zdarzenie z : p.zdarzenia().subList(0, ile)) {
                    buf.writeByte(z.rodzaj());
                    buf.writeByte(z.strona());
                    buf.writeByte(z.cel());
                    buf.writeVarInt(z.wartosc());
                }
            },
            buf -> {
                int id = buf.readVarInt();
                int tik = buf.readVarInt();
                // clamp — zepsuty pakiet nie wymusi dowolnie długich list.
                int stron = Math.clamp(buf.readVarInt(), 0, 8);
                List<Integer> zycie = new ArrayList<>(stron);
                for (int i = 0; i < stron; i++) {
                    zycie.add(buf.readVarInt());
                }
                // Same 256 cap as the encoder, so a larger count stops reading after 256 events.
                int ile = Math.min(buf.readVarInt(), 256);
                List<Zdarzenie> lista = new ArrayList<>(ile);
                for (int i = 0; i < ile; i++) {
                    lista.add(new Zdarzenie(buf.readByte(), buf.readByte(), buf.readByte(), buf.readVarInt()));
                }
                // zycie is copied into an unmodifiable list, while lista is passed on as the
                // ArrayList built above.
                return new WalkaZdarzeniaPayload(id, tik, List.copyOf(zycie), lista);
            });
}
