package talrivo.common.network.mapa;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Prośba klienta o kafelki mapy: regiony w danym wymiarze i zoomie
 * z wersjami znanymi u klienta.
 *
 * @param wymiar id wymiaru
 * @param zoom poziom zoomu (0–8), wspólny dla wszystkich regionów paczki
 * @param regiony żądane regiony
 * @param otwarte czy klient ma otwartą mapę
 * @param widok cztery liczby opisujące widok
 */
public record MapaZadaniePayload(String wymiar, int zoom, List<MapaZadaniePayload.Region> regiony,
                                 boolean otwarte, int[] widok) implements CustomPacketPayload {

    /**
     * Maks. regionów w jednej prośbie.
     */
    public static final int MAKS_REGIONOW = 64;

    /**
     * Maks. zoom żądania.
     */
    public static final int MAKS_ZOOM = 8;

    /**
     * Jeden żądany region: kratka rx/rz i wersja znana u klienta.
     *
     * @param rx wsp. X regionu
     * @param rz wsp. Z regionu
     * @param wersja wersja regionu u klienta
     */
    public record Region(int rx, int rz, int wersja) {}

    public static final Type<MapaZadaniePayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "mapa_zadanie"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MapaZadaniePayload> STREAM_CODEC =
            StreamCodec.of(MapaZadaniePayload::zapisz, MapaZadaniePayload::odczytaj);

    /**
     * Nothing on the wire is tagged, so the order must match odczytaj exactly. That order is
     * dimension, zoom, regions, open flag, then the four view values.
     */
    private static void zapisz(RegistryFriendlyByteBuf buf, MapaZadaniePayload wartosc) {
        buf.writeUtf(wartosc.wymiar(), 64);
        buf.writeVarInt(wartosc.zoom());
        buf.writeVarInt(wartosc.regiony().size());
        for (Region region : wartosc.regiony()) {
            buf.writeInt(region.rx());
            buf.writeInt(region.rz());
            buf.writeInt(region.wersja());
        }
        buf.writeBoolean(wartosc.otwarte());
        // The view is always written as exactly four ints with no count. A shorter widok throws
        // ArrayIndexOutOfBoundsException, and elements past the fourth are not sent.
        for (int i = 0; i < 4; i++) {
            buf.writeInt(wartosc.widok()[i]);
        }
    }

    /**
     * A zoom outside 0..MAKS_ZOOM or a region count outside 0..MAKS_REGIONOW throws before any
     * region is read. A negative VarInt count is rejected too.
     */
    private static MapaZadaniePayload odczytaj(RegistryFriendlyByteBuf buf) {
        String wymiar = buf.readUtf(64);
        int zoom = buf.readVarInt();
        if (zoom < 0 || zoom > MAKS_ZOOM) {
            throw new DecoderException("zoom poza zakresem: " + zoom);
        }
        int ile = buf.readVarInt();
        if (ile < 0 || ile > MAKS_REGIONOW) {
            throw new DecoderException("za dużo regionów w prośbie: " + ile);
        }
        List<Region> regiony = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            regiony.add(new Region(buf.readInt(), buf.readInt(), buf.readInt()));
        }
        boolean otwarte = buf.readBoolean();
        // The decoded view always has length 4, whatever the sender's array held.
        int[] widok = new int[4];
        for (int i = 0; i < 4; i++) {
            widok[i] = buf.readInt();
        }
        return new MapaZadaniePayload(wymiar, zoom, regiony, otwarte, widok);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
