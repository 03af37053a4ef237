/*
 * Block item for a seedling that never places its block through normal use. On the server,
 * clicking anything other than an UprawaNaTyczce sends the player an overlay hint. The same hint
 * is shown as the tooltip.
 */
package talrivo.common.browar;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

/** Sadzonki nie da się postawić samej; sadzi się ją przy wbitym patyku. */
public final class SadzonkaItem extends BlockItem {
    private static final String PODPOWIEDZ =
            "Najpierw wbij patyk w zaoraną, nawodnioną ziemię, potem posadź przy nim sadzonkę";

    SadzonkaItem(Block blok, Properties wlasciwosci) {
        super(blok, wlasciwosci);
    }

    @Override
    public InteractionResult place(BlockPlaceContext kontekst) {
        // The context's clicked position is the cell where a block would go, so stepping back
        // against the clicked face gives the block that was actually clicked.
        BlockPos klikniety =
                kontekst.getClickedPos().relative(kontekst.getClickedFace().getOpposite());
        // Only server-side players get the message, and clicking an UprawaNaTyczce fails here
        // without any message.
        if (kontekst.getPlayer() instanceof ServerPlayer gracz
                && !(kontekst.getLevel().getBlockState(klikniety).getBlock()
                instanceof UprawaNaTyczce)) {
            gracz.sendOverlayMessage(Component.literal(PODPOWIEDZ + ".")
                    .withStyle(ChatFormatting.GOLD));
        }
        // Always FAIL, so the item itself never puts its block down.
        return InteractionResult.FAIL;
    }

    @Override
    public void appendHoverText(ItemStack stos, Item.TooltipContext kontekst,
            TooltipDisplay wyswietlanie, Consumer<Component> wiersze, TooltipFlag flaga) {
        // The tooltip shows the hint without the period added to the overlay message.
        wiersze.accept(Component.literal(PODPOWIEDZ).withStyle(ChatFormatting.GRAY));
    }
}
