/*
 * Carries one reaction as a player UUID plus a single byte, and defines how that pair is written
 * to and read from a FriendlyByteBuf under its own registered identifier.
 */
package talrivo.common.network.zwierzaki;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Reakcja zwierzaka danego gracza; {@link #rodzaj} to jedna ze stałych poniżej.
 */
public record ZwierzakReakcjaPayload(UUID gracz, byte rodzaj) implements CustomPacketPayload {

    /**
     * The codec reads rodzaj without checking it, so any byte value decodes; only these four
     * values have names here.
     */
    public static final byte PODSKOK = 0;
    public static final byte POZIOM = 1;
    public static final byte POJAWIENIE = 2;
    public static final byte GLASKANIE = 3;


    public static final Type<ZwierzakReakcjaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "zwierzak_reakcja"));

    public static final StreamCodec<FriendlyByteBuf, ZwierzakReakcjaPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {
                // Field order must match the reader below: UUID first, then the byte. Swapping
                // either side would misread every packet.
                buf.writeUUID(p.gracz());
                buf.writeByte(p.rodzaj());
            }, buf -> new ZwierzakReakcjaPayload(buf.readUUID(), buf.readByte()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
