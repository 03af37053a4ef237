/*
 * Carries a single fight id as a variable-length long, under the talrivo:walka_zadanie type.
 */
package talrivo.common.network.pvp;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Pakiet z id walki. */
public record WalkaZadaniePayload(long walka)
        implements CustomPacketPayload {

    public static final Type<WalkaZadaniePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "walka_zadanie"));

    public static final StreamCodec<RegistryFriendlyByteBuf, WalkaZadaniePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarLong(Math.max(0L, p.walka())),
            buf -> new WalkaZadaniePayload(buf.readVarLong()));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
