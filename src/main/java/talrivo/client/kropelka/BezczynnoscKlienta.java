package talrivo.client.kropelka;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import talrivo.client.oczka.OczkaRozmow;
import talrivo.client.tab.TabKlienta;
import talrivo.common.network.tab.TabPayload;

/**
 * Wykrywa bezczynność gracza.
 *
 * <p>Gracz jest bezczynny, gdy przez ponad minutę nie zmienił obrotu ani
 * pozycji i nie miał otwartego ekranu, albo gdy serwer na liście graczy
 * oznaczył go ikoną stanu {@code 6}. Po powrocie z bezczynności
 * {@link OczkaRozmow#powrot()} dostaje znać.</p>
 */
public final class BezczynnoscKlienta {

    /** Ile bez żadnego ruchu uznać za bezczynność (1 min). */
    static final long PROG_MS = 60_000L;

    /**
     * Starts at load time, so the first minute after start never counts as idle.
     */
    private static long ostatniRuch = System.currentTimeMillis();
    private static boolean bylAfk;

    // Ostatnie znane położenie i obrót kamery — każda zmiana liczy się jako
    // ruch. NaN sprawia, że pierwszy tik zawsze jest ruchem.
    private static float obrotY = Float.NaN;
    /**
     * Only obrotY needs NaN: NaN compares unequal to every value, so the first tick is a move
     * whatever the other fields hold.
     */
    private static float obrotX;
    private static double x;
    private static double y;
    private static double z;

    private BezczynnoscKlienta() {
    }

    /** Wywoływane co tik klienta. */
    public static void tik(Minecraft klient) {
        LocalPlayer gracz = klient.player;
        if (gracz == null) {
            // Poza światem bezczynność nie ma sensu.
            ostatniRuch = System.currentTimeMillis();
            return;
        }

        // Otwarty ekran albo dowolna zmiana obrotu lub pozycji to „coś się dzieje".
        boolean ruch = klient.gui.screen() != null
                || gracz.getYRot() != obrotY
                || gracz.getXRot() != obrotX
                || gracz.getX() != x
                || gracz.getY() != y
                || gracz.getZ() != z;

        // Stored after the comparison, so the next tick compares against this tick's values.
        obrotY = gracz.getYRot();
        obrotX = gracz.getXRot();
        x = gracz.getX();
        y = gracz.getY();
        z = gracz.getZ();

        if (ruch) {
            ostatniRuch = System.currentTimeMillis();
        }

        OczkaRozmow.tik(klient);

        // OczkaRozmow.tik runs before the idle state is read, on every tick in a world.
        boolean afk = jestAfk();
        // Fires once per return, only on the change from idle to active.
        if (bylAfk && !afk) {
            OczkaRozmow.powrot();
        }
        bylAfk = afk;
    }

    /** Czy gracz jest bezczynny — lokalnie albo według serwera. */
    public static boolean jestAfk() {
        // Strictly more than PROG_MS: at exactly 60 000 ms the player is not yet idle.
        return System.currentTimeMillis() - ostatniRuch > PROG_MS || serwerMowiAfk();
    }

    /**
     * Czy serwer na liście graczy oznaczył nas ikoną stanu {@code 6}.
     */
    private static boolean serwerMowiAfk() {
        var stan = TabKlienta.stan();
        LocalPlayer gracz = Minecraft.getInstance().player;
        if (stan == null || gracz == null) {
            return false;
        }
        for (TabPayload.Grupa grupa : stan.grupy()) {
            for (TabPayload.Wpis wpis : grupa.gracze()) {
                // The first entry with our UUID decides. If we are not listed at all, the result
                // is false.
                if (gracz.getUUID().equals(wpis.uuid())) {
                    return wpis.ikonaStanu() == 6;
                }
            }
        }
        return false;
    }
}
