package talrivo.client.kielnia;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * Gdzie kończy się ciągnięcie kielnią, gdy celownik nie trafia w blok: przecięcie wzroku z poziomą
 * płaszczyzną na wysokości początku albo najbliższy punkt na jednej z osi przez początek.
 */
final class CelownikKielni {
    /** Różnica odległości, przy której dwie osie uznajemy za równie dobre. */
    private static final double REMIS = 0.25;

    private CelownikKielni() {
    }

    /**
     * Punkt, w którym wzrok przecina poziomą płaszczyznę przez środek bloku początkowego; Y końca jest
     * Y początku. Zwraca {@code null}, gdy patrzysz równolegle do płaszczyzny, za siebie albo za daleko.
     */
    static BlockPos naPlaszczyznie(Vec3 oko, Vec3 wzrok, BlockPos poczatek) {
        double y = poczatek.getY() + 0.5;
        if (Math.abs(wzrok.y) < 1e-4) {
            return null;
        }
        // s is how many lengths of wzrok the eye travels to reach the plane. Points behind the eye
        // or beyond 64 lengths are rejected.
        double s = (y - oko.y) / wzrok.y;
        if (s <= 0.0 || s > 64.0) {
            return null;
        }
        // Y is copied from poczatek rather than computed, so rounding cannot move the end a block
        // off the plane.
        return BlockPos.containing(oko.x + wzrok.x * s, poczatek.getY(), oko.z + wzrok.z * s);
    }

    /**
     * Koniec linii: dla każdej osi przez początek szuka punktu najbliższego promieniowi wzroku i bierze
     * oś najbliższą; przy remisie tę, która sięga dalej.
     */
    static BlockPos naOsi(Vec3 oko, Vec3 wzrok, BlockPos poczatek) {
        Vec3 c = Vec3.atCenterOf(poczatek);
        Vec3 d = wzrok.normalize();
        Vec3 w0 = c.subtract(oko);

        double najblizej = Double.MAX_VALUE;
        int najdalej = -1;
        BlockPos wynik = null;

        for (Direction.Axis os : Direction.Axis.values()) {
            Vec3 u = new Vec3(os == Direction.Axis.X ? 1 : 0, os == Direction.Axis.Y ? 1 : 0, os == Direction.Axis.Z ? 1 : 0);
            double bu = u.dot(d);
            double mian = 1.0 - bu * bu;
            if (mian < 1e-6) {
                continue; // oś równoległa do wzroku — nie ma punktu najbliższego
            }
            double dw = d.dot(w0);
            double uw = u.dot(w0);
            // These are the closest points between the axis c + t·u and the ray oko + s·d. The
            // formulas assume both vectors have unit length, which is why d is normalized.
            double t = (bu * dw - uw) / mian;
            double s = dw + t * bu;
            if (s <= 0.0) {
                continue; // za plecami
            }
            double odl = w0.add(u.scale(t)).subtract(d.scale(s)).length();
            int k = Math.clamp(Math.round(t), -64, 64);
            boolean remis = Math.abs(odl - najblizej) <= REMIS;
            // najblizej only ever drops, so a tie is measured against the best distance so far.
            // Odl 1.0 with k 3, then odl 1.2 with k 10, keeps 1.0 but takes the second axis.
            if (odl < najblizej - REMIS || (remis && Math.abs(k) > najdalej)) {
                najblizej = Math.min(odl, najblizej);
                najdalej = Math.abs(k);
                wynik = poczatek.offset((int) u.x * k, (int) u.y * k, (int) u.z * k);
            }
        }
        return wynik;
    }
}
