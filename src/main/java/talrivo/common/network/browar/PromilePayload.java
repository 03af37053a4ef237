/*
 * Sends a player's alcohol level as a whole number of hundredths of a per mille, so 150 stands for
 * 1.50, through one VarInt field.
 */
package talrivo.common.network.browar;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stężenie alkoholu gracza.
 *
 * @param setne stężenie w setnych promila
 */
public record PromilePayload(int setne) implements CustomPacketPayload {

    public static final Type<PromilePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "promile"));

    /**
     * A VarInt takes one byte for 0 to 127 and grows with the value. A negative setne still
     * encodes but always costs five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, PromilePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeVarInt(p.setne()),
                    buf -> new PromilePayload(buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
