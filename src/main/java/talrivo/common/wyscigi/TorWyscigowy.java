package talrivo.common.wyscigi;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Geometria toru wyścigowego: położenie środka, obrót o wielokrotność 90° i kształt pętli.
 * Przelicza współrzędne toru (s, w) oraz lokalnej siatki (u, v) na współrzędne świata.
 */
public record TorWyscigowy(String wymiar, double x, double y, double z, int obrot, KsztaltToru ksztalt) {

    /** Liczba torów równoległych. */
    public static final int TORY = 6;
    public static final double PROSTA = 24.0;
    public static final double POL_PROSTEJ = 12.0;
    public static final double R_WEW = 7.0;
    public static final double R_ZEW = 13.0;
    public static final double R_SR = (R_WEW + R_ZEW) / 2.0;

    public static final int RZEDY = 5;
    public static final int SIEDZENIA_RZAD = 3;

    public static final int MARGINES = 2;
    public static final int KOMORA_POD = 4;

    public static final double SCIANA_PAS = 1.0;
    public static final int SCIANA_WYS = 4;

    public static final int SUFIT = 4;

    /** Obrót sprowadzony do 0–3; brak kształtu oznacza owal. */
    public TorWyscigowy {
        // Negative turns wrap too, so -1 becomes 3. The cos() and sin() methods only handle values
        // 0–3.
        obrot = Math.floorMod(obrot, 4);
        if (ksztalt == null) ksztalt = KsztaltToru.OWAL;
    }

    /** Tor o kształcie owalu. */
    public TorWyscigowy(String wymiar, double x, double y, double z, int obrot) {
        this(wymiar, x, y, z, obrot, KsztaltToru.OWAL);
    }

    public double okrazenie() {
        return ksztalt.okrazenie();
    }

    /** Promień toru o numerze {@code tor} (0–5). */
    public static double promien(int tor) {
        // Lane 0 gives 7.5 and lane 5 gives 12.5, so every lane centre lies inside the band from
        // R_WEW to R_ZEW. Out-of-range lanes are clamped.
        return 7.5 + Math.clamp(tor, 0, TORY - 1);
    }

    /** Poprzeczne przesunięcie toru o numerze {@code tor} względem osi. */
    public static double odsuniecie(int tor) {
        // Lane 0 gives +2.5 and lane 5 gives -2.5, one block apart. UkladToru uses the same
        // mapping as 2.5 - p.
        return (TORY - 1) / 2.0 - Math.clamp(tor, 0, TORY - 1);
    }

    public boolean zakret(double s) {
        return ksztalt.zakret(s);
    }

    public int numerZakretu(double s) {
        return ksztalt.numerZakretu(s);
    }

    /** Zewnętrzna krawędź nawierzchni, liczona od osi startu. */
    public double krawedzZew() {
        // The surface is 6 wide, ±3 around the start axis, matching the ±3 checks in naTorze.
        return ksztalt.osStartu() + 3.0;
    }

    public double krawedzWew() {
        return ksztalt.osStartu() - 3.0;
    }

    public boolean trybuna() {
        return ksztalt.trybuna();
    }

    public int rzad0() {
        return (int) Math.ceil(krawedzZew()) + MARGINES;
    }

    public int trybunaPol() {
        return ksztalt.trybunaPol();
    }

    public int komoryPol() {
        return ksztalt.komoryPol();
    }

    public int komoryJ() {
        // With a stand, cells sit under the last seating row. Without one, v0 is rounded half up.
        return trybuna() ? -(rzad0() + RZEDY - 1) : (int) Math.floor(ksztalt.v0() + 0.5);
    }

    public int siedzeniaJ() {
        return trybuna() ? -(rzad0() + SIEDZENIA_RZAD) : -((int) Math.ceil(krawedzZew()) + 1);
    }


    /** Granice lokalnej siatki obejmującej tor, ścianę i trybunę. */
    public int minI() {
        // The epsilon keeps an integer bound with float error from being floored one block too far
        // out. maxI and maxJ mirror this with ceil.
        return (int) Math.floor(ksztalt.minU() - 3.0 + 1e-6) - MARGINES;
    }

    public int maxI() {
        return (int) Math.ceil(ksztalt.maxU() + 3.0 - 1e-6) + MARGINES;
    }

    public int minJ() {
        return trybuna()
                ? -(rzad0() + RZEDY + MARGINES)
                : (int) Math.floor(ksztalt.minV() - 3.0 + 1e-6) - MARGINES;
    }

    public int maxJ() {
        return (int) Math.ceil(ksztalt.maxV() + 3.0 - 1e-6) + MARGINES;
    }

    /** Cosinus i sinus obrotu toru (wielokrotność 90°). */
    private double cos() {
        // Exact values for multiples of 90° keep Math.round in kratka from landing on a
        // neighbouring block.
        return obrot == 0 ? 1.0 : obrot == 2 ? -1.0 : 0.0;
    }

    private double sin() {
        return obrot == 1 ? 1.0 : obrot == 3 ? -1.0 : 0.0;
    }

    /** Punkt świata dla lokalnej siatki (u, v); {@code wGore} — bloki nad poziomem toru. */
    public Vec3 swiat(double u, double v, double wGore) {
        return new Vec3(x + u * cos() - v * sin(), y + wGore, z + u * sin() + v * cos());
    }

    /** Kratka świata {@code int[]{x, z}} dla lokalnej kratki (i, j) po obrocie. */
    public int[] kratka(int i, int j) {
        // The grid is anchored to the block containing the centre, not to the fractional centre.
        int bx = (int) Math.floor(x);
        int bz = (int) Math.floor(z);
        return new int[] {
                bx + (int) Math.round(i * cos() - j * sin()),
                bz + (int) Math.round(i * sin() + j * cos())};
    }

