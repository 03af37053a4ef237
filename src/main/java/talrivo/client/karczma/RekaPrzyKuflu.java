/*
 * Places the player's first-person hand on a held tankard's handle. It can first restore a pose
 * saved before the swing, then moves to the grip point and tilts the palm. The grip coordinates
 * come from KufelReka in model pixels and are scaled to blocks here.
 */
package talrivo.client.karczma;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

/**
 * Ręka gracza dorysowywana w pierwszej osobie obok trzymanego kufla: dłoń obejmuje ucho kufla
 * w punkcie chwytu {@link KufelReka#CHWYT_X}, {@link KufelReka#CHWYT_Y}, {@link KufelReka#CHWYT_Z}
 * i idzie za kuflem przy łyku i zamachu.
 */
public final class RekaPrzyKuflu {

    /** Piksel modelu w blokach. */
    private static final float PIKSEL = 1f / 16f;
    /** Obrót dłoni wokół ucha kufla (stopnie). */
    private static final float DLON_X = -10f, DLON_Y = -20f;

    private RekaPrzyKuflu() {
    }

    /** Czy przy tym przedmiocie dorysować rękę: kufel piwa albo pusty kufel. */
    public static boolean dotyczy(ItemStack przedmiot) {
        return przedmiot != null && KufelKlient.kufel(przedmiot);
    }

    /**
     * Ustawia pozę ręki przy kuflu. {@code przedZamachem} to poza ręki zapamiętana przed
     * zamachem (już z ruchem łyku i rzutu); bez niej ręka zostaje w bieżącej pozie przedmiotu.
     */
    public static void ustaw(PoseStack poza, HumanoidArm strona, ItemStack przedmiot, PoseStack.Pose przedZamachem) {
        if (!dotyczy(przedmiot)) {
            return;
        }
        if (przedZamachem != null) {
            // Overwrites the top pose, dropping whatever was applied after the saved pose was
            // taken.
            poza.last().set(przedZamachem);
        }
        // Mirrored sideways for the left hand, like the throw tilt in KufelKlient.
        int bok = strona == HumanoidArm.RIGHT ? 1 : -1;
        // Only the X offset and the Y turn flip for the left hand; the Y and Z offsets and the X
        // tilt are the same on both sides. The translation comes before the rotations, so the palm
        // turns about the grip point.
        poza.translate(bok * KufelReka.CHWYT_X * PIKSEL, KufelReka.CHWYT_Y * PIKSEL, KufelReka.CHWYT_Z * PIKSEL);
        poza.rotateDegrees(Axis.YP, bok * DLON_Y);
        poza.rotateDegrees(Axis.XP, DLON_X);
    }
}
