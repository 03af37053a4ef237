/*
 * Carries a single boolean, tarcza, as the payload identified by talrivo:pchniecie; the codec
 * writes and reads it as one byte.
 */
package talrivo.common.network.pchniecie;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Pakiet pchnięcia; {@code tarcza} — flaga tarczy przesyłana razem z ciosem. */
public record PchnieciePayload(boolean tarcza) implements CustomPacketPayload {

    /**
     * The namespace and path pair must be unique among registered payloads and identical on both
     * ends, since type() hands it to the network layer to pick this codec.
     */
    public static final Type<PchnieciePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "pchniecie"));

    public static final StreamCodec<FriendlyByteBuf, PchnieciePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeBoolean(p.tarcza()),
                    buf -> new PchnieciePayload(buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
