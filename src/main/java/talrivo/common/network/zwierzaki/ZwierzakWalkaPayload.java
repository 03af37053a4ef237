/*
 * Carries one combat action as a byte akcja, a target UUID, a byte wartosc and a long stawka.
 * Three akcja values have constants, and the codec writes all four fields in declaration order.
 */
package talrivo.common.network.zwierzaki;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Akcja walki zwierzaków: wyzwanie, przycisk lub poddanie się.
 */
public record ZwierzakWalkaPayload(byte akcja, UUID cel, byte wartosc,
                                   long stawka) implements CustomPacketPayload {

    public static final byte WYZWIJ = 0;
    public static final byte PRZYCISK = 1;
    public static final byte PODDAJ = 2;

    /** Pusty cel dla akcji, które go nie dotyczą. */
    public static final UUID NIKT = new UUID(0L, 0L);

    /**
     * Builds a PRZYCISK action that carries ktory as wartosc, with cel set to NIKT and stawka set
     * to 0.
     */
    public static ZwierzakWalkaPayload przycisk(byte ktory) {
        return new ZwierzakWalkaPayload(PRZYCISK, NIKT, ktory, 0L);
    }

    public static final Type<ZwierzakWalkaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "zwierzak_walka"));

    public static final StreamCodec<FriendlyByteBuf, ZwierzakWalkaPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> {
                buf.writeByte(p.akcja());
                buf.writeUUID(p.cel());
                buf.writeByte(p.wartosc());
                // stawka is sent as a VarLong, so its size grows with the value. For example, 100
                // takes one byte, 300 takes two, and any negative value takes ten.
                buf.writeVarLong(p.stawka());
            }, buf -> new ZwierzakWalkaPayload(buf.readByte(), buf.readUUID(),
                    buf.readByte(), buf.readVarLong()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
