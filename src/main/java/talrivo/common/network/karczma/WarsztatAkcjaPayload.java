/*
 * Sends a workshop action as an entry id string and a quantity.
 */
package talrivo.common.network.karczma;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja warsztatu dla pozycji {@code id} w ilości {@code ile}. */
public record WarsztatAkcjaPayload(String id, int ile) implements CustomPacketPayload {
    public static final Type<WarsztatAkcjaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "warsztat_akcja"));
    /**
     * The id is capped at 64 characters on both sides and is read before the quantity, which
     * matches the write order. The quantity is a VarInt, so 5 takes one byte and 300 takes two.
     */
    public static final StreamCodec<FriendlyByteBuf, WarsztatAkcjaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> { buf.writeUtf(p.id(), 64); buf.writeVarInt(p.ile()); },
                    buf -> new WarsztatAkcjaPayload(buf.readUtf(64), buf.readVarInt())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
