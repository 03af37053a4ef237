/*
 * Sends the whole planter state as one JSON string under the id talrivo:sadzarka_stan. The codec
 * only moves a single length-limited string, so the JSON layout is up to the code that builds and
 * parses it.
 */
package talrivo.common.network.sadzarka;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stan sadzarki przesyłany do klienta.
 *
 * Codec wysyła cały stan jako JSON.
 */
public record SadzarkaStanPayload(String json) implements CustomPacketPayload {

    /**
     * Character cap shared by writing and reading. JSON longer than this fails to encode; it is
     * not truncated.
     */
    private static final int LIMIT = 65536;

    public static final CustomPacketPayload.Type<SadzarkaStanPayload> TYPE =
        new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "sadzarka_stan"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SadzarkaStanPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json(), LIMIT),
            buf -> new SadzarkaStanPayload(buf.readUtf(LIMIT))
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
