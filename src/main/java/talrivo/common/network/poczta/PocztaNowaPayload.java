/*
 * Sends two strings, od and tresc, as one payload, writing od first and reading it first.
 */
package talrivo.common.network.poczta;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Nowy list: nadawca i tresc. */
public record PocztaNowaPayload(String od, String tresc) implements CustomPacketPayload {

    public static final Type<PocztaNowaPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "poczta_nowa"));

    public static final StreamCodec<FriendlyByteBuf, PocztaNowaPayload> STREAM_CODEC =
        StreamCodec.of(
            (buf, p) -> {
                // The reader uses the same caps, 64 for od and 1024 for tresc. A longer string
                // makes writeUtf throw instead of being cut short.
                buf.writeUtf(p.od(), 64);
                buf.writeUtf(p.tresc(), 1024);
            },
            buf -> new PocztaNowaPayload(buf.readUtf(64), buf.readUtf(1024)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
