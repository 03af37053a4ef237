/*
 * Carries one mod version number as a VarInt on the talrivo:wersja_moda channel. The codec writes
 * and reads only that number, so the payload holds nothing else.
 */
package talrivo.common.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Pakiet z numerem wersji moda. */
public record WersjaModaPayload(int numer) implements CustomPacketPayload {

    public static final Type<WersjaModaPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "wersja_moda"));

    public static final StreamCodec<RegistryFriendlyByteBuf, WersjaModaPayload> STREAM_CODEC =
            StreamCodec.of(WersjaModaPayload::zapisz, WersjaModaPayload::odczytaj);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static WersjaModaPayload odczytaj(RegistryFriendlyByteBuf buf) {
        // A VarInt grows with the value: a small positive number such as 152 fits in two bytes,
        // while a negative one always takes five.
        return new WersjaModaPayload(buf.readVarInt());
    }

    private static void zapisz(RegistryFriendlyByteBuf buf, WersjaModaPayload payload) {
        buf.writeVarInt(payload.numer());
    }
}
