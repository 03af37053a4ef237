/*
 * Carries one chat line typed in a trade window, as a window number plus text. Before writing,
 * przytnij turns null into an empty string and cuts longer text to MAKS_TEKST chars, so writeUtf
 * never gets a string above its limit; the reader enforces the same limit.
 */
package talrivo.common.network.handel;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Linia tekstu czatu okna handlu wysłana przez klienta. Długość przycinana
 * do {@code MAKS_TEKST} znaków.
 */
public record HandelCzatPayload(
        int okno,
        String tekst
) implements CustomPacketPayload {
    private static final int MAKS_TEKST = 1024;

    public static final CustomPacketPayload.Type<HandelCzatPayload> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "handel_czat"));

    public static final StreamCodec<RegistryFriendlyByteBuf, HandelCzatPayload> STREAM_CODEC = StreamCodec.of(
            HandelCzatPayload::zapisz,
            HandelCzatPayload::odczytaj);

    private static void zapisz(RegistryFriendlyByteBuf buf, HandelCzatPayload wartosc) {
        buf.writeVarInt(wartosc.okno());
        buf.writeUtf(przytnij(wartosc.tekst(), MAKS_TEKST), MAKS_TEKST);
    }

    private static HandelCzatPayload odczytaj(RegistryFriendlyByteBuf buf) {
        int okno = buf.readVarInt();
        String tekst = buf.readUtf(MAKS_TEKST);
        return new HandelCzatPayload(okno, tekst);
    }

    private static String przytnij(String tekst, int maks) {
        if (tekst == null) {
            return "";
        }
        if (tekst.length() <= maks) {
            return tekst;
        }
        // If the cut would leave the first half of a surrogate pair as the last char, it moves
        // back one; e.g. 1030 chars with a high surrogate at index 1023 give 1023 chars, not a
        // broken pair.
        int koniec = Character.isHighSurrogate(tekst.charAt(maks - 1)) ? maks - 1 : maks;
        return tekst.substring(0, koniec);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
