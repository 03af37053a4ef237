/*
 * Handles an item whose tooltip says it removes a hangover at once. When a server player finishes
 * eating it, a copy of the eaten stack is passed to HakiSerwera.trunekWypity, the same hook used
 * for drinks, so that handler decides the effect.
 */
package talrivo.common.browar;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import talrivo.common.HakiSerwera;

/**
 * Ogórek: zjedzenie zgłaszane jest serwerowi jak wypity trunek.
 */
public final class OgorekItem extends Item {
	public OgorekItem(final Properties wlasciwosci) {
		super(wlasciwosci);
	}

	@Override
	public void appendHoverText(final ItemStack stos, final TooltipContext kontekst,
			final TooltipDisplay wyswietlanie, final Consumer<Component> wiersze, final TooltipFlag flaga) {
		wiersze.accept(Component.literal("Zdejmuje kaca od razu").withStyle(ChatFormatting.GRAY));
	}

	@Override
	public ItemStack finishUsingItem(final ItemStack stos, final Level poziom, final LivingEntity kto) {
		// The copy is taken before super.finishUsingItem, which can shrink the stack to empty. The
		// hook therefore still receives the item that was eaten.
		final ItemStack zjedzony = stos.copy();
		final ItemStack wynik = super.finishUsingItem(stos, poziom, kto);
		if (kto instanceof ServerPlayer gracz) {
			HakiSerwera.trunekWypity.accept(gracz, zjedzony);
		}
		return wynik;
	}
}
