/*
 * Carries a single nick as the talrivo:profil_czatu request; the codec writes it as a UTF string
 * capped at 32 characters and reads it back with the same cap.
 */
package talrivo.common.network.pieniadze;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Zapytanie o profil gracza o podanym nicku; odpowiedzią jest
 *  {@link ProfilCzatuOdpPayload}. */
public record ProfilCzatuPayload(String nick) implements CustomPacketPayload {

    public static final Type<ProfilCzatuPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "profil_czatu"));

    public static final StreamCodec<FriendlyByteBuf, ProfilCzatuPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> buf.writeUtf(p.nick(), 32),
                    buf -> new ProfilCzatuPayload(buf.readUtf(32)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
