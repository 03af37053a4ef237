/*
 * Carries a single JSON string in a RegistryFriendlyByteBuf, capped at 65536 characters on both
 * write and read.
 */
package talrivo.common.network.zwierzaki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Stan okna zwierzaków, zapisany jako JSON. */
public record ZwierzakiOknoPayload(String json) implements CustomPacketPayload {

    public static final Type<ZwierzakiOknoPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "zwierzaki_okno"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ZwierzakiOknoPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.json(), 65536),
                    buf -> new ZwierzakiOknoPayload(buf.readUtf(65536)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
