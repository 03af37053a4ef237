/*
 * Defines four fixed track shapes, each a closed chain of straights and arcs in the (u, v) plane.
 * The constructor walks the segments once and records each segment's start distance, start pose
 * {u, v, heading} and arc index, plus the lap length and a sampled bounding box of the centreline.
 * Queries take a distance s, which is wrapped into one lap and may be negative or span several
 * laps, and a lateral offset w that is positive to the left. They find the segment by a backward
 * scan over start distances and evaluate the pose there. najblizej() does the reverse mapping
 * through a lazily built table of samples.
 */
package talrivo.common.wyscigi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Kształty toru złożone z prostych i łuków; punkty w płaszczyźnie (u, v) wzdłuż osi toru.
 */
public enum KsztaltToru {

    /**
     * Start pose is (0,-10) heading +u; after 12 m a left 180° arc of radius 10 reaches (12,10)
     * heading back, 24 m leads to (-12,10), and the second arc and the last 12 m return to
     * (0,-10). The lap is 48 + 20π ≈ 110.8 m.
     */
    OWAL       ("owal", "Owal", -10, true, 14, 12,
            prosta(12), luk(10, 180), prosta(24), luk(10, 180), prosta(12)),
    /**
     * The two 9 m halves make up the fourth 18 m straight; four left 90° arcs of radius 8.5 turn
     * 360° in total.
     */
    STADION    ("stadion", "Stadion", -17.5, false, 9, 9,
            prosta(9), luk(8.5, 90), prosta(18), luk(8.5, 90),
            prosta(18), luk(8.5, 90), prosta(18), luk(8.5, 90), prosta(9)),
    /**
     * The three radius-5 arcs turn +a, -2a, +a with a = asin(0.9) ≈ 64.16°, so the indentation
     * adds no net heading change.
     */
    FASOLKA    ("fasolka", "Fasolka", -17.5, false, 9, 9,
            prosta(9), luk(8.5, 90), prosta(18), luk(8.5, 90),
            luk(5, katWciecia()), luk(5, -2 * katWciecia()), luk(5, katWciecia()),
            luk(8.5, 90), prosta(18), luk(8.5, 90), prosta(9)),
    BUMERANG   ("bumerang", "Bumerang", -17.5, false, 9, 9,
            prosta(9), luk(8.5, 90), prosta(18), luk(8.5, 90),
            prosta(7.5), luk(5, 90), prosta(4),
            luk(5, -90), prosta(0.5),
            luk(8.5, 90), prosta(4), luk(8.5, 90), prosta(9));

    /// Odcinek toru: prosta o długości `dlugosc` albo łuk o promieniu i kącie w stopniach (znak = kierunek skrętu).
    public record Odcinek(double dlugosc, double promien, double kat) {
        /**
         * A segment with a radius but a zero angle counts as a straight.
         */
        public boolean luk() { return kat != 0; }

        /**
         * Arc length is the angle in radians times the radius, for example luk(10, 180) gives 10π
         * ≈ 31.42 m.
         */
        public double dl() { return luk() ? Math.abs(Math.toRadians(kat)) * promien : dlugosc; }
    }

    private static Odcinek prosta(double dlugosc) { return new Odcinek(dlugosc, 0, 0); }

    private static Odcinek luk(double promien, double kat) { return new Odcinek(0, promien, kat); }

    /// Kąt łuków wcięcia fasolki (stopnie).
    private static double katWciecia() { return Math.toDegrees(Math.asin(0.9)); }

    private final String id;
    private final String nazwa;
    private final double v0;
    private final boolean trybuna;
    private final int trybunaPol, komoryPol;
    private final Odcinek[] odcinki;
    /**
     * Ascending start distances along the lap, with the first always 0; odcinek() relies on this
     * order.
     */
    private final double[] poczatki;
    /**
     * Start pose {u, v, heading} of each segment; consecutive entries are separate arrays because
     * naOdcinku always returns a new one.
     */
    private final double[][] pozy;
    private final int[] nrLuku; // numer łuku w okrążeniu, -1 dla prostej
    private final int luki;
    /**
     * Bounds of the centreline only; track width is not included.
     */
    private final double okrazenie, minU, maxU, minV, maxV;

    private static final double KROK_PROBKI = 0.2;
    private double[][] probki;

