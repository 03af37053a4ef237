/*
 * Defines the kielnia_buduj payload and its stream codec. The codec writes the mode, two corner
 * positions, height, face and five floats in a fixed order, and reads them back in the same order
 * into a new record. The writer and reader lambdas must stay in step: adding, removing or
 * reordering a field on one side without the other misreads every field after it.
 */
package talrivo.common.network.kielnia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import talrivo.common.kielnia.TrybKielni;

/**
 * Prośba o postawienie kształtu kielnią: tryb, dwa narożniki, wysokość,
 * ściana oraz punkt trafienia (hx/hy/hz), obrót i pochylenie.
 */
public record KielniaBudujPayload(TrybKielni tryb, BlockPos a, BlockPos b, int wysokosc,
                                  Direction sciana, float hx, float hy, float hz, float obrot, float pochylenie)
        implements CustomPacketPayload {

    public static final Type<KielniaBudujPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "kielnia_buduj"));

    public static final StreamCodec<RegistryFriendlyByteBuf, KielniaBudujPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // The mode is sent as its enum ordinal in one byte and is rebuilt through
                // TrybKielni.zNumeru. Reordering TrybKielni's constants therefore changes which
                // mode a given byte means.
                buf.writeByte(p.tryb.ordinal());
                buf.writeBlockPos(p.a);
                buf.writeBlockPos(p.b);
                // A VarInt stores 7 bits per byte, so a height of 5 takes one byte and a height of
                // 300 takes two.
                buf.writeVarInt(p.wysokosc);
                // The face is sent as its 3D data value (0 to 5) in a single byte and is rebuilt
                // with Direction.from3DDataValue on read.
                buf.writeByte(p.sciana.get3DDataValue());
                // The hit point and the two angles are sent as raw 4-byte floats, 20 bytes in all,
                // with no rounding.
                buf.writeFloat(p.hx);
                buf.writeFloat(p.hy);
                buf.writeFloat(p.hz);
                buf.writeFloat(p.obrot);
                buf.writeFloat(p.pochylenie);
            },
            buf -> new KielniaBudujPayload(TrybKielni.zNumeru(buf.readByte()), buf.readBlockPos(),
                    buf.readBlockPos(), buf.readVarInt(), Direction.from3DDataValue(buf.readByte()),
                    buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
