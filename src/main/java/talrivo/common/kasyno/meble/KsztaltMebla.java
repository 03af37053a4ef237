package talrivo.common.kasyno.meble;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Kształty kratek mebli kasyna, obrócone według przodu i zapamiętane.
 */
final class KsztaltMebla {

    private KsztaltMebla() {}

    /**
     * computeIfAbsent on a ConcurrentHashMap builds each shape once, even under calls from several
     * threads.
     */
    private static final Map<String, VoxelShape> PAMIEC = new ConcurrentHashMap<>();

    static VoxelShape ksztalt(RodzajMebla r, int czesc, Direction przod) {
        // czesc = -1 to blok główny
        String klucz = r.name() + czesc + przod.name();
        return PAMIEC.computeIfAbsent(klucz, k -> obroc(pudlo(r, czesc), przod));
    }

    /**
     * {@code {x0, y0, z0, x1, y1, z1}} w pikselach, dla przodu NORTH.
     */
    private static double[] pudlo(RodzajMebla r, int czesc) {
        // A part counts as upper when its second offset is above 0. The main block never does.
        boolean gora = czesc >= 0 && r.czesc(czesc)[1] > 0;
        return switch (r) {
            case AUTOMAT -> gora ? new double[] {0.5, 0, 2.5, 15.5, 16, 15.5}
                                 : new double[] {0.5, 0, 0.5, 15.5, 16, 15.5};
            case LOTERIA -> gora ? new double[] {1, 0, 1, 15, 6, 15}
                                 : new double[] {1, 0, 1, 15, 16, 15};
            default -> new double[] {0, 0, 0, 16, r.wysokosc(), 16};
        };
    }

    /** Obrót wokół osi Y według przodu; NORTH bez obrotu. */
    static VoxelShape obroc(double[] p, Direction przod) {
        double[] a = punkt(p[0], p[2], przod);
        double[] b = punkt(p[3], p[5], przod);
        // Rotation can swap which corner is smaller, so min and max rebuild a valid box. The y
        // range is unchanged.
        return Shapes.box(
                Math.min(a[0], b[0]) / 16.0, p[1] / 16.0, Math.min(a[1], b[1]) / 16.0,
                Math.max(a[0], b[0]) / 16.0, p[4] / 16.0, Math.max(a[1], b[1]) / 16.0);
    }

    /** {@code [x, z]} w pikselach po obrocie. */
    static double[] punkt(double x, double z, Direction przod) {
        return switch (przod) {
            // For example, x 0.5 and z 2.5 facing EAST become 13.5 and 0.5.
            case EAST  -> new double[] {16 - z, x};
            case SOUTH -> new double[] {16 - x, 16 - z};
            case WEST  -> new double[] {z, 16 - x};
            default    -> new double[] {x, z};
        };
    }
}
