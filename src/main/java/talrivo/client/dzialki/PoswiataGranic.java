/*
 * Draws a fading glow along plot borders near the player on every call to tick, as filled gizmo
 * rectangles that hug block surfaces. tick scans the chunks around the player and decides which of
 * each plot chunk's four edges to draw. For chunks with no entry, while the player is at or below
 * Y 62, podziemie compares the land owners on both sides of the road's middle and draws walls
 * where they differ. krawedz samples block top heights in a vertical window on both sides of the
 * line and emits stacked strips on top, bottom and side faces, with rog filling outer corners.
 * kolorPaska makes outer strips lighter and more transparent, scaled by distance visibility.
 * Nothing is cached between calls.
 */
package talrivo.client.dzialki;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import talrivo.client.strefa.StrefaGranica;
import talrivo.common.dzialki.Siatka;

/**
 * Poświata na granicach działek: blaknące paski rysowane gizmami wzdłuż krawędzi chunków,
 * przyklejone do powierzchni bloków i zanikające z odległością od gracza.
 */
public final class PoswiataGranic {

    /** Odległość (w blokach), dalej której poświata jest całkiem niewidoczna. */
    private static final double ZASIEG = 40.0;

    /** Pionowe okno wokół gracza, w którym szukamy powierzchni bloków. */
    private static final int OKNO_W_DOL = 24;
    /**
     * The window runs from py - 24 to py + 8 inclusive, so krawedz samples 33 rows per column.
     */
    private static final int OKNO_W_GORE = 8;

    /** Łączna grubość poświaty w blokach. */
    private static final double GRUBOSC = 0.5;

    /** Liczba pasków, na które dzieli się grubość poświaty. */
    private static final int PASKOW = 6;

    /** Krycie paska tuż przy bloku i udział rozjaśniania kolejnych pasków. */
    private static final float KRYCIE_PRZY_BLOKU = 0.6f;
    /**
     * Strip k moves each colour channel toward 255 by k / PASKOW times this fraction.
     */
    private static final float ROZJASNIENIE = 0.7f;

    private PoswiataGranic() {
    }

