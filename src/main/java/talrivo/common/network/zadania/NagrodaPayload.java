/*
 * Announces a granted reward with a source string and the reward text as a chat component. The
 * source is one of the string constants below or any other text up to 32 characters. The component
 * goes through Minecraft's component stream codec, which is why the buffer type is the
 * registry-aware one.
 */
package talrivo.common.network.zadania;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Wiadomość o przyznaniu nagrody: źródło nagrody i jej treść.
 */
public record NagrodaPayload(String zrodlo, Component tresc) implements CustomPacketPayload {

    /** Źródło: kolekcja. */
    public static final String KOLEKCJA = "kolekcja";

    /** Źródło: zadania. */
    public static final String ZADANIA = "zadania";

    /** Źródło: zwierzak. */
    public static final String ZWIERZAK = "zwierzak";

    public static final Type<NagrodaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "nagroda"));

    public static final StreamCodec<RegistryFriendlyByteBuf, NagrodaPayload> STREAM_CODEC =
            StreamCodec.of(NagrodaPayload::zapisz, NagrodaPayload::odczytaj);

    private static void zapisz(RegistryFriendlyByteBuf buf, NagrodaPayload p) {
        // A null source is sent as an empty string, so the receiver gets "" rather than null.
        buf.writeUtf(p.zrodlo() == null ? "" : p.zrodlo(), 32);
        ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, p.tresc());
    }

    private static NagrodaPayload odczytaj(RegistryFriendlyByteBuf buf) {
        // The source is read before the component, matching the write order.
        return new NagrodaPayload(buf.readUtf(32),
                ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
