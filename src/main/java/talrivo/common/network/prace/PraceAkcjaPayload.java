/*
 * Sends a player's profession choice as a custom payload made of an action kind and a profession
 * name, and wybierz builds one with WYBIERZ, the only Rodzaj value.
 */
package talrivo.common.network.prace;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Akcja gracza na ekranie prac: wybranie zawodu.
 */
public record PraceAkcjaPayload(Rodzaj rodzaj, String zawod) implements CustomPacketPayload {

    public enum Rodzaj {
        /** Zmiana wybranego zawodu. */
        WYBIERZ
    }

    public static final Type<PraceAkcjaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "prace_akcja"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PraceAkcjaPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, wartosc) -> {
                // The enum is written as its ordinal, so reordering or inserting Rodzaj constants
                // changes what the other side decodes. The name after it is capped at 32
                // characters on both sides.
                buffer.writeEnum(wartosc.rodzaj());
                buffer.writeUtf(wartosc.zawod(), 32);
            },
            buffer -> new PraceAkcjaPayload(buffer.readEnum(Rodzaj.class), buffer.readUtf(32)));

    public static PraceAkcjaPayload wybierz(String zawod) {
        return new PraceAkcjaPayload(Rodzaj.WYBIERZ, zawod);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