    /**
     * Meant to be called once per client tick; it does nothing without a level or player, when no
     * plots are known, when plots belong to another dimension, or when the glow is switched off.
     */
    public static void tick(Minecraft klient) {
        ClientLevel poziom = klient.level;
        if (poziom == null || klient.player == null || DzialkiKlienta.pusta()
            || !DzialkiKlienta.wWymiarze(poziom.dimension()) || !Wizualizacja.poswiata()) {
            return;
        }

        double px = klient.player.getX();
        double pz = klient.player.getZ();
        int py = klient.player.blockPosition().getY();
        // Shifting right by 4 gives the chunk coordinate, rounding toward negative infinity, so
        // block -1 lands in chunk -1.
        int pcx = klient.player.blockPosition().getX() >> 4;
        int pcz = klient.player.blockPosition().getZ() >> 4;
        // ceil(40 / 16) + 1 = 4, so a 9 by 9 block of chunks around the player's chunk is scanned.
        int promien = (int) Math.ceil(ZASIEG / 16.0) + 1;

        for (int cx = pcx - promien; cx <= pcx + promien; cx++) {
            for (int cz = pcz - promien; cz <= pcz + promien; cz++) {
                WpisDzialki wpis = DzialkiKlienta.wpisLubArena(cx, cz);
                if (wpis == null) {
                    // The same Y 62 threshold is used by odWysokosci, where walls on road edges
                    // stop at 62.
                    if (py <= 62) {
                        podziemie(poziom, cx, cz, px, pz, py);
                    }
                    continue;
                }
                int kolor = kolor(wpis);

                int bx = cx << 4;
                int bz = cz << 4;

                /* Północ i zachód rysujemy tylko od strony pustego terenu; granice między działkami
                 * rysuje działka z południa albo ze wschodu. */
                WpisDzialki polnoc = DzialkiKlienta.wpisLubArena(cx, cz - 1);
                // Because polnoc must be null, this edge is only drawn against empty land. The
                // inner column is bz and the outer is bz - 1, with the line at bz. The granicaNa
                // flags report whether the chunks to the west and east also have a northern
                // border.
                if (!WpisDzialki.tenSam(wpis, polnoc) && polnoc == null) {
                    krawedz(poziom, kolor, kolor,
                        true, bx, bz, bz - 1, bz,
                        granicaNa(cx - 1, cz, 0, -1), granicaNa(cx + 1, cz, 0, -1), px, pz, py, 16,
                        odWysokosci(wpis, polnoc, cx, cz - 1, true, bx, bz - 1), Integer.MAX_VALUE);
                }
                WpisDzialki poludnie = DzialkiKlienta.wpisLubArena(cx, cz + 1);
                if (!WpisDzialki.tenSam(wpis, poludnie)) {
                    // The far side's colour is passed as the second colour, so a border shared by
                    // two plots alternates colours block by block.
                    krawedz(poziom, kolor, kolor(poludnie, kolor),
                        true, bx, bz + 15, bz + 16, bz + 16,
                        granicaNa(cx - 1, cz, 0, 1), granicaNa(cx + 1, cz, 0, 1), px, pz, py, 16,
                        odWysokosci(wpis, poludnie, cx, cz + 1, true, bx, bz + 16), Integer.MAX_VALUE);
                }
                WpisDzialki zachod = DzialkiKlienta.wpisLubArena(cx - 1, cz);
                if (!WpisDzialki.tenSam(wpis, zachod) && zachod == null) {
                    krawedz(poziom, kolor, kolor,
                        false, bz, bx, bx - 1, bx,
                        granicaNa(cx, cz - 1, -1, 0), granicaNa(cx, cz + 1, -1, 0), px, pz, py, 16,
                        odWysokosci(wpis, zachod, cx - 1, cz, false, bz, bx - 1), Integer.MAX_VALUE);
                }
                WpisDzialki wschod = DzialkiKlienta.wpisLubArena(cx + 1, cz);
                if (!WpisDzialki.tenSam(wpis, wschod)) {
                    // Same as the southern edge, turned to run along Z: columns bx + 15 and bx +
                    // 16, line at bx + 16.
                    krawedz(poziom, kolor, kolor(wschod, kolor),
                        false, bz, bx + 15, bx + 16, bx + 16,
                        granicaNa(cx, cz - 1, 1, 0), granicaNa(cx, cz + 1, 1, 0), px, pz, py, 16,
                        odWysokosci(wpis, wschod, cx + 1, cz, false, bz, bx + 16), Integer.MAX_VALUE);
                }
            }
        }
    }

    /** Najniższa wysokość ścianki na krawędzi przy drodze, {@link Integer#MIN_VALUE} gdy bez ograniczenia. */
    private static int odWysokosci(
        WpisDzialki wpis, WpisDzialki obok, int chunkX, int chunkZ,
        boolean wzdluzX, int od, int kolumna
    ) {
        // No height limit unless the neighbour is empty, the neighbour chunk is road and the plot
        // has a non-empty owner.
        if (obok != null || !Siatka.droga(chunkX, chunkZ) || wpis.nick().isEmpty()) {
            return Integer.MIN_VALUE;
        }
        // Runs twice, for a = od and a = od + 15, which are both ends of the edge in the road-side
        // column. Only if the land at Y 61 under both ends has this plot's owner does the wall
        // start at Y 62.
        for (int a = od; a <= od + 15; a += 15) {
            int x = wzdluzX ? a : kolumna;
            int z = wzdluzX ? kolumna : a;
            if (!tenSamWlasciciel(wpis, DzialkiKlienta.wpisTerenu(x, 61, z))) {
                return Integer.MIN_VALUE;
            }
        }
        return 62;
    }

