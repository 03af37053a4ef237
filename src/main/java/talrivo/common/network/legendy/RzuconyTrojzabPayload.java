package talrivo.common.network.legendy;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Paczka o rzuconym trójzębie: id bytu i id przedmiotu.
 */
public record RzuconyTrojzabPayload(int byt, Identifier przedmiot) implements CustomPacketPayload {

    /**
     * Channel id talrivo:rzucony_trojzab; both sides must register the same id for this payload
     * to be routed here.
     */
    public static final Type<RzuconyTrojzabPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "rzucony_trojzab"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RzuconyTrojzabPayload> STREAM_CODEC =
            StreamCodec.of(RzuconyTrojzabPayload::zapisz, RzuconyTrojzabPayload::odczytaj);

    /**
     * Field order must match odczytaj: the entity id as a VarInt, then the item identifier.
     */
    private static void zapisz(RegistryFriendlyByteBuf buf, RzuconyTrojzabPayload p) {
        buf.writeVarInt(p.byt);
        buf.writeIdentifier(p.przedmiot);
    }

    private static RzuconyTrojzabPayload odczytaj(RegistryFriendlyByteBuf buf) {
        return new RzuconyTrojzabPayload(buf.readVarInt(), buf.readIdentifier());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
