/*
 * A network payload on talrivo:plik_moda that carries a mod file's SHA-256 text, capped at 64
 * characters when written and when read.
 */
package talrivo.common.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// Payload z sumą SHA-256 pliku moda (najwyżej 64 znaki).
/// Brak sumy (`null`) wysyłany jest jako pusty napis.
public record PlikModaPayload(String sha256) implements CustomPacketPayload {

    public static final Type<PlikModaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "plik_moda"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PlikModaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.sha256() == null ? "" : p.sha256(), 64),
                    buf -> new PlikModaPayload(buf.readUtf(64)));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
