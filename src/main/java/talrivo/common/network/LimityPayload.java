/*
 * Two payloads for the limits panel: LimityPayload carries limit data as one JSON string on
 * talrivo:limity, and the nested Zadanie is a field-less request on its own talrivo:limity_zadanie
 * channel.
 */
package talrivo.common.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// Wiadomości sieciowe panelu „Limity".
///
///  * [LimityPayload] — dane limitów jako JSON (do 1 048 576 znaków).
///  * [Zadanie] — pusta prośba o limity.
public record LimityPayload(String json) implements CustomPacketPayload {

    public static final Type<LimityPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "limity"));

    /**
     * The same 1,048,576-character cap is used for writing and reading, so a longer string fails
     * on either side.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LimityPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.json(), 1_048_576),
                    buf -> new LimityPayload(buf.readUtf(1_048_576)));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /// Pusta prośba o limity — bez pól.
    public record Zadanie() implements CustomPacketPayload {
        /**
         * Zadanie has its own channel id, so each side can register and handle it apart from
         * LimityPayload.
         */
        public static final Type<Zadanie> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("talrivo", "limity_zadanie"));
        /**
         * The unit codec writes no bytes and decodes to this one shared instance.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Zadanie> STREAM_CODEC =
                StreamCodec.unit(new Zadanie());

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
