/*
 * Carries a request to show a player's items: the nick, the console nonce and the kind. They are
 * encoded as a string capped at 64, a VarInt and a string capped at 16, the same caps PokazPayload
 * uses for nick and rodzaj.
 */
package talrivo.common.network.chwalenie;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Żądanie pokazu: {@code nick} gracza, {@code nonce} konsoli i {@code rodzaj}. */
public record PokazZadaniePayload(String nick, int nonce, String rodzaj)
        implements CustomPacketPayload {

    public static final Type<PokazZadaniePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "pokaz_zadanie"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PokazZadaniePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // The reader's constructor arguments are evaluated left to right, so nick,
                        // nonce and rodzaj are read back in the order written here.
                        buf.writeUtf(p.nick(), 64);
                        buf.writeVarInt(p.nonce());
                        buf.writeUtf(p.rodzaj(), 16);
                    },
                    buf -> new PokazZadaniePayload(buf.readUtf(64), buf.readVarInt(),
                            buf.readUtf(16)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
