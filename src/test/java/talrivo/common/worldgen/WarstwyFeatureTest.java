/*
 * Places WarstwyFeature once in a world seeded with 1234 and counts blocks over one 16x16 layer at
 * a time. It checks that only the transition zones are rewritten: deepslate dominates at LUPEK_OD,
 * y 2 is a mix, stone dominates just under LUPEK_DO, y 60 holds dirt and stone, and y 30 and
 * SKALA_DNO stay air. Finally kolumnaGeneratora, run alone with the same seed, must match every
 * non-air block placed at x 5, z 9.
 */
package talrivo.common.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.junit.jupiter.api.Test;

class WarstwyFeatureTest {

    /**
     * Counts blok in layer y over x and z from 0 to 15, so 256 means the whole layer.
     */
    private static int ile(ServerLevel swiat, int y, Block blok) {
        int n = 0;
        for (int x = 0; x < 16; x++)
            for (int z = 0; z < 16; z++)
                if (swiat.getBlockState(new BlockPos(x, y, z)).is(blok)) n++;
        return n;
    }

    @Test
    void przepisujeTylkoStrefyPrzejsciaZgodnieZKolumnaGeneratora() {
        ServerLevel swiat = new ServerLevel();
        swiat.setSeed(1234L);
        assertTrue(WarstwyFeature.INSTANCE.place(swiat, new ChunkGenerator(), RandomSource.create(1L), BlockPos.ZERO));

        // Lupek: u dolu strefy prawie sam lupek, w polowie mieszanka, u gory prawie sama skala.
        assertTrue(ile(swiat, PrzejscieWarstw.LUPEK_OD, Blocks.DEEPSLATE) > 200);
        int srodek = ile(swiat, 2, Blocks.DEEPSLATE);
        // The bounds require a real mix at the middle of the shale zone, not a layer filled almost
        // entirely by one block.
        assertTrue(srodek > 20 && srodek < 236, "srodek=" + srodek);
        // Every one of the 256 cells at y 2 must be deepslate or stone, so no other block enters
        // the mix.
        assertEquals(256, ile(swiat, 2, Blocks.DEEPSLATE) + ile(swiat, 2, Blocks.STONE));
        assertTrue(ile(swiat, PrzejscieWarstw.LUPEK_DO - 1, Blocks.STONE) > 200);
        // Ziemia nad strefa w 59..61, skala dna od -63; dno i reszta nietkniete.
        assertEquals(256, ile(swiat, 60, Blocks.DIRT) + ile(swiat, 60, Blocks.STONE));
        assertTrue(swiat.getBlockState(new BlockPos(3, 30, 3)).isAir());
        assertTrue(swiat.getBlockState(new BlockPos(3, PrzejscieWarstw.SKALA_DNO, 3)).isAir());

        // Ta sama kolumna liczona osobno daje te same bloki.
        BlockState[] kolumna = WarstwyFeature.kolumnaGeneratora(swiat, 1234L, 5, 9, -4, 61);
        for (int y = -4; y <= 61; y++) {
            BlockState jest = swiat.getBlockState(new BlockPos(5, y, 9));
            // Air cells are skipped because the feature did not write them, so only the placed
            // blocks are compared.
            if (!jest.isAir()) assertEquals(kolumna[y + 4], jest, "y=" + y);
        }
    }
}
