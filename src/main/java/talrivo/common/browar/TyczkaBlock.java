/*
 * Thin post block that stands only on farmland and turns into a hop or vine plant when
 * right-clicked with a SadzonkaItem. Planting runs on the server only: the farmland must have
 * water nearby, and the plant must be able to survive at that spot. If both hold, the sapling's
 * block replaces the post and one sapling is used up. When the block below changes and is no
 * longer farmland, updateShape turns the post into air. Breaking it and pick-block both yield a
 * plain stick.
 */
package talrivo.common.browar;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Patyk stojący na roli, na którym sadzi się sadzonkę chmielu albo winorośli.
 * Po zniszczeniu wypada z niego zwykły patyk.
 */
public final class TyczkaBlock extends Block {

    /**
     * Centred post 3 pixels wide (6.5–9.5 on x and z) and a full block tall.
     */
    private static final VoxelShape KSZTALT = Block.box(6.5, 0.0, 6.5, 9.5, 16.0, 9.5);

    TyczkaBlock(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stos, BlockState stan, Level poziom,
                                          BlockPos pozycja, Player gracz,
                                          InteractionHand reka, BlockHitResult trafienie) {
        // SUCCESS is returned on both sides so the client treats the click as handled. The actual
        // planting happens only for a server player.
        if (stos.getItem() instanceof SadzonkaItem sadzonka) {
            if (gracz instanceof ServerPlayer serwerowy) {
                posadz(serwerowy, poziom, pozycja, stos, sadzonka);
            }
            return InteractionResult.SUCCESS;
        }
        // Any other item falls through, so useWithoutItem can show the hint.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    private static void posadz(ServerPlayer gracz, Level poziom, BlockPos pozycja,
                               ItemStack stos, BlockItem sadzonka) {
        // The plant is placed in its block's default state.
        BlockState roslina = sadzonka.getBlock().defaultBlockState();
        // Najpierw woda w pobliżu roli, potem zwykłe warunki przetrwania rośliny (np. światło).
        if (!UprawaNaTyczce.mozeRosnac(poziom, pozycja)) {
            gracz.sendOverlayMessage(Component.literal(
                    "Ziemia wyschła: najpierw doprowadź wodę, najdalej 4 kratki od roli.")
                    .withStyle(ChatFormatting.RED));
            // On either failed check nothing changes: the post stays and no sapling is used up.
            return;
        }
        if (!roslina.canSurvive(poziom, pozycja)) {
            gracz.sendOverlayMessage(Component.literal("Tu za ciemno, żeby coś urosło."));
            return;
        }
        // The post is replaced before the sapling is used up. consume does not shrink the stack
        // for players with infinite materials.
        poziom.setBlockAndUpdate(pozycja, roslina);
        stos.consume(1, gracz);
        // A null player sends the sound to everyone nearby, including the planter.
        poziom.playSound(null, pozycja, SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState stan, Level poziom, BlockPos pozycja,
                                               Player gracz, BlockHitResult trafienie) {
        // The hint goes only to server players, and PASS lets other handling continue.
        if (gracz instanceof ServerPlayer serwerowy) {
            serwerowy.sendOverlayMessage(Component.literal(
                    "Patyk czeka na sadzonkę chmielu albo winorośli."));
        }
        return InteractionResult.PASS;
    }

    @Override
    protected boolean canSurvive(BlockState stan, LevelReader poziom, BlockPos pozycja) {
        // Only farmland directly below counts; the moisture level is not checked here.
        return poziom.getBlockState(pozycja.below()).is(Blocks.FARMLAND);
    }

    @Override
    protected BlockState updateShape(BlockState stan, LevelReader poziom, ScheduledTickAccess tiki,
                                     BlockPos pozycja, Direction kierunek, BlockPos sasiadPoz,
                                     BlockState sasiad, RandomSource los) {
        // Reacts only to changes from below. If the farmland is gone or turned to another block,
        // the post becomes air.
        return kierunek == Direction.DOWN && !stan.canSurvive(poziom, pozycja)
                ? Blocks.AIR.defaultBlockState() : stan;
    }

    @Override
    protected VoxelShape getShape(BlockState stan, BlockGetter poziom, BlockPos pozycja,
                                  CollisionContext kontekst) {
        return KSZTALT;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState stan) {
        // Sky light passes down through the thin post.
        return true;
    }

    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // Ignores the loot parameters, so the drop is always exactly one stick, whatever tool was
        // used.
        return List.of(new ItemStack(Items.STICK));
    }

    @Override
    protected ItemStack getCloneItemStack(LevelReader poziom, BlockPos pozycja, BlockState stan,
                                          boolean zDanymi) {
        // Pick-block also gives a stick, since the post has no item of its own.
        return new ItemStack(Items.STICK);
    }
}
