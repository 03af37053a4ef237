/*
 * Sends the flag czeka and the counts listow, paczek and pobran as one payload. composite writes
 * them in the listed order and reads them back into the constructor in that same order, so
 * reordering these lines changes the wire format.
 */
package talrivo.common.network.poczta;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Czy poczta czeka, wraz z liczba listow, paczek i pobran. */
public record PocztaCzekaPayload(boolean czeka, int listow, int paczek, int pobran) implements CustomPacketPayload {

    public static final Type<PocztaCzekaPayload> TYPE =
        new Type<>(Identifier.fromNamespaceAndPath("talrivo", "poczta_czeka"));

    /**
     * Each count is a VAR_INT, so a value from 0 to 127 takes one byte and any negative value
     * takes five.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PocztaCzekaPayload> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.BOOL, PocztaCzekaPayload::czeka,
            ByteBufCodecs.VAR_INT, PocztaCzekaPayload::listow,
            ByteBufCodecs.VAR_INT, PocztaCzekaPayload::paczek,
            ByteBufCodecs.VAR_INT, PocztaCzekaPayload::pobran,
            PocztaCzekaPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
