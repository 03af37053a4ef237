/*
 * A network payload that carries one block position on the talrivo:crumble channel, encoded with
 * the standard BlockPos stream codec.
 */
package talrivo.common.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// **CrumblePayload** — rozkruszenie bloku w `pos`.
public record CrumblePayload(BlockPos pos) implements CustomPacketPayload {

    /**
     * Both sides must register this same channel id, talrivo:crumble.
     */
    public static final Type<CrumblePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "crumble"));

    /**
     * The codec writes only pos and rebuilds the record through its canonical constructor, so a
     * new record field must also be added here.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CrumblePayload> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, CrumblePayload::pos, CrumblePayload::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
