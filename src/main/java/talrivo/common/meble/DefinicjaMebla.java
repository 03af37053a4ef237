/*
 * Turns one furniture definition, read from a Gson JsonObject, into immutable fields plus one
 * collision shape per cell and per shape key, then maps between cell numbers, grid coordinates and
 * world positions around the anchor cell. Cells are numbered with x changing fastest, then z, then
 * y, and komorka reverses numer. Placement offsets are turned by obrot for the front direction,
 * and nrPrzy undoes that turn with odwrotny before looking a cell up. Base shapes are built only
 * in the constructor; direction-specific versions are made on first request in ksztalt and kept in
 * a ConcurrentHashMap keyed by shape key and cell number.
 */
package talrivo.common.meble;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Jedna definicja mebla, sparsowana z JSON-a: rozmiar, kotwica, kształty komórek,
 * klucze kształtów i pozostałe właściwości mebla.
 */
public final class DefinicjaMebla {

    public final String id;
    public final int szer;
    public final int glab;
    public final int wys;
    public final int kx;
    public final int ky;
    public final int kz;
    public final String material;
    public final String opis;
    /** klucze kształtów; klucze[0] jest domyślny, gdy podanego klucza brak */
    public final List<String> klucze;
    /** null, gdy nie podano */
    public final String stan;
    public final boolean start;
    /** 0, gdy nie podano */
    public final int godla;
    /** null, gdy nie podano */
    public final String laczenie;
    public final double siad;
    /** dwie liczby [x, z]; null, gdy nie podano */
    public final double[] siadXz;
    public final int rzedy;
    /** null, gdy nie podano */
    public final float[][] pokaz;
    public final boolean woda;
    public final boolean wisi;
    /** -1, gdy nie podano */
    public final int kolor;
    /** jasność zgaszonego źródła (0, gdy nie podano) */
    public final int swiatloZgaszone;
    /** jasność zapalonego źródła (0, gdy nie podano) */
    public final int swiatlo;
    /** null, gdy mebel się nie rusza */
    public final Ruch ruch;
    /** numer części bloku; null przy meblu jednoczęściowym */
    public final IntegerProperty czesc;
    /**
     * One flag per cell number, sized czesci(); true marks a cell that nrPrzy treats as outside
     * the furniture.
     */
    private final boolean[] puste;

    /**
     * Built by ruch() from a 12-element JSON array read in component order, with index 11 holding
     * the jagged sciany table.
     */
    public record Bryla(float x0, float y0, float z0, float x1, float y1, float z1, int os, float kat, float ox,
            float oy, float oz, float[][] sciany) {}

    /**
     * Built only by ruch(); os holds the first character of the JSON "os" string.
     */
    public record Ruch(String typ, char os, float ox, float oy, float oz, float kat, float okres, String kiedy,
            List<Bryla> bryly) {}

    /** kształty budujemy raz, a obrócone wersje trzymamy w pamięci podręcznej */
    private final Map<String, List<VoxelShape>> ksztalty = new HashMap<>();
    /**
     * Keys look like "klucz#nr"; each value is the per-direction map produced by
     * Shapes.rotateHorizontal for that cell.
     */
    private final Map<String, Map<Direction, VoxelShape>> obrocone = new ConcurrentHashMap<>();

