/*
 * Reports a player's typing state on "talrivo:piszacy" as the player's UUID, nick and flag, always
 * written and read in that fixed order.
 */
package talrivo.common.network.czat;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Network: status pisania gracza { [kto], [nick], [pisze] } — bez szyfrowania.
 */
public record PiszacyPayload(UUID kto, String nick, boolean pisze) implements CustomPacketPayload {
    public static final Type<PiszacyPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("talrivo", "piszacy"));
    public static final StreamCodec<FriendlyByteBuf, PiszacyPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeUUID(p.kto()); buf.writeUtf(p.nick(), 16); buf.writeBoolean(p.pisze()); },
            buf -> new PiszacyPayload(buf.readUUID(), buf.readUtf(16), buf.readBoolean())
    );
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
