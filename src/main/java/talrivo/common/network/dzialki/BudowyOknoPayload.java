/*
 * Sends the state of the builds window as one JSON string. The record's only field is written by
 * writeUtf and read by readUtf, both with the same cap of 1,048,576 characters (1024 * 1024).
 */
package talrivo.common.network.dzialki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Stan okna budów jako JSON. */
public record BudowyOknoPayload(String json) implements CustomPacketPayload {

    /**
     * Both sides must register the id "talrivo:budowy_okno".
     */
    public static final CustomPacketPayload.Type<BudowyOknoPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "budowy_okno"));

    /**
     * StreamCodec.of takes the encoder first and the decoder second, which is why the lambda
     * calling zapisz comes before the one calling odczytaj.
     */
    public static final StreamCodec<FriendlyByteBuf, BudowyOknoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> zapisz(buf, p),
            buf -> odczytaj(buf));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static BudowyOknoPayload odczytaj(FriendlyByteBuf buf) {
        return new BudowyOknoPayload(buf.readUtf(1024 * 1024));
    }

    private static void zapisz(FriendlyByteBuf buf, BudowyOknoPayload p) {
        buf.writeUtf(p.json(), 1024 * 1024);
    }
}
