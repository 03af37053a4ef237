/*
 * Carries a chat key as a raw byte array on the "talrivo:czat_klucz" channel, written as a
 * length-prefixed array and read back with a 66-byte cap.
 */
package talrivo.common.network.czat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Network: klucz czatu przesyłany jako surowe bajty (odczyt ograniczony do 66 B).
 */
public record CzatKluczPayload(byte[] dane) implements CustomPacketPayload {
    public static final Type<CzatKluczPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("talrivo", "czat_klucz"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CzatKluczPayload> STREAM_CODEC = StreamCodec.of(
            (buf, wartosc) -> buf.writeByteArray(wartosc.dane()),
            buf -> new CzatKluczPayload(buf.readByteArray(66))
    );
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
