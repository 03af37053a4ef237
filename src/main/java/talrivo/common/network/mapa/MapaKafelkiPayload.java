/*
 * Carries one batch of map tiles for region (rx, rz) at one zoom level in a named dimension,
 * together with the region's version. Each tile has an index within a 32×32 region, its own
 * version and exactly 768 bytes of RGB data (256 pixels × 3). zapisz and odczytaj must keep the
 * same field order. The decoder checks the zoom, the tile count and each index, and throws a
 * DecoderException before reading any further.
 */
package talrivo.common.network.mapa;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Kafelki jednego regionu mapy w danym zoomie, z wersją regionu.
 */
public record MapaKafelkiPayload(String wymiar, int zoom, int rx, int rz,
                                 int wersjaRegionu, List<MapaKafelkiPayload.Kafel> kafle) implements CustomPacketPayload {

    /**
     * Przesłany kafelek regionu.
     *
     * @param indeks indeks kafelka w regionie (0–1023)
     * @param wersja jego wersja w tym zoomie
     * @param dane kolory jako tryplety R,G,B (768 bajtów)
     */
    public record Kafel(int indeks, int wersja, byte[] dane) {}

    /**
     * Maks. kafelków w paczce. Każdy kafelek to 256 pikseli RGB.
     */
    public static final int MAKS_KAFELKOW = 128;

    public static final Type<MapaKafelkiPayload> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("talrivo", "mapa_kafelki"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MapaKafelkiPayload> STREAM_CODEC =
            StreamCodec.of(MapaKafelkiPayload::zapisz, MapaKafelkiPayload::odczytaj);

    private static void zapisz(RegistryFriendlyByteBuf buf, MapaKafelkiPayload wartosc) {
        buf.writeUtf(wartosc.wymiar(), 64);
        buf.writeVarInt(wartosc.zoom());
        buf.writeInt(wartosc.rx());
        buf.writeInt(wartosc.rz());
        buf.writeInt(wartosc.wersjaRegionu());
        buf.writeVarInt(wartosc.kafle().size());
        for (Kafel kafel : wartosc.kafle()) {
            buf.writeVarInt(kafel.indeks());
            buf.writeInt(kafel.wersja());
            // Strona odbierająca czyta stałe 768 bajtów na kafelek.
            buf.writeBytes(kafel.dane());
        }
    }

    private static MapaKafelkiPayload odczytaj(RegistryFriendlyByteBuf buf) {
        String wymiar = buf.readUtf(64);
        int zoom = buf.readVarInt();
        // The upper bound 8 is written as a literal here and equals MAKS_ZOOM in
        // MapaZadaniePayload.
        if (zoom < 0 || zoom > 8) {
            throw new DecoderException("zoom poza zakresem: " + zoom);
        }
        int rx = buf.readInt();
        int rz = buf.readInt();
        int wersjaRegionu = buf.readInt();
        int ile = buf.readVarInt();
        // Capping the count bounds one packet to 128 × 768 = 98,304 bytes of pixel data, plus the
        // per-tile headers.
        if (ile < 0 || ile > MAKS_KAFELKOW) {
            throw new DecoderException("za dużo kafelków w paczce: " + ile);
        }
        List<Kafel> kafle = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            int indeks = buf.readVarInt();
            // A region holds 32 × 32 = 1024 tiles, so valid indices are 0–1023; 1024 is rejected.
            if (indeks < 0 || indeks >= 32 * 32) {
                throw new DecoderException("indeks kafelka poza regionem: " + indeks);
            }
            int wersja = buf.readInt();
            // dane is written with no length prefix, so every tile array sent must be exactly 768
            // bytes. readBytes throws if fewer bytes remain in the buffer.
            byte[] dane = new byte[768];
            buf.readBytes(dane);
            kafle.add(new Kafel(indeks, wersja, dane));
        }
        return new MapaKafelkiPayload(wymiar, zoom, rx, rz, wersjaRegionu, kafle);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
