/*
 * Sends an action name and a free-form data string as one payload. The action goes first, capped
 * at 32 characters, then the data, capped at DANE.
 */
package talrivo.common.network.pojemniki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja pojemnika z dodatkowymi danymi. */
public record PojemnikAkcjaPayload(String akcja, String dane) implements CustomPacketPayload {

    /**
     * This public cap on the data string is 16000 characters. writeUtf throws when dane is longer,
     * and readUtf on the receiving side applies the same value.
     */
    public static final int DANE = 16000;

    public static final Type<PojemnikAkcjaPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "pojemnik_akcja"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PojemnikAkcjaPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> {
                buf.writeUtf(p.akcja(), 32);
                buf.writeUtf(p.dane(), DANE);
            },
            buf -> new PojemnikAkcjaPayload(buf.readUtf(32), buf.readUtf(DANE)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
