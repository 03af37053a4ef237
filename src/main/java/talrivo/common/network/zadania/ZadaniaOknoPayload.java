/*
 * Sends the tasks window content as one JSON string, or the ZAMKNIJ value in place of JSON.
 */
package talrivo.common.network.zadania;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Okno zadań; treść przesyłana jako tekst JSON.
 */
public record ZadaniaOknoPayload(String json) implements CustomPacketPayload {

    /** Wartość {@link #json} zamykająca okno. */
    public static final String ZAMKNIJ = "zamknij";

    public static final Type<ZadaniaOknoPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "zadania_okno"));

    /**
     * Both sides use a 65536-character limit, so longer content cannot be encoded and longer
     * incoming strings are rejected.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ZadaniaOknoPayload> STREAM_CODEC =
            StreamCodec.of((buf, p) -> buf.writeUtf(p.json, 65536),
                    buf -> new ZadaniaOknoPayload(buf.readUtf(65536)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
