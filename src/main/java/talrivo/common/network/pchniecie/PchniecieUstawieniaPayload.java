/*
 * Carries eight settings in the talrivo:pchniecie_ustawienia payload: two booleans and six ints.
 * The writer emits each component in declaration order, booleans as single bytes and ints as
 * VarInts, and the reader passes its reads straight into the canonical constructor, so component
 * order, write order and read order must stay aligned.
 */
package talrivo.common.network.pchniecie;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Ustawienia pchnięcia. */
public record PchniecieUstawieniaPayload(boolean wlaczony, int ladunki, int odnowaTikow,
                                         int przerwaTikow, boolean blokBroni, int koszt,
                                         int ladunkiZTarcza, int ladunkiZLegendarna)
        implements CustomPacketPayload {

    public static final Type<PchniecieUstawieniaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "pchniecie_ustawienia"));

    public static final StreamCodec<FriendlyByteBuf, PchniecieUstawieniaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // Adding, removing or reordering a component needs the same change in the
                        // writer and the reader; a mismatch shifts every later field, and because
                        // booleans and VarInts differ in width, the rest is misread.
                        buf.writeBoolean(p.wlaczony());
                        buf.writeVarInt(p.ladunki());
                        buf.writeVarInt(p.odnowaTikow());
                        buf.writeVarInt(p.przerwaTikow());
                        buf.writeBoolean(p.blokBroni());
                        buf.writeVarInt(p.koszt());
                        buf.writeVarInt(p.ladunkiZTarcza());
                        buf.writeVarInt(p.ladunkiZLegendarna());
                    },
                    buf -> new PchniecieUstawieniaPayload(
                            buf.readBoolean(), buf.readVarInt(), buf.readVarInt(),
                            buf.readVarInt(), buf.readBoolean(), buf.readVarInt(),
                            buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
