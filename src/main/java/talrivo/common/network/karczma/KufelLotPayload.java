/*
 * Describes a mug flying from one player at a start point to another player at a target point,
 * plus whether the mug is full. STREAM_CODEC writes the two player ints and the two positions,
 * using the zapisz and wczytaj helpers to give each Vec3 a fixed form of three doubles.
 */
package talrivo.common.network.karczma;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * Lot kufla od gracza {@code odGracza} z punktu {@code od} do gracza {@code doGracza}
 * w punkcie {@code cel}; {@code pelny} mówi, czy kufel jest pełny.
 */
public record KufelLotPayload(int odGracza, Vec3 od, int doGracza, Vec3 cel, boolean pelny)
        implements CustomPacketPayload {

    public static final Type<KufelLotPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "kufel_lot"));

    /**
     * The wire order is int, vector, int, vector, boolean. The decoder depends on left-to-right
     * evaluation of the constructor arguments to read the fields back in that order, so the
     * encoder and decoder must change together.
     */
    public static final StreamCodec<FriendlyByteBuf, KufelLotPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // The player ids are fixed four-byte ints rather than VarInts, so every id
                        // value costs the same space.
                        buf.writeInt(p.odGracza());
                        zapisz(buf, p.od());
                        buf.writeInt(p.doGracza());
                        zapisz(buf, p.cel());
                        buf.writeBoolean(p.pelny());
                    },
                    buf -> new KufelLotPayload(
                            buf.readInt(), wczytaj(buf), buf.readInt(), wczytaj(buf), buf.readBoolean())
            );

    /**
     * Writes x, y and z as three full-precision doubles, 24 bytes in all, with no rounding.
     */
    private static void zapisz(FriendlyByteBuf buf, Vec3 v) {
        buf.writeDouble(v.x);
        buf.writeDouble(v.y);
        buf.writeDouble(v.z);
    }

    /**
     * Reads the three doubles back in the x, y, z order that zapisz writes them.
     */
    private static Vec3 wczytaj(FriendlyByteBuf buf) {
        return new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
