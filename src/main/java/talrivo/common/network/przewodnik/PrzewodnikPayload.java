/*
 * Wraps a player's guide data as one JSON string in a custom payload registered under the
 * talrivo:przewodnik type.
 */
package talrivo.common.network.przewodnik;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Pakiet z danymi przewodnika gracza w postaci JSON.
 */
public record PrzewodnikPayload(String json) implements CustomPacketPayload {

    public static final Type<PrzewodnikPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "przewodnik"));

    /**
     * writeUtf enforces the 65536-character limit on send and readUtf enforces it on receive, so
     * the two values must stay equal.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PrzewodnikPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> buffer.writeUtf(payload.json(), 65536),
            buffer -> new PrzewodnikPayload(buffer.readUtf(65536)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
