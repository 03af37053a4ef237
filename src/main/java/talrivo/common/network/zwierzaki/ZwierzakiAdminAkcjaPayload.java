/*
 * Wraps one admin panel action in a single JSON string and sends it with a 4096-character cap. The
 * string constants below are plain action names, and the codec itself never inspects the JSON.
 */
package talrivo.common.network.zwierzaki;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Jedna akcja z panelu admina zwierzaków, zapisana jako JSON.
 */
public record ZwierzakiAdminAkcjaPayload(String json) implements CustomPacketPayload {

    /**
     * Nothing in this record checks that json contains one of these names. Any string within the
     * length limit encodes and decodes.
     */
    public static final String GRACZ = "gracz";
    public static final String ODSWIEZ = "odswiez";
    public static final String ZAPISZ = "zapisz";
    public static final String GWIAZDKI = "gwiazdki";
    public static final String DODAJ = "dodaj";
    public static final String USUN = "usun";
    public static final String WYPOCZNIJ = "wypocznij";
    public static final String ZAMKNIJ = "zamknij";

    public static final Type<ZwierzakiAdminAkcjaPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "zwierzaki_admin_akcja"));

    public static final StreamCodec<FriendlyByteBuf, ZwierzakiAdminAkcjaPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.json(), 4096),
                    buf -> new ZwierzakiAdminAkcjaPayload(buf.readUtf(4096)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
