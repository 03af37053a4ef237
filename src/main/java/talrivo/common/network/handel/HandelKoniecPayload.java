package talrivo.common.network.handel;

import io.netty.handler.codec.DecoderException;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Wiadomość o końcu handlu wysyłana do klienta: powód i komunikat do
 * wyświetlenia.
 */
public record HandelKoniecPayload(
        int okno,
        Powod powod,
        String komunikat
) implements CustomPacketPayload {
    /** Dlaczego handel się skończył. */
    public enum Powod {
        /** Handel domknięty. */
        ZAKONCZONA,
        /** Ktoś zamknął okno. */
        ZAMKNIETE,
        /** Któraś ze stron wyszła z serwera. */
        WYSZEDL,
        /** Śmierć jednej ze stron. */
        SMIERC,
        /** Zmiana wymiaru. */
        SWIAT,
        /** Walka jednej ze stron. */
        WALKA,
        /** Teleport jednej ze stron. */
        TELEPORT,
        /** Zmiana trybu gry. */
        TRYB,
        /** Zatrzymanie serwera. */
        SERWER_STOP,
        /** Błąd. */
        BLAD,
        /** Strony oddaliły się od siebie. */
        ODLEGLOSC
    }

    /** Sufit długości komunikatu. */
    private static final int MAKS_KOMUNIKAT = 200;

    public static final CustomPacketPayload.Type<HandelKoniecPayload> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "handel_koniec"));

    public static final StreamCodec<RegistryFriendlyByteBuf, HandelKoniecPayload> STREAM_CODEC = StreamCodec.of(
            HandelKoniecPayload::zapisz,
            HandelKoniecPayload::odczytaj);

    private static void zapisz(RegistryFriendlyByteBuf buf, HandelKoniecPayload wartosc) {
        buf.writeVarInt(wartosc.okno());
        // Powod travels as its ordinal, so new reasons go at the end of the enum. Otherwise older
        // clients would show the wrong reason.
        buf.writeEnum(wartosc.powod());
        // The message is trimmed to 200 chars before writing. Both sides use the same 200 limit,
        // and null becomes an empty string.
        buf.writeUtf(przytnij(wartosc.komunikat(), MAKS_KOMUNIKAT), MAKS_KOMUNIKAT);
    }

    private static HandelKoniecPayload odczytaj(RegistryFriendlyByteBuf buf) {
        int okno = buf.readVarInt();
        int numerPowodu = buf.readVarInt();
        Powod[] powody = Powod.values();
        // An ordinal beyond the Powod constants fails decoding with a DecoderException.
        if (numerPowodu < 0 || numerPowodu >= powody.length) {
            throw new DecoderException("zły powód końca handlu: " + numerPowodu);
        }
        // readUtf rejects messages longer than MAKS_KOMUNIKAT, matching the write side.
        String komunikat = buf.readUtf(MAKS_KOMUNIKAT);
        return new HandelKoniecPayload(okno, powody[numerPowodu], komunikat);
    }

    private static String przytnij(String tekst, int maks) {
        if (tekst == null) {
            return "";
        }
        if (tekst.length() <= maks) {
            return tekst;
        }
        // The cut never leaves a lone high surrogate. With maks 200 and a high surrogate at index
        // 199, 199 chars are kept.
        int koniec = Character.isHighSurrogate(tekst.charAt(maks - 1)) ? maks - 1 : maks;
        return tekst.substring(0, koniec);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
