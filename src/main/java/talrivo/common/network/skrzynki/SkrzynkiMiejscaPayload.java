/*
 * wraps one JSON string describing chest locations as a single payload; the codec writes and reads
 * it with the same LIMIT, so both sides agree on the cap.
 */
package talrivo.common.network.skrzynki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SkrzynkiMiejscaPayload(String json) implements CustomPacketPayload {

    /** maksymalna dlugosc napisu JSON. */
    private static final int LIMIT = 65536;

    public static final CustomPacketPayload.Type<SkrzynkiMiejscaPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "skrzynki_miejsca"));

    /**
     * JSON text over 65536 characters fails to encode, so the whole location set must fit below
     * that.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SkrzynkiMiejscaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.json(), LIMIT),
                    buf -> new SkrzynkiMiejscaPayload(buf.readUtf(LIMIT)));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
