/*
 * Sends an admin panel view as one JSON string over a RegistryFriendlyByteBuf. It allows up to
 * 1048576 characters, far more than the 4096 allowed for a single admin action.
 */
package talrivo.common.network.zwierzaki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Widok panelu admina zwierzaków, zapisany jako JSON.
 */
public record ZwierzakiAdminPayload(String json) implements CustomPacketPayload {

    public static final Type<ZwierzakiAdminPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "zwierzaki_admin"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ZwierzakiAdminPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.json(), 1048576),
                    buf -> new ZwierzakiAdminPayload(buf.readUtf(1048576)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
