/*
 * Holds the selection corners the server last sent for the wand and draws them as gizmos. It draws
 * only when the player holds the tagged blaze rod in the main hand and is in the dimension the
 * selection belongs to. przyjmij overwrites all three fields at once, and wyczysc resets them.
 */
package talrivo.client.groby;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.AABB;

import talrivo.common.network.groby.ZaznaczeniePayload;

/** Klient różdżki: przyjmuje pozycje pierwszego/drugiego rogu zaznaczenia z serwera
 *  i rysuje je w świecie, gdy gracz trzyma różdżkę. */
public final class RozdzkaKlienta {

    private RozdzkaKlienta() {}

    /**
     * ARGB colours. The fills below AND them with a mask that keeps the RGB bits and lowers the
     * alpha.
     */
    private static final int PIERWSZY = 0xFF4FD16B;
    private static final int DRUGI = 0xFF4FA3FF;
    private static final int RAMKA = 0xFFE0B25A;

    /**
     * An empty string means no selection, and tik then draws nothing.
     */
    private static String wymiar = "";
    private static BlockPos pierwszy;
    private static BlockPos drugi;

    public static void przyjmij(ZaznaczeniePayload payload) {
        wymiar = payload.wymiar();
        pierwszy = payload.pierwszy().orElse(null);
        drugi = payload.drugi().orElse(null);
    }

    public static void wyczysc() {
        wymiar = "";
        pierwszy = null;
        drugi = null;
    }

    /** Różdżka to blaze rod ze znacznikiem w danych własnych przedmiotu. */
    private static boolean rozdzka(ItemStack stos) {
        if (!stos.is(Items.BLAZE_ROD)) return false;
        CustomData dane = stos.get(DataComponents.CUSTOM_DATA);
        // Works on a copied tag. A missing flag counts as false.
        return dane != null && dane.copyTag().getBooleanOr("talrivo_rozdzka", false);
    }

    /**
     * Called every client tick and draws the gizmos each time it passes the checks.
     */
    public static void tik(Minecraft klient) {
        if (klient.player == null || klient.level == null) return;
        // Zaznaczenie z innego wymiaru nie jest rysowane w bieżącym.
        if (wymiar.isEmpty()
                || !rozdzka(klient.player.getMainHandItem())
                || !wymiar.equals(klient.level.dimension().identifier().toString())) return;

        if (pierwszy != null && drugi != null) {
            // Block coordinates mark a block's lower corner, so one is added to the maxima to
            // cover the whole far block. Corners (0,0,0) and (2,5,1) give the box 0..3, 0..6,
            // 0..2.
            AABB calosc = new AABB(
                    Math.min(pierwszy.getX(), drugi.getX()), Math.min(pierwszy.getY(), drugi.getY()), Math.min(pierwszy.getZ(), drugi.getZ()),
                    Math.max(pierwszy.getX(), drugi.getX()) + 1, Math.max(pierwszy.getY(), drugi.getY()) + 1, Math.max(pierwszy.getZ(), drugi.getZ()) + 1);
            // The alpha becomes 0xFF & 0x18 = 0x18, a faint fill under a solid outline.
            Gizmos.cuboid(calosc.inflate(0.03), GizmoStyle.strokeAndFill(RAMKA, 2.5f, RAMKA & 0x18FFFFFF)).setAlwaysOnTop();
        }
        if (pierwszy != null) {
            // These are inflated more than the 0.03 of the whole box, so the corner cubes stand
            // slightly outside its outline.
            Gizmos.cuboid(new AABB(pierwszy).inflate(0.05), GizmoStyle.strokeAndFill(PIERWSZY, 3f, PIERWSZY & 0x30FFFFFF)).setAlwaysOnTop();
        }
        if (drugi != null) {
            Gizmos.cuboid(new AABB(drugi).inflate(0.05), GizmoStyle.strokeAndFill(DRUGI, 3f, DRUGI & 0x30FFFFFF)).setAlwaysOnTop();
        }
    }
}