    /**
     * Granice pod drogą: ścianki w środku pasa drogi tam, gdzie teren pod nią należy
     * do różnych właścicieli.
     */
    private static void podziemie(ClientLevel poziom, int chunkX, int chunkZ, double px, double pz, int py) {
        // Mine chunks and non-road chunks get no underground walls.
        if (!Siatka.droga(chunkX, chunkZ) || DzialkiKlienta.kopalnia(chunkX, chunkZ) != null) {
            return;
        }
        int bx = chunkX << 4;
        int bz = chunkZ << 4;
        // At a crossing, each axis is checked in two 8-block segments (od = 0 and od = 8);
        // elsewhere one 16-block segment is checked.
        int dlugosc = Siatka.skrzyzowanie(chunkX, chunkZ) ? 8 : 16;
        for (int od = 0; od < 16; od += dlugosc) {
            // Compares the two middle columns, bx + 7 and bx + 8, at row bz + od. The wall runs
            // along Z on the line bx + 8 and is capped at Y 61. Both continuation flags are true,
            // so its ends can get sides and corners.
            if (Siatka.pasDrogi(chunkX)) {
                WpisDzialki zachod = DzialkiKlienta.wpisTerenu(bx + 7, 61, bz + od);
                WpisDzialki wschod = DzialkiKlienta.wpisTerenu(bx + 8, 61, bz + od);
                if (!tenSamWlasciciel(zachod, wschod)) {
                    // Both entries cannot be null here, because two nulls count as the same owner.
                    // An empty side takes the other side's colour.
                    int kolor = kolorPodziemia(zachod, wschod);
                    krawedz(poziom, kolorPodziemia(zachod, kolor), kolorPodziemia(wschod, kolor),
                        false, bz + od, bx + 7, bx + 8, bx + 8, true, true, px, pz, py, dlugosc,
                        Integer.MIN_VALUE, 61);
                }
            }
            if (Siatka.pasDrogi(chunkZ)) {
                WpisDzialki polnoc = DzialkiKlienta.wpisTerenu(bx + od, 61, bz + 7);
                WpisDzialki poludnie = DzialkiKlienta.wpisTerenu(bx + od, 61, bz + 8);
                if (!tenSamWlasciciel(polnoc, poludnie)) {
                    int kolor = kolorPodziemia(polnoc, poludnie);
                    krawedz(poziom, kolorPodziemia(polnoc, kolor), kolorPodziemia(poludnie, kolor),
                        true, bx + od, bz + 7, bz + 8, bz + 8, true, true, px, pz, py, dlugosc,
                        Integer.MIN_VALUE, 61);
                }
            }
        }
    }

    /** Czy oba wpisy mają tego samego właściciela (dwa puste też się liczą). */
    private static boolean tenSamWlasciciel(WpisDzialki a, WpisDzialki b) {
        // Unlike WpisDzialki.tenSam, PvP is ignored here and two nulls count as equal.
        return a == null ? b == null : b != null && a.nick().equals(b.nick());
    }

    private static int kolorPodziemia(WpisDzialki a, WpisDzialki b) {
        // Requires at least one non-null entry; b is read only when a is null.
        return a != null ? a.kolor() : b.kolor();
    }

    private static int kolorPodziemia(WpisDzialki wpis, int gdyBrak) {
        return wpis == null ? gdyBrak : wpis.kolor();
    }

    private static int kolor(WpisDzialki wpis) {
        // PvP plots always glow red, whatever their own colour.
        return wpis.pvp() ? 0xFF3030 : wpis.kolor();
    }

    private static int kolor(WpisDzialki sasiad, int gdyBrak) {
        return sasiad == null ? gdyBrak : kolor(sasiad);
    }

    /** Czy sąsiedni chunk ma granicę w danym kierunku (wtedy ścianka ciągnie się dalej bez rogu). */
    private static boolean granicaNa(int cx, int cz, int dx, int dz) {
        // For example, granicaNa(cx - 1, cz, 0, -1) is true when the western chunk holds a plot
        // whose northern neighbour is not the same plot.
        WpisDzialki wpis = DzialkiKlienta.wpisLubArena(cx, cz);
        return wpis != null && !WpisDzialki.tenSam(wpis, DzialkiKlienta.wpisLubArena(cx + dx, cz + dz));
    }