    /** Punkt świata do lokalnej siatki; odwrotność {@link #swiat}. */
    public double[] lokalne(double wx, double wz) {
        double dx = wx - x;
        double dz = wz - z;
        // The inverse rotation is the transpose, because the rotation is orthogonal.
        return new double[] {dx * cos() + dz * sin(), -dx * sin() + dz * cos()};
    }

    // ════════════════════════════════════════════════════════════
    // BUDOWLA
    // ════════════════════════════════════════════════════════════

    /** Kratka ściany: pas tuż za krawędzią nawierzchni, po obu stronach. */
    public boolean scianaKratka(int i, int j) {
        double w = ksztalt.najblizej(i, j)[1];
        // The edges are asymmetric to match naTorze: w = -3 is wall, and w = 3 is still surface,
        // so wall and surface never share a cell.
        return (w <= -3.0 && w >= -4.0)
                || (w > 3.0 && w <= 4.0);
    }

    /** Kratka sufitu: nawierzchnia razem ze ścianami. */
    public boolean sufitKratka(int i, int j) {
        double w = ksztalt.najblizej(i, j)[1];
        return w >= -4.0 && w <= 4.0;
    }

    public List<int[]> sufit() {
        List<int[]> wynik = new ArrayList<>();
        // This scans the whole bounding grid and calls najblizej once per cell.
        for (int i = minI(); i <= maxI(); i++)
            for (int j = minJ(); j <= maxJ(); j++)
                if (sufitKratka(i, j)) wynik.add(kratka(i, j));
        return wynik;
    }

    public List<int[]> sciana() {
        List<int[]> wynik = new ArrayList<>();
        for (int i = minI(); i <= maxI(); i++)
            for (int j = minJ(); j <= maxJ(); j++)
                if (scianaKratka(i, j)) wynik.add(kratka(i, j));
        return wynik;
    }

    // ════════════════════════════════════════════════════════════
    // GEOMETRIA RUCHOWA
    // ════════════════════════════════════════════════════════════

    /** Poprzeczna współrzędna toru w punkcie świata; {@code NaN}, gdy poza siatką. */
    private double wPunktu(double wx, double wz) {
        double[] l = lokalne(wx, wz);
        // Points more than half a block outside the grid get NaN. Every comparison with NaN is
        // false, so naTorze and wStrefieToru both return false.
        if (l[0] < minI() - 0.5 || l[0] > maxI() + 0.5
                || l[1] < minJ() - 0.5 || l[1] > maxJ() + 0.5) return Double.NaN;
        return ksztalt.najblizej(l[0], l[1])[1];
    }

    /** Czy punkt świata leży na nawierzchni toru. */
    public boolean naTorze(double wx, double wz) {
        double w = wPunktu(wx, wz);
        return w > -3.0 && w <= 3.0;
    }

    /** Czy punkt świata leży na nawierzchni lub ścianie toru. */
    public boolean wStrefieToru(double wx, double wz) {
        double w = wPunktu(wx, wz);
        return w >= -4.0 && w <= 4.0;
    }

    /** Yaw w stopniach dla lokalnego wektora kierunku (du, dv). */
    public float yaw(double du, double dv) {
        double dx = du * cos() - dv * sin();
        double dz = du * sin() + dv * cos();
        // atan2 measures from +x; subtracting 90 makes +z give yaw 0, and +x gives -90.
        return (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
    }

    /** Punkt na torze o numerze {@code tor} (0–5) w pozycji {@code s}. */
    public Vec3 punkt(double s, int tor, double wGore) {
        double[] l = ksztalt.punkt(s, odsuniecie(tor));
        return swiat(l[0], l[1], wGore);
    }

    /** Punkt w pozycji {@code s} z dowolnym przesunięciem poprzecznym {@code w}. */
    public Vec3 punktObok(double s, double w, double wGore) {
        double[] l = ksztalt.punkt(s, w);
        return swiat(l[0], l[1], wGore);
    }

    /** Yaw zgodny z kierunkiem jazdy w pozycji {@code s}. */
    public float kierunek(double s) {
        double[] l = ksztalt.punkt(s, 0);
        // Elements 2 and 3 from ksztalt.punkt are used as the local travel direction.
        return yaw(l[2], l[3]);
    }

    /** Yaw kierunku jazdy w pozycji {@code s} obrócony o kąt {@code kat} (radiany). */
    public float kierunek(double s, double kat) {
        double[] l = ksztalt.punkt(s, 0);
        double c = Math.cos(kat);
        double sn = Math.sin(kat);
        // The travel direction is turned by kat in local coordinates before the world rotation.
        return yaw(l[2] * c - l[3] * sn, l[2] * sn + l[3] * c);
    }

    public Vec3 srodek() {
        return new Vec3(x, y, z);
    }

    public Vec3[] komory() {
        // This gives komoryPol + 1 points spaced 2 apart and symmetric around 0. For example,
        // komoryPol = 4 gives -4, -2, 0, 2, 4.
        int ile = komoryPol() + 1;
        Vec3[] wynik = new Vec3[ile];
        for (int k = 0; k < ile; k++)
            wynik[k] = swiat(-komoryPol() + 2 * k, komoryJ(), trybuna() ? 0 : -KOMORA_POD);
        return wynik;
    }

    public Vec3[] siedzenia() {
        int ile = komoryPol() + 1;
        Vec3[] wynik = new Vec3[ile];
        for (int k = 0; k < ile; k++)
            wynik[k] = swiat(-komoryPol() + 2 * k, siedzeniaJ(), trybuna() ? 4.0 : 0.0);
        return wynik;
    }

    public float yawNaTor() {
        // Faces local +v.
        return yaw(0, 1);
    }
}
