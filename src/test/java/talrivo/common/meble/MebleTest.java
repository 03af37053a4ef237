/*
 * Tests furniture built from the Meble definitions. Every definition must yield a registered block
 * that can be placed, from the floor or against a wall, and then used. Three pieces are checked in
 * detail: the chest opens a chest menu, the standing lamp toggles PALI, and the long table fills
 * several cells. Tests share one static level and player, created lazily by postaw, so each test
 * places its pieces at separate x positions.
 */
package talrivo.common.meble;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MebleTest {
    /**
     * Never reset between tests; the first test's pieces sit at x 0 to 8, the second's from x 110
     * upward.
     */
    private static ServerLevel poziom;
    private static ServerPlayer gracz;

    @BeforeAll
    static void zarejestruj() {
        // Registers only while the map is empty, so a rerun does not register the blocks twice.
        if (Meble.BLOKI.isEmpty()) Meble.zarejestruj();
        // Sitting on a piece makes the tavern's seat entity.
        if (!net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.containsKey(
                net.minecraft.resources.Identifier.fromNamespaceAndPath("talrivo", "siedzisko"))) {
            talrivo.common.karczma.Karczma.zarejestruj();
        }
    }

    /** Stawia mebel z ręki gracza na wierzchu kamienia pod pozycją. */
    private static BlockPos postaw(String id, BlockPos gdzie) {
        // Level and player are created on first use and then reused.
        poziom = poziom == null ? new ServerLevel() : poziom;
        if (gracz == null) {
            gracz = new ServerPlayer(poziom);
            poziom.addFreshEntity(gracz);
        }
        poziom.setBlockAndUpdate(gdzie.below(), Blocks.STONE.defaultBlockState());
        // The player stands 3.5 blocks south of the spot.
        gracz.setPos(gdzie.getX() + 0.5, gdzie.getY(), gdzie.getZ() + 3.5);
        gracz.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Meble.BLOKI.get(id).asItem()));
        // Clicks the top face of the stone, so the piece lands on gdzie.
        gracz.useItemOn(InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(gdzie.below()), Direction.UP, gdzie.below(), false));
        return gdzie;
    }

    private static void uzyj(BlockPos p) {
        // An empty hand makes the use interact with the piece instead of placing another.
        gracz.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        gracz.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(p), Direction.UP, p, false));
    }

    /** Every shipped definition has a block that can be placed against a wall and then used. */
    @Test
    void kazdyMebelDaSiePostawicIUzyc() {
        // Every definition must have a block.
        assertEquals(Meble.wczytaj().size(), Meble.BLOKI.size());
        int x = 100;
        for (DefinicjaMebla def : Meble.wczytaj()) {
            // Spots 10 blocks apart from x 110, so pieces never touch each other or the other
            // test's pieces.
            BlockPos p = new BlockPos(x += 10, 64, 0);
            postaw(def.id, p);
            // A stone block north of the spot gives wall-mounted pieces a support.
            poziom.setBlockAndUpdate(p.north(), Blocks.STONE.defaultBlockState());
            // If the floor placement did not take, the piece is placed against the wall by
            // clicking the stone's south face.
            if (!poziom.getBlockState(p).is(Meble.BLOKI.get(def.id))) {
                gracz.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Meble.BLOKI.get(def.id).asItem()));
                gracz.useItemOn(InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.atCenterOf(p.north()), Direction.SOUTH, p.north(), false));
            }
            assertTrue(poziom.getBlockState(p).is(Meble.BLOKI.get(def.id)), def.id);
            uzyj(p);
            // Closes any menu the use opened, so the next piece starts clean.
            gracz.closeContainer();
            // The piece must still be there after use.
            assertTrue(poziom.getBlockState(p).is(Meble.BLOKI.get(def.id)), def.id);
        }
    }

    @Test
    void meblePostawioneDzialajaPoUzyciu() {
        BlockPos kuferek = postaw("skrzynia_kuferek", new BlockPos(0, 64, 0));
        assertTrue(poziom.getBlockState(kuferek).is(Meble.BLOKI.get("skrzynia_kuferek")));
        uzyj(kuferek);
        assertInstanceOf(ChestMenu.class, gracz.containerMenu);
        gracz.closeContainer();

        BlockPos latarnia = postaw("lampa_stojaca", new BlockPos(4, 64, 0));
        // PALI is read first, since the test does not assume the lamp's starting value.
        boolean pali = poziom.getBlockState(latarnia).getValue(MebelDekoracyjnyBlock.PALI);
        uzyj(latarnia);
        assertEquals(!pali, poziom.getBlockState(latarnia).getValue(MebelDekoracyjnyBlock.PALI));
        assertTrue(Meble.uzywalny(poziom.getBlockState(latarnia)));

        BlockPos stol = postaw("stol_dlugi", new BlockPos(8, 64, 0));
        MebelDekoracyjnyBlock blok = (MebelDekoracyjnyBlock) Meble.BLOKI.get("stol_dlugi");
        BlockState kotwica = poziom.getBlockState(stol);
        // czesci gives every cell from the anchor and its facing; each must hold the same block.
        for (BlockPos czesc : blok.czesci(stol, MebelDekoracyjnyBlock.przod(kotwica))) {
            assertTrue(poziom.getBlockState(czesc).is(blok), "część stołu w " + czesc);
        }
        // The long table's anchor is not usable.
        assertFalse(Meble.uzywalny(kotwica));
    }
}
