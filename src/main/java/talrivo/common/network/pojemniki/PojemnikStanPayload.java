/*
 * Carries a JSON document as one string payload, encoded and decoded with one shared length cap.
 */
package talrivo.common.network.pojemniki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Stan pojemnika jako JSON. */
public record PojemnikStanPayload(String json) implements CustomPacketPayload {

    /**
     * The cap is 262144 characters, four times the 65536 used by PocztaListyPayload. Going over it
     * makes writeUtf throw rather than truncate the string.
     */
    private static final int LIMIT = 262144;

    public static final Type<PojemnikStanPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "pojemnik_stan"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PojemnikStanPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json(), LIMIT),
            buf -> new PojemnikStanPayload(buf.readUtf(LIMIT)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
