/*
 * carries an action chosen in the chest GUI as two bounded strings, an action name and its data;
 * STREAM_CODEC writes them in that fixed order and reads them back the same way.
 */
package talrivo.common.network.skrzynki;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * akcja z GUI skrzynki: nazwa akcji (do 16 znakow) i jej dane (do 64 znakow).
 */
public record SkrzynkaAkcjaPayload(String akcja, String dane) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SkrzynkaAkcjaPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "skrzynka_akcja"));

    /**
     * the 16 and 64 limits apply on both sides: writeUtf refuses a longer string and readUtf
     * rejects one, so callers must shorten the text before building the record.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SkrzynkaAkcjaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> { buf.writeUtf(p.akcja(), 16); buf.writeUtf(p.dane(), 64); },
                    buf -> new SkrzynkaAkcjaPayload(buf.readUtf(16), buf.readUtf(64)));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
