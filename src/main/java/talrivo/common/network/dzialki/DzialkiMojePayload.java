/*
 * Carries the my-plots screen data as JSON together with a flag saying whether to open the screen.
 * The JSON string goes first, capped at LIMIT (65536 characters), and is followed by one boolean.
 */
package talrivo.common.network.dzialki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Dane ekranu "Moje działki" jako JSON + czy otworzyć ekran. */
public record DzialkiMojePayload(String json, boolean otworz) implements CustomPacketPayload {

    /** Maksymalna długość JSON-a. */
    private static final int LIMIT = 65536;

    /**
     * Both sides must register the id "talrivo:dzialki_moje".
     */
    public static final CustomPacketPayload.Type<DzialkiMojePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "dzialki_moje"));

    public static final StreamCodec<FriendlyByteBuf, DzialkiMojePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> zapisz(buf, p),
            buf -> odczytaj(buf));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static DzialkiMojePayload odczytaj(FriendlyByteBuf buf) {
        // readUtf uses the same LIMIT as the writer, and the boolean is read after the string, so
        // the field order follows zapisz exactly.
        return new DzialkiMojePayload(buf.readUtf(LIMIT), buf.readBoolean());
    }

    private static void zapisz(FriendlyByteBuf buf, DzialkiMojePayload p) {
        buf.writeUtf(p.json(), LIMIT);
        buf.writeBoolean(p.otworz());
    }
}
