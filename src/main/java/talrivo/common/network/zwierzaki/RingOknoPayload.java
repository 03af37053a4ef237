/*
 * Carries the ring-browser window contents as one JSON string on "talrivo:ring_okno", encoded and
 * decoded as a single UTF string.
 */
package talrivo.common.network.zwierzaki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Zawartość okna przeglądarki ringu jako JSON. */
public record RingOknoPayload(
        String json)
        implements CustomPacketPayload {

    public static final Type<RingOknoPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "ring_okno"));

    /**
     * The codec is typed to RegistryFriendlyByteBuf and allows up to 262144 characters, far more
     * than the 2048 used by RingAkcjaPayload.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RingOknoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, dane) -> buf.writeUtf(dane.json(), 262144),
            buf -> new RingOknoPayload(buf.readUtf(262144)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
