/*
 * Identifies by owner UUID whose zwierzak the glaskanie applies to, sent on the
 * "talrivo:zwierzak_glaskanie" channel.
 */
package talrivo.common.network.zwierzaki;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Głaskanie zwierzaka należącego do podanego właściciela. */
public record ZwierzakGlaskaniePayload(
        UUID wlasciciel)
        implements CustomPacketPayload {

    public static final Type<ZwierzakGlaskaniePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "zwierzak_glaskanie"));

    /**
     * writeUUID sends the UUID as two longs, most significant first, so the body is always 16
     * bytes; readUUID rebuilds it from the two longs in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, ZwierzakGlaskaniePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeUUID(p.wlasciciel()),
            buf -> new ZwierzakGlaskaniePayload(buf.readUUID()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
