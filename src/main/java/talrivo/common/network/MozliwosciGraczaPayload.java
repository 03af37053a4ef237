package talrivo.common.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/// Zestaw bitów **możliwości** gracza (`bity`), wysyłany jako jeden `VarInt`.
///
/// **Bity:**
/// * [#SHULKER_Z_REKI]
/// * [#RINGI_UKRYTE]
///
/// W górnych 16 bitach siedzi limit kielni.
public record MozliwosciGraczaPayload(int bity) implements CustomPacketPayload {

    /// Flagi w dolnych bitach. Limit kielni upakowany wyżej —
    /// [#zLimitemKielni] / [#limitKielni].
    public static final int SHULKER_Z_REKI = 1;
    public static final int RINGI_UKRYTE = 1 << 1;
    /// Przesunięcie dla 15-bitowego pola `limit kielni`.
    public static final int LIMIT_KIELNI_PRZESUNIECIE = 16;

    /// Zachowuje dolne 16 bitów i wpisuje limit kielni w górne 16.
    /// Limit klamrowany do 0..32767.
    public static int zLimitemKielni(int bity, int limit) {
        // The clamp keeps bit 31 clear, so the packed value stays non-negative and limitKielni
        // returns it unchanged. For example, limit 5 with bity 3 gives 0x00050003, and limit 40000
        // is stored as 32767.
        int klamr = Math.clamp(limit, 0, 0x7FFF);
        return (bity & 0xFFFF) | (klamr << LIMIT_KIELNI_PRZESUNIECIE);
    }

    /// Wyciąga limit kielni z upakowanego `bity`.
    public static int limitKielni(int bity) {
        // The unsigned shift drops the flag bits and returns only the upper 16.
        return (bity >>> LIMIT_KIELNI_PRZESUNIECIE);
    }

    public static final Type<MozliwosciGraczaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "mozliwosci"));

    /**
     * As a VarInt, a packed value with a limit above zero takes at least 3 bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, MozliwosciGraczaPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarInt(p.bity()),
            buf -> new MozliwosciGraczaPayload(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