    /**
     * Rysuje poświatę jednej krawędzi wzdłuż X albo Z, na powierzchniach bloków z obu kolumn
     * przy linii granicy, w zakresie wysokości od {@code odY} do {@code doY}.
     */
    private static void krawedz(
        ClientLevel poziom, int kolorA, int kolorB,
        boolean wzdluzX, int od, int kolumnaA, int kolumnaB, double linia,
        boolean dalejLewo, boolean dalejPrawo, double px, double pz, int py, int dlugosc,
        int odY, int doY
    ) {
        // No column is more than 8 blocks from the edge's midpoint. Past 49 blocks every column is
        // therefore beyond ZASIEG and would be invisible.
        double srodek = od + dlugosc / 2.0;
        double dxs = wzdluzX ? srodek - px : linia - px;
        double dzs = wzdluzX ? linia - pz : srodek - pz;
        if (Math.hypot(dxs, dzs) > 49.0) {
            return;
        }

        // The window covers rows dol to dol + wys - 1; an edge is skipped when this range misses
        // [odY, doY].
        int dol = py - OKNO_W_DOL;
        int wys = OKNO_W_GORE + OKNO_W_DOL + 1;
        if (dol + wys - 1 < odY || dol > doY) {
            return;
        }

        /* Wysokość wierzchu bloku w każdej komórce okna (NaN gdy pusto), z zapasem jednej
         * kolumny i jednego wiersza z każdej strony. */
        float[][] wierzchy = new float[dlugosc + 2][wys + 2];
        float[] widocznosci = new float[dlugosc + 2];
        BlockPos.MutableBlockPos pozycja = new BlockPos.MutableBlockPos();
        for (int c = 0; c < dlugosc + 2; c++) {
            int a = od + c - 1;
            double sx = wzdluzX ? a + 0.5 : linia;
            double sz = wzdluzX ? linia : a + 0.5;
            widocznosci[c] = widocznosc(Math.hypot(sx - px, sz - pz));
            float[] kol = wierzchy[c];
            // Padding rows, and rows outside [odY, doY] below, are set to 1.0 so they act as solid
            // blocks. This means no top or bottom glow is drawn where the window or height limit
            // cuts off.
            kol[0] = 1.0f;
            kol[wys + 1] = 1.0f;
            for (int j = 1; j <= wys; j++) {
                if (dol + j - 1 < odY || dol + j - 1 > doY) {
                    kol[j] = 1.0f;
                    continue;
                }
                float a1 = wierzch(poziom, pozycja.set(wzdluzX ? a : kolumnaA, dol + j - 1, wzdluzX ? kolumnaA : a));
                float b1 = wierzch(poziom, pozycja.set(wzdluzX ? a : kolumnaB, dol + j - 1, wzdluzX ? kolumnaB : a));
                // The two sampled columns are merged into one cell: the taller top wins, and a
                // cell is empty only when both are.
                kol[j] = Float.isNaN(a1) ? b1 : Float.isNaN(b1) ? a1 : Math.max(a1, b1);
            }
        }

        // Each strip is 0.5 / 6, about 0.083 blocks thick.
        double h = GRUBOSC / PASKOW;
        for (int c = 1; c <= dlugosc; c++) {
            float w = widocznosci[c];
            if (w <= 0.0f) {
                continue;
            }
            int a = od + c - 1;
            // floorMod keeps the parity correct for negative coordinates: -1 gives 1, so it gets
            // kolorB.
            int kolor = Math.floorMod(a, 2) == 0 ? kolorA : kolorB;
            float[] kol = wierzchy[c];
            float[] lewa = wierzchy[c - 1];
            float[] prawa = wierzchy[c + 1];
            /* Boki i rogi na końcach krawędzi rysujemy tylko, gdy granica nie ciągnie się dalej. */
            boolean wolnoLewo = c > 1 || dalejLewo;
            boolean wolnoPrawo = c < dlugosc || dalejPrawo;
            for (int j = 1; j <= wys; j++) {
                if (Float.isNaN(kol[j])) {
                    continue;
                }
                int y = dol + j - 1;
                boolean nad = !Float.isNaN(kol[j + 1]);
                boolean pod = !Float.isNaN(kol[j - 1]);
                boolean lewo = !Float.isNaN(lewa[j]);
                boolean prawo = !Float.isNaN(prawa[j]);
                boolean lewoNad = !Float.isNaN(lewa[j + 1]);
                boolean prawoNad = !Float.isNaN(prawa[j + 1]);
                boolean lewoPod = !Float.isNaN(lewa[j - 1]);
                boolean prawoPod = !Float.isNaN(prawa[j - 1]);
                double wierzch = y + kol[j];
                // Side faces reach the full block height when the cell above is filled, and only
                // the block's own top when it is not.
                double gora = nad ? y + 1 : wierzch;

                // Top strips stack upward from the surface. Strip k is inset by k times h on any
                // side whose upper neighbour is filled, so it meets that neighbour's side glow in
                // a mitre instead of overlapping it.
                if (!nad) {
                    for (int k = 0; k < PASKOW; k++) {
                        double x0 = lewoNad ? a + k * h : a;
                        double x1 = prawoNad ? a + 1 - k * h : a + 1;
                        if (x0 < x1) {
                            czworokat(wzdluzX, x0, x1, wierzch + k * h, wierzch + (k + 1) * h, linia, kolorPaska(kolor, k, w));
                        }
                    }
                    // An outer corner is drawn only when both the right cell and the upper-right
                    // cell are empty.
                    if (!prawo && !prawoNad && wolnoPrawo) {
                        rog(wzdluzX, a + 1, wierzch, 1, 1, linia, kolor, w);
                    }
                    if (!lewo && !lewoNad && wolnoLewo) {
                        rog(wzdluzX, a, wierzch, -1, 1, linia, kolor, w);
                    }
                }
                // Bottom strips hang below the block's underside, mirroring the top strips.
                if (!pod) {
                    for (int k = 0; k < PASKOW; k++) {
                        double x0 = lewoPod ? a + k * h : a;
                        double x1 = prawoPod ? a + 1 - k * h : a + 1;
                        if (x0 < x1) {
                            czworokat(wzdluzX, x0, x1, y - (k + 1) * h, y - k * h, linia, kolorPaska(kolor, k, w));
                        }
                    }
                    if (!prawo && !prawoPod && wolnoPrawo) {
                        rog(wzdluzX, a + 1, y, 1, -1, linia, kolor, w);
                    }
                    if (!lewo && !lewoPod && wolnoLewo) {
                        rog(wzdluzX, a, y, -1, -1, linia, kolor, w);
                    }
                }
                if (!prawo && wolnoPrawo) {
                    for (int k = 0; k < PASKOW; k++) {
                        // When the lower-right cell is filled, strip k starts (k + 1) times h
                        // above that cell's top. For a full block below, y0 = y + (k + 1) times h,
                        // which mitres against that block's top glow.
                        double y0 = prawoPod ? Math.max(y, y - 1 + prawa[j - 1] + (k + 1) * h) : y;
                        double y1 = prawoNad ? Math.min(gora, y + 1 - (k + 1) * h) : gora;
                        if (y0 < y1) {
                            czworokat(wzdluzX, a + 1 + k * h, a + 1 + (k + 1) * h, y0, y1, linia, kolorPaska(kolor, k, w));
                        }
                    }
                }
                if (!lewo && wolnoLewo) {
                    for (int k = 0; k < PASKOW; k++) {
                        double y0 = lewoPod ? Math.max(y, y - 1 + lewa[j - 1] + (k + 1) * h) : y;
                        double y1 = lewoNad ? Math.min(gora, y + 1 - (k + 1) * h) : gora;
                        if (y0 < y1) {
                            czworokat(wzdluzX, a - (k + 1) * h, a - k * h, y0, y1, linia, kolorPaska(kolor, k, w));
                        }
                    }
                }
            }
        }
    }

