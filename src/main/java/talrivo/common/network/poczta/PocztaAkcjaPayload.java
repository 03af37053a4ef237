/*
 * Sends an action name and a numeric id as one custom payload, writing the string then the long
 * and reading them back in that order.
 */
package talrivo.common.network.poczta;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja na liscie o podanym id. */
public record PocztaAkcjaPayload(String akcja, long id) implements CustomPacketPayload {

    public static final Type<PocztaAkcjaPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "poczta_akcja"));

    /**
     * Both sides cap the action at 16 characters, and the id always takes a fixed eight bytes on
     * the wire.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PocztaAkcjaPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> { buf.writeUtf(p.akcja(), 16); buf.writeLong(p.id()); },
            buf -> new PocztaAkcjaPayload(buf.readUtf(16), buf.readLong()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
