/*
 * Drives the client side of the push inside the maze dimension. The server sends settings, stamina
 * state and sprint blocks, and each client tick polls the key, spends stamina locally and asks the
 * server to push. The shared static state (tick counter, SILY, cooldown, timestamps) is written on
 * the client thread by tik and by the receivers, which hop to that thread through execute. The HUD
 * element and the arm-lift animation read the same state. zarejestruj must run once before any of
 * this works. Timestamps start at -1000 so that every "ticks since" check reads as long ago.
 */
package talrivo.client.pchniecie;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;

import talrivo.client.teleport.OczkoTeleportu;
import talrivo.common.labirynt.WymiarLabiryntu;
import talrivo.common.network.pchniecie.BezSprintuPayload;
import talrivo.common.network.pchniecie.PchnieciePayload;
import talrivo.common.network.pchniecie.PchniecieStanPayload;
import talrivo.common.network.pchniecie.PchniecieUstawieniaPayload;
import talrivo.common.pchniecie.BlokBronia;
import talrivo.common.pchniecie.Pchniecie;
import talrivo.common.pchniecie.Wytrzymalosc;

/**
 * Klient pchnięcia: klawisz, HUD z tarczami wytrzymałości (dwie jednostki
 * na tarczę) oraz animacja wyskoku ręki z tarczą.
 */
public final class PchniecieKlienta {

    /**
     * Registered in zarejestruj and grouped under the category that OczkoTeleportu defines.
     */
    public static final KeyMapping KLAWISZ = new KeyMapping(
            "key.talrivo.pchniecie",
            21,
            OczkoTeleportu.KATEGORIA
    );

    /** Tekstura ikon HUD, 32×16. */
    private static final Identifier IKONY = Identifier.fromNamespaceAndPath("talrivo", "textures/gui/pchniecie.png");
    /**
     * Each icon is 9 wide and 10 tall; icons sit 11 apart, which leaves a 2-pixel gap.
     */
    private static final int IKONA_S = 9;
    private static final int IKONA_W = 10;
    /**
     * The left half spans 5 columns and the right half the remaining 4 of the 9.
     */
    private static final int POL_IKONY = 5;
    /** Długość animacji wyskoku w tikach. */
    static final int WYSKOK_TIKOW = 6;

    /** Czy HUD narysował kreski w tej klatce. */
    private static volatile boolean kreskiWidac;
    public static boolean kreskiWidac() { return kreskiWidac; }

    private static volatile boolean wlaczony;
    private static int tarcz = 3;    // aktualna liczba tarcz
    private static int tarczBez = 3;    // bez tarczy w ręce
    private static int tarczZTarcza = 5;    // z tarczą
    private static int tarczZLegendarna = 7;    // z legendarną tarczą
    // Wartości pochodne, przeliczane w ustaw/tik:
    private static int max = Wytrzymalosc.jednostek(3);  // jednostki przy pełnych siłach
    private static int odnowa = Wytrzymalosc.odnowaJednostki(30);  // odnowa jednostki
    private static int koszt = 1;  // jednostki za pchnięcie
    private static int przerwaTikow = 8;    // przerwa między pchnięciami

    /**
     * Every query passes the current tik, max and odnowa, so changes to max take effect on the
     * next read.
     */
    private static final Wytrzymalosc SILY = new Wytrzymalosc(Wytrzymalosc.jednostek(3), 0);

    /** Licznik tików klienta — oś czasu odnowy i przerw. */
    private static int tik;
    /** Ile tików zostało do możliwości kolejnego pchnięcia. */
    private static int przerwa;
    /** Tik ostatniego pchnięcia i ostatniego braku sił. */
    private static int ostatniePchniecie = -1000;
    private static int brakSil = -1000;
    /** Tik, w którym siły ostatnio stały się pełne. */
    private static int pelneOd = -1000;
    /**
     * Fullness on the previous tick; pelneOd is stamped only when this flips from false to true.
     */
    private static boolean bylyPelne = true;
    /** Początek i ręka animacji wyskoku. */
    private static int wyskokStart = -1000;
    private static InteractionHand wyskokReka = InteractionHand.OFF_HAND;
    /** Do którego tiku sprint jest zablokowany. */
    private static int bezSprintuDo = -1000;

