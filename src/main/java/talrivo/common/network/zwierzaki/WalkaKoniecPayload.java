/*
 * Reports the end of a fight: its id, a winner code, a bitmask of winning sides and a result text.
 * The three-argument constructor derives the mask from the winner code, and wygrala reads single
 * bits back out of it.
 */
package talrivo.common.network.zwierzaki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Koniec walki. {@code wygrani} to maska bitowa stron, które wygrały. */
public record WalkaKoniecPayload(
        int id, byte zwyciezca, int wygrani, String wynik)
        implements CustomPacketPayload {

    public static final byte REMIS = 2;

    public static final byte PRZERWANA = 3;

    public static final byte GRUPOWA = 4;

    /** Zwycięzca 0/1 daje bit tej strony, remis obie strony, reszta nikogo. */
    public WalkaKoniecPayload(int id, byte zwyciezca, String wynik) {
        // For example, zwyciezca 1 gives 1 << 1 = 2, and REMIS gives 3 (bits 0 and 1). PRZERWANA
        // and GRUPOWA give 0, so any other mask has to come through the four-argument constructor.
        this(id, zwyciezca, zwyciezca == 0 || zwyciezca == 1 ? 1 << zwyciezca
                : zwyciezca == REMIS ? 3 : 0, wynik);
    }

    /** Czy bit danej strony jest ustawiony w masce zwycięzców. */
    public boolean wygrala(int strona) {
        // The bounds keep the shift in range. With wygrani 3 and strona 1, (3 >> 1) & 1 = 1, so
        // the result is true.
        return strona >= 0 && strona < 31
                && (wygrani >> strona & 1) != 0;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static final Type<WalkaKoniecPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "walka_koniec"));

    public static final StreamCodec<FriendlyByteBuf, WalkaKoniecPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.id());
                buf.writeByte(p.zwyciezca());
                buf.writeVarInt(p.wygrani());
                buf.writeUtf(p.wynik(), 256);
            },
            buf -> new WalkaKoniecPayload(buf.readVarInt(), buf.readByte(), buf.readVarInt(),
                    buf.readUtf(256)));
}