    /** Poświata w zewnętrznym rogu bloku, w ćwiartce wskazanej przez {@code kx} i {@code ky}. */
    private static void rog(boolean wzdluzX, double ax, double ay, int kx, int ky, double linia, int kolor, float w) {
        // Strip k forms an L-shaped band: one rectangle (k + 1) times h wide and h tall, plus for
        // k above 0 a rectangle h wide and k times h tall. The signs of kx and ky pick the
        // quadrant.
        double h = GRUBOSC / PASKOW;
        for (int k = 0; k < PASKOW; k++) {
            int argb = kolorPaska(kolor, k, w);
            czworokat(
                wzdluzX,
                Math.min(ax, ax + kx * (k + 1) * h),
                Math.max(ax, ax + kx * (k + 1) * h),
                Math.min(ay + ky * k * h, ay + ky * (k + 1) * h),
                Math.max(ay + ky * k * h, ay + ky * (k + 1) * h),
                linia,
                argb
            );
            if (k > 0) {
                czworokat(
                    wzdluzX,
                    Math.min(ax + kx * k * h, ax + kx * (k + 1) * h),
                    Math.max(ax + kx * k * h, ax + kx * (k + 1) * h),
                    Math.min(ay, ay + ky * k * h),
                    Math.max(ay, ay + ky * k * h),
                    linia,
                    argb
                );
            }
        }
    }