    KsztaltToru(String id, String nazwa, double v0, boolean trybuna, int trybunaPol, int komoryPol,
                Odcinek... odcinki) {
        this.id = id;
        this.nazwa = nazwa;
        this.v0 = v0;
        this.trybuna = trybuna;
        this.trybunaPol = trybunaPol;
        this.komoryPol = komoryPol;
        this.odcinki = odcinki;

        // poza startowa: punkt (0, v0) i kąt 0
        poczatki = new double[odcinki.length];
        pozy = new double[odcinki.length][];
        nrLuku = new int[odcinki.length];
        double s = 0;
        double[] poza = {0, v0, 0};
        int l = 0;
        for (int i = 0; i < odcinki.length; i++) {
            poczatki[i] = s;
            pozy[i] = poza;
            // Arcs are numbered 0, 1, ... in lap order, and straights get -1.
            nrLuku[i] = odcinki[i].luk() ? l++ : -1;
            s += odcinki[i].dl();
            // Each end pose becomes the next segment's start; the final end pose is not stored, so
            // the lap closes only if the segment data closes it.
            poza = koniec(odcinki[i], poza);
        }
        luki = l;
        okrazenie = s;

        // obrys osi toru
        double a = Double.MAX_VALUE, b = -Double.MAX_VALUE, c = Double.MAX_VALUE, d = -Double.MAX_VALUE;
        // Sampled every 0.1 m, so the box can fall short of a true extreme that lies between
        // samples.
        for (double t = 0; t < s; t += 0.1) {
            double[] p = punkt(t, 0);
            a = Math.min(a, p[0]); b = Math.max(b, p[0]);
            c = Math.min(c, p[1]); d = Math.max(d, p[1]);
        }
        minU = a; maxU = b; minV = c; maxV = d;
    }

    private static double[] koniec(Odcinek o, double[] poza) {
        return naOdcinku(o, poza, o.dl(), 0);
    }

    /// Poza po przejściu `t` wzdłuż odcinka, odsunięta o `w` w lewo od osi.
    private static double[] naOdcinku(Odcinek o, double[] poza, double t, double w) {
        // On an arc the centre sits R to the left for a positive angle or to the right for a
        // negative one, and the start point is rotated about it by t/R. For OWAL's first arc from
        // (12,-10) the centre is (12,0), and t = 10π rotates by π to (12,10).
        double u = poza[0], v = poza[1], kat = poza[2];
        if (!o.luk()) {
            u += Math.cos(kat) * t;
            v += Math.sin(kat) * t;
        } else {
            double znak = Math.signum(o.kat);
            double cu = u - Math.sin(kat) * o.promien * znak; // środek łuku po stronie skrętu
            double cv = v + Math.cos(kat) * o.promien * znak;
            double obrot = znak * t / o.promien;
            double ru = u - cu, rv = v - cv;
            u = cu + ru * Math.cos(obrot) - rv * Math.sin(obrot);
            v = cv + ru * Math.sin(obrot) + rv * Math.cos(obrot);
            kat += obrot;
        }
        // The offset is applied along the left normal (-sin, cos) at the final heading.
        return new double[]{u - Math.sin(kat) * w, v + Math.cos(kat) * w, kat};
    }

    public String id() { return id; }

    public String nazwa() { return nazwa; }

    public double v0() { return v0; }

    public double osStartu() { return -v0; }

    public boolean trybuna() { return trybuna; }

    public int trybunaPol() { return trybunaPol; }

    public int komoryPol() { return komoryPol; }

    public double okrazenie() { return okrazenie; }

    public List<Odcinek> odcinki() { return List.of(odcinki); }

    /// Liczba łuków w okrążeniu.
    public int luki() { return luki; }

    // obrys osi toru
    public double minU() { return minU; }

    public double maxU() { return maxU; }

    public double minV() { return minV; }

    public double maxV() { return maxV; }

    private double wOkrazeniu(double s) {
        // The double modulo also maps negative s into [0, okrazenie); on OWAL, s = -1 gives about
        // 109.8.
        return ((s % okrazenie) + okrazenie) % okrazenie;
    }

    private int odcinek(double w) {
        // Scans backwards for the last segment starting at or before w; a w below 0 falls back to
        // segment 0.
        int i = odcinki.length - 1;
        while (i > 0 && poczatki[i] > w) i--;
        return i;
    }