    /**
     * Keys read without a has() check (id, roz, kotwica, material, opis, klucze, puste, ksztalty)
     * are required, so a missing one makes Gson return null and the constructor throws.
     */
    DefinicjaMebla(JsonObject j) {
        this.id = j.get("id").getAsString();

        JsonArray roz = j.getAsJsonArray("roz");
        this.szer = roz.get(0).getAsInt();
        this.glab = roz.get(1).getAsInt();
        this.wys = roz.get(2).getAsInt();

        JsonArray k = j.getAsJsonArray("kotwica");
        this.kx = k.get(0).getAsInt();
        this.ky = k.get(1).getAsInt();
        this.kz = k.get(2).getAsInt();

        this.material = j.get("material").getAsString();
        this.opis = j.get("opis").getAsString();
        this.klucze = new ArrayList<>();
        j.getAsJsonArray("klucze").forEach(e -> klucze.add(e.getAsString()));
        this.stan = j.has("stan") ? j.get("stan").getAsString() : null;
        this.start = j.has("start") && j.get("start").getAsBoolean();
        this.godla = j.has("godla") ? j.get("godla").getAsInt() : 0;
        this.laczenie = j.has("laczenie") ? j.get("laczenie").getAsString() : null;
        this.siad = j.has("siad") ? j.get("siad").getAsDouble() : 0;
        this.siadXz = j.has("siad_xz")
                ? new double[]{j.getAsJsonArray("siad_xz").get(0).getAsDouble(),
                        j.getAsJsonArray("siad_xz").get(1).getAsDouble()} : null;
        this.rzedy = j.has("rzedy") ? j.get("rzedy").getAsInt() : 0;
        this.pokaz = j.has("pokaz") ? tablica(j.getAsJsonArray("pokaz")) : null;
        this.woda = j.has("woda") && j.get("woda").getAsBoolean();
        this.wisi = j.has("wisi") && j.get("wisi").getAsBoolean();
        // The default 0xFFFFFFFF is the int -1 mentioned in the field comment.
        this.kolor = j.has("kolor") ? j.get("kolor").getAsInt() : 0xFFFFFFFF;
        JsonArray sw = j.has("swiatlo") ? j.getAsJsonArray("swiatlo") : null;
        // dwie liczby: [zgaszone, zapalone]
        this.swiatloZgaszone = sw == null ? 0 : sw.get(0).getAsInt();
        this.swiatlo = sw == null ? 0 : sw.get(1).getAsInt();
        this.ruch = j.has("ruch") ? ruch(j.getAsJsonObject("ruch")) : null;

        // Must run after szer, glab and wys are set; a "puste" index outside 0..czesci()-1 throws
        // ArrayIndexOutOfBoundsException.
        this.puste = new boolean[czesci()];
        j.getAsJsonArray("puste").forEach(e -> puste[e.getAsInt()] = true);
        // mebel jednoczęściowy nie ma właściwości części
        this.czesc = czesci() > 1 ? IntegerProperty.create("czesc", 0, czesci() - 1) : null;

        // Each shape key maps to a list with one entry per cell in cell-number order; each entry
        // is a list of boxes in 1/16-block units, merged with Shapes.or and optimized, and a cell
        // with no boxes stays Shapes.empty().
        for (Map.Entry<String, JsonElement> w : j.getAsJsonObject("ksztalty").entrySet()) {
            List<VoxelShape> lista = new ArrayList<>();
            for (JsonElement komorka : w.getValue().getAsJsonArray()) {
                VoxelShape ksztalt = Shapes.empty();
                for (JsonElement p : komorka.getAsJsonArray()) {
                    JsonArray b = p.getAsJsonArray();
                    ksztalt = Shapes.or(ksztalt, Block.box(
                            b.get(0).getAsDouble(), b.get(1).getAsDouble(), b.get(2).getAsDouble(),
                            b.get(3).getAsDouble(), b.get(4).getAsDouble(), b.get(5).getAsDouble()));
                }
                lista.add(ksztalt.optimize());
            }
            ksztalty.put(w.getKey(), lista);
        }
    }

    /**
     * Rows are copied at their own lengths, so the result may be jagged.
     */
    private static float[][] tablica(JsonArray a) {
        float[][] wynik = new float[a.size()][];
        for (int i = 0; i < a.size(); i++) {
            JsonArray w = a.get(i).getAsJsonArray();
            wynik[i] = new float[w.size()];
            for (int k = 0; k < w.size(); k++) {
                wynik[i][k] = w.get(k).getAsFloat();
            }
        }
        return wynik;
    }

    private static Ruch ruch(JsonObject r) {
        JsonArray o = r.getAsJsonArray("o");
        List<Bryla> bryly = new ArrayList<>();
        for (JsonElement e : r.getAsJsonArray("bryly")) {
            JsonArray b = e.getAsJsonArray();
            // [11] = ściany bryły
            float[][] sciany = tablica(b.get(11).getAsJsonArray());
            bryly.add(new Bryla(b.get(0).getAsFloat(), b.get(1).getAsFloat(), b.get(2).getAsFloat(),
                    b.get(3).getAsFloat(), b.get(4).getAsFloat(), b.get(5).getAsFloat(),
                    b.get(6).getAsInt(), b.get(7).getAsFloat(),
                    b.get(8).getAsFloat(), b.get(9).getAsFloat(), b.get(10).getAsFloat(), sciany));
        }
        // An empty "os" string makes charAt(0) throw StringIndexOutOfBoundsException.
        return new Ruch(r.get("typ").getAsString(), r.get("os").getAsString().charAt(0),
                o.get(0).getAsFloat(), o.get(1).getAsFloat(), o.get(2).getAsFloat(),
                r.get("kat").getAsFloat(), r.get("okres").getAsFloat(), r.get("kiedy").getAsString(),
                List.copyOf(bryly));
    }

