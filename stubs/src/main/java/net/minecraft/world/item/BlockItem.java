// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.BlockItem: only what TalriVo calls.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** An item that places its block. */
public class BlockItem extends Item {
    private final Block blok;

    public BlockItem(Block blok, Item.Properties wlasciwosci) {
        super(wlasciwosci);
        this.blok = blok;
        Block.BY_BLOCK.put(blok, this);
    }

    public Block getBlock() {
        return blok;
    }

    @Override
    public InteractionResult useOn(UseOnContext kontekst) {
        return place(new BlockPlaceContext(kontekst));
    }

    /** Places the block where the context says, if the spot can take it; then calls setPlacedBy. */
    public InteractionResult place(BlockPlaceContext kontekst) {
        if (!kontekst.canPlace()) {
            return InteractionResult.FAIL;
        }
        BlockState stan = getPlacementState(kontekst);
        if (stan == null) {
            return InteractionResult.FAIL;
        }
        net.minecraft.world.item.component.BlockItemStateProperties zapisane =
                kontekst.getItemInHand().get(net.minecraft.core.component.DataComponents.BLOCK_STATE);
        if (zapisane != null) {
            stan = zapisane.apply(stan);
        }
        Level poziom = kontekst.getLevel();
        BlockPos pozycja = kontekst.getClickedPos();
        if (!poziom.setBlock(pozycja, stan, Block.UPDATE_ALL_IMMEDIATE)) {
            return InteractionResult.FAIL;
        }
        ItemStack stos = kontekst.getItemInHand();
        BlockState postawiony = poziom.getBlockState(pozycja);
        if (postawiony.is(blok)) {
            blok.setPlacedBy(poziom, pozycja, postawiony, kontekst.getPlayer(), stos);
        }
        // No place sound, game event or block entity data from the stack is handled here, unlike
        // the game's place.
        stos.consume(1, kontekst.getPlayer());
        return InteractionResult.SUCCESS;
    }

    protected BlockState getPlacementState(BlockPlaceContext kontekst) {
        BlockState stan = blok.getStateForPlacement(kontekst);
        return stan != null && canPlace(kontekst, stan) ? stan : null;
    }

    protected boolean canPlace(BlockPlaceContext kontekst, BlockState stan) {
        // Only survival is checked; the game also refuses a state whose shape would collide with
        // an entity at the spot.
        return stan.canSurvive(kontekst.getLevel(), kontekst.getClickedPos());
    }

    @Override
    public String getDescriptionId() {
        return blok.getDescriptionId();
    }

    @Override
    public void appendHoverText(ItemStack stos, Item.TooltipContext kontekst, TooltipDisplay wyswietlanie,
                                Consumer<Component> linie, TooltipFlag flaga) {
    }
}
