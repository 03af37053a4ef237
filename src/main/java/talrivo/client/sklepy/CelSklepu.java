/*
 * Guides the player to one shop target by showing an arrow and the distance above the hotbar.
 * ustaw stores the target, its dimension, a label and a start time, and asks the Xaero bridge for
 * a waypoint. tik must be called every client tick: on every tenth call it drops a target older
 * than ten minutes, reports a different dimension, announces arrival within 4 blocks, or otherwise
 * shows the direction relative to where the player faces. All state is static, so there is only
 * one target at a time.
 */
package talrivo.client.sklepy;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import talrivo.client.xaero.XaeroMost;

/**
 * Prowadzenie gracza do sklepu — klient. Kierunek i odległość na pasku nad hotbarem.
 */
public final class CelSklepu {

    /** Osiem kierunków, co 45 stopni, zaczynając od przodu. */
    private static final String[] STRZALKI = {"\u2191", "\u2197", "\u2192", "\u2198",
            "\u2193", "\u2199", "\u2190", "\u2196"};

    /** Po tym czasie cel wygasa. */
    private static final long WAZNOSC_MS = 10 * 60 * 1000L;

    /**
     * Non-null only while guidance is active. Every exit path clears it, and the other fields are
     * read only when it is set.
     */
    private static BlockPos cel;
    private static String wymiar;
    private static String opis;
    private static long od;
    /**
     * Counts only the calls made while a target is set and a player and level exist, so the
     * 10-tick rhythm pauses when guidance is idle.
     */
    private static int tik;

    private CelSklepu() {
    }

    /** Ustawia cel; zwraca wynik dodania punktu w Xaero. */
    public static boolean ustaw(BlockPos pos, String wymiarSklepu, String opisSklepu) {
        // An immutable copy keeps a mutable BlockPos passed by the caller from moving the target
        // later.
        cel = pos.immutable();
        wymiar = wymiarSklepu;
        opis = opisSklepu;
        od = System.currentTimeMillis();
        // The waypoint goes one block above the shop position.
        return XaeroMost.punkt(pos.getX(), pos.getY() + 1, pos.getZ(), opisSklepu);
    }

    public static void wyczysc() {
        cel = null;
    }

    /** Co dziesiąty tik odświeża napis. */
    public static void tik(Minecraft mc) {
        if (cel == null || mc.player == null || mc.level == null) {
            return;
        }
        if (++tik % 10 != 0) {
            return;
        }
        // 10 × 60 × 1000 = 600 000 ms, so a target set ten minutes ago is dropped silently on the
        // next refresh.
        if (System.currentTimeMillis() - od > WAZNOSC_MS) {
            cel = null;
            return;
        }
        // Dimensions are compared by their identifier string, so wymiar must hold the same text
        // form. The target is kept, so the guidance resumes after returning.
        if (!mc.level.dimension().identifier().toString().equals(wymiar)) {
            mc.player.sendOverlayMessage(Component.literal(opis + ": w innym \u015bwiecie")
                    .withStyle(ChatFormatting.GOLD));
            return;
        }
        // Distance is measured to the block centre and only horizontally, so height differences
        // never delay arrival.
        double dx = cel.getX() + 0.5 - mc.player.getX();
        double dz = cel.getZ() + 0.5 - mc.player.getZ();
        double odleglosc = Math.sqrt(dx * dx + dz * dz);
        if (odleglosc < 4) {
            mc.player.sendOverlayMessage(Component.literal(opis + ": jesteś na miejscu")
                    .withStyle(ChatFormatting.GREEN));
            cel = null;
            return;
        }
        // Kierunek do celu w układzie odchylenia gracza, względem jego patrzenia.
        float kierunek = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float wzgledem = Mth.wrapDegrees(kierunek - mc.player.getYRot());
        String strzalka = STRZALKI[Math.floorMod(Math.round(wzgledem / 45f), 8)];
        mc.player.sendOverlayMessage(Component.literal(strzalka + " ")
                .withStyle(ChatFormatting.YELLOW)
                .append(Component.literal(opis + ": " + Math.round(odleglosc) + " m")
                        .withStyle(ChatFormatting.GOLD)));
    }
}
