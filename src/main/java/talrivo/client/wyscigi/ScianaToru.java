package talrivo.client.wyscigi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import talrivo.client.strefa.StrefaGranica;
import talrivo.common.wyscigi.TorWyscigowy;

/**
 * Niewidzialna ściana z barier wokół toru, stawiana tylko po stronie klienta,
 * gdy gracz jest blisko środka toru, ale nie na nim.
 */
public final class ScianaToru {
    /** UPDATE_CLIENTS | UPDATE_KNOWN_SHAPE. */
    private static final int FLAGI = 2 | 16;

    /** Poza tym promieniem od środka toru ściany nie stawiamy. */
    private static final double ZASIEG = 192.0;

    /**
     * Null means no wall is kept.
     */
    private static TorWyscigowy tor;
    private static List<BlockPos> bloki = List.of();

    /** Co stało na miejscu ściany przed nami — żeby przywrócić dokładnie to. */
    private static final Map<BlockPos, BlockState> POSTAWIONE = new HashMap<>();

    /**
     * Tick counter that throttles the wall check.
     */
    private static int tyk;

    private ScianaToru() {
    }

    public static void przyjmij(TorWyscigowy nowy) {
        Minecraft mc = Minecraft.getInstance();
        // Barriers of the previous track come down before the block list is swapped.
        zdejmij(mc.level);
        tor = nowy;

        List<BlockPos> lista = new ArrayList<>();
        if (nowy != null) {
            // The wall covers y0..y0+3 and the ceiling y0+4, e.g. y 64.7 gives walls 64–67 and the
            // ceiling 68.
            int y0 = (int) Math.floor(nowy.y());
            // Ściana na cztery bloki wzwyż, sufit nad nią.
            for (int[] xz : nowy.sciana()) {
                for (int y = y0; y < y0 + 4; y++) {
                    lista.add(new BlockPos(xz[0], y, xz[1]));
                }
            }
            for (int[] xz : nowy.sufit()) {
                lista.add(new BlockPos(xz[0], y0 + 4, xz[1]));
            }
        }
        bloki = List.copyOf(lista);
    }

    public static void wyczysc() {
        // Bez zdejmowania — postawione pozycje tylko zapominamy.
        POSTAWIONE.clear();
        tor = null;
        bloki = List.of();
    }

    public static void tik(Minecraft mc) {
        if (tor == null || mc.level == null || mc.player == null) {
            return;
        }

        // Checked every 10th tick only.
        if (++tyk % 10 != 0) {
            return;
        }

        LocalPlayer gracz = mc.player;
        boolean stoi = mc.level.dimension().identifier().toString().equals(tor.wymiar())
                && gracz.position().distanceToSqr(tor.srodek()) < ZASIEG * ZASIEG
                && !gracz.isCreative() && !gracz.isSpectator()
                && !StrefaGranica.omijaDzialki();

        // Graczowi, który jest na torze, ściany nie stawiamy.
        if (stoi) {
            stoi = !wSrodku(gracz);
        }

        // Any failed condition, including standing on the track, removes every placed barrier.
        if (!stoi) {
            zdejmij(mc.level);
            return;
        }

        BlockState bariera = Blocks.BARRIER.defaultBlockState();

        // Nie stawiamy bariery tam, gdzie stoi gracz.
        AABB pudlo = gracz.getBoundingBox().inflate(0.05);

        for (BlockPos p : bloki) {
            if (!mc.level.isLoaded(p)) {
                continue;
            }

            BlockState stan = mc.level.getBlockState(p);
            if (stan.is(Blocks.BARRIER)) {
                // Już jest — albo nasza, albo serwera.
                continue;
            }
            if (!wolne(stan)) {
                continue; // zajęte
            }
            if (pudlo.intersects(p.getX(), p.getY(), p.getZ(), p.getX() + 1.0, p.getY() + 1.0, p.getZ() + 1.0)) {
                continue; // w graczu
            }

            // Barriers that were already there are never recorded, so they are never removed. The
            // first stored state is kept.
            POSTAWIONE.putIfAbsent(p, stan);
            mc.level.setBlock(p, bariera, FLAGI);
        }
    }

    private static boolean wolne(BlockState stan) {
        // Air, or a replaceable block without fluid.
        return stan.isAir() || stan.canBeReplaced() && stan.getFluidState().isEmpty();
    }

    /** Czy gracz jest na torze, w pionie od nieco pod nim do wysokości ściany. */
    private static boolean wSrodku(LocalPlayer gracz) {
        double y0 = Math.floor(tor.y());

        // Counts from 1.5 below the track floor up to the top of the wall.
        if (gracz.getY() < y0 - 1.5 || gracz.getY() > y0 + 4.0) {
            return false;
        }

        return tor.naTorze(gracz.getX(), gracz.getZ());
    }

    private static void zdejmij(ClientLevel swiat) {
        // With nothing recorded, the world is not touched.
        if (POSTAWIONE.isEmpty()) {
            return;
        }

        if (swiat != null) {
            for (Map.Entry<BlockPos, BlockState> e : POSTAWIONE.entrySet()) {
                BlockPos p = e.getKey();
                // Przywracamy tylko tam, gdzie wciąż stoi bariera.
                if (swiat.isLoaded(p) && swiat.getBlockState(p).is(Blocks.BARRIER)) {
                    swiat.setBlock(p, e.getValue(), FLAGI);
                }
            }
        }
        // Cleared even without a world, which forgets the positions without restoring them.
        POSTAWIONE.clear();
    }
}
