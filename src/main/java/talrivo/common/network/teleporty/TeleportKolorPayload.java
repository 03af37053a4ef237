/*
 * Sends a request to shift a teleport's colour, reduced on the wire to a single direction byte.
 */
package talrivo.common.network.teleporty;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Kierunek zmiany koloru teleportu; przesyłany jest tylko znak liczby.
 */
public record TeleportKolorPayload(int kierunek) implements CustomPacketPayload {

    public static final Type<TeleportKolorPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "teleport_kolor"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TeleportKolorPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeByte(Integer.signum(p.kierunek())),
                    buf -> new TeleportKolorPayload(buf.readByte()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
