/*
 * Encodes one state change of a player-to-player teleport request as four fields: the state's
 * ordinal, the other player's UUID, a nick of at most 64 characters and a non-negative number of
 * seconds.
 */
package talrivo.common.network.teleport;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Prośba o teleportację między graczami: stan prośby, drugi gracz, jego nick i liczba sekund.
 * Nieznany numer stanu odczytywany jest jako {@link Stan#KONIEC}.
 */
public record ProsbaTeleportuPayload(Stan stan, UUID gracz, String nick, int sekund)
        implements CustomPacketPayload {

    public enum Stan {
        PRZYCHODZACA,
        WYSLANA,
        PRZYJETA,
        ODRZUCONA,
        WYGASLA,
        ANULOWANA,
        KONIEC
    }

    public static final Type<ProsbaTeleportuPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("talrivo", "prosba_teleportu"));

    public static final StreamCodec<RegistryFriendlyByteBuf, ProsbaTeleportuPayload> STREAM_CODEC =
            StreamCodec.of(ProsbaTeleportuPayload::zapisz, ProsbaTeleportuPayload::odczytaj);

    /**
     * A null player is written as this UUID so writeUUID always gets a value; the receiver then
     * sees this UUID, not null.
     */
    private static final UUID ZERO = new UUID(0L, 0L);

    private static void zapisz(RegistryFriendlyByteBuf buf, ProsbaTeleportuPayload p) {
        // The state travels as its ordinal, so reordering or inserting Stan constants changes what
        // each number means to the receiver.
        buf.writeVarInt(p.stan().ordinal());
        buf.writeUUID(p.gracz() == null ? ZERO : p.gracz());
        buf.writeUtf(p.nick() == null ? "" : p.nick(), 64);
        buf.writeVarInt(Math.max(0, p.sekund()));
    }

    private static ProsbaTeleportuPayload odczytaj(RegistryFriendlyByteBuf buf) {
        Stan[] stany = Stan.values();
        int numer = buf.readVarInt();
        // An out-of-range number, such as 9 with seven constants, falls back to KONIEC instead of
        // throwing.
        Stan stan = (numer >= 0 && numer < stany.length) ? stany[numer] : Stan.KONIEC;
        return new ProsbaTeleportuPayload(stan, buf.readUUID(), buf.readUtf(64), buf.readVarInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
