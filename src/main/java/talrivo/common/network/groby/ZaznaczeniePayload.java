/*
 * Defines a payload made of a dimension string and two optional block positions under
 * talrivo:zaznaczenie. The codec writes and reads the three fields in the same order, so either
 * corner may be absent without shifting the other.
 */
package talrivo.common.network.groby;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Zaznaczenie: wymiar i dwa opcjonalne narożniki. */
public record ZaznaczeniePayload(String wymiar, Optional<BlockPos> pierwszy, Optional<BlockPos> drugi)
        implements CustomPacketPayload {

    public static final Type<ZaznaczeniePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "zaznaczenie"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ZaznaczeniePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeUtf(p.wymiar(), 256);
                // Each optional is written as a presence boolean, followed by the position only
                // when one is present, so an empty corner costs a single byte.
                buf.writeOptional(p.pierwszy(), (b, pos) -> b.writeBlockPos(pos));
                buf.writeOptional(p.drugi(), (b, pos) -> b.writeBlockPos(pos));
            },
            buf -> new ZaznaczeniePayload(
                    buf.readUtf(256),
                    buf.readOptional(b -> b.readBlockPos()),
                    buf.readOptional(b -> b.readBlockPos())));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
