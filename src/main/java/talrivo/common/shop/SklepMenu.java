/*
 * Container menu for the shop window that holds only the player's inventory slots, registered as
 * talrivo:sklep. The client-side factory in TYP always builds it with przyNpc false. On the
 * server, a menu flagged przyNpc stays valid only while an entity carrying the shopkeeper tag is
 * within 8 blocks of the player. Shift-click moving is disabled.
 */
package talrivo.common.shop;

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
 * Okno sklepu. Zawiera tylko sloty ekwipunku gracza.
 */
@IPNIgnore
public final class SklepMenu extends AbstractContainerMenu {
    /**
     * The client factory passes false. The NPC flag is set by the server-side constructor or by
     * ustawPrzyNpc.
     */
    public static final MenuType<SklepMenu> TYP =
            new MenuType<>((numer, ekwipunek) -> new SklepMenu(numer, ekwipunek, false),
                    FeatureFlags.VANILLA_SET);

    public static final int EKWIPUNEK_OD = 0;
    private static final double ZASIEG = 8.0;
    private boolean przyNpc;

    public SklepMenu(int numerOkna, Inventory ekwipunek, boolean przyNpc) {
        super(TYP, numerOkna);
        this.przyNpc = przyNpc;
        // Adds the player's main inventory and hotbar slots. The two numbers are the grid's screen
        // position.
        addStandardInventorySlots(ekwipunek, EKWIPUNEK_OD, 100);
    }

    public static void zarejestruj() {
        Registry.register(BuiltInRegistries.MENU,
                Identifier.fromNamespaceAndPath("talrivo", "sklep"), TYP);
    }

    public boolean przyNpc() {
        return przyNpc;
    }

    public void ustawPrzyNpc(boolean przyNpc) {
        this.przyNpc = przyNpc;
    }

    @Override
    public ItemStack quickMoveStack(Player gracz, int numer) {
        // Returning EMPTY makes shift-click move nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player gracz) {
        // Na serwerze okno otwarte przy NPC wymaga sklepikarza w zasiegu.
        if (gracz.level().isClientSide() || !przyNpc) {
            return true;
        }
        // The box grows by ZASIEG in every direction, and the player itself is excluded from the
        // search.
        List<Entity> wokol = gracz.level().getEntities(gracz,
                gracz.getBoundingBox().inflate(ZASIEG),
                encja -> encja.entityTags().contains(RodzajNpc.SKLEPIKARZ.zeton()));
        return !wokol.isEmpty();
    }
}
