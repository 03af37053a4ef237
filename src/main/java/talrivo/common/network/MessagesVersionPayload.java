/*
 * A network payload on talrivo:messages_version that carries only a message version number.
 */
package talrivo.common.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// **MessagesVersionPayload** — sama wersja wiadomości.
public record MessagesVersionPayload(int version) implements CustomPacketPayload {

    public static final Type<MessagesVersionPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "messages_version"));

    /**
     * The version is sent as a fixed 4-byte int, not a VarInt, so negative values cost no extra
     * bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MessagesVersionPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeInt(p.version()),
                    buf -> new MessagesVersionPayload(buf.readInt()));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
