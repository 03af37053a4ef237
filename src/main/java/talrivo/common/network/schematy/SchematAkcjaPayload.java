/*
 * Carries a schematic-management action and its data as two short strings in a custom payload
 * under the talrivo namespace; the codec writes the action then the data and reads them back in
 * that same order.
 */
package talrivo.common.network.schematy;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja zarządzania schematem. */
public record SchematAkcjaPayload(String akcja, String dane) implements CustomPacketPayload {

    public static final Type<SchematAkcjaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "schemat_akcja"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SchematAkcjaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The action is capped at 16 characters and the data at 64; writeUtf throws on a
                // longer string, and the reader applies the same caps, so both sides must agree.
                buf.writeUtf(p.akcja(), 16);
                buf.writeUtf(p.dane(), 64);
            },
            buf -> new SchematAkcjaPayload(buf.readUtf(16), buf.readUtf(64)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
