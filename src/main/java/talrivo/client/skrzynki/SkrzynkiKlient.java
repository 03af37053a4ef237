/*
 * Shows client-side markers over loot-chest blocks and starts the draw screens the server asks
 * for. A JSON list of positions replaces MIEJSCA, and each entry gets a client-only item-display
 * key entity, kept in HOLOGRAMY under its position. Each frame rysuj draws a floating name panel
 * over every hologram, and each client tick obrocKlucze spins and bobs the keys. All of this state
 * is static and tied to the level stored in poziom, so every entry point first checks that the
 * current level is still that one, and disconnecting clears it all. zarejestruj must run once
 * before any of this works; network handlers hand their work to the client thread through execute.
 */
package talrivo.client.skrzynki;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import talrivo.client.Sterowanie;
import talrivo.client.hologramy.AnimacjePanelu;
import talrivo.client.hologramy.PanelSwiata;
import talrivo.common.network.skrzynki.SkrzynkaLosowaniePayload;
import talrivo.common.network.skrzynki.SkrzynkiMiejscaPayload;
import talrivo.common.skrzynki.Animacja;
import talrivo.common.skrzynki.SkrzyniaLosowanBlock;
import talrivo.common.skrzynki.WygladSkrzyni;

public final class SkrzynkiKlient {
    private static final double ZASIEG = 40.0;
    private static final double OKRES_UNOSZENIA_MS = 6283.185307179586;
    private static final double UNOSZENIE = 0.05;
    private static final double OKRES_ODDECHU_MS = 3000.0;

    /**
     * One chest place as sent by the server; wyglad picks which key item is shown above it.
     */
    private record Miejsce(BlockPos pos, String nazwa, int kolor, WygladSkrzyni wyglad) {}

    /**
     * Per-place live state: the spawned key entity plus panel text built lazily on the first frame
     * the panel is drawn.
     */
    private static final class Hologram {
        final Display.ItemDisplay klucz;
        final Miejsce miejsce;
        List<FormattedCharSequence> linie;
        List<AnimacjePanelu.Znak> tytul;
        /**
         * Taken from the block position, so each panel's flash and pulse stays out of step with
         * the others but stays the same for one place.
         */
        final double faza;
        /**
         * Time in ms when the panel last came into range, or -1 while it is out of range;
         * resetting it replays the entry animation.
         */
        long widocznyOd = -1;

        Hologram(Display.ItemDisplay klucz, Miejsce miejsce) {
            this.klucz = klucz;
            this.miejsce = miejsce;
            this.faza = AnimacjePanelu.faza(miejsce.pos());
        }
    }

    private static final List<Miejsce> MIEJSCA = new ArrayList<>();
    private static final Map<BlockPos, Hologram> HOLOGRAMY = new HashMap<>();
    private static ClientLevel poziom;
    /**
     * Ids for client-made key entities count down from here, one per spawned key, so each key gets
     * its own id in a negative range; this counter is never reset.
     */
    private static int nastepnyNumer = -1_600_000_000;

    private static long ostatniLewy;

    private SkrzynkiKlient() {}

    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(SkrzynkaLosowaniePayload.TYPE,
                (payload, context) -> context.client().execute(() -> pokaz(payload)));

        ClientPlayNetworking.registerGlobalReceiver(SkrzynkiMiejscaPayload.TYPE,
                (payload, context) -> context.client().execute(() -> miejsca(payload.json())));

        // For a known chest, the click is rate-limited: an allowed click returns SUCCESS and a
        // throttled one FAIL, and both stop the usual block attack; other blocks PASS.
        AttackBlockCallback.EVENT.register((gracz, swiat, reka, pozycja, strona) -> {
            if (swiat.isClientSide() && jestSkrzynia(pozycja))
                return lewyKlik() ? InteractionResult.SUCCESS : InteractionResult.FAIL;
            return InteractionResult.PASS;
        });

