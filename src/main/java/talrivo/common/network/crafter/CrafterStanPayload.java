/*
 * Carries a snapshot of the Crafter's state as one JSON string, written and read with the same
 * LIMIT cap.
 */
package talrivo.common.network.crafter;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Migawka stanu Craftera jako JSON. */
public record CrafterStanPayload(String json) implements CustomPacketPayload {

    /** Największa długość JSON-a w pakiecie. */
    private static final int LIMIT = 262144;

    public static final Type<CrafterStanPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "crafter_stan"));

    /**
     * LIMIT is far above the 32767 default that uncapped writeUtf uses, which allows large JSON.
     * Because both sides pass it, any string the writer accepts the reader accepts too.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CrafterStanPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.json(), LIMIT),
                    buf -> new CrafterStanPayload(buf.readUtf(LIMIT)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
