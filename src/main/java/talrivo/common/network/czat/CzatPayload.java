/*
 * Wraps a chat envelope as raw bytes on the "talrivo:czat" channel. Its two codecs share one TYPE
 * and differ only in the decode-time size limit, so the registering code must pick DO_SERWERA or
 * DO_KLIENTA per direction.
 */
package talrivo.common.network.czat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Network: koperta czatu — surowe bajty. Każdy kierunek ma własny kodek
 * z innym limitem (8 KB do serwera, 512 KB do klienta).
 */
public record CzatPayload(byte[] dane) implements CustomPacketPayload {
    public static final int MAKS_DO_SERWERA = 8 * 1024;
    public static final int MAKS_DO_KLIENTA = 512 * 1024;
    public static final Type<CzatPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("talrivo", "czat"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CzatPayload> DO_SERWERA = kodek(MAKS_DO_SERWERA);
    public static final StreamCodec<RegistryFriendlyByteBuf, CzatPayload> DO_KLIENTA = kodek(MAKS_DO_KLIENTA);

    /**
     * Builds a codec whose decoder rejects arrays longer than maks; e.g. a 9000-byte envelope
     * exceeds MAKS_DO_SERWERA (8192) but passes MAKS_DO_KLIENTA (524288).
     */
    private static StreamCodec<RegistryFriendlyByteBuf, CzatPayload> kodek(int maks) {
        return StreamCodec.of(
                (buf, wartosc) -> buf.writeByteArray(wartosc.dane()),
                buf -> new CzatPayload(buf.readByteArray(maks))
        );
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
