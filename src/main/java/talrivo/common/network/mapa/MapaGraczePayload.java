/*
 * Carries the block X/Z positions of players in one dimension, with each player's name and UUID.
 * zapisz writes the dimension, then the player count, then each player's fields in a fixed order.
 * odczytaj reads them back in that same order, so any change to one method must be mirrored in the
 * other. The decoder checks the count before it allocates anything.
 */
package talrivo.common.network.mapa;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Pozycje graczy pod ikony na mapie danego wymiaru.
 */
public record MapaGraczePayload(String wymiar, List<MapaGraczePayload.Gracz> gracze) implements CustomPacketPayload {

    /**
     * Twardy limit graczy w paczce; większą liczbę dekoder odrzuca.
     */
    public static final int MAKS_GRACZY = 64;

    /**
     * Pozycja jednego gracza na mapie.
     *
     * @param nick nazwa gracza
     * @param id id gracza
     * @param x pozycja X bloku
     * @param z pozycja Z bloku
     */
    public record Gracz(String nick, UUID id, int x, int z) {}

    public static final Type<MapaGraczePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "mapa_gracze"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MapaGraczePayload> STREAM_CODEC =
            StreamCodec.of(MapaGraczePayload::zapisz, MapaGraczePayload::odczytaj);

    private static void zapisz(RegistryFriendlyByteBuf buf, MapaGraczePayload wartosc) {
        // The 64-char limit for the dimension and the 32-char limit for nicks are passed again to
        // readUtf, so both sides must use the same values.
        buf.writeUtf(wartosc.wymiar(), 64);
        buf.writeVarInt(wartosc.gracze().size());
        for (Gracz gracz : wartosc.gracze()) {
            buf.writeUtf(gracz.nick(), 32);
            buf.writeUUID(gracz.id());
            buf.writeInt(gracz.x());
            buf.writeInt(gracz.z());
        }
    }

    private static MapaGraczePayload odczytaj(RegistryFriendlyByteBuf buf) {
        String wymiar = buf.readUtf(64);
        int ile = buf.readVarInt();
        // The check runs before new ArrayList(ile), so a forged count cannot force a huge
        // allocation. A negative count is caught here instead of failing in the ArrayList
        // constructor. For example, 65 players throws a DecoderException.
        if (ile < 0 || ile > MAKS_GRACZY) {
            throw new DecoderException("za dużo graczy w paczce: " + ile);
        }
        List<Gracz> gracze = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            // Java evaluates arguments left to right, so the nick, UUID, x and z are read in the
            // order zapisz wrote them.
            gracze.add(new Gracz(buf.readUtf(32), buf.readUUID(), buf.readInt(), buf.readInt()));
        }
        return new MapaGraczePayload(wymiar, gracze);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
