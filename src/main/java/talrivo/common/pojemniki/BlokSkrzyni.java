/*
 * Abstract barrel-based block whose subclasses each supply a hook object through hak(). Drops,
 * placement and the item's permission to place all go through that hook. The default state faces
 * up and is closed, and placement keeps that state whatever the player's direction.
 */
package talrivo.common.pojemniki;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import talrivo.common.HakiSerwera;

/**
 * Bazowa klasa skrzyn z ulepszeniami, oparta na beczce. Drop, postawienie i zgoda na postawienie
 * przechodza przez hak().
 */
public abstract class BlokSkrzyni extends BarrelBlock {
    protected BlokSkrzyni(BlockBehaviour.Properties wlasciwosci) {
        super(wlasciwosci);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.UP)
                .setValue(OPEN, false));
    }

    /**
     * Called on every drop, placement and place check, so it must be ready before the block is
     * used.
     */
    protected abstract HakiSerwera.BlokZUlepszeniami hak();

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext kontekst) {
        // Ignores the player's look direction; every placed block faces UP and is closed.
        return defaultBlockState();
    }

    /** Zmiana stanu na dowolna beczke zachowuje byt bloku. */
    @Override
    protected boolean shouldChangedStateKeepBlockEntity(BlockState stary) {
        return stary.getBlock() instanceof BarrelBlock;
    }

    /** Drop to jeden przedmiot wyznaczony przez hak() na podstawie bytu bloku. */
    @Override
    protected List<ItemStack> getDrops(BlockState stan, LootParams.Builder parametry) {
        // The block entity parameter is optional and may be absent; a fresh stack of this block is
        // passed as the second argument for the hook to use.
        return List.of(hak().przedmiot(parametry.getOptionalParameter(LootContextParams.BLOCK_ENTITY),
                new ItemStack(this)));
    }

    @Override
    public void setPlacedBy(Level poziom, BlockPos pozycja, BlockState stan, LivingEntity kto, ItemStack stos) {
        super.setPlacedBy(poziom, pozycja, stan, kto, stos);
        // Unlike the mailbox, the hook gets whatever entity placed the block, plus the placed
        // stack.
        if (poziom instanceof ServerLevel serwerowy) {
            hak().postawiony(serwerowy, pozycja, stos, kto);
        }
    }

    /** Przedmiot odrzuca postawienie bloku, gdy hak() na to nie pozwala. */
    protected static final class Przedmiot extends BlockItem {
        /**
         * Kept so canPlace reaches the hook of this specific block subclass.
         */
        private final BlokSkrzyni skrzynia;

        Przedmiot(BlokSkrzyni blok, Item.Properties wlasciwosci) {
            super(blok, wlasciwosci);
            this.skrzynia = blok;
        }

        @Override
        protected boolean canPlace(BlockPlaceContext kontekst, BlockState stan) {
            // Vanilla checks such as collision run first and can refuse placement on their own.
            if (!super.canPlace(kontekst, stan)) {
                return false;
            }
            // Only server players are checked; on the client or with no player the vanilla result
            // stands. The position is where the block would go.
            return !(kontekst.getPlayer() instanceof ServerPlayer gracz)
                    || skrzynia.hak().wolnoPostawic(gracz, kontekst.getClickedPos(), kontekst.getItemInHand());
        }
    }
}
