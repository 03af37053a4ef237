package talrivo.client.pojemniki;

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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import talrivo.common.network.pojemniki.PolaczeniaPayload;
import talrivo.common.pojemniki.KopiarkaItem;
import talrivo.common.pojemniki.MagicznyPatykItem;

/**
 * Podswietlenie polaczen patyka: zrodlo i jego cele, odebrane z serwera
 * w pakiecie JSON i rysowane gizmosami, gdy gracz trzyma patyk albo kopiarke.
 */
public final class PolaczeniaKlienta {

    private PolaczeniaKlienta() {}

    private static final int ZLOTO = 0xFFE0B25A;           // zrodlo
    private static final int TURKUS = 0xFF48C4C4;          // typ 0
    private static final int RESZTA = 0xFFD0D0D8;          // typ 1
    private static final int MIEDZ = 0xFFE07B45;           // typ 2
    private static final int NIEWCZYTANY = 0xFF707078;     // pozostale typy
    private static final int KRYCIE_WYPELNIENIA = 0x30000000;

    /** Cel polaczenia i jego typ (decyduje o kolorze). */
    private record Cel(BlockPos pozycja, int typ) {}

    /** null = brak polaczen do pokazania, wtedy nic nie rysujemy. */
    private static BlockPos zrodlo;

    private static List<Cel> cele = List.of();

    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(PolaczeniaPayload.TYPE,
                (payload, context) -> context.client().execute(
                        () -> przyjmij(payload.json())));
        // Po rozlaczeniu z serwerem gasimy podswietlenie.
        ClientPlayConnectionEvents.DISCONNECT.register((polaczenie, klient) ->
                klient.execute(PolaczeniaKlienta::wyczysc));
    }

    private static void wyczysc() {
        zrodlo = null;
        cele = List.of();
    }

    private static BlockPos pozycja(JsonArray wspolrzedne) {
        // Coordinates must be an array of at least three integers. Anything else throws, and
        // przyjmij catches it.
        return new BlockPos(wspolrzedne.get(0).getAsInt(),
                wspolrzedne.get(1).getAsInt(), wspolrzedne.get(2).getAsInt());
    }

    private static void przyjmij(String json) {
        try {
            JsonObject stan = JsonParser.parseString(json).getAsJsonObject();
            // A packet without "zrodlo" means there is nothing to show, so any previous highlight
            // is removed.
            if (!stan.has("zrodlo")) {
                wyczysc();     // brak zrodla — nic nie rysujemy
                return;
            }
            List<Cel> nowe = new ArrayList<>();
            if (stan.has("cele")) {
                for (JsonElement wpis : stan.getAsJsonArray("cele")) {
                    JsonArray a = wpis.getAsJsonArray();
                    // czwarty skladnik [x,y,z,typ] to typ celu (brak — 0)
                    nowe.add(new Cel(pozycja(a), a.size() > 3 ? a.get(3).getAsInt() : 0));
                }
            }
            // The source is assigned only after every target has parsed. A bad entry therefore
            // leaves no half-updated pair before wyczysc runs.
            zrodlo = pozycja(stan.getAsJsonArray("zrodlo"));
            cele = List.copyOf(nowe);
        } catch (RuntimeException zepsuty) {
            // Nieczytelny pakiet: zapisujemy blad i czyscimy stan.
            System.err.println("[TalriVo] Patyk łączenia: nie odczytałem połączeń: "
                    + zepsuty.getMessage());
            wyczysc();
        }
    }

    private static int kolor(int typ) {
        return switch (typ) {
            case 0 -> TURKUS;
            case 1 -> RESZTA;
            case 2 -> MIEDZ;
            default -> NIEWCZYTANY;
        };
    }

    /** Obrys bloku z polprzezroczystym wypelnieniem, widoczny przez sciany. */
    private static void obrys(BlockPos gdzie, int kolor, float grubosc) {
        // Growing the box by 0.02 draws the outline just outside the block faces.
        Gizmos.cuboid(new AABB(gdzie).inflate(0.02),
                        GizmoStyle.strokeAndFill(kolor, grubosc, (kolor & 0x00FFFFFF) | KRYCIE_WYPELNIENIA))
                .setAlwaysOnTop();
    }

    /** Rysuje polaczenia tylko wtedy, gdy w glownej rece jest patyk albo kopiarka. */
    public static void tik(Minecraft klient) {
        // Both the player and the level must exist before the main-hand item is checked.
        boolean niesie = klient.player != null && klient.level != null
                && (klient.player.getMainHandItem().is(MagicznyPatykItem.PRZEDMIOT)
                        || klient.player.getMainHandItem()
                                .is(KopiarkaItem.PRZEDMIOT));
        // Nothing is drawn without a source or when neither item is held. The received state is
        // kept for when the item is picked up again.
        if (zrodlo == null || !niesie) {
            return;
        }
        obrys(zrodlo, ZLOTO, 3f);
        // Linia od zrodla do kazdego celu.
        Vec3 glowa = Vec3.atCenterOf(zrodlo);
        for (Cel cel : cele) {
            int kolor = kolor(cel.typ());
            obrys(cel.pozycja(), kolor, 2.5f);
            Gizmos.line(glowa, Vec3.atCenterOf(cel.pozycja()), kolor, 2f).setAlwaysOnTop();
        }
    }
}
