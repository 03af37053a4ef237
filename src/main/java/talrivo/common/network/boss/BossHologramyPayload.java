/*
 * Sends a list of boss holograms, each with a position, a scale, a doLewej flag and lines made of
 * styled text pieces that may count down. The wire form is nested: a hologram count, then per
 * hologram three doubles, a float, a boolean and a line count, then per line a piece count and its
 * pieces. zapisz truncates each list to the same caps that odczytaj enforces, and odczytaj returns
 * immutable copies at every level.
 */
package talrivo.common.network.boss;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Lista hologramów bossów; przy odczycie liczby elementów są przycinane. */
public record BossHologramyPayload(List<Hologram> hologramy) implements CustomPacketPayload {

    /** Znacznik czasu w tekście kawałka. */
    public static final String CZAS = "{czas}";

    public static final CustomPacketPayload.Type<BossHologramyPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("talrivo", "boss_hologramy"));

    public static final StreamCodec<FriendlyByteBuf, BossHologramyPayload> STREAM_CODEC =
            StreamCodec.of(BossHologramyPayload::zapisz, BossHologramyPayload::odczytaj);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static BossHologramyPayload odczytaj(FriendlyByteBuf buf) {
        // Every count is capped: 64 holograms, 32 lines per hologram, 32 pieces per line. zapisz
        // sends no more than these caps, so the rest of the stream lines up.
        int ile = Math.min(buf.readVarInt(), 64);
        // The capacity uses the capped count, so a large claimed count does not preallocate a
        // large list.
        List<Hologram> lista = new ArrayList<>(ile);
        for (int i = 0; i < ile; i++) {
            double x = buf.readDouble();
            double y = buf.readDouble();
            double z = buf.readDouble();
            float skala = buf.readFloat();
            boolean doLewej = buf.readBoolean();
            int linii = Math.min(buf.readVarInt(), 32);
            List<Linia> linie = new ArrayList<>(linii);
            for (int j = 0; j < linii; j++) {
                int kawalkow = Math.min(buf.readVarInt(), 32);
                List<Kawalek> kawalki = new ArrayList<>(kawalkow);
                for (int k = 0; k < kawalkow; k++) {
                    // Arguments are read left to right, so this order matches zapisz: text of up
                    // to 128 characters, colour int, bold flag, then seconds to the end.
                    kawalki.add(new Kawalek(
                            buf.readUtf(128), buf.readInt(), buf.readBoolean(), buf.readInt()));
                }
                // List.copyOf makes each decoded level immutable, so receivers cannot change the
                // lines after decoding.
                linie.add(new Linia(List.copyOf(kawalki)));
            }
            lista.add(new Hologram(x, y, z, skala, doLewej, List.copyOf(linie)));
        }
        return new BossHologramyPayload(List.copyOf(lista));
    }

    private static void zapisz(FriendlyByteBuf buf, BossHologramyPayload p) {
        int ile = Math.min(p.hologramy().size(), 64);
        buf.writeVarInt(ile);
        // subList drops whatever lies past the cap instead of failing; e.g. with 70 holograms only
        // the first 64 are sent, and the same happens for lines and pieces past 32.
        for (Hologram h : p.hologramy().subList(0, ile)) {
            buf.writeDouble(h.x());
            buf.writeDouble(h.y());
            buf.writeDouble(h.z());
            buf.writeFloat(h.skala());
            buf.writeBoolean(h.doLewej());
            int linii = Math.min(h.linie().size(), 32);
            buf.writeVarInt(linii);
            for (Linia l : h.linie().subList(0, linii)) {
                int kawalkow = Math.min(l.kawalki().size(), 32);
                buf.writeVarInt(kawalkow);
                for (Kawalek k : l.kawalki().subList(0, kawalkow)) {
                    buf.writeUtf(k.tekst(), 128);
                    buf.writeInt(k.kolor());
                    buf.writeBoolean(k.gruby());
                    buf.writeInt(k.doKoncaSekund());
                }
            }
        }
    }

    /**
     * doKoncaSekund is sent as a plain int, not a clamped VarInt, so negative values such as the
     * -1 from tekst survive the round trip unchanged.
     */
    public record Kawalek(String tekst, int kolor, boolean gruby, int doKoncaSekund) {
        /** Zwykły, stały kawałek bez odliczania. */
        public static Kawalek tekst(String tekst, int kolor) {
            return new Kawalek(tekst, kolor, false, -1);
        }
    }

    /** Linia hologramu — kawałki w jednym wierszu. */
    public record Linia(List<Kawalek> kawalki) {
    }

    public record Hologram(double x, double y, double z, float skala, boolean doLewej, List<Linia> linie) {
    }
}
