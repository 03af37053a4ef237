/*
 * Bundles the Karczmarz panel state, as a JSON string, with a flag telling whether the window
 * should open. The codec writes the two fields and reads them back in the same order.
 */
package talrivo.common.network.browar;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Okno panelu Karczmarza: stan w JSON i flaga otwarcia. */
public record KarczmarzOknoPayload(String json, boolean otworz) implements CustomPacketPayload {

    public static final Type<KarczmarzOknoPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "karczmarz_okno"));

    public static final StreamCodec<FriendlyByteBuf, KarczmarzOknoPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // json goes first and otworz second. The reader's constructor arguments
                        // are evaluated left to right, so readUtf runs before readBoolean.
                        // Swapping either side would misalign the bytes.
                        buf.writeUtf(p.json());
                        buf.writeBoolean(p.otworz());
                    },
                    buf -> new KarczmarzOknoPayload(buf.readUtf(), buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
