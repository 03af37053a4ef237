/*
 * Asks for the bag in one inventory slot to be opened, sending only the slot index.
 */
package talrivo.common.network.worki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Otwarcie worka z pola {@link #pole} ekwipunku. */
public record OtworzZEkwipunkuPayload(int pole) implements CustomPacketPayload {

    public static final Type<OtworzZEkwipunkuPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "otworz_z_ekwipunku"));

    public static final StreamCodec<FriendlyByteBuf, OtworzZEkwipunkuPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The slot is a VarInt, so indices up to 127 take one byte. The index is passed
                // through as is, with no range check.
                buf.writeVarInt(p.pole());
            },
            buf -> new OtworzZEkwipunkuPayload(buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
