/*
 * Models one rules packet for three Xaero mods, each on its own mod:main channel, so the record
 * carries its own Type and type() returns it rather than a shared constant. kodek builds one codec
 * per channel: the channel's Type is baked into every decoded record, and a flag decides whether
 * the radar rule is written. On the wire a fixed INDEKS byte comes first, followed by an NBT
 * compound with boolean keys cm, ncm and, optionally, r.
 */
package talrivo.common.network;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Reguły dla modów Xaero (mapa jaskiń, mapa jaskiń w Netherze, radar) przesyłane
 * na kanale "main" danego moda. Przy braku NBT wszystko jest dozwolone.
 */
public record XaeroRegulyPayload(Type<XaeroRegulyPayload> typ, boolean jaskinie,
                                 boolean jaskinieNether, boolean radar) implements CustomPacketPayload {

    /**
     * Pass the same Type to kodek when building its codec, so that decoded records report this
     * channel.
     */
    public static final Type<XaeroRegulyPayload> MAPA = typ("xaeroworldmap");
    public static final Type<XaeroRegulyPayload> MINIMAPA = typ("xaerominimap");
    public static final Type<XaeroRegulyPayload> BETTER_PVP = typ("xaerobetterpvp");

    /** Bajt zapisywany przed NBT z regułami. */
    public static final int INDEKS = 4;

    private static Type<XaeroRegulyPayload> typ(String mod) {
        return new Type<>(Identifier.fromNamespaceAndPath(mod, "main"));
    }

    public static StreamCodec<FriendlyByteBuf, XaeroRegulyPayload> kodek(Type<XaeroRegulyPayload> typ,
                                                                         boolean zRadarem) {
        return StreamCodec.of(
                (buf, wartosc) -> {
                    buf.writeByte(INDEKS);
                    var nbt = new CompoundTag();
                    nbt.putBoolean("cm", wartosc.jaskinie());
                    nbt.putBoolean("ncm", wartosc.jaskinieNether());
                    // Without zRadarem the r key is left out, and the reader then defaults radar
                    // to true.
                    if (zRadarem) {
                        nbt.putBoolean("r", wartosc.radar());
                    }
                    buf.writeNbt(nbt);
                },
                buf -> {
                    // The leading byte is read and discarded; it is not compared with INDEKS.
                    buf.readByte();
                    CompoundTag nbt = buf.readNbt();
                    // A null compound means no rules, so every flag is allowed; a single missing
                    // key likewise counts as true through getBooleanOr.
                    if (nbt == null) {
                        return new XaeroRegulyPayload(typ, true, true, true);
                    }
                    return new XaeroRegulyPayload(
                            typ,
                            nbt.getBooleanOr("cm", true),
                            nbt.getBooleanOr("ncm", true),
                            nbt.getBooleanOr("r", true));
                });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return typ;
    }
}
