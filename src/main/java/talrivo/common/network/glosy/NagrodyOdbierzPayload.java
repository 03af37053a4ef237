/*
 * Defines a custom network payload holding one string under the talrivo:nagrody_odbierz
 * identifier, plus the codec that writes and reads it through a registry-aware buffer.
 */
package talrivo.common.network.glosy;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Lista nagród do odebrania. */
public record NagrodyOdbierzPayload(String lista) implements CustomPacketPayload {

    public static final Type<NagrodyOdbierzPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "nagrody_odbierz"));

    /**
     * Writer and reader share the 256-character limit, so a longer string fails to encode instead
     * of being cut short.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, NagrodyOdbierzPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.lista(), 256),
            buf -> new NagrodyOdbierzPayload(buf.readUtf(256)));

    /** przerwa w sekundach */
    public static final int PRZERWA_S = 10;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
