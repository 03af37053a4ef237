/*
 * A network payload that carries one short action string on the talrivo:czat_sterowanie channel.
 */
package talrivo.common.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// **CzatSterowaniePayload** — akcja sterowania czatem; `akcja` ma najwyżej
/// 16 znaków.
public record CzatSterowaniePayload(String akcja) implements CustomPacketPayload {

    public static final Type<CzatSterowaniePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "czat_sterowanie"));

    /**
     * The limit of 16 applies on both sides: a longer string fails when written, and a longer
     * incoming one fails when read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CzatSterowaniePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.akcja(), 16),
                    buf -> new CzatSterowaniePayload(buf.readUtf(16)));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
