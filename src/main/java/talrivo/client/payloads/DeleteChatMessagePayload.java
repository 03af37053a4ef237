/*
 * Carries a message id string as a custom play payload under talrivo:delete_chat_message, encoded
 * as bare UTF-8 bytes with no length prefix.
 */
package talrivo.client.payloads;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record DeleteChatMessagePayload(String messageId) implements CustomPacketPayload {
    public static final Type<DeleteChatMessagePayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("talrivo", "delete_chat_message"));
    public static final StreamCodec<RegistryFriendlyByteBuf, DeleteChatMessagePayload> STREAM_CODEC = StreamCodec.of(
        (buf, value) -> buf.writeBytes(value.messageId().getBytes(StandardCharsets.UTF_8)),
        buf -> {
            // The id runs to the end of the buffer, so this payload must be the buffer's only
            // content; any extra bytes would be appended to the id.
            byte[] bytes = new byte[buf.readableBytes()];
            buf.readBytes(bytes);
            return new DeleteChatMessagePayload(new String(bytes, StandardCharsets.UTF_8));
        }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