    /**
     * Also the length of the puste array and one more than the highest value of the czesc
     * property.
     */
    public int czesci() {
        return szer * glab * wys;
    }

    public int nrKotwicy() {
        return numer(kx, ky, kz);
    }

    public int numer(int x, int y, int z) {
        // With szer 2 and glab 3, cell (1, 1, 2) gets 1 + 2 * (2 + 3 * 1) = 11; arguments outside
        // the size are not checked and can alias another cell.
        return x + szer * (z + glab * y);
    }

    public boolean pusta(int nr) {
        return puste[nr];
    }

    /**
     * Reverses numer: 11 with szer 2 and glab 3 gives x = 11 % 2 = 1, z = 5 % 3 = 2, y = 11 / 6 =
     * 1.
     */
    public int[] komorka(int nr) {
        int x = nr % szer;
        int z = (nr / szer) % glab;
        int y = nr / (szer * glab);
        return new int[] { x, y, z };
    }

    /** Obrót modelu odpowiadający kierunkowi przodu mebla. */
    public static Rotation obrot(Direction przod) {
        // NORTH and the vertical directions all leave the model unturned.
        return switch (przod) {
            case EAST -> Rotation.CLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /**
     * Exact inverse of obrot, so turning by obrot and then by odwrotny gives the starting offset;
     * a 180-degree turn is its own inverse.
     */
    private static Rotation odwrotny(Direction przod) {
        return switch (przod) {
            case EAST -> Rotation.COUNTERCLOCKWISE_90;
            case SOUTH -> Rotation.CLOCKWISE_180;
            case WEST -> Rotation.CLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    /** Przesunięcie komórki względem kotwicy, po obrocie mebla. */
    public BlockPos przesuniecie(int nr, Direction przod) {
        int[] k = komorka(nr);
        // The anchor cell itself always gives offset (0, 0, 0), whatever the direction.
        return new BlockPos(k[0] - kx, k[1] - ky, k[2] - kz).rotate(obrot(przod));
    }

    /** Numer komórki mebla w danym miejscu; -1, gdy miejsce jest poza meblem albo komórka jest pusta. */
    public int nrPrzy(BlockPos kotwica, Direction przod, BlockPos gdzie) {
        // Moves the world offset back into the furniture's own frame, then adds the anchor so that
        // the anchor lands at (kx, ky, kz).
        BlockPos d = gdzie.subtract(kotwica).rotate(odwrotny(przod));
        int x = d.getX() + kx;
        int y = d.getY() + ky;
        int z = d.getZ() + kz;
        // The range check must come before numer, because an out-of-range x or z would otherwise
        // map onto a valid but wrong cell number.
        if (x < 0 || x >= szer || y < 0 || y >= wys || z < 0 || z >= glab) return -1;
        int nr = numer(x, y, z);
        return puste[nr] ? -1 : nr;
    }

    /** Przelicza współrzędne modelu (w 1/16 bloku) na przesunięcie w świecie względem środka kotwicy. */
    public double[] naSwiat(double x, double z, Direction przod) {
        // The anchor's centre is at kx * 16 + 8; with kx = 1 and x = 40 this gives dx = (40 - 24)
        // / 16 = 1.0 block.
        double dx = (x - (kx * 16 + 8)) / 16.0;
        double dz = (z - (kz * 16 + 8)) / 16.0;
        // Same turn as BlockPos.rotate with obrot: for EAST, a model offset (dx 1, dz 0) becomes
        // world (0, 1).
        return switch (przod) {
            case EAST -> new double[] { -dz, dx };
            case SOUTH -> new double[] { -dx, -dz };
            case WEST -> new double[] { dz, -dx };
            default -> new double[] { dx, dz };
        };
    }

    public VoxelShape ksztalt(String klucz, int nr, Direction przod) {
        return obrocone.computeIfAbsent(klucz + "#" + nr, k -> {
            // An unknown key falls back to the first key's shapes, and the result is cached under
            // the requested key.
            List<VoxelShape> lista = ksztalty.getOrDefault(klucz, ksztalty.get(klucze.get(0)));
            // nr is not range-checked, so a cell number past the list throws; the returned map is
            // indexed by przod.
            return Shapes.rotateHorizontal(lista.get(nr));
        }).get(przod);
    }

}