    /// Punkt (u,v) odsunięty o `w` w lewo od osi i kierunek osi (cos kat, sin kat).
    public double[] punkt(double s, double w) {
        double ws = wOkrazeniu(s);
        int i = odcinek(ws);
        double[] p = naOdcinku(odcinki[i], pozy[i], ws - poczatki[i], w);
        return new double[]{p[0], p[1], Math.cos(p[2]), Math.sin(p[2])};
    }

    /// Krzywizna 1/R ze znakiem kierunku łuku, 0 na prostej.
    public double krzywizna(double s) {
        Odcinek o = odcinki[odcinek(wOkrazeniu(s))];
        // Positive for left turns; luk(8.5, 90) gives 1/8.5 ≈ 0.118.
        return o.luk() ? Math.signum(o.kat) / o.promien : 0;
    }

    public boolean zakret(double s) {
        return nrLuku[odcinek(wOkrazeniu(s))] >= 0;
    }

    /// Numer łuku liczony od startu przez kolejne okrążenia, -1 na prostej.
    public int numerZakretu(double s) {
        double ws = wOkrazeniu(s);
        int nr = nrLuku[odcinek(ws)];
        if (nr < 0) return -1;
        // Adds the lap count times the arcs per lap; on STADION (4 arcs) the first arc of the
        // second lap is number 4.
        return (int) Math.floor(s / okrazenie) * luki + nr;
    }

    /// Kąt łuku jako ułamek półobrotu, najwyżej 1.
    public double wagaZakretu(int nr) {
        if (nr < 0 || luki == 0) return 0;
        // floorMod maps a corner number from any lap back to its arc within one lap.
        int k = Math.floorMod(nr, luki);
        for (int i = 0; i < odcinki.length; i++) {
            // STADION's 90° arcs give 0.5, OWAL's 180° arcs give 1.0, and the -2a indentation arc
            // of FASOLKA gives about 0.713.
            if (nrLuku[i] == k) return Math.min(1.0, Math.abs(odcinki[i].kat) / 180.0);
        }
        return 0;
    }

    /// Suma bezwzględnych kątów wszystkich łuków okrążenia w stopniach.
    public double sumaKatow() {
        double suma = 0;
        // Absolute values mean opposite turns add up, so FASOLKA gives 360 + 4a ≈ 616.6 instead of
        // 360.
        for (Odcinek o : odcinki) suma += Math.abs(o.kat);
        return suma;
    }

    private double[][] probki() {
        double[][] p = probki;
        if (p == null) {
            List<double[]> lista = new ArrayList<>();
            for (double s = 0; s < okrazenie; s += KROK_PROBKI) {
                double[] q = punkt(s, 0);
                // Each sample is {s, u, v, cos heading, sin heading}.
                lista.add(new double[]{s, q[0], q[1], q[2], q[3]});
            }
            p = probki = lista.toArray(new double[0][]);
        }
        return p;
    }

    /// Najbliższa próbka osi jako {s, odległość ze znakiem}.
    public double[] najblizej(double u, double v) {
        double[][] p = probki();
        double najlepsza = Double.MAX_VALUE;
        double[] naj = p[0];
        // Brute-force search over all samples; on a tie the first sample is kept, and accuracy is
        // limited to the 0.2 m spacing.
        for (double[] q : p) {
            double du = u - q[1], dv = v - q[2];
            double d = du * du + dv * dv;
            if (d < najlepsza) {
                najlepsza = d;
                naj = q;
            }
        }
        double du = u - naj[1], dv = v - naj[2];
        // The sign of the cross product of the heading and the offset matches the sign of w in
        // punkt(): positive on the left.
        double znak = (naj[3] * dv - naj[4] * du) >= 0 ? 1.0 : -1.0; // dodatni po lewej stronie osi
        return new double[]{naj[0], znak * Math.sqrt(najlepsza)};
    }

    public double odToru(double u, double v) { return Math.abs(najblizej(u, v)[1]); }

    public static KsztaltToru poId(String id) {
        if (id == null) return null;
        // Matching ignores case and surrounding whitespace; an unknown or null id gives null.
        String s = id.trim().toLowerCase(Locale.ROOT);
        for (KsztaltToru k : values()) if (k.id.equals(s)) return k;
        return null;
    }
}
