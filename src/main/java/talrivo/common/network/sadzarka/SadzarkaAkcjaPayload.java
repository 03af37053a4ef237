/*
 * Carries one planter action as two strings under the id talrivo:sadzarka_akcja: an action name
 * (akcja) and its data (dane). The writer puts akcja first and dane second, and the reader takes
 * them back in that same order, so the two lambdas must change together.
 */
package talrivo.common.network.sadzarka;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Akcja sadzarki: {@link #akcja} to nazwa akcji, a {@link #dane}
 * to dane specyficzne dla tej akcji.
 */
public record SadzarkaAkcjaPayload(String akcja, String dane) implements CustomPacketPayload {

    /**
     * Character limit for dane, used by both the writer and the reader. A longer string makes
     * encoding fail instead of being cut short.
     */
    public static final int DANE = 512;

    public static final CustomPacketPayload.Type<SadzarkaAkcjaPayload> TYPE =
        new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "sadzarka_akcja"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SadzarkaAkcjaPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> {
                // The action name is limited to 32 characters here, and the reader uses the same
                // limit of 32.
                buf.writeUtf(p.akcja(), 32);
                buf.writeUtf(p.dane(), DANE);
            },
            buf -> new SadzarkaAkcjaPayload(buf.readUtf(32), buf.readUtf(DANE))
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
