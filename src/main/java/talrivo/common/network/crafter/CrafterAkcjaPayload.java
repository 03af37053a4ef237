/*
 * Sends an action from the Crafter panel, together with the item it concerns, as two strings
 * capped at 16 and 256 characters.
 */
package talrivo.common.network.crafter;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Akcja panelu Crafter: {@code akcja} i {@code przedmiot}, którego dotyczy. */
public record CrafterAkcjaPayload(String akcja, String przedmiot) implements CustomPacketPayload {

    public static final Type<CrafterAkcjaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "crafter_akcja"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CrafterAkcjaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // Writer and reader use matching caps. An akcja over 16 or a przedmiot
                        // over 256 characters makes encoding throw rather than truncate, so
                        // callers must keep values within these lengths.
                        buf.writeUtf(p.akcja(), 16);
                        buf.writeUtf(p.przedmiot(), 256);
                    },
                    buf -> new CrafterAkcjaPayload(buf.readUtf(16), buf.readUtf(256)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
