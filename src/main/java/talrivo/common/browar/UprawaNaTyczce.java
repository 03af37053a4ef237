package talrivo.common.browar;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

import talrivo.common.HakiSerwera;

/**
 * Wspólna baza chmielu i winorośli rosnących na tyczce: CropBlock, który rośnie
 * tylko na nawodnionej roli, zbiera się klikiem po dojrzeniu i po wyrwaniu
 * zostawia goły patyk.
 */
public abstract class UprawaNaTyczce extends CropBlock {

    /**
     * Age runs 0..3, and 3 means ripe and ready to harvest.
     */
    public static final int NAJSTARSZY = 3;
    /** Wiek, do którego uprawa wraca po zbiorze. */
    private static final int PO_ZBIORZE = 1;

    public static final IntegerProperty WIEK = BlockStateProperties.AGE_3;

    UprawaNaTyczce(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    /**
     * Moist means farmland directly below with moisture above zero; any other block below counts
     * as dry.
     */
    public static boolean nawodniona(BlockGetter poziom, BlockPos roslina) {
        BlockState rola = poziom.getBlockState(roslina.below());
        return rola.is(Blocks.FARMLAND)
                && rola.getValue(BlockStateProperties.MOISTURE) > 0;
    }

    /**
     * Czy da się tu posadzić: rola pod spodem jest już wilgotna albo w promieniu
     * 4 kratek od niej (na jej poziomie lub o jeden wyżej) jest woda.
     */
    public static boolean mozeRosnac(LevelReader poziom, BlockPos roslina) {
        if (nawodniona(poziom, roslina)) {
            return true;
        }
        BlockPos rola = roslina.below();
        // Scans a 9×2×9 box around the farmland (±4 on x and z, the farmland layer and one above)
        // and stops at the first water found.
        for (BlockPos obok : BlockPos.betweenClosed(rola.offset(-4, 0, -4), rola.offset(4, 1, 4))) {
            if (poziom.getFluidState(obok).is(FluidTags.WATER)) {
                return true;
            }
        }
        return false;
    }

    /** Rośnie tylko na nawodnionej roli, a zwykły wzrost CropBlock przepuszcza co n-ty tyk. */
    @Override
    protected void randomTick(BlockState stan, ServerLevel poziom, BlockPos pozycja,
                              RandomSource los) {
        // Im wyższy dzielnik uprawaWolniej, tym rzadziej dochodzi do wzrostu:
        // 1 = każdy losowy tyk, 3 (domyślne) = średnio co trzeci.
        if (!nawodniona(poziom, pozycja) || los.nextInt(UstawieniaBrowaru.uprawaWolniej) != 0) {
            // Dry farmland always stops growth here. The divisor must be at least 1, since nextInt
            // rejects a non-positive bound.
            return;
        }
        super.randomTick(stan, poziom, pozycja, los);
    }

    /** Sucha uprawa nie bierze nawozu. */
    @Override
    public boolean isValidBonemealTarget(LevelReader poziom, BlockPos pozycja, BlockState stan,
                                         BonemealSource zrodlo) {
        return nawodniona(poziom, pozycja)
                && super.isValidBonemealTarget(poziom, pozycja, stan, zrodlo);
    }

    /** Nawóz podnosi wiek zawsze o jeden. */
    @Override
    protected int getBonemealAgeIncrease(Level poziom) {
        return 1;
    }

    /**
     * Called once per harvest attempt, even when the harvest hook then refuses the stack.
     */
    protected abstract ItemStack zbior(RandomSource los);

    @Override
    protected IntegerProperty getAgeProperty() {
        return WIEK;
    }

    @Override
    public int getMaxAge() {
        return NAJSTARSZY;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> budowniczy) {
        budowniczy.add(WIEK);
    }

    /**
     * Lewy klik na uprawie: dojrzałą zbiera, niedojrzałą chroni przed zniszczeniem
     * i podpowiada, jak ją wyrwać. Kreatywa, obserwator i kucający niszczą normalnie.
     */
    static InteractionResult lewyKlik(Player gracz, Level poziom, InteractionHand reka,
                                      BlockPos pozycja, Direction strona) {
        BlockState stan = poziom.getBlockState(pozycja);
        // Other blocks get PASS, so normal left-click handling goes on.
        if (!(stan.getBlock() instanceof UprawaNaTyczce uprawa)) {
            return InteractionResult.PASS;
        }
        if (gracz.isCreative() || gracz.isSpectator() || gracz.isSecondaryUseActive()) {
            return InteractionResult.PASS;
        }
        if (!uprawa.isMaxAge(stan)) {
            if (poziom.isClientSide()) {
                gracz.sendOverlayMessage(Component.literal(
                        nawodniona(poziom, pozycja)
                                ? "Jeszcze nie dojrzało. Żeby wyrwać roślinę, kucnij i kliknij lewym."
                                : "Ziemia wyschła: bez wody nie urośnie. "
                                + "Żeby wyrwać roślinę, kucnij i kliknij lewym."));
            }
            // FAIL zamiast PASS, żeby lewy klik nie zaczął niszczyć rośliny.
            return InteractionResult.FAIL;
        }
        // Harvesting runs on the server only; the client still answers SUCCESS.
        if (gracz instanceof ServerPlayer serwerowy
                && poziom instanceof ServerLevel serwerowyPoziom) {
            uprawa.zbierz(serwerowy, serwerowyPoziom, pozycja, stan);
        }
        return InteractionResult.SUCCESS;
    }

    /** Zbiór dojrzałej uprawy; po udanym zbiorze wiek wraca do PO_ZBIORZE. */
    private void zbierz(ServerPlayer gracz, ServerLevel poziom, BlockPos pozycja, BlockState stan) {
        // Allows one block beyond normal reach. Out of range, nothing happens and no message is
        // sent.
        if (!gracz.isWithinBlockInteractionRange(pozycja, 1.0D)) {
            return;
        }
        // Age resets and the sound plays only when the hook accepts the yield; otherwise the crop
        // stays ripe. UPDATE_CLIENTS sends the change to clients without neighbour updates.
        if (HakiSerwera.browarZbior.zbierz(gracz, pozycja, zbior(poziom.getRandom()))) {
            poziom.setBlock(pozycja, stan.setValue(WIEK, PO_ZBIORZE), Block.UPDATE_CLIENTS);
            poziom.playSound(null, pozycja, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES,
                    SoundSource.BLOCKS, 1.0f, 0.9f + poziom.getRandom().nextFloat() * 0.3f);
        }
    }

    /** Zwykły klik na dojrzałej uprawie: zbiory. */
    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja,
                                               Player gracz, BlockHitResult trafienie) {
        if (!isMaxAge(stan)) {
            // An unripe crop falls back to the CropBlock behaviour.
            return super.useWithoutItem(stan, poziom, pozycja, gracz, trafienie);
        }
        if (gracz instanceof ServerPlayer serwerowy
                && poziom instanceof ServerLevel serwerowyPoziom) {
            zbierz(serwerowy, serwerowyPoziom, pozycja, stan);
        }
        return InteractionResult.SUCCESS;
    }

    /** Po wyrwaniu uprawy na jej miejscu zostaje goły patyk, jeśli może tam stać. */
    @Override
    public void playerDestroy(ServerLevel poziom, ServerPlayer gracz, BlockPos pozycja,
                              BlockState stan, BlockEntity byt, ItemStack narzedzie) {
        // Super runs first so the crop's own drops are handled. The pole returns only if the spot
        // became air and farmland is still below.
        super.playerDestroy(poziom, gracz, pozycja, stan, byt, narzedzie);
        BlockState patyk = Browar.TYCZKA.defaultBlockState();
        if (poziom.getBlockState(pozycja).isAir() && patyk.canSurvive(poziom, pozycja)) {
            poziom.setBlockAndUpdate(pozycja, patyk);
        }
    }
}
