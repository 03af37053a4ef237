/*
 * Puts up client-only barrier blocks on the chunk-world border, the block border and the outline
 * of the PvP chunks, but only within reach of the player, and takes them down again when they are
 * no longer needed. ustawSciany stores the borders sent by the server and drops every current
 * wall. tick runs every fifth tick and builds the set of positions that should hold a wall;
 * zdejmij then removes our barriers outside that set and postaw fills the rest. POSTAWIONE records
 * what stood at each barrier's spot, so removal and bezDucha can give back the real block. Every
 * method runs on the client thread and shares this static state.
 */
package talrivo.client.strefa;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import talrivo.common.dzialki.Granica;
import talrivo.common.strefa.Strefa;

/**
 * Niewidzialne ściany z barier na granicy świata działek i wokół chunków PvP, stawiane tylko po
 * stronie klienta (jak {@code ScianaToru}) w pobliżu gracza. Granice przysyła serwer
 * ({@code ScianyPayload}); gracz z ominięciem działek ścian nie dostaje.
 */
public final class StrefaGranica {
    /** UPDATE_CLIENTS | UPDATE_KNOWN_SHAPE. */
    private static final int FLAGI = 2 | 16;
    /** Ściany stawiane są tylko w tym promieniu (w blokach) od gracza. */
    private static final int ZASIEG = 12;
    /** Pionowe okno ściany wokół stóp gracza. */
    private static final int W_DOL = 3;
    /**
     * Together with W_DOL, a column spans py-3 to py+4, so eight blocks tall around the player's
     * feet.
     */
    private static final int W_GORE = 4;

    /**
     * The dimension id that the chunk border and PvP zone belong to; it is compared with the
     * current dimension's identifier string.
     */
    private static String wymiar = "";
    private static Granica granica = Granica.BRAK;
    private static Strefa pvp = new Strefa(List.of());
    /**
     * When set, tick wants no walls at all, so the next pass removes every barrier we placed.
     */
    private static boolean omija;
    private static String wymiarBlokow = "";
    /**
     * Half-size in blocks of the block border; 0 turns it off, and ustawSciany clamps negative
     * values to 0.
     */
    private static int granicaBlokow;

    /** Co stało na miejscu naszej bariery — żeby przywrócić dokładnie to. */
    private static final Map<BlockPos, BlockState> POSTAWIONE = new HashMap<>();

    /**
     * Tick counter used only to throttle the wall pass to every fifth call.
     */
    private static int tyk;

    private StrefaGranica() {
    }

    /**
     * Nowe granice: granica chunków i strefa PvP w {@code wymiar}, osobna granica w blokach w
     * {@code wymiarBlokow} (0 = brak). Dotychczasowe ściany znikają od razu.
     */
    public static void ustawSciany(String wymiar, int granicaChunkow, List<int[]> chunkiPvp, boolean omija,
            String wymiarBlokow, int granicaBlokow) {
        // Old walls must be restored against the old borders before those borders are replaced; an
        // empty keep-set removes them all.
        zdejmij(Minecraft.getInstance().level, Set.of());
        StrefaGranica.wymiar = wymiar == null ? "" : wymiar;
        // A negative chunk count is clamped to 0; whether 0 means no border is decided by
        // Granica.bezGranicy.
        StrefaGranica.granica = new Granica(Math.max(0, granicaChunkow));
        StrefaGranica.pvp = new Strefa(chunkiPvp == null ? List.of() : chunkiPvp);
        StrefaGranica.omija = omija;
        StrefaGranica.wymiarBlokow = wymiarBlokow == null ? "" : wymiarBlokow;
        StrefaGranica.granicaBlokow = Math.max(0, granicaBlokow);
    }

    /** Czy serwer zwolnił tego gracza z granic i ochrony działek. */
    public static boolean omijaDzialki() {
        return omija;
    }

    /** Stan spod naszej bariery, gdy w tym miejscu stoi ściana klienta; inaczej {@code stan}. */
    public static BlockState bezDucha(BlockPos pozycja, BlockState stan) {
        // Lookup by position works only while the barrier is ours; once zdejmij drops the entry,
        // the real state is returned.
        BlockState dawny = POSTAWIONE.get(pozycja);
        // The stored state is used only while the block is still a barrier. If the world has since
        // put something else there, that real state wins.
        return dawny != null && stan.is(Blocks.BARRIER) ? dawny : stan;
    }

