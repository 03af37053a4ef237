package talrivo.common.prace;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

import org.anti_ad.mc.ipn.api.IPNIgnore;

import talrivo.common.npc.RodzajNpc;

/**
 * Menu NPC-zarządcy bez slotów i przedmiotów. Pozostaje ważne, dopóki
 * w zasięgu gracza stoi NPC-zarządca; menu nadane z {@code komenda = true}
 * pomija ten test.
 */
@IPNIgnore
public final class ZarzadcaMenu extends AbstractContainerMenu {

    /** Zasięg, w którym gracz może korzystać z menu NPC (kratki). */
    private static final double ZASIEG = 8.0;

    /**
     * Menus built through this factory start with komenda false; only the constructor argument or
     * ustawKomende turns the range check off.
     */
    public static final MenuType<ZarzadcaMenu> TYP =
        new MenuType<>((numer, ekwipunek) -> new ZarzadcaMenu(numer, ekwipunek, false),
            FeatureFlags.VANILLA_SET);

    private boolean komenda;

    public ZarzadcaMenu(int numer, Inventory ekwipunek, boolean komenda) {
        super(TYP, numer);
        this.komenda = komenda;
    }

    /** Czy menu nadano komendą (bez testu zasięgu). */
    public boolean komenda() { return komenda; }

    /** Ustawia tryb komendy. */
    public void ustawKomende(boolean komenda) { this.komenda = komenda; }

    /** Rejestruje typ menu. */
    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU,
            Identifier.fromNamespaceAndPath("talrivo", "zarzadca"), TYP);
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        // The menu has no slots, so shift-click moves nothing, and returning EMPTY ends the
        // quick-move loop at once.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player gracz) {
        if (gracz.level().isClientSide() || komenda) {
            // Klient i menu nadane komendą nie sprawdzają zasięgu.
            return true;
        }
        // Brak NPC-zarządcy w zasięgu = zamknij.
        List<Entity> wokol = gracz.level().getEntities(gracz,
            gracz.getBoundingBox().inflate(ZASIEG),
            e -> e.entityTags().contains(RodzajNpc.ZARZADCA.zeton()));
        // The search box is the player's box grown by 8 blocks on every side, and the player is
        // left out of the search.
        return !wokol.isEmpty();
    }
}
