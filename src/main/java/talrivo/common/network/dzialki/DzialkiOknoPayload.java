/*
 * Sends the plot manager's state as one JSON string. It is encoded on a RegistryFriendlyByteBuf,
 * although only a single UTF string is written.
 */
package talrivo.common.network.dzialki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Stan menedżera działek jako JSON.
 */
public record DzialkiOknoPayload(String stanJson) implements CustomPacketPayload {

    /**
     * 524288 characters (512 * 1024), shared by writeUtf and readUtf so that both ends apply the
     * same cap. Changing it on one side only would make the reader reject strings the writer sent.
     */
    private static final int LIMIT = 524288;

    public static final CustomPacketPayload.Type<DzialkiOknoPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "dzialki_okno"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DzialkiOknoPayload> STREAM_CODEC = StreamCodec.of(
            (buf, value) -> zapisz(buf, value),
            buf -> odczytaj(buf));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static DzialkiOknoPayload odczytaj(RegistryFriendlyByteBuf buf) {
        return new DzialkiOknoPayload(buf.readUtf(LIMIT));
    }

    private static void zapisz(RegistryFriendlyByteBuf buf, DzialkiOknoPayload value) {
        buf.writeUtf(value.stanJson(), LIMIT);
    }
}
