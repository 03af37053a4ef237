/*
 * Carries one message: a command string of up to 64 characters followed by a chat Component. The
 * private helpers zapisz and odczytaj do the encoding through ComponentSerialization's stream
 * codec, in the same field order.
 */
package talrivo.common.network.kropelka;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Jedna wiadomość: {@code komenda} (pusta, gdy brak) i jej treść jako komponent.
 */
public record KropelkaPayload(String komenda, Component tresc) implements CustomPacketPayload {

    /** Wartość {@code komenda} dla wpisu toru. */
    public static final String TOR = "tor";

    public static final Type<KropelkaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "kropelka"));

    public static final StreamCodec<RegistryFriendlyByteBuf, KropelkaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> zapisz(buf, p),
            buf -> odczytaj(buf));

    private static void zapisz(RegistryFriendlyByteBuf buf, KropelkaPayload p) {
        // A null command is sent as an empty string, so the receiver gets an empty string instead
        // of null. The 64-character limit applies both when writing and when reading.
        buf.writeUtf(p.komenda == null ? "" : p.komenda, 64);
        // The component is written after the command, and odczytaj reads the two in that order.
        // RegistryFriendlyByteBuf gives the component codec access to registries.
        ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, p.tresc);
    }

    private static KropelkaPayload odczytaj(RegistryFriendlyByteBuf buf) {
        return new KropelkaPayload(buf.readUtf(64),
                ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
