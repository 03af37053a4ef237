/*
 * Stores each player's chosen rest pose as a byte code. On the server the code is kept per player
 * UUID in a concurrent map. On the client a single volatile value holds the local player's code.
 * wymuszona reads whichever store matches the level's side and turns lying or crawling into the
 * swimming pose. Both setters turn any code outside 1..3 into NIC.
 */
package talrivo.common.ulozenie;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import talrivo.common.karczma.Siedzisko;

public final class Ulozenie {

    public static final byte NIC = 0;
    public static final byte SIEDZI = 1;
    public static final byte LEZY = 2;
    public static final byte CZOLGA = 3;

    /**
     * Holds entries only for valid codes; a missing entry reads as NIC.
     */
    private static final Map<UUID, Byte> SERWER = new ConcurrentHashMap<>();
    private static volatile byte wlasne = NIC;

    private Ulozenie() {
    }

    public static boolean rodzaj(byte rodzaj) {
        return rodzaj == SIEDZI || rodzaj == LEZY || rodzaj == CZOLGA;
    }

    public static Pose poza(byte rodzaj) {
        // LEZY and CZOLGA both map to the low SWIMMING pose. SIEDZI and NIC give null, which means
        // no forced pose.
        return (rodzaj == LEZY || rodzaj == CZOLGA) ? Pose.SWIMMING : null;
    }

    public static Pose wymuszona(Player gracz) {
        // Spectators are never forced into a pose, whatever code is stored for them.
        if (gracz.isSpectator()) return null;
        return poza(gracz.level().isClientSide() ? wlasne : serwer(gracz.getUUID()));
    }

    public static byte serwer(UUID gracz) {
        return SERWER.getOrDefault(gracz, NIC);
    }

    public static void ustawSerwer(UUID gracz, byte rodzaj) {
        // NIC and unknown codes delete the entry, so the map never keeps stale values.
        if (rodzaj(rodzaj)) SERWER.put(gracz, rodzaj);
        else SERWER.remove(gracz);
    }

    public static byte wlasne() {
        return wlasne;
    }

    public static void ustawWlasne(byte rodzaj) {
        wlasne = rodzaj(rodzaj) ? rodzaj : NIC;
    }

    /**
     * Checks the actual vehicle and pose rather than any stored code.
     */
    public static boolean lezy(Entity byt) {
        return byt.getVehicle() instanceof Siedzisko && byt.getPose() == Pose.SWIMMING;
    }
}
