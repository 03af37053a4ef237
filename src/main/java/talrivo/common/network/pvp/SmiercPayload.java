/*
 * Carries a death message as a text component together with a numeric fight identifier. It is
 * encoded with the platform's trusted component stream codec, followed by a VarLong.
 */
package talrivo.common.network.pvp;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Komunikat śmierci wraz z identyfikatorem walki. */
public record SmiercPayload(Component wiadomosc, long walka) implements CustomPacketPayload {

    public static final Type<SmiercPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "smierc"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SmiercPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> zapisz(buffer, payload),
            SmiercPayload::odczytaj);

    private static void zapisz(RegistryFriendlyByteBuf buffer, SmiercPayload payload) {
        // The component is written first and the fight id second, and odczytaj reads them in that
        // same order.
        ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buffer, payload.wiadomosc());
        // Negative ids are clamped to 0 before writing, so a fight id of -3 is sent as 0.
        buffer.writeVarLong(Math.max(0, payload.walka()));
    }

    private static SmiercPayload odczytaj(RegistryFriendlyByteBuf buffer) {
        return new SmiercPayload(
                ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buffer),
                buffer.readVarLong());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
