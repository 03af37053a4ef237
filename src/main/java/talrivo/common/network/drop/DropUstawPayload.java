/*
 * Asks to switch one drop entry, identified by klucz, between the DROP and EKWIPUNEK modes on
 * "talrivo:drop_ustaw"; the mode goes first, then the key capped at 64 characters.
 */
package talrivo.common.network.drop;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Network: zmiana trybu (Drop / Trafia do ekwipunku) dla wpisu o danym kluczu. */
public record DropUstawPayload(Rodzaj rodzaj, String klucz) implements CustomPacketPayload {

    /**
     * writeEnum sends the constant's ordinal, so reordering or inserting constants changes what
     * existing values mean on the wire; both sides need the same order.
     */
    public enum Rodzaj { DROP, EKWIPUNEK }

    public static final CustomPacketPayload.Type<DropUstawPayload> TYPE = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "drop_ustaw"));
    public static final StreamCodec<FriendlyByteBuf, DropUstawPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeEnum(p.rodzaj()); buf.writeUtf(p.klucz(), 64); },
            buf -> new DropUstawPayload(buf.readEnum(Rodzaj.class), buf.readUtf(64))
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
