/*
 * Carries Diffie-Hellman key data serialized as a JSON string on "talrivo:dh_klucze"; encode and
 * decode enforce the same 16384-character limit.
 */
package talrivo.common.network.dh;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Network: klucze Diffie-Hellmana zapisane jako JSON (do 16 KB).
 */
public record DhKluczePayload(String json) implements CustomPacketPayload {
    /**
     * writeUtf fails when json is longer than LIMIT characters and readUtf rejects longer incoming
     * strings, so oversized key data fails instead of being truncated.
     */
    private static final int LIMIT = 16 * 1024;
    public static final Type<DhKluczePayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("talrivo", "dh_klucze"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DhKluczePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.json(), LIMIT),
            buf -> new DhKluczePayload(buf.readUtf(LIMIT))
    );
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
