/*
 * A network payload on talrivo:messages_sync that carries a version number together with the
 * message content as JSON.
 */
package talrivo.common.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// **MessagesSyncPayload** — wersja i treść wiadomości jako JSON
/// (najwyżej 32767 znaków).
public record MessagesSyncPayload(int version, String json) implements CustomPacketPayload {

    public static final Type<MessagesSyncPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "messages_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MessagesSyncPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // The version is written first as a fixed 4-byte int, and the reader takes
                        // it before the string, in the same order.
                        buf.writeInt(p.version());
                        buf.writeUtf(p.json(), 32767);
                    },
                    buf -> new MessagesSyncPayload(buf.readInt(), buf.readUtf(32767)));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
