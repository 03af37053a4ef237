/*
 * Carries a JSON string for a player search as a custom play payload under talrivo:player_search;
 * encoding writes raw UTF-8 bytes without any length.
 */
package talrivo.client.payloads;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record PlayerSearchPayload(String json) implements CustomPacketPayload {
    public static final Type<PlayerSearchPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("talrivo", "player_search"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayerSearchPayload> STREAM_CODEC = StreamCodec.of(
        (buf, value) -> buf.writeBytes(value.json().getBytes(StandardCharsets.UTF_8)),
        buf -> {
            // Reading consumes all readable bytes, so the string ends where the buffer ends;
            // malformed UTF-8 is replaced by the String constructor rather than rejected.
            byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            return new PlayerSearchPayload(new String(bytes, StandardCharsets.UTF_8));
        }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
