/*
 * Sends a single raw byte, rodzaj, on the talrivo:ulozenie channel. zapisz and odczytaj write and
 * read exactly that one byte, so the payload is one byte long and any value from -128 to 127
 * passes through unchanged.
 */
package talrivo.common.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record UlozeniePayload(byte rodzaj) implements CustomPacketPayload {

    public static final Type<UlozeniePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "ulozenie"));

    public static final StreamCodec<FriendlyByteBuf, UlozeniePayload> STREAM_CODEC =
            StreamCodec.of(UlozeniePayload::zapisz, UlozeniePayload::odczytaj);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static UlozeniePayload odczytaj(FriendlyByteBuf buf) {
        // No range check is made on read, so every byte value reaches the receiver.
        return new UlozeniePayload(buf.readByte());
    }

    private static void zapisz(FriendlyByteBuf buf, UlozeniePayload p) {
        buf.writeByte(p.rodzaj());
    }
}
