/*
 * Defines the kielnia_tryb payload, which carries a single TrybKielni as its ordinal in one byte
 * and rebuilds it with TrybKielni.zNumeru on read.
 */
package talrivo.common.network.kielnia;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import talrivo.common.kielnia.TrybKielni;

/**
 * Gracz wybrał tryb kielni.
 */
public record KielniaTrybPayload(TrybKielni tryb) implements CustomPacketPayload {

    public static final Type<KielniaTrybPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "kielnia_tryb"));

    /**
     * This uses the same one-byte ordinal encoding as the mode field of KielniaBudujPayload, so
     * both payloads depend on the constant order in TrybKielni.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, KielniaTrybPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeByte(p.tryb.ordinal()),
            buf -> new KielniaTrybPayload(TrybKielni.zNumeru(buf.readByte())));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