        // Only the main hand reports SUCCESS on a chest, so the off-hand use passes through
        // instead of acting a second time.
        UseBlockCallback.EVENT.register((gracz, swiat, reka, trafienie) ->
                swiat.isClientSide() && reka == InteractionHand.MAIN_HAND
                        && jestSkrzynia(trafienie.getBlockPos())
                        ? InteractionResult.SUCCESS : InteractionResult.PASS);

        PanelSwiata.dodaj(SkrzynkiKlient::rysuj);
        PanelSwiata.dodaj(AnimacjaSwiat::rysuj);
        ClientTickEvents.END_CLIENT_TICK.register(klient -> { AnimacjaSwiat.tick(); obrocKlucze(); });

        // Runs on the client thread so it cannot interleave with the payload handlers that fill
        // the same maps.
        ClientPlayConnectionEvents.DISCONNECT.register((obsluga, klient) -> klient.execute(() -> {
            AnimacjaSwiat.zatrzymaj();
            MIEJSCA.clear();
            HOLOGRAMY.clear();
            poziom = null;
        }));
    }

    /**
     * A payload that fails to parse is logged and dropped without changing any screen.
     */
    private static void pokaz(SkrzynkaLosowaniePayload payload) {
        DaneLosowania dane;
        try {
            dane = DaneLosowania.z(payload);
        } catch (RuntimeException zepsute) {
            System.err.println("[TalriVo] Skrzynie: nie odczytałem losowania: " + zepsute.getMessage());
            return;
        }
        Minecraft mc = Minecraft.getInstance();

        // Podgląd otwiera ekran z nagrodami, bez animacji.
        if (dane.podglad()) {
            mc.gui.setScreen(new PodgladSkrzynkiScreen(dane));
            return;
        }

        if (dane.nagrody().isEmpty() || dane.wygrana().isEmpty())
            return;

        // Przy wielu sztukach zawsze ruletka.
        Animacja animacja = dane.animacja() != null && dane.ile() <= 1
                ? dane.animacja() : Animacja.RULETKA;

        // Animacja w świecie nie ma własnego ekranu; gdy nie wystartuje,
        // losowanie idzie dalej Ruletką.
        if (animacja == Animacja.SWIAT) {
            if (AnimacjaSwiat.zacznij(dane)) {
                // Zamyka otwarty podgląd.
                if (mc.gui.screen() instanceof PodgladSkrzynkiScreen)
                    mc.gui.setScreen(null);
                return;
            }
            animacja = Animacja.RULETKA;
        }

        // The default branch covers RULETKA and any other value that reaches this point.
        EkranLosowania ekran = switch (animacja) {
            case KOLO -> new KoloScreen(dane);
            case KARTY -> new KartyScreen(dane);
            default -> new RuletkaScreen(dane);
        };
        mc.gui.setScreen(ekran);
    }

    /**
     * Przepuszcza najwyżej jeden lewy klik na 400 ms.
     */
    public static boolean lewyKlik() {
        long teraz = System.currentTimeMillis();
        if (teraz - ostatniLewy < 400) return false;
        ostatniLewy = teraz;
        return true;
    }

    public static boolean jestSkrzynia(BlockPos pos) {
        // Uses a linear scan, and returns false whenever the player is in a level other than the
        // one the places were loaded for.
        if (MIEJSCA.isEmpty() || Minecraft.getInstance().level != poziom) return false;
        for (Miejsce m : MIEJSCA) if (m.pos().equals(pos)) return true;
        return false;
    }

    private static void miejsca(String json) {
        // Every entry is parsed into a new list before any state changes, so one bad entry leaves
        // the old places and keys untouched.
        List<Miejsce> nowe = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                nowe.add(new Miejsce(
                        new BlockPos(o.get("x").getAsInt(), o.get("y").getAsInt(), o.get("z").getAsInt()),
                        o.get("nazwa").getAsString(),
                        o.get("kolor").getAsInt(),
                        WygladSkrzyni.z(o.has("wyglad") ? o.get("wyglad").getAsString() : "pospolita")));
            }
        } catch (RuntimeException zepsute) {
            System.err.println("[TalriVo] Skrzynie: nie odczytałem miejsc: " + zepsute.getMessage());
            return;
        }

        ClientLevel teraz = Minecraft.getInstance().level;
        // With no level loaded the update is dropped entirely, and poziom is left as it was.
        if (teraz == null) return;

        // W tym samym świecie usuwamy stare byty; w nowym już ich nie ma,
        // więc wystarczy wyczyścić mapę.
        if (teraz == poziom) HOLOGRAMY.values().forEach(h -> usun(teraz, h));
        HOLOGRAMY.clear();
        poziom = teraz;
        MIEJSCA.clear();
        MIEJSCA.addAll(nowe);

        // Duplicate positions in the list share one map key, so only the last one keeps its key
        // entity.
        for (Miejsce m : MIEJSCA) {
            // Pomija skrzynie, przy których trwa animacja w świecie.
            if (!AnimacjaSwiat.trwa(m.pos()))
                HOLOGRAMY.put(m.pos(), postaw(teraz, m));
        }
    }

    /** Chowa albo przywraca hologram i klucz skrzyni. */
    static void ukryjHologram(BlockPos pos, boolean ukryj) {
        // Does nothing after a level change; when showing again, a position not among MIEJSCA gets
        // no new key.
        ClientLevel teraz = Minecraft.getInstance().level;
        if (teraz == null || teraz != poziom) return;
        Hologram h = HOLOGRAMY.remove(pos);
        if (h != null) usun(teraz, h);
        if (!ukryj) {
            for (Miejsce m : MIEJSCA) {
                if (m.pos().equals(pos)) HOLOGRAMY.put(pos, postaw(teraz, m));
            }
        }
    }

    /**
     * The key sits 1.3 blocks above the block's bottom at its horizontal centre, scaled to 0.4;
     * obrocKlucze later replaces this transformation every tick.
     */
    private static Hologram postaw(ClientLevel swiat, Miejsce m) {
        double x = m.pos().getX() + 0.5;
        double y = m.pos().getY();
        double z = m.pos().getZ() + 0.5;

        // Klucz unosi się nad klockiem i obraca.
        Display.ItemDisplay klucz = new Display.ItemDisplay(EntityTypes.ITEM_DISPLAY, swiat);
        klucz.setId(nastepnyNumer--);
        klucz.setPos(x, y + 1.3, z);
        klucz.setItemStack(SkrzyniaLosowanBlock.kluczDoPokazania(m.wyglad()));
        klucz.setItemTransform(ItemDisplayContext.FIXED);
        klucz.setTransformation(new Transformation(new Vector3f(), new Quaternionf(),
                new Vector3f(0.4f, 0.4f, 0.4f), new Quaternionf()));
        swiat.addEntity(klucz);
        return new Hologram(klucz, m);
    }

    public static void rysuj(LevelRenderContext kontekst) {
        Minecraft mc = Minecraft.getInstance();
        // Each panel is centred over the block at y + 1.62, a little above its key.
        if (HOLOGRAMY.isEmpty() || mc.level == null || mc.level != poziom) return;

        long teraz = System.currentTimeMillis();

        for (Hologram h : HOLOGRAMY.values()) {
            Miejsce m = h.miejsce;
            double x = m.pos().getX() + 0.5;
            double y = m.pos().getY() + 1.62;
            double z = m.pos().getZ() + 0.5;

            float alfa = PanelSwiata.zOdleglosci(kontekst, x, y, z, ZASIEG);
            // Out of range resets widocznyOd, so the next time the panel comes into range it plays
            // its entry animation again.
            if (alfa <= 0) {
                h.widocznyOd = -1;
                continue;
            }
            if (h.widocznyOd < 0) h.widocznyOd = teraz;

            float wejscie = AnimacjePanelu.wejscie(h.widocznyOd, teraz);
            // Panel text is built once per hologram and cached; it is wrapped to a width of 240
            // with the player's font.
            if (h.linie == null) {
                Component tekst = Component.literal(m.nazwa())
                        .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(m.kolor())).withBold(true))
                        .append(Component.literal("\n").withStyle(Style.EMPTY.withBold(false)))
                        .append(Sterowanie.tekst("{PPM} kluczem · {Shift + PPM} do 10 naraz · {LPM} co można wygrać", 0xB0B0B0)
                                .withStyle(Style.EMPTY.withBold(false)));
                // Panel łamany do szerokości 240.
                h.linie = PanelSwiata.linie(mc.font, tekst, 240);
                h.tytul = h.linie.isEmpty() ? List.of() : AnimacjePanelu.znaki(h.linie.getFirst());
            }

            // Copied so the animated first line replaces only this frame's copy, never the cached
            // lines.
            List<FormattedCharSequence> linie = new ArrayList<>(h.linie);
            int jasny = AnimacjePanelu.mieszaj(m.kolor(), 0xFFFFFF, 0.65f);
            if (!linie.isEmpty())
                linie.set(0, AnimacjePanelu.blysk(h.tytul, h.linie.getFirst(), jasny, teraz, h.faza));

            // Pulsujący kontur ("oddech").
            float oddech = (float) (0.5 + 0.5 * Math.sin(teraz / OKRES_ODDECHU_MS * Math.PI * 2 + h.faza));
            // The outline mixes 0 to 30% white into the chest colour, over a 3000 ms sine cycle
            // offset by faza.
            int kontur = 0xFF000000 | AnimacjePanelu.mieszaj(m.kolor(), 0xFFFFFF, 0.30f * oddech);

            PanelSwiata.Rysunek rysunek = PanelSwiata.zLinii(mc.font, linie, false, PanelSwiata.TLO, kontur);

            // Called with the same period, height and zero offset as in obrocKlucze, so the panel
            // and its key move up and down together.
            double unos = AnimacjePanelu.unoszenie(teraz, OKRES_UNOSZENIA_MS, UNOSZENIE, 0);

            // Po wejściu w zasięg panel lekko rośnie i się rozjaśnia.
            PanelSwiata.rysuj(kontekst, x, y + unos, z, rysunek,
                    0.6f * (0.92f + 0.08f * wejscie),
                    PanelSwiata.doKamery(PanelSwiata.kamera(kontekst)), alfa * wejscie);
        }
    }

    /**
     * Angle in radians is ms / 1000, so one turn takes about 6283 ms. floorMod wraps every 62,832
     * ms, which is about ten full turns (20π ≈ 62.832), so the reset lands almost on a whole turn.
     * Example: 3142 ms past a wrap gives 3.142 rad, a half turn.
     */
    private static void obrocKlucze() {
        if (HOLOGRAMY.isEmpty() || Minecraft.getInstance().level != poziom) return;
        long teraz = System.currentTimeMillis();
        // Wszystkie klucze obracają się razem.
        // Bez tej maski kąt rósłby bez końca i float przestałby go wiernie odtwarzać.
        Quaternionf kat = new Quaternionf().rotateY((float) (Math.floorMod(teraz, 62_832) / 1000.0));
        float unos = (float) AnimacjePanelu.unoszenie(teraz, OKRES_UNOSZENIA_MS, UNOSZENIE, 0);
        // Every key gets the same rotation and height, so all keys turn in step.
        for (Hologram h : HOLOGRAMY.values()) {
            h.klucz.setTransformation(new Transformation(
                    new Vector3f(0, unos, 0), kat, new Vector3f(0.4f, 0.4f, 0.4f), new Quaternionf()));
        }
    }

    private static void usun(ClientLevel swiat, Hologram h) {
        // The key is found and removed by the id that postaw gave it.
        swiat.removeEntity(h.klucz.getId(), Entity.RemovalReason.DISCARDED);
    }
}
