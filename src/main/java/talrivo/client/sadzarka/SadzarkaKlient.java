/*
 * Receives planter data from the server and draws in-world outlines of planters, their fields and
 * missing water tiles. One receiver forwards state to an already open SadzarkaScreen, and the
 * other parses the field list into the static sadzarki and rog. Both receivers hop onto the client
 * thread, and so does the disconnect handler that clears that state. tik reads that state on each
 * call and draws gizmos only while the main hand holds MagicznyPatykItem.PRZEDMIOT or
 * KopiarkaItem.PRZEDMIOT.
 */
package talrivo.client.sadzarka;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.gizmos.TextGizmo;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import talrivo.common.network.sadzarka.SadzarkaStanPayload;
import talrivo.common.network.sadzarka.SadzarkiPolaPayload;
import talrivo.common.pojemniki.KopiarkaItem;
import talrivo.common.pojemniki.MagicznyPatykItem;
import talrivo.common.sadzarka.PoleSadzarki;
import talrivo.common.sadzarka.WzorSadzarki;

/**
 * Strona kliencka sadzarki: przyjmuje stan z serwera, odświeża okno sadzarki
 * i rysuje obrysy sadzarek, ich pól oraz brakującej wody.
 */
public final class SadzarkaKlient {
    private SadzarkaKlient() {}

    private static final int ZLOTO = 0xFFE0B25A;
    private static final int FIOLET = 0xFFB07CE0;
    private static final int BIALY = 0xFFFFFFFF;
    private static final int WODA = 0xFF5AA0FF;
    /**
     * Only the alpha byte matters. obrys ORs it with the stroke colour's RGB, so ZLOTO 0xFFE0B25A
     * is filled as 0x26E0B25A, the same hue at about 15% opacity.
     */
    private static final int KRYCIE = 0x26000000;
    private static final float SKALA_NAPISU = 0.6f;

    /**
     * wybrana marks the selected planter, which gets a gold, thicker outline and water hints for
     * its fields.
     */
    private record Sadzarka(BlockPos poz, boolean wybrana, List<PoleSadzarki> pola) {}

    /**
     * Always replaced as a whole by an immutable list, never changed in place, so tik iterates a
     * stable snapshot.
     */
    private static List<Sadzarka> sadzarki = List.of();
    /** Pierwszy narożnik nowego pola, jeśli serwer go przysłał. */
    private static BlockPos rog;

    public static void zarejestruj() {
        // Gdy otwarte okno sadzarki, odświeża je.
        ClientPlayNetworking.registerGlobalReceiver(SadzarkaStanPayload.TYPE,
                (payload, context) -> context.client().execute(() -> {
                    if (context.client().gui.screen() instanceof SadzarkaScreen ekran) {
                        ekran.odswiez(payload.json());
                    }
                }));
        ClientPlayNetworking.registerGlobalReceiver(SadzarkiPolaPayload.TYPE,
                (payload, context) -> context.client().execute(() -> przyjmij(payload.json())));
        // Po odejściu z serwera nie zostawiamy obrysów sadzarek ze starego świata.
        ClientPlayConnectionEvents.DISCONNECT
                .register((polaczenie, klient) -> klient.execute(() -> {
                    sadzarki = List.of();
                    rog = null;
                }));
    }

    /**
     * Expects x, y, z as the first three integers; a shorter or non-numeric array throws, which
     * przyjmij catches.
     */
    private static BlockPos pozycja(JsonArray tablica) {
        return new BlockPos(tablica.get(0).getAsInt(), tablica.get(1).getAsInt(), tablica.get(2).getAsInt());
    }

