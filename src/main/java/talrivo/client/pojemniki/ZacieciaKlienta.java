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
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.gizmos.TextGizmo;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import talrivo.common.network.pojemniki.ZacieciaPayload;

/**
 * Strona klienta diagnozy zapchanych pojemników: obrysowuje zapchane leje i sortowniki
 * oraz pojemniki, które blokują dalsze przyjmowanie.
 */
public final class ZacieciaKlienta {

    private static final int CZERWONY = 0xFFFF5A4D;
    private static final int POMARANCZ = 0xFFFFA838;
    private static final int JASNY = 0xFFF0E8E0;

    /** Lekkie wypełnienie — zaciecie ma być widoczne, ale nie zasłaniać pojemnika. */
    private static final int KRYCIE_WYPELNIENIA = 0x30000000;
    /** Napisy (etykieta, powód, „winny") rysują się tylko z tej odległości — obrys żyje
     *  zawsze. */
    private static final double NAPISY_DO = 24;
    /** Skala napisów nad blokiem. */
    private static final float SKALA_NAPISU = 0.5f;

    /**
     * Replaced whole with an immutable list and only touched on the client thread, so tik never
     * sees a half-built list.
     */
    private static List<Zaciecie> lista = List.of();

    private ZacieciaKlienta() {
    }

    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(ZacieciaPayload.TYPE,
                (payload, context) -> context.client().execute(() -> przyjmij(payload.json())));
        // po rozłączeniu lista z poprzedniego serwera nie ma prawa zostać na ekranie
        ClientPlayConnectionEvents.DISCONNECT.register((polaczenie, klient) ->
                klient.execute(() -> lista = List.of()));
    }

    private static BlockPos pozycja(JsonArray tablica) {
        // Needs at least three integers; anything shorter or non-numeric throws, and przyjmij then
        // drops the whole list.
        return new BlockPos(tablica.get(0).getAsInt(), tablica.get(1).getAsInt(), tablica.get(2).getAsInt());
    }

    static void przyjmij(String json) {
        try {
            JsonObject stan = JsonParser.parseString(json).getAsJsonObject();
            List<Zaciecie> nowe = new ArrayList<>();
            // A message without "lista" clears every outline. Each entry must have "p"; "r", "k"
            // and "i" default to "", and a missing "w" means no culprits.
            if (stan.has("lista")) {
                for (JsonElement wpis : stan.getAsJsonArray("lista")) {
                    JsonObject o = wpis.getAsJsonObject();
                    List<BlockPos> winne = new ArrayList<>();
                    if (o.has("w")) {
                        for (JsonElement w : o.getAsJsonArray("w")) {
                            winne.add(pozycja(w.getAsJsonArray()));
                        }
                    }
                    // Keys map as r to rodzaj, k to przyczyna, i to przedmiot.
                    nowe.add(new Zaciecie(pozycja(o.getAsJsonArray("p")),
                            o.has("r") ? o.get("r").getAsString() : "",
                            o.has("k") ? o.get("k").getAsString() : "",
                            o.has("i") ? o.get("i").getAsString() : "",
                            List.copyOf(winne)));
                }
            }
            lista = List.copyOf(nowe);
        } catch (RuntimeException zepsuty) {
            // zła wiadomość = lista znika i tyle; nie może wybuchać
            System.err.println("[TalriVo] Zapchane pojemniki: nie odczytałem listy: " + zepsuty.getMessage());
            // One bad entry discards the whole message, not just that entry.
            lista = List.of();
        }
    }

    private static String nazwa(String id) {
        // Null, empty, unparseable or unknown ids and air all give "", which drops the item suffix
        // from the reason text.
        Identifier klucz = id == null || id.isEmpty() ? null : Identifier.tryParse(id);
        Item przedmiot = klucz == null ? null : BuiltInRegistries.ITEM.getOptional(klucz).orElse(null);
        return przedmiot == null || przedmiot == Items.AIR ? "" : new ItemStack(przedmiot).getHoverName().getString();
    }

    static String powod(String rodzaj, String przyczyna, String nazwa) {
        String co = nazwa.isEmpty() ? "" : ": " + nazwa;
        // An unknown cause gives "", and napis then draws nothing.
        return switch (przyczyna) {
            case "pelny" -> "Pojemnik docelowy jest pełny" + (nazwa.isEmpty() ? "" : " — nie mieści się" + co);
            case "nie_przyjmuje" -> "sortownik".equals(rodzaj) ? "Nie ma dokąd wysłać" + co
                    : "Pojemnik tego nie przyjmuje" + co;
            case "brak_polaczen" -> "Brak połączeń — połącz pojemniki magicznym patykiem";
            default -> "";
        };
    }

    /** Obrys pełnego bloku, minimalnie większy — żeby linie nie zlewały się ze ścianą. */
    private static void obrys(BlockPos gdzie, int kolor, float grubosc) {
        // Grows the box by 0.03 on every side. The fill keeps the outline's RGB with alpha 0x30,
        // so 0xFFFF5A4D fills as 0x30FF5A4D.
        Gizmos.cuboid(new AABB(gdzie).inflate(0.03),
                GizmoStyle.strokeAndFill(kolor, grubosc, (kolor & 0x00FFFFFF) | KRYCIE_WYPELNIENIA))
                .setAlwaysOnTop();
    }

    /** Napis zawsze na wierzchu (setAlwaysOnTop) i zawsze przodem do gracza (billboard),
     *  wyśrodkowany nad blokiem. */
    private static void napis(String tekst, BlockPos nad, double wysokosc, int kolor) {
        if (tekst.isEmpty()) {
            return;
        }
        Gizmos.billboardText(tekst, new Vec3(nad.getX() + 0.5, nad.getY() + wysokosc, nad.getZ() + 0.5),
                TextGizmo.Style.forColorAndCentered(kolor).withScale(SKALA_NAPISU))
                .setAlwaysOnTop();
    }

    /** Rysuje obrysy i napisy dla wszystkich zapchań — pusta lista to darmowy powrót. */
    public static void tik(Minecraft klient) {
        if (lista.isEmpty() || klient.player == null || klient.level == null) {
            return;
        }
        Vec3 oko = klient.player.position();
        for (Zaciecie z : lista) {
            obrys(z.pozycja(), CZERWONY, 3f);
            // Comparing squares avoids a square root: within 24 blocks means a squared distance of
            // at most 576, measured from the player's position to the block centre.
            boolean blisko = z.pozycja().distToCenterSqr(oko) <= NAPISY_DO * NAPISY_DO;
            if (blisko) {
                // The title at 1.75 sits above the reason at 1.4, both measured from the block's
                // bottom.
                napis("sortownik".equals(z.rodzaj()) ? "Zapchany sortownik" : "Zapchany lej",
                        z.pozycja(), 1.75, CZERWONY);
                napis(powod(z.rodzaj(), z.przyczyna(), nazwa(z.przedmiot())),
                        z.pozycja(), 1.4, JASNY);
            }
            // linia ze środka zapchanego do każdego bloku winnego — widać, KTO blokuje
            Vec3 srodek = Vec3.atCenterOf(z.pozycja());
            for (BlockPos winny : z.winne()) {
                obrys(winny, POMARANCZ, 2.5f);
                Gizmos.line(srodek, Vec3.atCenterOf(winny), POMARANCZ, 2f).setAlwaysOnTop();
            }
            if (blisko && !z.winne().isEmpty()) {
                // Only the first culprit gets a label; the others are marked by their outline and
                // line alone.
                napis("pelny".equals(z.przyczyna()) ? "Pełny" : "Nie przyjmuje",
                        z.winne().get(0), 1.4, POMARANCZ);
            }
        }
    }

    /** To, co przyszło z serwera o jednym zapchaniu: pozycja, rodzaj, przyczyna, id przedmiotu
     *  i pojemniki, które blokują. */
    private record Zaciecie(
            BlockPos pozycja,
            String rodzaj,
            String przyczyna,
            String przedmiot,
            List<BlockPos> winne
    ) {
    }
}
