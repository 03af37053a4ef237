/*
 * Carries planter fields as one JSON string under the id talrivo:sadzarki_pola. It has the same
 * single-string codec as the state packet, and the two are told apart only by their TYPE ids.
 */
package talrivo.common.network.sadzarka;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Pola sadzarek przesyłane jako JSON.
 */
public record SadzarkiPolaPayload(String json) implements CustomPacketPayload {

    /**
     * Character cap used by both lambdas. Changing it on only one side would let a valid packet be
     * rejected when it is decoded.
     */
    private static final int LIMIT = 65536;

    public static final CustomPacketPayload.Type<SadzarkiPolaPayload> TYPE =
        new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "sadzarki_pola"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SadzarkiPolaPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json(), LIMIT),
            buf -> new SadzarkiPolaPayload(buf.readUtf(LIMIT))
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