    /**
     * Missing "sadzarki" yields an empty list, and missing "wybrana" means not selected. A "rog"
     * that is absent or not an array clears the corner, while each planter must carry "pola" and
     * "poz".
     */
    private static void przyjmij(String json) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            List<Sadzarka> nowe = new ArrayList<>();
            if (o.has("sadzarki")) {
                for (JsonElement e : o.getAsJsonArray("sadzarki")) {
                    JsonObject s = e.getAsJsonObject();
                    List<PoleSadzarki> pola = new ArrayList<>();
                    for (JsonElement p : s.getAsJsonArray("pola")) {
                        pola.add(PoleSadzarki.zJson(p.getAsJsonObject()));
                    }
                    nowe.add(new Sadzarka(pozycja(s.getAsJsonArray("poz")),
                            s.has("wybrana") && s.get("wybrana").getAsBoolean(), List.copyOf(pola)));
                }
            }
            // Assigned only after every entry parsed, so a failure midway never publishes a
            // partial list.
            sadzarki = List.copyOf(nowe);
            rog = o.has("rog") && o.get("rog").isJsonArray() ? pozycja(o.getAsJsonArray("rog")) : null;
        } catch (RuntimeException zepsuty) {
            // Zepsuty pakiet nie wywraca klienta ani nie zostawia starych obrysów.
            System.err.println("[TalriVo] Sadzarka: nie odczytałem pól: " + zepsuty.getMessage());
            sadzarki = List.of();
            rog = null;
        }
    }

    // --- rysowanie ---

    private static void obrys(AABB pudlo, int kolor, float grubosc, boolean wypelnij) {
        Gizmos.cuboid(pudlo, wypelnij
                ? GizmoStyle.strokeAndFill(kolor, grubosc, (kolor & 0x00FFFFFF) | KRYCIE)
                : GizmoStyle.stroke(kolor, grubosc)).setAlwaysOnTop();
    }

    /** Pole jako płaski prostopadłościan tuż nad blokiem na wysokości y. */
    private static AABB plaskie(int x0, int z0, int x1, int z1, int y) {
        // Field corners are inclusive block coordinates, hence the +1 on the far sides. For x0=0,
        // z0=0, x1=2, z1=3, y=64 the slab spans (0,65,0) to (3,65.05,4), covering the top face of
        // a 3×4 area.
        return new AABB(x0, y + 1, z0, x1 + 1.0, y + 1.05, z1 + 1.0);
    }

    public static void tik(Minecraft klient) {
        if (klient.player == null || klient.level == null) {
            return;
        }
        // Obrysy widać tylko z magicznym patykiem albo kopiarką w ręce.
        boolean trzyma = klient.player.getMainHandItem().is(MagicznyPatykItem.PRZEDMIOT)
                || klient.player.getMainHandItem().is(KopiarkaItem.PRZEDMIOT);
        // With nothing stored and no pending corner there is nothing to draw.
        if ((sadzarki.isEmpty() && rog == null) || !trzyma) {
            return;
        }

        for (Sadzarka s : sadzarki) {
            obrys(new AABB(s.poz()).inflate(0.03),
                    s.wybrana() ? ZLOTO : FIOLET, s.wybrana() ? 3f : 2f, true);
            for (int i = 0; i < s.pola().size(); i++) {
                PoleSadzarki p = s.pola().get(i);
                // Colours cycle by field index, so with four colours the fifth field reuses the
                // first.
                int kolor = SadzarkaScreen.KOLORY_POL[i % SadzarkaScreen.KOLORY_POL.length];
                // Wyłączone pola rysujemy przygaszone.
                int obrysPola = p.wylaczone() ? (kolor & 0x00FFFFFF) | 0x80000000 : kolor;
                obrys(plaskie(p.x0(), p.z0(), p.x1(), p.z1(), p.y()), obrysPola,
                        p.wylaczone() ? 1.5f : (s.wybrana() ? 3f : 2f), !p.wylaczone());
                // Labels are numbered from 1 and float 2.3 blocks above the x0/z0 corner block.
                Gizmos.billboardText(
                        (i + 1) + " · " + (p.wylaczone() ? "wyłączone" : WzorSadzarki.opis(p)),
                        new Vec3(p.x0() + 0.5, p.y() + 2.3, p.z0() + 0.5),
                        TextGizmo.Style.forColorAndCentered(obrysPola).withScale(SKALA_NAPISU)).setAlwaysOnTop();

                // Brakującą wodę pokazujemy tylko przy wybranej sadzarce.
                if (s.wybrana() && !p.wylaczone()) {
                    wody(klient, p);
                }
            }
        }

        // Podgląd nowego pola od narożnika do celowanego bloku.
        if (rog != null && klient.hitResult instanceof BlockHitResult trafienie
                && trafienie.getType() == HitResult.Type.BLOCK) {
            BlockPos cel = trafienie.getBlockPos();
            // The pending field takes its height from the corner, not from the targeted block.
            PoleSadzarki nowe = PoleSadzarki.nowe(rog.getX(), rog.getZ(), cel.getX(), cel.getZ(), rog.getY());
            obrys(plaskie(nowe.x0(), nowe.z0(), nowe.x1(), nowe.z1(), rog.getY()), BIALY, 2f, false);
            obrys(new AABB(rog).inflate(0.02), ZLOTO, 3f, true);
            Gizmos.billboardText(nowe.szerokosc() + "×" + nowe.dlugosc(),
                    new Vec3(cel.getX() + 0.5, rog.getY() + 2.3, cel.getZ() + 0.5),
                    TextGizmo.Style.forColorAndCentered(BIALY).withScale(SKALA_NAPISU)).setAlwaysOnTop();
            // Water hints for the previewed field are shown regardless of which planter is
            // selected.
            wody(klient, nowe);
        }
    }

    /** Niebieskie kafelki tam, gdzie wzór wymaga wody, a jej nie ma. */
    private static void wody(Minecraft klient, PoleSadzarki p) {
        // Each entry is an {x, z} pair at the field's height. A tile is drawn only when neither
        // that block nor the one above holds water.
        for (int[] w : WzorSadzarki.wody(p)) {
            BlockPos tu = new BlockPos(w[0], p.y(), w[1]);
            if (!klient.level.getFluidState(tu).is(FluidTags.WATER)
                    && !klient.level.getFluidState(tu.above()).is(FluidTags.WATER)) {
                obrys(new AABB(tu).inflate(0.01), WODA, 2f, true);
            }
        }
    }
}
