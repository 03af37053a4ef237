/*
 * Opens the skin selection window with the currently chosen skin number, sent as one byte in a
 * custom payload.
 */
package talrivo.common.network.skiny;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Okno wyboru skina z numerem aktualnie wybranego. */
public record SkinOknoPayload(int wybrany) implements CustomPacketPayload {

    public static final Type<SkinOknoPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "skin_okno"));

    public static final StreamCodec<FriendlyByteBuf, SkinOknoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeByte(p.wybrany()),
            buf -> new SkinOknoPayload(buf.readByte()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
