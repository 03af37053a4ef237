/*
 * Carries one trade-window chat line to the client, tagged with where it came from. The writer
 * picks the trim length from the kind: player lines keep up to MAKS_TEKST chars, system and error
 * lines up to MAKS_SYSTEMOWY. The reader checks the kind number first, then reads the text under
 * the larger limit. Null text is sent as an empty string.
 */
package talrivo.common.network.handel;

import io.netty.handler.codec.DecoderException;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Linia czatu okna handlu wysłana do klienta. [rodzaj] mówi, skąd pochodzi
 * tekst i którym limitem długości był przycinany.
 */
public record HandelCzatWiadomoscPayload(
        int okno,
        Rodzaj rodzaj,
        String tekst
) implements CustomPacketPayload {
    /** Sufit długości linii od graczy i zarazem limit bufora. */
    private static final int MAKS_TEKST = 1024;
    /** Sufit długości linii systemowych i błędów. */
    private static final int MAKS_SYSTEMOWY = 300;

    /** Skąd linia: ja, partner, system, błąd. */
    public enum Rodzaj {
        MOJA,
        PARTNERA,
        SYSTEM,
        BLAD
    }

    public static final CustomPacketPayload.Type<HandelCzatWiadomoscPayload> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "handel_czat_wiadomosc"));

    public static final StreamCodec<RegistryFriendlyByteBuf, HandelCzatWiadomoscPayload> STREAM_CODEC = StreamCodec.of(
            HandelCzatWiadomoscPayload::zapisz,
            HandelCzatWiadomoscPayload::odczytaj);

    private static void zapisz(RegistryFriendlyByteBuf buf, HandelCzatWiadomoscPayload wartosc) {
        buf.writeVarInt(wartosc.okno());
        buf.writeEnum(wartosc.rodzaj());
        // MOJA and PARTNERA get the 1024 ceiling, SYSTEM and BLAD get 300; e.g. a 500-char error
        // line arrives as 300 chars. The buffer limit stays 1024 for every kind, so the reader
        // needs no kind-specific limit.
        boolean odGracza = wartosc.rodzaj() == Rodzaj.MOJA || wartosc.rodzaj() == Rodzaj.PARTNERA;
        buf.writeUtf(przytnij(wartosc.tekst(), odGracza ? MAKS_TEKST : MAKS_SYSTEMOWY), MAKS_TEKST);
    }

    private static HandelCzatWiadomoscPayload odczytaj(RegistryFriendlyByteBuf buf) {
        int okno = buf.readVarInt();
        int numerRodzaju = buf.readVarInt();
        Rodzaj[] rodzaje = Rodzaj.values();
        // The kind number is range-checked before indexing, so an unknown number such as 4 ends in
        // a DecoderException rather than an array index error.
        if (numerRodzaju < 0 || numerRodzaju >= rodzaje.length) {
            throw new DecoderException("zły rodzaj linii czatu handlu: " + numerRodzaju);
        }
        String tekst = buf.readUtf(MAKS_TEKST);
        return new HandelCzatWiadomoscPayload(okno, rodzaje[numerRodzaju], tekst);
    }

    private static String przytnij(String tekst, int maks) {
        if (tekst == null) {
            return "";
        }
        if (tekst.length() <= maks) {
            return tekst;
        }
        // A high surrogate at the cut point is dropped with the cut so the result never ends in
        // half a pair.
        int koniec = Character.isHighSurrogate(tekst.charAt(maks - 1)) ? maks - 1 : maks;
        return tekst.substring(0, koniec);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
