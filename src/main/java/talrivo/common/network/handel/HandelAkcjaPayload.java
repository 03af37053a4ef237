/*
 * Carries one trade-window action from the client as a custom payload of four fields: window
 * number, action kind, revision and a long number. The static factories build each kind and set
 * the unused fields to zero. STREAM_CODEC pairs zapisz with odczytaj, which must read the fields
 * in the same order they are written: VarInt window, kind ordinal as VarInt, VarInt revision, then
 * a fixed eight-byte long. Any kind number outside Rodzaj ends decoding with a DecoderException.
 */
package talrivo.common.network.handel;

import io.netty.handler.codec.DecoderException;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Akcja handlowa wysłana przez klienta: akceptacja / cofnięcie, zmiana
 * proponowanej kwoty, lub (od)zaznaczenie pola ("CHCĘ").
 * Znaczenie pól zależy od {@code rodzaj}; nieużyte pola ([rewizja],
 * [liczba]) są 0.
 */
public record HandelAkcjaPayload(
        int okno,
        Rodzaj rodzaj,
        int rewizja,
        long liczba
) implements CustomPacketPayload {
    /** Co klient robi. */
    public enum Rodzaj {
        /** Akceptuje układ o rewizji [rewizja]. */
        AKCEPTUJ,
        /** Cofa własną zgodę. */
        COFNIJ,
        /** Wpisuje proponowaną kwotę ([liczba]). */
        KWOTA,
        /** Zaznacza pole o indeksie [liczba]. */
        CHCE,
        /** Odznacza pole o indeksie [liczba]. */
        NIE_CHCE
    }

    /**
     * Identifies this payload as talrivo:handel_akcja; type() returns it.
     */
    public static final CustomPacketPayload.Type<HandelAkcjaPayload> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "handel_akcja"));

    public static final StreamCodec<RegistryFriendlyByteBuf, HandelAkcjaPayload> STREAM_CODEC = StreamCodec.of(
            HandelAkcjaPayload::zapisz,
            HandelAkcjaPayload::odczytaj);

    public static HandelAkcjaPayload akceptuj(int okno, int rewizja) {
        return new HandelAkcjaPayload(okno, Rodzaj.AKCEPTUJ, rewizja, 0L);
    }

    public static HandelAkcjaPayload cofnij(int okno) {
        return new HandelAkcjaPayload(okno, Rodzaj.COFNIJ, 0, 0L);
    }

    /**
     * liczba is a long so an amount fits without narrowing; chce and nieChce widen the int field
     * index into the same slot, e.g. pole 5 is sent as 5L.
     */
    public static HandelAkcjaPayload kwota(int okno, long kwota) {
        return new HandelAkcjaPayload(okno, Rodzaj.KWOTA, 0, kwota);
    }

    public static HandelAkcjaPayload chce(int okno, int pole) {
        return new HandelAkcjaPayload(okno, Rodzaj.CHCE, 0, pole);
    }

    public static HandelAkcjaPayload nieChce(int okno, int pole) {
        return new HandelAkcjaPayload(okno, Rodzaj.NIE_CHCE, 0, pole);
    }

    /**
     * writeEnum sends the kind as its ordinal, so reordering or inserting Rodzaj constants changes
     * what each number means to the reader.
     */
    private static void zapisz(RegistryFriendlyByteBuf buf, HandelAkcjaPayload wartosc) {
        buf.writeVarInt(wartosc.okno());
        buf.writeEnum(wartosc.rodzaj());
        buf.writeVarInt(wartosc.rewizja());
        buf.writeLong(wartosc.liczba());
    }

    private static HandelAkcjaPayload odczytaj(RegistryFriendlyByteBuf buf) {
        int okno = buf.readVarInt();
        int numer = buf.readVarInt();
        Rodzaj[] rodzaje = Rodzaj.values();
        // The ordinal is read as a raw VarInt and range-checked, so a value such as 5 or -1 ends
        // in a DecoderException instead of an array index error; okno, rewizja and liczba are
        // passed on as sent.
        if (numer < 0 || numer >= rodzaje.length) {
            throw new DecoderException("zły rodzaj akcji handlu: " + numer);
        }
        int rewizja = buf.readVarInt();
        long liczba = buf.readLong();
        return new HandelAkcjaPayload(okno, rodzaje[numer], rewizja, liczba);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