    private PchniecieKlienta() {}

    public static void zarejestruj() {
        KeyMappingHelper.registerKeyMapping(KLAWISZ);
        ClientTickEvents.START_CLIENT_TICK.register(PchniecieKlienta::tik);
        // Each receiver defers its work with execute, so all writes to the static state happen on
        // the client thread.
        ClientPlayNetworking.registerGlobalReceiver(PchniecieUstawieniaPayload.TYPE, (p, kontekst) ->
                kontekst.client().execute(() -> ustaw(p)));
        ClientPlayNetworking.registerGlobalReceiver(PchniecieStanPayload.TYPE, (p, kontekst) ->
                kontekst.client().execute(() -> przyjmij(p)));
        ClientPlayNetworking.registerGlobalReceiver(BezSprintuPayload.TYPE, (p, kontekst) ->
                kontekst.client().execute(() -> bezSprintuDo = tik + Math.max(0, p.tikow())));
        // Rozłączenie kasuje stan klienta; serwer przyśle ustawienia ponownie.
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> wyczysc());
        HudElementRegistry.attachElementAfter(VanillaHudElements.CROSSHAIR,
                Identifier.fromNamespaceAndPath("talrivo", "pchniecie"), new Kreski());
    }

    /**
     * Every count is floored at 1 and the cooldown at 0, so max and the recharge rate never reach
     * zero. tarcz resets to the no-shield count until the next tik recomputes it from the held
     * item.
     */
    static void ustaw(PchniecieUstawieniaPayload p) {
        boolean pierwszy = !wlaczony;
        wlaczony = p.wlaczony();
        tarczBez = Math.max(1, p.ladunki());
        tarczZTarcza = Math.max(1, p.ladunkiZTarcza());
        tarczZLegendarna = Math.max(1, p.ladunkiZLegendarna());
        tarcz = tarczBez;
        max = Wytrzymalosc.jednostek(tarcz);
        odnowa = Wytrzymalosc.odnowaJednostki(Math.max(1, p.odnowaTikow()));
        // A cost of 0 becomes 1, and a cost above the pool becomes max.
        koszt = Math.clamp(p.koszt(), 1, max);
        przerwaTikow = Math.max(0, p.przerwaTikow());
        // Weapon blocking turns on only while the mode is on and the server also allows blocking.
        BlokBronia.wlaczony = p.wlaczony() && p.blokBroni();
        // Przy włączeniu trybu siły startują pełne; późniejsze ustawienia zachowują bieżący stan.
        if (pierwszy) SILY.ustaw(max, 0, tik);
    }

    /**
     * The server's stamina state replaces the local prediction and is anchored at the current tik.
     * A trafionych of -3 restarts both the red flash and the recent-push timer. -1 restarts the
     * flash only when ladunki is 0 or below. -2 restarts only the push timer.
     */
    static void przyjmij(PchniecieStanPayload p) {
        SILY.ustaw(p.ladunki(), p.tikiOdnowy(), tik);
        if (p.trafionych() == -3 || (p.trafionych() == -1 && p.ladunki() <= 0)) {
            brakSil = tik;
        }
        if (p.trafionych() == -2 || p.trafionych() == -3) {
            ostatniePchniecie = tik;
        }
    }

    /**
     * The tier counts, SILY and tik are left as they are. Because wlaczony becomes false, the next
     * ustaw counts as the first and refills stamina.
     */
    static void wyczysc() {
        wlaczony = false;
        BlokBronia.wlaczony = false;
        bezSprintuDo = -1000;
        przerwa = 0;
        ostatniePchniecie = -1000;
        brakSil = -1000;
        wyskokStart = -1000;
        pelneOd = -1000;
        bylyPelne = true;
    }
    public static boolean wlaczony() { return wlaczony; }
    /**
     * For example, a block of 20 received at tik 100 keeps sprint blocked through tik 119.
     */
    public static boolean bezSprintu() { return tik < bezSprintuDo; }

    public static int ladunki() {
        return SILY.ile(tik, max, odnowa);
    }

    /**
     * Runs on every client tick, even while the mode is off, so the counter, the cooldown and the
     * full-edge tracking keep advancing.
     */
    private static void tik(Minecraft mc) {
        tik++;
        if (mc.player != null) {
            // Liczba tarcz zależy od trzymanej tarczy.
            tarcz = BlokBronia.tarczWytrzymalosci(mc.player, tarczBez, tarczZTarcza, tarczZLegendarna);
            max = Wytrzymalosc.jednostek(tarcz);
            // A smaller shield lowers max, so koszt is capped to it; nothing here raises it back,
            // only ustaw restores it.
            koszt = Math.min(koszt, max);
        }
        if (przerwa > 0) przerwa--;
        boolean pelne = SILY.ile(tik, max, odnowa) >= max;
        if (pelne && !bylyPelne) pelneOd = tik;
        bylyPelne = pelne;
        LocalPlayer g = mc.player;
        // Draining clicks here stops presses made in a menu or outside the maze from firing a push
        // later.
        if (!wlaczony || g == null || mc.gui.screen() != null || !WymiarLabiryntu.w(g.level())) {
            // Poza trybem kliknięcia klawisza są tylko zjadane.
            while (KLAWISZ.consumeClick()) {
            }
            return;
        }
        boolean klik = false;
        while (KLAWISZ.consumeClick()) klik = true;
        boolean tarcza = tarczaUniesiona(g);
        if (tarcza) {
            // Z uniesioną tarczą klawisz ataku też pcha.
            while (mc.options.keyAttack.consumeClick()) klik = true;
        }
        if (klik) sprobuj(g, tarcza);
    }

    /** Pchnięcie wywoływane z narzędzi deweloperskich, z pominięciem klawisza. */
    public static void pchnijDev() {
        // Unlike tik, this path does not check for an open screen.
        LocalPlayer g = Minecraft.getInstance().player;
        if (!wlaczony || g == null || !WymiarLabiryntu.w(g.level())) return;
        sprobuj(g, tarczaUniesiona(g));
    }

    public static boolean tarczaUniesiona(LocalPlayer g) {
        // Any item in use that has the BLOCKS_ATTACKS component counts as a raised shield.
        return g.isUsingItem() && g.getUseItem().has(DataComponents.BLOCKS_ATTACKS);
    }

    private static void sprobuj(LocalPlayer g, boolean tarcza) {
        if (przerwa > 0 || !g.isAlive() || g.isSpectator() || g.isSleeping() || g.isPassenger()) return;
        // When zuzyj returns false, no packet is sent and the cooldown is left as it is.
        if (!SILY.zuzyj(tik, max, odnowa, 0, koszt)) {
            // Brak sił: czerwone mignięcie w HUD i słaby dźwięk zamiast pchnięcia.
            brakSil = tik;
            g.playSound(SoundEvents.PLAYER_ATTACK_WEAK, 0.5f, 0.6f);
            return;
        }
        przerwa = przerwaTikow;
        ostatniePchniecie = tik;
        // A shield push swings the hand holding the shield, which is also the hand the lift
        // animation follows; otherwise the main hand swings.
        InteractionHand reka = tarcza ? g.getUsedItemHand() : InteractionHand.MAIN_HAND;
        if (tarcza) {
            wyskokStart = tik;
            wyskokReka = reka;
        }
        g.swing(reka, Pchniecie.ZAMACH, false);
        ClientPlayNetworking.send(new PchnieciePayload(tarcza));
    }

    /** Wysokość wyskoku ręki w zakresie 0..1, albo -1 gdy animacja nie trwa. */
    public static float wyskok(InteractionHand reka, float czescTiku) {
        // Rises over the first 35% of WYSKOK_TIKOW, falls over the remaining 65%, then smoothstep
        // eases it. For example, 2 ticks after the start with czescTiku 0.1: faza = 2.1/6 = 0.35,
        // s = 1, result 1.
        if (reka != wyskokReka) return -1f;
        float faza = (tik - wyskokStart + czescTiku) / (float) WYSKOK_TIKOW;
        if (faza < 0 || faza >= 1) return -1f;
        float s = faza < 0.35f ? faza / 0.35f : 1f - (faza - 0.35f) / 0.65f;
        return s * s * (3 - 2 * s);  // smoothstep
    }

    /** HUD: rząd tarcz pod celownikiem, każda tarcza to dwie jednostki sił. */
    private static final class Kreski implements HudElement {
        /**
         * kreskiWidac is cleared first, so every early return reports the HUD as hidden for this
         * frame.
         */
        @Override
        public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker delta) {
            kreskiWidac = false;
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer gracz = mc.player;
            if (!wlaczony || gracz == null || gracz.isSpectator()
                    || !WymiarLabiryntu.w(gracz.level())) return;
            int pelne = SILY.ile(tik, max, odnowa);
            // The HUD shows while stamina is not full, while a shield is raised, or within 20
            // ticks of a failed push or a push.
            boolean widac = pelne < max || tarczaUniesiona(gracz)
                    || tik - brakSil < 20 || tik - ostatniePchniecie < 20;
            float alfa = 1.0f;
            if (!widac) {           // po naładowaniu HUD jeszcze chwilę widać, potem zanika
                // After that it stays opaque for 20 ticks from the later of becoming full or the
                // last push, then fades linearly. At 25 ticks alfa is 0.5, and past 30 ticks
                // nothing is drawn.
                int odPelnych = tik - Math.max(pelneOd, ostatniePchniecie);
                if (odPelnych > 30) return;
                alfa = odPelnych <= 20 ? 1.0f : 1.0f - (odPelnych - 20) / 10.0f;
            }
            int a = Math.round(Math.clamp(alfa, 0f, 1f) * 255);
            // An alpha of 4 or below draws nothing and leaves kreskiWidac false.
            if (a <= 4) return;
            int kolor = (a << 24) | 0x00FFFFFF;
            kreskiWidac = true;
            boolean czerwone = tik - brakSil < 8;  // brak sił: puste tarcze na czerwono
            float postep = SILY.postep(tik, max, odnowa);

            // Width is tarcz icons of 9 plus the 2-pixel gaps; with 3 shields that is 27 + 4 = 31,
            // centred horizontally and placed 16 below the screen centre.
            int szer = tarcz * IKONA_S + (tarcz - 1) * 2;
            int x = (g.guiWidth() - szer) / 2;
            int y = (g.guiHeight()) / 2 + 16;
            for (int i = 0; i < tarcz; i++) {
                // Gives the units covering shield i, from 0 to 2; pelne 3 gives 2 for the first
                // shield, 1 for the second and 0 for the third.
                int szyn = Math.clamp(pelne - i * 2, 0, 2);
                if (szyn == 2) {
                    g.blit(RenderPipelines.GUI_TEXTURED, IKONY,
                            x + i * 11, y, 0f, 0f, IKONA_S, IKONA_W, 32, 16, kolor);
                    continue;
                }
                // The empty background comes from u 10, or from u 20 while the red flash lasts.
                g.blit(RenderPipelines.GUI_TEXTURED, IKONY,
                        x + i * 11, y, (czerwone ? 20f : 10f), 0f, IKONA_S, IKONA_W, 32, 16, kolor);
                for (int pol = 0; pol < 2; pol++) {
                    int u0 = pol == 0 ? 0 : POL_IKONY, w = pol == 0 ? POL_IKONY : 4;
                    // Filled halves copy the matching columns of the full icon at u 0.
                    if (pol < szyn) g.blit(RenderPipelines.GUI_TEXTURED, IKONY,
                            x + i * 11 + u0, y, u0, 0f, w, IKONA_W, 32, 16, kolor);
                    else if (pol == szyn && i * 2 + pol == pelne && !czerwone) {
                        // Height is postep of 10 pixels, measured from the bottom, and drawn at
                        // three quarters of the HUD alpha.
                        int h = Math.round(IKONA_W * postep);  // odnawiana połówka rośnie od dołu
                        if (h > 0) g.blit(RenderPipelines.GUI_TEXTURED, IKONY,
                                x + i * 11 + u0, y + IKONA_W - h, u0, IKONA_W - h, w, h, 32, 16, ((a * 3 / 4) << 24) | 0x00FFFFFF);
                    }
                }
            }
        }
    }
}
