/*
 * Announces a fight on a ring before it starts: ring, tikow remaining and a full
 * WalkaStartPayload. The fight is embedded by calling that payload's own codec after the two
 * VarInts, so its wire format changes along with WalkaStartPayload.
 */
package talrivo.common.network.zwierzaki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Zapowiedź walki na ringu przed startem — niesie ten sam {@link WalkaStartPayload}. */
public record WalkaZapowiedzPayload(
        int ring, int tikow, WalkaStartPayload walka)
        implements CustomPacketPayload {

    public static final Type<WalkaZapowiedzPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "walka_zapowiedz"));

    public static final StreamCodec<FriendlyByteBuf, WalkaZapowiedzPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.ring());
                buf.writeVarInt(p.tikow());
                WalkaStartPayload.STREAM_CODEC.encode(buf, p.walka());
            },
            buf -> new WalkaZapowiedzPayload(buf.readVarInt(), buf.readVarInt(),
                    WalkaStartPayload.STREAM_CODEC.decode(buf)));

    /** Id zapowiedzi ringu: {@code -1-ring}, ujemne dla nieujemnych numerów ringu. */
    public static int id(int ring) {
        // Maps a ring number to a negative id, for example ring 0 to -1 and ring 5 to -6; distinct
        // rings give distinct ids.
        return -1 - ring;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
