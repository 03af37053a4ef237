/*
 * An item with a fixed description line; its name and brewer line come from the TrunekItem
 * helpers, so it reads like the drink items.
 */
package talrivo.common.browar;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public final class PartiaItem extends Item {
    private final String opis;

    public PartiaItem(Properties wlasciwosci, String opis) {
        super(wlasciwosci);
        this.opis = opis;
    }

    @Override
    public Component getName(ItemStack stos) {
        // The default name is passed through TrunekItem.nazwa together with the stack.
        return TrunekItem.nazwa(super.getName(stos), stos);
    }

    @Override
    public void appendHoverText(ItemStack stos, Item.TooltipContext kontekst,
            TooltipDisplay wyswietlanie, Consumer<Component> wiersze, TooltipFlag flaga) {
        // The fixed grey description comes first, then the brewer line.
        wiersze.accept(Component.literal(opis).withStyle(ChatFormatting.GRAY));
        TrunekItem.dopiszPiwowara(stos, wiersze);
    }
}
