/*
 * A field-less network payload on talrivo:szkolenia_reset; receiving it is the signal.
 */
package talrivo.common.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// Pusty sygnał resetu stanu szkoleń.
public record SzkoleniaResetPayload() implements CustomPacketPayload {

    public static final Type<SzkoleniaResetPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "szkolenia_reset"));

    /**
     * The unit codec writes no bytes and always decodes to this one shared instance, so nothing is
     * transmitted beyond the channel id.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SzkoleniaResetPayload> STREAM_CODEC =
            StreamCodec.unit(new SzkoleniaResetPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
