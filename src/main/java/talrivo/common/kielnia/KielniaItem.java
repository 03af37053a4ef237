/*
 * Defines the trowel item and registers it. The selected mode is stored as an int in the stack's
 * custom data and shown as a coloured suffix on the item's name. tryb decodes that int and falls
 * back to ZWYKLE for a non-trowel stack, missing data or an unknown number; ustawTryb writes a
 * mode's ordinal back. Sneaking right-click hands the server player to a server hook that undoes
 * the last build. PRZEDMIOT is created when the class loads, and zarejestruj puts it into the item
 * registry under KLUCZ.
 */
package talrivo.common.kielnia;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

import talrivo.common.HakiSerwera;

/**
 * Przedmiot Kielni. Wybrany tryb żyje w {@code DataComponents.CUSTOM_DATA} i jest dopisywany do nazwy przedmiotu.
 * Prawy przycisk ze skradaniem cofa ostatnią budowę po stronie serwera.
 */
public final class KielniaItem extends Item {
    /**
     * The same key is given to setId on the properties and to Registry.register, so the two must
     * stay identical.
     */
    public static final ResourceKey<Item> KLUCZ = ResourceKey.create(
        Registries.ITEM,
        Identifier.fromNamespaceAndPath("talrivo", "kielnia")
    );
    /**
     * Stack size 1 means each stack carries its own mode.
     */
    public static final Item PRZEDMIOT = new KielniaItem(new Item.Properties().setId(KLUCZ).stacksTo(1));

    /** Klucz inta z numerem trybu w {@code DataComponents.CUSTOM_DATA}. */
    static final String TRYB = "talrivo_kielnia_tryb";

    /**
     * RGB colour of the mode suffix in the item name.
     */
    private static final int KOLOR_TRYBU = 0xF2A778;

    private KielniaItem(Item.Properties wlasciwosci) {
        super(wlasciwosci);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.ITEM, KLUCZ, PRZEDMIOT);
    }

    /**
     * Identity check against the single trowel item; null gives false.
     */
    public static boolean kielnia(ItemStack stos) {
        return stos != null && stos.is(PRZEDMIOT);
    }

    public static TrybKielni tryb(ItemStack stos) {
        if (!kielnia(stos)) {
            return TrybKielni.ZWYKLE;
        }
        var dane = stos.get(DataComponents.CUSTOM_DATA);
        // A missing key reads as 0, which is ZWYKLE. zNumeru also maps any out-of-range number to
        // ZWYKLE, so corrupt data cannot throw here.
        return dane == null ? TrybKielni.ZWYKLE : TrybKielni.zNumeru(dane.copyTag().getIntOr(TRYB, 0));
    }

    public static void ustawTryb(ItemStack stos, TrybKielni tryb) {
        if (kielnia(stos)) {
            // The mode is stored by ordinal, so reordering the constants of TrybKielni changes
            // what existing stacks decode to. Non-trowel stacks are left untouched.
            CustomData.update(DataComponents.CUSTOM_DATA, stos, dane -> dane.putInt(TRYB, tryb.ordinal()));
        }
    }

    @Override
    public Component getName(ItemStack stos) {
        var tryb = tryb(stos);
        var nazwa = super.getName(stos);
        // ZWYKLE shows the plain name. Any other mode appends " · " and the mode name, for example
        // " · Linia", in KOLOR_TRYBU.
        return tryb == TrybKielni.ZWYKLE
            ? nazwa
            : Component.empty().append(nazwa).append(Component.literal(" · " + tryb.nazwa()).withColor(KOLOR_TRYBU));
    }

    @Override
    public InteractionResult use(Level poziom, Player gracz, InteractionHand reka) {
        // Without sneaking, or for a spectator, the use passes through so the item behaves
        // normally.
        if (!gracz.isShiftKeyDown() || gracz.isSpectator()) {
            return InteractionResult.PASS;
        }
        // Cofnięcie robi serwer; klient tylko zgłasza sukces.
        if (gracz instanceof ServerPlayer serwerowy) {
            HakiSerwera.kielniaCofnij.accept(serwerowy);
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }
}
