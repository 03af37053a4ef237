/*
 * Wraps one ring-browser action as a raw JSON string on "talrivo:ring_akcja". The codec writes and
 * reads only that string, so the code that builds and parses the JSON decides its shape.
 */
package talrivo.common.network.zwierzaki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja przeglądarki ringu → serwer, przesyłana jako JSON. */
public record RingAkcjaPayload(
        String json)
        implements CustomPacketPayload {

    /**
     * Action names for this channel; the codec neither reads nor checks them and carries only the
     * JSON text.
     */
    public static final String WYZWIJ = "wyzwij";
    public static final String TRENER = "trener";
    public static final String GRUPA_ZALOZ = "grupa_zaloz";
    public static final String GRUPA_DOLACZ = "grupa_dolacz";
    public static final String GRUPA_WYPISZ = "grupa_wypisz";
    public static final String GRUPA_ZAPROS = "grupa_zapros";
    public static final String GRUPA_START = "grupa_start";
    public static final String GRUPA_ROZWIAZ = "grupa_rozwiaz";
    public static final String GRUPA_DRUZYNA = "grupa_druzyna";
    public static final String OTWORZ = "otworz";
    public static final String ODSWIEZ = "odswiez";
    public static final String ZAMKNIJ = "zamknij";

    public static final Type<RingAkcjaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "ring_akcja"));

    /**
     * Both encode and decode cap the JSON at 2048 characters; a longer string makes writeUtf or
     * readUtf fail instead of being cut.
     */
    public static final StreamCodec<FriendlyByteBuf, RingAkcjaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, dane) -> buf.writeUtf(dane.json(), 2048),
            buf -> new RingAkcjaPayload(buf.readUtf(2048)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