    /** 1.0 do 24 bloków od gracza, potem liniowo do 0.0 na granicy zasięgu. */
    private static float widocznosc(double odleglosc) {
        if (odleglosc > ZASIEG) {
            return 0.0f;
        }
        // For example, at 32 blocks the result is 1 - 8 / 16 = 0.5; at 24 blocks or closer it
        // stays 1.0.
        return (float) Math.clamp(1.0 - (odleglosc - 24.0) / 16.0, 0.0, 1.0);
    }

    /** Pionowy prostokąt na linii granicy. */
    private static void czworokat(
        boolean wzdluzX, double a0, double a1, double y0, double y1, double linia, int argb
    ) {
        // The rectangle lies in the plane z = linia when wzdluzX is true, and in x = linia
        // otherwise.
        GizmoStyle styl = GizmoStyle.fill(argb);
        if (wzdluzX) {
            Gizmos.rect(
                new Vec3(a0, y0, linia), new Vec3(a1, y0, linia),
                new Vec3(a1, y1, linia), new Vec3(a0, y1, linia), styl
            );
        } else {
            Gizmos.rect(
                new Vec3(linia, y0, a0), new Vec3(linia, y0, a1),
                new Vec3(linia, y1, a1), new Vec3(linia, y1, a0), styl
            );
        }
    }

    /**
     * Wysokość wierzchu bloku w jego obrębie (płyn albo kształt kolizji), {@link Float#NaN}
     * gdy nie ma tam nic stałego.
     */
    private static float wierzch(ClientLevel poziom, BlockPos pozycja) {
        // The block state passes through StrefaGranica.bezDucha before its shape is read.
        BlockState stan = StrefaGranica.bezDucha(pozycja, poziom.getBlockState(pozycja));
        if (stan.isAir()) {
            return Float.NaN;
        }
        FluidState plyn = stan.getFluidState();
        if (!plyn.isEmpty()) {
            // A block holding fluid reports the fluid's own height as a fraction of a block,
            // whatever its collision shape.
            return plyn.getOwnHeight();
        }
        VoxelShape ksztalt = stan.getCollisionShape(poziom, pozycja);
        if (ksztalt.isEmpty()) {
            return Float.NaN;
        }
        // Clamped to 1.0 so collision shapes taller than one block count as a full block.
        return (float) Math.min(1.0, ksztalt.max(Direction.Axis.Y));
    }

    /**
     * Kolor ARGB paska {@code k}: dalsze paski są jaśniejsze i bardziej przezroczyste,
     * a całość blaknie z widocznością.
     */
    static int kolorPaska(int rgb, int k, float widocznosc) {
        // Example: for k = 3, t = 0.5, so a channel of 0 becomes round(255 × 0.5 × 0.7) = 89, and
        // opacity at full visibility is round(153 × 0.25) = 38. For k = 0 the colour is unchanged
        // and opacity is round(153 × w).
        float t = (float) k / PASKOW;
        int r = rozjasnij(rgb >> 16 & 255, t);
        int g = rozjasnij(rgb >> 8 & 255, t);
        int b = rozjasnij(rgb & 255, t);
        int krycie = Math.round(153.0f * (1.0f - t) * (1.0f - t) * widocznosc);
        // Opacity goes in the top byte, above the red, green and blue bytes.
        return Math.clamp(krycie, 0, 255) << 24 | r << 16 | g << 8 | b;
    }

    private static int rozjasnij(int kanal, float t) {
        // The clamp only matters if kanal is outside 0 to 255 or t is above 1.
        return Math.clamp(Math.round(kanal + (255 - kanal) * t * ROZJASNIENIE), 0, 255);
    }
}
