/*
 * Signals the workshop window with a payload that has no data, so only its TYPE id carries
 * meaning.
 */
package talrivo.common.network.karczma;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Pakiet bez danych dotyczący okna warsztatu. */
public record WarsztatOknoPayload() implements CustomPacketPayload {
    public static final Type<WarsztatOknoPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "warsztat_okno"));
    /**
     * StreamCodec.unit writes no bytes, and each decode returns the one instance given here. The
     * record has no components, so every instance equals it.
     */
    public static final StreamCodec<FriendlyByteBuf, WarsztatOknoPayload> STREAM_CODEC =
            StreamCodec.unit(new WarsztatOknoPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
