/*
 * Carries a JSON string for the warp window as a custom packet under the id talrivo:awarp_okno.
 * The codec writes and reads it as one UTF string capped at 1024 * 1024 characters.
 */
package talrivo.common.network.dzialki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Stan okna warpów jako JSON. */
public record AwarpOknoPayload(String json) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<AwarpOknoPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "awarp_okno"));

    public static final StreamCodec<FriendlyByteBuf, AwarpOknoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> zapisz(buf, p),
            buf -> odczytaj(buf));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static AwarpOknoPayload odczytaj(FriendlyByteBuf buf) {
        // The read cap equals the write cap in zapisz. A longer string on the wire makes readUtf
        // throw instead of returning text, so the two numbers must be changed together.
        return new AwarpOknoPayload(buf.readUtf(1024 * 1024));
    }

    private static void zapisz(FriendlyByteBuf buf, AwarpOknoPayload p) {
        buf.writeUtf(p.json(), 1024 * 1024);
    }
}
