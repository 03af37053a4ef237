/*
 * Defines a payload holding one JSON string under talrivo:ochrona_stan, encoded and decoded as a
 * UTF string limited to LIMIT characters.
 */
package talrivo.common.network.groby;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Stan ochrony jako JSON. */
public record OchronaStanPayload(String json) implements CustomPacketPayload {

    /**
     * The 32768-character cap is applied by both writer and reader, and a longer string makes
     * encoding throw.
     */
    private static final int LIMIT = 32768;

    public static final Type<OchronaStanPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "ochrona_stan"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OchronaStanPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json(), LIMIT),
            buf -> new OchronaStanPayload(buf.readUtf(LIMIT)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
