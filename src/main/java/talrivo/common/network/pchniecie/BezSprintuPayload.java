/*
 * Carries one int, tikow, as the custom payload identified by talrivo:bez_sprintu; the codec
 * writes it as a VarInt and reads it back into a new record.
 */
package talrivo.common.network.pchniecie;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Pakiet blokady sprintu; {@code tikow} — liczba tików. */
public record BezSprintuPayload(int tikow) implements CustomPacketPayload {

    public static final Type<BezSprintuPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "bez_sprintu"));

    /**
     * VarInt keeps small non-negative tick counts to one or two bytes; negative values still
     * round-trip but take five.
     */
    public static final StreamCodec<FriendlyByteBuf, BezSprintuPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeVarInt(p.tikow()),
                    buf -> new BezSprintuPayload(buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
