/*
 * Sends adresat, tresc and pobranie as one payload, writing the two strings and then the number,
 * and reading them back in that order.
 */
package talrivo.common.network.poczta;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Prosba o nadanie przesylki; ujemne pobranie wysylane jest jako 0. */
public record PocztaNadajPayload(String adresat, String tresc, long pobranie) implements CustomPacketPayload {

    public static final int MAKS_ADRESATA = 32;
    public static final int MAKS_TRESCI = 200;

    public static final Type<PocztaNadajPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "poczta_nadaj"));

    public static final StreamCodec<FriendlyByteBuf, PocztaNadajPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> {
                buf.writeUtf(p.adresat(), MAKS_ADRESATA);
                // The text cap on the wire is MAKS_TRESCI * 4, so 800 characters, not 200.
                buf.writeUtf(p.tresc(), MAKS_TRESCI * 4);
                // Negative values are clamped before writeVarLong, so -5 goes out as 0 and the
                // decoded pobranie is never negative, while the sender's own record still holds
                // -5.
                buf.writeVarLong(Math.max(0L, p.pobranie()));
            },
            buf -> new PocztaNadajPayload(
                buf.readUtf(MAKS_ADRESATA),
                buf.readUtf(MAKS_TRESCI * 4),
                buf.readVarLong()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
