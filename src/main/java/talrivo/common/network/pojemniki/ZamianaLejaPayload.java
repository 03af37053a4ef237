/*
 * Signals a request that has no fields, so the payload's type alone carries the meaning.
 */
package talrivo.common.network.pojemniki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Prosba o zamiane leja; pakiet bez danych. */
public record ZamianaLejaPayload() implements CustomPacketPayload {

    public static final Type<ZamianaLejaPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "zamiana_leja"));

    /**
     * unit writes no bytes and decodes to this shared instance. A record without components equals
     * every other instance, so any ZamianaLejaPayload passes unit's encode check.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ZamianaLejaPayload> STREAM_CODEC =
        StreamCodec.unit(new ZamianaLejaPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