    public static void tick(Minecraft mc) {
        ClientLevel poziom = mc.level;
        LocalPlayer gracz = mc.player;
        if (poziom == null || gracz == null) {
            // With no level or player there is nothing to restore into, so the records are simply
            // forgotten.
            POSTAWIONE.clear();
            return;
        }
        // Only every fifth tick does the work. The four ticks in between return early and leave
        // the current walls as they are.
        if (++tyk % 5 != 0) {
            return;
        }
        // Left empty for bypassing, creative or spectator players, so zdejmij below takes down all
        // our walls.
        Set<BlockPos> chciane = new HashSet<>();
        if (!omija && !gracz.isCreative() && !gracz.isSpectator()) {
            String tu = poziom.dimension().identifier().toString();
            int px = gracz.blockPosition().getX();
            int py = gracz.blockPosition().getY();
            int pz = gracz.blockPosition().getZ();
            if (tu.equals(wymiar)) {
                if (!granica.bezGranicy()) {
                    // przed and za are the first blocks outside the allowed area on each side.
                    kwadrat(chciane, granica.minBlok() - 1, granica.poBloku(), px, py, pz);
                }
                for (int[] xz : pvp.kolumnyGranicy()) {
                    // Only border columns within ZASIEG on both axes are walled, so a long PvP
                    // outline is never walled in full.
                    if (Math.abs(xz[0] - px) <= ZASIEG && Math.abs(xz[1] - pz) <= ZASIEG) {
                        kolumna(chciane, xz[0], xz[1], py);
                    }
                }
            }
            if (granicaBlokow > 0 && tu.equals(wymiarBlokow)) {
                // Example: granicaBlokow 100 walls the lines x or z = -101 and 100, leaving
                // -100..99 open. A player at x 95, z 0 reaches only the x = 100 line and gets 25
                // columns, for z -12..12.
                kwadrat(chciane, -granicaBlokow - 1, granicaBlokow, px, py, pz);
            }
        }
        // Removal runs before placing. A position still wanted stays in POSTAWIONE, so postaw
        // skips it and never records our own barrier as the block underneath.
        zdejmij(poziom, chciane);
        postaw(poziom, gracz, chciane);
    }

    /** Kolumny ścian kwadratu, którego pierwsze bloki na zewnątrz to {@code przed} i {@code za}. */
    private static void kwadrat(Set<BlockPos> chciane, int przed, int za, int px, int py, int pz) {
        // Each line value is used both as an x wall and as a z wall, which makes the four sides.
        // The loop range includes przed and za, so the corners are covered.
        for (int linia : new int[] {przed, za}) {
            // The range along the wall is clipped to both the square and the player's reach, so at
            // most 25 columns per side.
            for (int a = Math.max(przed, pz - ZASIEG); a <= Math.min(za, pz + ZASIEG); a++) {
                // The wall line itself must also be within reach on the other axis, or the side is
                // skipped.
                if (Math.abs(linia - px) <= ZASIEG) kolumna(chciane, linia, a, py);
            }
            for (int a = Math.max(przed, px - ZASIEG); a <= Math.min(za, px + ZASIEG); a++) {
                if (Math.abs(linia - pz) <= ZASIEG) kolumna(chciane, a, linia, py);
            }
        }
    }

    private static void kolumna(Set<BlockPos> chciane, int x, int z, int py) {
        for (int y = py - W_DOL; y <= py + W_GORE; y++) {
            chciane.add(new BlockPos(x, y, z));
        }
    }

    private static void postaw(ClientLevel poziom, LocalPlayer gracz, Set<BlockPos> chciane) {
        BlockState bariera = Blocks.BARRIER.defaultBlockState();
        // The small inflation keeps a barrier from being placed right against or inside the
        // player, where it would trap them.
        AABB pudlo = gracz.getBoundingBox().inflate(0.05);
        for (BlockPos p : chciane) {
            // Already ours, or in an unloaded chunk where the state cannot be read or restored.
            if (POSTAWIONE.containsKey(p) || !poziom.isLoaded(p)) {
                continue;
            }
            BlockState stan = poziom.getBlockState(p);
            // Already a barrier (the server's), or something solid: nothing to put up.
            if (stan.is(Blocks.BARRIER) || !(stan.isAir() || stan.canBeReplaced() && stan.getFluidState().isEmpty())) {
                continue;
            }
            if (pudlo.intersects(p.getX(), p.getY(), p.getZ(), p.getX() + 1.0, p.getY() + 1.0, p.getZ() + 1.0)) {
                continue;
            }
            // The state is recorded before the barrier is set, because after setBlock the original
            // is gone.
            POSTAWIONE.put(p, stan);
            poziom.setBlock(p, bariera, FLAGI);
        }
    }

    /** Zdejmuje nasze bariery spoza {@code zostaw}, przywracając to, co stało wcześniej. */
    private static void zdejmij(ClientLevel poziom, Set<BlockPos> zostaw) {
        // Explicit iterator, because entries are removed while walking the map.
        var it = POSTAWIONE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, BlockState> e = it.next();
            if (zostaw.contains(e.getKey())) {
                continue;
            }
            BlockPos p = e.getKey();
            // The saved state is written back only when our barrier is still there, so a block
            // changed in the meantime is not overwritten. The entry is dropped either way.
            if (poziom != null && poziom.isLoaded(p) && poziom.getBlockState(p).is(Blocks.BARRIER)) {
                poziom.setBlock(p, e.getValue(), FLAGI);
            }
            it.remove();
        }
    }
}
