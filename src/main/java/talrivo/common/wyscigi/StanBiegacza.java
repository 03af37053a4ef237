package talrivo.common.wyscigi;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Stan jednego biegacza na torze. (s,w): droga wzdłuż toru i odsunięcie od środka.
 */
public final class StanBiegacza {

    public double s;      // pozycja wzdluz toru (m)
    public double w;      // odsuniecie od SRODKA toru
    public double kat;    // kat skretu lokalny (rad)
    public double v;      // predkosc (m/s)
    public double sily;   // zasob sil 0..zapas (przy 0 nizszy szczyt predkosci)
    public double skok;   // s pozostaly w powietrzu (>0 lata)
    public double stun;   // s ogluszenia po potknieciu
    public double zryw;   // s pozostale zrywu
    public int zrywy = FizykaBiegu.ZRYWY_START; // dostepne ladunki zrywu
    public double sluz;   // s pozostale pod sluzem
    public double siec;   // s pozostale w siatce
    public double boost;  // s pozostale przyspieszenia
    public int trzyma = -1; // numer trzymanego (-1 brak)
    public boolean przyKrawezniku; // czy w poprzednim kroku byl przy krawezniku
    // -1 w biegu, >=0 po mecie
    public int meta = -1;

    // Zdarzenia z ostatniego kroku; nie są kopiowane ani przesyłane.
    public transient boolean potknal, obil, skoczyl, zerwal, chceRzucic;

    /**
     * s and all timers start at 0 and strength starts full; only w is set from the lane.
     */
    public static StanBiegacza start(int tor, FizykaBiegu.Parametry p) {
        StanBiegacza b = new StanBiegacza();
        b.w = TorWyscigowy.odsuniecie(tor);
        b.sily = p.zapas();
        return b;
    }

    public StanBiegacza kopia() {
        // The step events stay false in the copy.
        StanBiegacza n = new StanBiegacza();
        n.s = s; n.w = w; n.kat = kat; n.v = v; n.sily = sily; n.skok = skok;
        n.stun = stun; n.zryw = zryw; n.zrywy = zrywy; n.sluz = sluz; n.siec = siec; n.boost = boost; n.trzyma = trzyma;
        n.przyKrawezniku = przyKrawezniku; n.meta = meta;
        return n;
    }

    public boolean wPowietrzu() { return skok > 0; }

    public boolean naMecie() { return meta >= 0; }

    /// Wysokość lotu z fazy skoku (0 przy ziemi, parabola ze szczytem SKOK_WYS w połowie skoku).
    public double wysokosc(FizykaBiegu.Parametry p) {
        if (skok <= 0) return 0;
        // The phase runs from 0 to 1 as skok falls. Halfway, t 0.5 gives 1.1 * 4 * 0.25 = 1.1 m.
        double t = 1.0 - skok / p.skokCzas(); // faza 0..1
        return FizykaBiegu.SKOK_WYS * 4 * t * (1 - t);
    }

    public void zapisz(FriendlyByteBuf buf) {
        // Doubles are sent as floats, so a state read back is rounded. czytaj must read the fields
        // in exactly this order.
        buf.writeFloat((float) s);
        buf.writeFloat((float) w);
        buf.writeFloat((float) kat);
        buf.writeFloat((float) v);
        buf.writeFloat((float) sily);
        buf.writeFloat((float) skok);
        buf.writeFloat((float) stun);
        buf.writeFloat((float) zryw);
        buf.writeFloat((float) sluz);
        buf.writeFloat((float) siec);
        buf.writeFloat((float) boost);
        // zrywy and trzyma are sent as single signed bytes, so they only carry -128..127.
        buf.writeByte(zrywy);
        buf.writeByte(trzyma); // -1 mieści się w bajcie ze znakiem
        buf.writeBoolean(przyKrawezniku);
        // Shifted by one so the in-race -1 is sent as 0, which a VarInt stores in one byte.
        buf.writeVarInt(meta + 1);
    }

    public static StanBiegacza czytaj(FriendlyByteBuf buf) {
        StanBiegacza b = new StanBiegacza();
        b.s = buf.readFloat();
        b.w = buf.readFloat();
        b.kat = buf.readFloat();
        b.v = buf.readFloat();
        b.sily = buf.readFloat();
        b.skok = buf.readFloat();
        b.stun = buf.readFloat();
        b.zryw = buf.readFloat();
        b.sluz = buf.readFloat();
        b.siec = buf.readFloat();
        b.boost = buf.readFloat();
        b.zrywy = buf.readByte();
        b.trzyma = buf.readByte();
        b.przyKrawezniku = buf.readBoolean();
        // Undoes the +1 added in zapisz.
        b.meta = buf.readVarInt() - 1;
        return b;
    }
}
