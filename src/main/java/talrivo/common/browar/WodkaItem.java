/*
 * Vodka bottle holding KIELISZKOW shots, counted in its custom data. A missing counter reads as
 * full. The name and tooltip show shots left out of the total. Drinking lets TrunekItem finish the
 * use and report it first. It then returns the pre-drink copy with one shot fewer, or an empty
 * glass bottle after the last shot. Players with infinite materials keep the result of the normal
 * use.
 */
package talrivo.common.browar;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Wódka w butelce na kilka kieliszków: każde wypicie zabiera jeden, po ostatnim
 * zostaje pusta butelka. Gracz z nieskończonymi materiałami niczego nie ubywa.
 */
public final class WodkaItem extends TrunekItem {

    public static final int KIELISZKOW = 5;
    private static final String KIELISZKI = "kieliszki";

    public WodkaItem(Properties wlasciwosci, String opis) {
        super(wlasciwosci, opis);
    }

    /**
     * No custom data, or data without the counter (as from partia), reads as 5. A stored value is
     * clamped to 0–5.
     */
    public static int kieliszki(ItemStack stos) {
        CustomData dane = stos.get(DataComponents.CUSTOM_DATA);
        return dane == null ? KIELISZKOW
                : Math.clamp(dane.copyTag().getIntOr(KIELISZKI, KIELISZKOW), 0, KIELISZKOW);
    }

    @Override
    public Component getName(ItemStack stos) {
        return super.getName(stos).copy()
                .append(Component.literal(" (" + kieliszki(stos) + "/" + KIELISZKOW + ")")
                        .withStyle(ChatFormatting.GRAY));
    }

    @Override
    public void appendHoverText(ItemStack stos, Item.TooltipContext kontekst,
                                TooltipDisplay wyswietlanie, Consumer<Component> wiersze,
                                TooltipFlag flaga) {
        super.appendHoverText(stos, kontekst, wyswietlanie, wiersze, flaga);
        wiersze.accept(Component.literal("Kieliszków: " + kieliszki(stos) + "/" + KIELISZKOW)
                .withStyle(ChatFormatting.GRAY));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stos, Level poziom, LivingEntity kto) {
        // Copied before super because the normal use consumes the stack; the counter is read from
        // this copy.
        ItemStack zanim = stos.copy();
        ItemStack wynik = super.finishUsingItem(stos, poziom, kto);
        // The counter is not reduced for players with infinite materials.
        if (kto instanceof Player gracz && gracz.hasInfiniteMaterials()) {
            return wynik;
        }
        // For example, 1 shot left gives 0 and an empty bottle, while 3 left gives 2, which is
        // stored.
        int zostalo = kieliszki(zanim) - 1;
        if (zostalo <= 0) {
            return new ItemStack(Items.GLASS_BOTTLE);
        }
        // Copies the existing data so stars, brewer, label and vintage carry over; only the
        // counter is overwritten.
        CompoundTag dane = zanim.getOrDefault(DataComponents.CUSTOM_DATA,
                CustomData.EMPTY).copyTag();
        dane.putInt(KIELISZKI, zostalo);
        zanim.set(DataComponents.CUSTOM_DATA, CustomData.of(dane));
        return zanim;
    }
}
