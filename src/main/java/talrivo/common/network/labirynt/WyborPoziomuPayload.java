/*
 * Carries one int, the chosen labirynt level, as a VarInt under the wybor_poziomu id.
 */
package talrivo.common.network.labirynt;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Gracz wybrał poziom labiryntu.
 */
public record WyborPoziomuPayload(int poziom) implements CustomPacketPayload {

    public static final Type<WyborPoziomuPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wybor_poziomu"));

    /**
     * No range is checked here. Any int survives the round trip, including a negative one, which
     * takes five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, WyborPoziomuPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarInt(p.poziom),
            buf -> new WyborPoziomuPayload(buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
