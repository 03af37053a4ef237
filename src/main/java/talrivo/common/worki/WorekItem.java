/*
 * The bag item. On the server, using it passes the player and hand to the HakiSerwera.otworzWorek
 * hook. Its tooltip image previews the stacks stored in the bag.
 */
package talrivo.common.worki;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import talrivo.common.HakiSerwera;

public final class WorekItem extends Item {

    public WorekItem(Item.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    @Override
    public InteractionResult use(Level poziom, Player gracz, InteractionHand reka) {
        // Only the server opens the bag, but both sides return SUCCESS so the use counts as
        // handled.
        if (gracz instanceof ServerPlayer serwerowy) {
            HakiSerwera.otworzWorek.accept(serwerowy, reka);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public Optional<TooltipComponent> getTooltipImage(ItemStack stos) {
        // Empty slots are dropped, and an empty bag gets no image at all rather than a blank
        // preview.
        List<ItemStack> pelne = Worki.zawartosc(stos).stream().filter(s -> !s.isEmpty()).toList();
        return pelne.isEmpty() ? Optional.empty() : Optional.of(new PodgladWorka(pelne));
    }
}
