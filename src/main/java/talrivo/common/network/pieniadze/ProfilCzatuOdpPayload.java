/*
 * Carries the talrivo:profil_czatu_odp reply to ProfilCzatuPayload: a nick, elo, place, balance
 * and two task counters. The codec mixes fixed-width and variable-length fields, so each read must
 * use the same type as its write.
 */
package talrivo.common.network.pieniadze;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Odpowiedź na {@link ProfilCzatuPayload}. */
public record ProfilCzatuOdpPayload(String nick, int elo, int miejsce, long saldo,
                                    long zadaniaTydzien, long zadaniaRazem)
        implements CustomPacketPayload {

    public static final Type<ProfilCzatuOdpPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "profil_czatu_odp"));

    public static final StreamCodec<FriendlyByteBuf, ProfilCzatuOdpPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        buf.writeUtf(p.nick(), 32);
                        // elo is a fixed four-byte int and the three longs take eight bytes each,
                        // so negative or large values cost no more than small ones; only miejsce
                        // is a VarInt.
                        buf.writeInt(p.elo());
                        buf.writeVarInt(p.miejsce());
                        buf.writeLong(p.saldo());
                        buf.writeLong(p.zadaniaTydzien());
                        buf.writeLong(p.zadaniaRazem());
                    },
                    buf -> new ProfilCzatuOdpPayload(buf.readUtf(32), buf.readInt(),
                            buf.readVarInt(), buf.readLong(), buf.readLong(), buf.readLong()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
