/*
 * Carries one action string from the Karczmarz window as a custom payload. The codec writes and
 * reads only that string, and type() returns the shared TYPE so the payload is matched to its
 * registration.
 */
package talrivo.common.network.browar;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja z okna Karczmarza. */
public record KarczmarzAkcjaPayload(String akcja) implements CustomPacketPayload {

    public static final Type<KarczmarzAkcjaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "karczmarz_akcja"));

    /**
     * No length cap is passed, so writeUtf and readUtf use the buffer's default limit of 32767
     * characters.
     */
    public static final StreamCodec<FriendlyByteBuf, KarczmarzAkcjaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.akcja()),
                    buf -> new KarczmarzAkcjaPayload(buf.readUtf()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
