/*
 * Defines the scratch-card item. On the server, a right-click passes the player and the held stack
 * to the HakiSerwera.zdrapka hook. The item itself neither draws nor removes anything. The tooltip
 * adds three fixed text lines.
 */
package talrivo.common.kasyno;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

import talrivo.common.HakiSerwera;

/**
 * Zdrapka. Użycie przekazuje gracza i stos do haka serwera; sam przedmiot
 * niczego nie losuje.
 */
public final class ZdrapkaItem extends Item {

    ZdrapkaItem(Properties wlasciwosci) {
        super(wlasciwosci);
    }

    @Override
    public InteractionResult use(Level level, Player kto, InteractionHand reka) {
        // Taken on both sides, but only used when the player is a ServerPlayer.
        ItemStack stos = kto.getItemInHand(reka);
        // tylko na serwerze
        if (kto instanceof ServerPlayer gracz) {
            // The stack is handed over as it sits in the hand. Shrinking it or playing the card is
            // left entirely to the hook.
            HakiSerwera.zdrapka.accept(gracz, stos);
        }
        // SUCCESS is returned on client and server alike, whether or not the hook ran.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stos, TooltipContext kontekst,
                                TooltipDisplay pokaz, Consumer<Component> linie, TooltipFlag flaga) {
        // These lines are plain literals. Nothing in this code computes the odds stated in them.
        linie.accept(Component.literal("Prawy klik — zdrapujesz myszką. Trzy takie same wygrywają.")
                .withStyle(ChatFormatting.GRAY));
        linie.accept(Component.literal("Jedna na dziesięć coś daje.").withStyle(ChatFormatting.GRAY));
        linie.accept(Component.literal("Wypada z Losowej skrzynki.").withStyle(ChatFormatting.DARK_GRAY));
    }
}
