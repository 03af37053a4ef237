/*
 * Carries a JSON string as one payload, and the same cap applies to the writer and the reader.
 */
package talrivo.common.network.pojemniki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Informacja o zacieciach jako JSON. */
public record ZacieciaPayload(String json) implements CustomPacketPayload {

    /**
     * This is the same 32768 characters as PolaczeniaPayload, and writeUtf throws on a longer
     * string instead of cutting it.
     */
    private static final int LIMIT = 32768;

    public static final Type<ZacieciaPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "zaciecia"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ZacieciaPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json(), LIMIT),
            buf -> new ZacieciaPayload(buf.readUtf(LIMIT)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
