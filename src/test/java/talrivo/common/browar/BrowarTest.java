/*
 * Brewing tests. Two in-world flows run on a test ServerLevel: hops grown on a pole, and wort
 * fermented into beer in a barrel. The rest check pure arithmetic for recipe stars, fermentation
 * thresholds and distillation. Registries are shared, so zarejestruj registers once, guarded by a
 * block id. UustawieniaBrowaru fields are static and are set per test to make the flows fast.
 */
package talrivo.common.browar;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BrowarTest {
    /** A hop seedling planted at a pole on wet farmland ripens and is harvested back to age 1. */
    @Test
    void chmielNaTyczceRosnieIJestZbierany() {
        zarejestruj();
        // With 1 here, the loop below expects each random tick to add one age.
        UstawieniaBrowaru.uprawaWolniej = 1;
        ServerLevel poziom = new ServerLevel();
        ServerPlayer gracz = new ServerPlayer(poziom);
        poziom.addFreshEntity(gracz);
        BlockPos pole = new BlockPos(0, 64, 0);
        // Moisture 7 is fully wet farmland under the pole.
        poziom.setBlockAndUpdate(pole.below(), Blocks.FARMLAND.defaultBlockState().setValue(BlockStateProperties.MOISTURE, 7));
        poziom.setBlockAndUpdate(pole, Browar.TYCZKA.defaultBlockState());
        gracz.setPos(0.5, 64, 2.0);
        gracz.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Browar.SADZONKA_CHMIELU));
        // The same hit, on the pole's north face, is used both to plant and to harvest.
        BlockHitResult trafienie = new BlockHitResult(Vec3.atCenterOf(pole), Direction.NORTH, pole, false);
        gracz.useItemOn(InteractionHand.MAIN_HAND, trafienie);
        assertTrue(poziom.getBlockState(pole).is(Browar.CHMIEL_BLOK));
        assertTrue(gracz.getMainHandItem().isEmpty());

        // NAJSTARSZY random ticks take the seedling from its planted age to the top.
        for (int i = 0; i < UprawaNaTyczce.NAJSTARSZY; i++) {
            poziom.getBlockState(pole).randomTick(poziom, pole, poziom.getRandom());
        }
        assertTrue(Browar.CHMIEL_BLOK.isMaxAge(poziom.getBlockState(pole)));
        // The hand is empty after planting, so this use harvests.
        gracz.useItemOn(InteractionHand.MAIN_HAND, trafienie);
        // Counts hop items dropped within two blocks of the pole.
        int chmielu = poziom.getEntitiesOfClass(ItemEntity.class, new AABB(pole).inflate(2)).stream()
                .filter(e -> e.getItem().is(Browar.CHMIEL)).mapToInt(e -> e.getItem().getCount()).sum();
        assertTrue(chmielu >= 2 && chmielu <= 4, "zbiór " + chmielu);
        // After harvest the age drops to 1, so the plant stays on the pole and regrows.
        assertEquals(1, poziom.getBlockState(pole).getValue(UprawaNaTyczce.WIEK));
    }

    /** Beer wort poured into a barrel ferments, and a glass bottle then takes a bottle of beer of the same stars. */
    @Test
    void brzeczkaWBeczceFermentujeWPiwo() {
        zarejestruj();
        // Zero seconds lets the poured wort be ready at once, so the bottle can be filled right
        // away.
        UstawieniaBrowaru.fermentacjaSekund = 0;
        ServerLevel poziom = new ServerLevel();
        ServerPlayer gracz = new ServerPlayer(poziom);
        poziom.addFreshEntity(gracz);
        BlockPos beczka = new BlockPos(0, 64, 0);
        poziom.setBlockAndUpdate(beczka, Browar.BECZKA.defaultBlockState());
        gracz.setPos(0.5, 64, 2.0);
        BlockHitResult trafienie = new BlockHitResult(Vec3.atCenterOf(beczka), Direction.SOUTH, beczka, false);
        // A wort bucket with 4 stars, brewed by "Ala".
        gracz.setItemInHand(InteractionHand.MAIN_HAND, TrunekItem.partia(Browar.WIADRO_BRZECZKI, 4, "Ala", ""));
        gracz.useItemOn(InteractionHand.MAIN_HAND, trafienie);
        // Pouring leaves an empty bucket in hand.
        assertTrue(gracz.getMainHandItem().is(net.minecraft.world.item.Items.BUCKET));
        gracz.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(net.minecraft.world.item.Items.GLASS_BOTTLE));
        gracz.useItemOn(InteractionHand.MAIN_HAND, trafienie);
        ItemStack piwo = gracz.getMainHandItem();
        assertTrue(piwo.is(Browar.BUTELKA_PIWA));
        // Stars and brewer carry over from the wort to the bottle.
        assertEquals(4, TrunekItem.gwiazdki(piwo));
        assertEquals("Ala", TrunekItem.piwowar(piwo));
    }

    /**
     * Registers only if "talrivo:chmiel" is absent, so tests sharing the registries do not
     * register twice.
     */
    private static void zarejestruj() {
        if (!net.minecraft.core.registries.BuiltInRegistries.BLOCK.containsKey(
                net.minecraft.resources.Identifier.fromNamespaceAndPath("talrivo", "chmiel"))) {
            Browar.zarejestruj();
        }
    }

    @Test
    void piwoNajlepszePrzyPieciuPszenicyITrzechChmielu() {
        // First argument wheat, second hops: 5 and 3 give the best, 5; six hops drops it to 2; no
        // hops gives 1; no wheat gives 0.
        assertEquals(5, ReceptaPiwa.gwiazdki(5, 3));
        assertEquals(2, ReceptaPiwa.gwiazdki(5, 6));
        assertEquals(1, ReceptaPiwa.gwiazdki(4, 0));
        assertEquals(0, ReceptaPiwa.gwiazdki(0, 3));
    }

    @Test
    void fermentacjaLiczyPostepGwiazdkiIDolanie() {
        long[] progi = {2000, 3000, 4000};
        assertEquals(1500, Fermentacja.postep(500, 0, 500, 2.0));
        // Below 1000 there are no stars. 2500 gives 3 and 9000 gives the 5 cap.
        assertEquals(0, Fermentacja.gwiazdkiWina(999, 1000, progi));
        assertEquals(3, Fermentacja.gwiazdkiWina(2500, 1000, progi));
        assertEquals(5, Fermentacja.gwiazdkiWina(9000, 1000, progi));
        assertEquals(1000, Fermentacja.poDolaniu(3000, 1, 2));
        // At 2000, the next threshold is 3000, so 1000 remains.
        assertEquals(1000, Fermentacja.doNastepnejGwiazdki(2000, progi));
    }

    @Test
    void destylacjaZacieruDajeBimberAPotemWodke() {
        // Two good ingredients give 2 mash stars.
        int gwiazdki = Destylacja.gwiazdkiZacieru(Destylacja.DOBRE_ZIEMNIAKI, Destylacja.DOBRA_PSZENICA);
        assertEquals(2, gwiazdki);
        // Distilling runs in stages: ZACIER gives BIMBER, BIMBER gives WODKA, and BRAK gives null.
        assertEquals(new Destylacja.Wynik(Destylacja.BIMBER, 4, 2), Destylacja.wynik(Destylacja.ZACIER, gwiazdki));
        assertEquals(new Destylacja.Wynik(Destylacja.WODKA, 3, 4), Destylacja.wynik(Destylacja.BIMBER, 2));
        assertEquals(1, Destylacja.gwiazdkiZacieru(5, 1));
        assertNull(Destylacja.wynik(Destylacja.BRAK, 1));
    }
}
