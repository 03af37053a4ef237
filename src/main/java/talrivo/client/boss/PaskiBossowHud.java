/*
 * Draws boss health bars stacked at the top centre of the screen, with a status line under each
 * bar and a fading banner after a boss is beaten. Two network receivers hand their payloads to the
 * client thread: one replaces the bar list and the other stores the end-of-fight banner. On each
 * HUD pass every listed entity is looked up in the client level, and missing or dead ones are
 * skipped. Each living boss is drawn below the previous one, and the running lower edge is
 * published through dol(). Per-entity state lives in two static maps keyed by entity id: the
 * trailing damage smear and the moment the boss went down. Both maps are pruned when a new list
 * arrives and emptied on disconnect.
 */
package talrivo.client.boss;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import talrivo.common.bodvarr.Bodvarr;
import talrivo.common.deathrattler.Deathrattler;
import talrivo.common.labirynt.BossLochu;
import talrivo.common.minotaur.Minotaur;
import talrivo.common.network.boss.BossKoniecPayload;
import talrivo.common.network.boss.BossPaskiPayload;
import talrivo.common.network.boss.CzasBossa;
import talrivo.common.nurgloth.Nurgloth;
import talrivo.common.pomiot.PomiotChaosu;
import talrivo.common.psotka.Miedziak;
import talrivo.common.psotka.Patyna;
import talrivo.common.psotka.Psotka;
import talrivo.common.psotka.Smola;
import talrivo.common.rasknitt.Rasknitt;
import talrivo.common.skarrik.Skarrik;
import talrivo.common.szczuroogr.Szczuroogr;

/**
 * Paski życia bossów pośrodku górnej krawędzi ekranu, wiersz statusu pod
 * każdym paskiem i napis po pokonaniu bossa.
 */
public final class PaskiBossowHud implements HudElement {

    /**
     * Each icon texture is drawn whole at 13×13 in a column 17 px left of the bar.
     */
    private static final Identifier IKONA = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/andrzej.png");
    private static final Identifier IKONA_MINI = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/mini_andrzej.png");
    private static final Identifier IKONA_OGRA = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/szczuroogr.png");
    private static final Identifier IKONA_DEATHRATTLERA = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/deathrattler.png");
    private static final Identifier IKONA_RASKNITTA = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/rasknitt.png");
    private static final Identifier IKONA_SKARRIKA = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/skarrik.png");
    private static final Identifier IKONA_POMIOTA = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/pomiot_chaosu.png");
    private static final Identifier IKONA_MINOTAURA = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/minotaur.png");
    private static final Identifier IKONA_BODVARRA = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/bodvarr.png");
    private static final Identifier IKONA_NURGLOTHA = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/nurgloth.png");
    private static final Identifier IKONA_PSOTKI = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/psotka.png");
    private static final Identifier IKONA_MIEDZIAKA = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/miedziak.png");
    private static final Identifier IKONA_SMOLY = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/smola.png");
    private static final Identifier IKONA_PATYNY = Identifier.fromNamespaceAndPath("talrivo",
            "textures/gui/boss/patyna.png");

    /**
     * Colours are ARGB values written as signed ints, passed straight to fill and text calls.
     */
    private static final int CZARNY = -15725301;
    private static final int TLO = -14541798;
    private static final int RAMA = -5215682;
    private static final int RAMA_MINI = -10840346;
    /** Ramka pulsuje tą barwą, gdy boss klęczy albo jest w szale. */
    private static final int RAMA_PADNIECIE = -3002840;
    private static final int SMUGA = -859498;
    private static final int MIEDZ = -2065595;
    private static final int BIALY = -1;
    private static final int SZARY = -5264219;
    private static final int ZIELONY_TEKST = -8198556;
    private static final int OGIEN_TEKST = -24516;
    private static final int CZERWONY_TEKST = -42416;

    // Gradienty pasków (góra, środek, dół).
    private static final int[] ZIELEN = {-6890386, -10702270, -12943316};
    private static final int[] OGIEN = {-10656, -1015772, -4307436};
    private static final int[] NIEBIESKI = {-5582081, -10445588, -12818246};
    private static final int[] SZAROSC = {-5589856, -8352650, -10459048};
    private static final int[] KREW = {-1544086, -4180946, -8118244};
    private static final int[] MOSIADZ = {-863622, -2842052, -7051234};
    /** Barwy paska Skarrika. */
    private static final int[] FIOLET = {-2836225, -6656288, -10601312};
    private static final int FIOLET_TEKST = -3628801;
    /** Barwy paska Pomiota Chaosu i Patyny. */
    private static final int[] TURKUS = {-6491934, -12796760, -14779794};
    private static final int TURKUS_TEKST = -9508652;
    /** Barwy paska Minotaura. */
    private static final int[] BRAZ = {-1527686, -4950978, -8762844};
    private static final int BRAZ_TEKST = -1531808;
    /** Barwy paska Bodvarra. */
    private static final int[] ZGNILA_ZIELEN = {-3875700, -8610748, -11902940};
    private static final int ZGNILA_TEKST = -4925320;
    /** Barwy paska Nurglotha. */
    private static final int[] ZOLC = {-988004, -3620792, -8357344};
    private static final int ZOLC_TEKST = -1515408;

    /** Barwy paska Miedziaka i zbiorczego paska Psotki. */
    private static final int[] MIEDZIANY = {-610176, -2065595, -6665694};
    /** Barwy paska Smoły. */
    private static final int[] SMOLISTY = {-7694692, -11905960, -14275536};

    /** Barwy małych pasków trójki Psotki. */
    private static final int[][] BARWY_TROJKI = {MIEDZIANY, SMOLISTY, TURKUS};
    /**
     * Indexed by trio member 0..2, in step with BARWY_TROJKI and Psotka.TROJKA.
     */
    private static final int[] TEKST_TROJKI = {-876432, -6301492, TURKUS_TEKST};

    /** Ile milisekund napis po pokonaniu bossa zostaje na ekranie. */
    private static final long KONIEC_MS = 8000;

    /**
     * Starts at the 5 px top margin and is rewritten on every render pass. It is volatile so reads
     * from outside the render pass see the latest value.
     */
    private static volatile int dol = 5;

    /** Dolna krawędź ostatnio narysowanych pasków i napisu końca. */
    public static int dol() {
        return dol;
    }

    /** Czy są jakieś paski bossów. */
    public static boolean walka() {
        // Checks only the received list, so this is true even when none of the listed entities are
        // loaded or alive.
        return !paski.isEmpty();
    }

    /**
     * Replaced as a whole by przyjmij and never modified in place.
     */
    private static List<BossPaskiPayload.Pasek> paski = List.of();
    private static final Map<Integer, Smuga> SMUGI = new java.util.HashMap<>();
    private static final Map<Integer, Long> PADNIECIE_OD = new HashMap<>();

    /**
     * A wartosc below zero marks an entry that has not been initialised. trzymaj is the time until
     * which the smear holds still, and ostatnio is the last update time used to compute dt.
     */
    private static final class Smuga {
        float wartosc = -1;
        float poprzednia = -1;
        long trzymaj;
        long ostatnio;
    }

    /**
     * Fraction of the bar the smear loses per millisecond. A drop from 0.8 to 0.5 shrinks over
     * 0.3/0.0012 = 250 ms, after the 500 ms hold.
     */
    private static final float SMUGA_NA_MS = 0.0012f;
    /**
     * Banner payload and its arrival time in wall-clock ms. It is null when no banner is showing.
     */
    private static BossKoniecPayload koniec;
    private static long koniecOd;

    /** Rejestruje odbiorniki pakietów, element HUD i czyszczenie po rozłączeniu. */
    public static void zarejestruj() {
        // Receivers run off the client thread, so execute moves every state change onto the client
        // thread, where rendering also reads it.
        ClientPlayNetworking.registerGlobalReceiver(BossPaskiPayload.TYPE,
                (payload, kontekst) -> kontekst.client().execute(() -> przyjmij(payload)));
        ClientPlayNetworking.registerGlobalReceiver(BossKoniecPayload.TYPE,
                (payload, kontekst) -> kontekst.client().execute(() -> koniec(payload)));
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("talrivo", "paski_bossow"),
                new PaskiBossowHud());
        // Without this, bars and the banner from the last server would stay after leaving.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> wyczysc());
    }

    /** Przyjmuje nową listę pasków i usuwa stan bytów, których na niej już nie ma. */
    public static void przyjmij(BossPaskiPayload payload) {
        paski = payload.paski();
        // An entity that drops off the list loses its smear and down-time, so if it comes back it
        // starts fresh.
        SMUGI.keySet().removeIf(id -> paski.stream().noneMatch(p -> p.byt() == id));
        PADNIECIE_OD.keySet().removeIf(id -> paski.stream().noneMatch(p -> p.byt() == id));
    }

    /** Zapamiętuje napis końca walki i chwilę jego nadejścia. */
    public static void koniec(BossKoniecPayload payload) {
        koniec = payload;
        // Uses the same clock as the render pass, so elapsed time is a plain subtraction.
        koniecOd = System.currentTimeMillis();
    }

    /** Czyści cały stan HUD. */
    public static void wyczysc() {
        paski = List.of();
        SMUGI.clear();
        PADNIECIE_OD.clear();
        koniec = null;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        // Nothing is drawn without a level or font, or while the debug screen is open. In that
        // case dol keeps its value from the last drawn frame.
        if (mc.level == null || mc.font == null || mc.getDebugOverlay().showDebugScreen()) {
            return;
        }
        long teraz = System.currentTimeMillis();
        int y = 5;
        // Reset first, so with no drawable bars the lower edge is just the top margin.
        dol = y;
        // Paski żywych bossów, jeden pod drugim.
        for (BossPaskiPayload.Pasek pasek : paski) {
            // The entity must be in the client level, be a BossLochu and a LivingEntity, and be
            // alive. Otherwise it takes no space at all.
            if (!(mc.level.getEntity(pasek.byt()) instanceof BossLochu boss)
                    || !(boss instanceof LivingEntity troll) || !troll.isAlive()) {
                continue;
            }
            // rysuj returns the height it used, and a 6 px gap follows. A bar with no status line
            // returns 11 + 7 + 2 = 20, so the next bar starts 26 px lower.
            y += rysuj(g, mc.font, troll, boss, pasek, y, teraz) + 6;
            dol = y;
        }
        // Napis po pokonaniu bossa, znika sam po KONIEC_MS.
        if (koniec != null) {
            long minelo = teraz - koniecOd;
            if (minelo > KONIEC_MS) {
                // The expired banner is dropped here during rendering, not by a timer.
                koniec = null;
            } else {
                rysujKoniec(g, mc.font, koniec, y + 2, minelo);
                // Reserves a fixed 32 px for the banner's scaled title and its text line.
                dol = y + 2 + 32;
            }
        }
    }

    /**
     * Draws the icon, the name row, the framed bar with smear and tick marks, optional sparks and
     * at most one status line. It returns the height used, measured from y. Psotka takes its own
     * layout.
     */
    private static int rysuj(GuiGraphicsExtractor g, Font font, LivingEntity troll, BossLochu boss,
                             BossPaskiPayload.Pasek p, int y, long teraz) {
        if (troll instanceof Psotka psotka) {
            return rysujPsotke(g, font, psotka, p, y, teraz);
        }
        boolean mini = p.mini();
        // Width is 240 px (150 for mini), capped at the GUI width minus 60. A 200 px wide GUI
        // gives 140.
        int szer = Math.min(mini ? 150 : 240, g.guiWidth() - 60);
        int wys = mini ? 5 : 7;
        // Centres the bar together with its 17 px icon column, and x is the bar's left edge. With
        // a GUI width of 427 and a width of 240: (427 − 257) / 2 + 17 = 102.
        int x = (g.guiWidth() - (szer + 17)) / 2 + 17;
        // The max of at least 1 keeps the division below finite, and health is clamped into [0,
        // max], so czesc stays within 0..1.
        float max = Math.max(1, troll.getMaxHealth());
        float zycie = Math.clamp(troll.getHealth(), 0.0f, max);
        float czesc = zycie / max;
        boolean plonie = troll.isOnFire();
        boolean kleczy = boss.lezy();
        boolean ogr = troll instanceof Szczuroogr;
        boolean byk = troll instanceof Minotaur;
        boolean szal = (troll instanceof Szczuroogr o && o.wSzale())
                || (troll instanceof Minotaur m && m.wSzale());
        boolean rogiWScianie = troll instanceof Minotaur m && m.akcja() == 4;
        boolean burzowiec = troll instanceof Deathrattler;
        boolean ogluszony = troll instanceof Deathrattler d && d.akcja() == 5;
        boolean wodz = troll instanceof Skarrik;
        // −1 means no reinforcement status. The count is read only while the action code is 7.
        int posilkow = troll instanceof Skarrik sk && sk.akcja() == 7
                ? sk.posilkow() : -1;
        boolean wlocznia = troll instanceof Skarrik sk && sk.wlocznia();
        boolean pomiot = troll instanceof PomiotChaosu;
        byte akcjaPomiota = troll instanceof PomiotChaosu pc ? pc.akcja() : -1;
        boolean czempion = troll instanceof Bodvarr;
        boolean czarownik = troll instanceof Nurgloth;
        // −1 means no horde status, and 0 still shows the shield line.
        int zHordy = troll instanceof Nurgloth ng && ng.tarcza() ? ng.zHordy() : -1;
        boolean bezTopora = troll instanceof Bodvarr bv && bv.bezBroni();
        int wezwanych = troll instanceof Bodvarr bv
                && (bv.akcja() == 9 || bv.akcja() == 8)
                ? bv.wezwanych() : -1;

        // Chwila padnięcia, od której odlicza licznik "DOBIJ GO".
        if (kleczy) {
            // putIfAbsent keeps the first moment of kneeling. Removing the entry while standing
            // makes the next knockdown restart the countdown.
            PADNIECIE_OD.putIfAbsent(p.byt(), teraz);
        } else {
            PADNIECIE_OD.remove(p.byt());
        }

        // The first match wins, so specific boss types are checked before the mini and default
        // icons.
        Identifier ikona = troll instanceof Rasknitt ? IKONA_RASKNITTA
                : troll instanceof Miedziak ? IKONA_MIEDZIAKA
                : troll instanceof Smola ? IKONA_SMOLY
                : troll instanceof Patyna ? IKONA_PATYNY
                : czarownik ? IKONA_NURGLOTHA
                : czempion ? IKONA_BODVARRA
                : byk ? IKONA_MINOTAURA
                : pomiot ? IKONA_POMIOTA
                : wodz ? IKONA_SKARRIKA
                : burzowiec ? IKONA_DEATHRATTLERA
                : ogr ? IKONA_OGRA
                : mini ? IKONA_MINI : IKONA;
        // The icon sits 5 px lower on full bars (3 on mini) to line up with the bar row.
        g.blit(RenderPipelines.GUI_TEXTURED, ikona,
                x - 17, y + (mini ? 3 : 5), 0, 0, 13, 13, 13, 13, 13, 13);

        // Kneeling replaces both the name suffix and the subtitle and turns the name red.
        String nazwa = kleczy ? p.nazwa() + " kleczy" : p.nazwa();
        int kolorNazwy = kleczy ? CZERWONY_TEKST : (mini ? BIALY : MIEDZ);
        g.text(font, nazwa, x, y, kolorNazwy, true);
        String dopisek = kleczy ? "drugie zero to śmierć"
                : p.dopisek();
        int poNazwie = x + font.width(nazwa) + 5;
        // Health is rounded up, so a boss at 0.3 shows 1 rather than 0. The max is truncated.
        String liczby = ((int) Math.ceil(zycie)) + " / " + (int) max;
        int lewaLiczb = x + szer - font.width(liczby);
        // The subtitle is drawn only if it ends at least 4 px before the numbers. Otherwise it is
        // left out entirely.
        if (!dopisek.isEmpty() && poNazwie + font.width(dopisek) < lewaLiczb - 4) {
            g.text(font, dopisek, poNazwie, y, SZARY, true);
        }
        g.text(font, liczby, lewaLiczb, y, BIALY, true);

        int py = y + 11;
        // While kneeling or in frenzy, the frame swaps between two colours every 250 ms through
        // puls.
        int rama = kleczy || szal
                ? (puls(teraz) ? RAMA_PADNIECIE : 0xFFFF7A6E)
                : mini ? RAMA_MINI : RAMA;
        // Three nested fills: a 2 px black outline, a 1 px frame and the empty background.
        g.fill(x - 2, py - 2, x + szer + 2, py + wys + 2, CZARNY);
        g.fill(x - 1, py - 1, x + szer + 1, py + wys + 1, rama);
        g.fill(x, py, x + szer, py + wys, TLO);

        // The smear is painted from the current fill edge out to its own edge, so it shows only
        // after damage.
        float smuga = smuga(p.byt(), czesc, teraz);
        // With a width of 240 and czesc 0.5, the fill is 120 px.
        int pelne = Math.round(szer * czesc);
        if (smuga > czesc) {
            g.fill(x + pelne, py, x + Math.round(szer * smuga), py + wys, SMUGA);
        }
        // Grey while kneeling overrides every boss colour. The fire colours apply only to bosses
        // not matched earlier in the chain.
        int[] barwy = kleczy ? SZAROSC
                : troll instanceof Miedziak ? MIEDZIANY
                : troll instanceof Smola ? SMOLISTY
                : troll instanceof Patyna ? TURKUS
                : czarownik ? ZOLC
                : czempion ? ZGNILA_ZIELEN
                : byk ? BRAZ
                : pomiot ? TURKUS
                : wodz ? FIOLET
                : burzowiec ? MOSIADZ
                : ogr ? KREW
                : plonie ? OGIEN : mini ? NIEBIESKI : ZIELEN;
        // The gradient is three horizontal bands: 1 px on top, wys − 2 px in the middle and 1 px
        // at the bottom.
        if (pelne > 0) {
            g.fill(x, py, x + pelne, py + 1, barwy[0]);
            g.fill(x, py + 1, x + pelne, py + wys - 1, barwy[1]);
            g.fill(x, py + wys - 1, x + pelne, py + wys, barwy[2]);
        }
        // Kreski co dziesiątą część paska.
        for (int k = 1; k < 10; k++) {
            // Integer division places ticks at tenths. A width of 240 gives one every 24 px.
            int nx = x + szer * k / 10;
            g.fill(nx, py + 1, nx + 1, py + wys - 1, 0x66000000);
        }
        // Iskry nad wypełnieniem, gdy zwykły boss płonie.
        if (plonie && !kleczy && !ogr && !burzowiec && !wodz && !pomiot && !byk
                && !czempion && !czarownik && pelne > 0) {
            // The seed changes every 150 ms. Positions depend only on the seed and the index, so
            // sparks stay put within each window and then jump.
            long ziarno = teraz / 150;
            for (int i = 0; i < 10; i++) {
                long h = (ziarno * 31 + i * 7919L) * 0x9E3779B97F4A7C15L;
                // floorMod keeps every spark inside the filled part. Each spark rises 1 or 2 px
                // above the frame.
                int fx = x + Math.floorMod(h >>> 17, Math.max(1, pelne));
                int fw = 1 + Math.floorMod(h >>> 41, 2);
                g.fill(fx, py - 2 - fw, fx + 1, py - 1, i % 2 == 0 ? 0xFFFFDC50 : 0xFFFF8C28);
            }
        }

        // Status rows start 4 px below the bar.
        int sy = py + wys + 4;
        if (kleczy) {
            // Falls back to now, which shows a full countdown.
            long od = PADNIECIE_OD.getOrDefault(p.byt(), teraz);
            // Ticks become milliseconds at 50 ms each. With 200 ticks the total is 10000 ms; after
            // 2500 ms zostalo is 0.75 and the text shows ceil(7.5) = 8 s.
            long calosc = Math.max(1, (long) p.padniecieTikow() * 50L);
            float zostalo = Math.clamp(1.0f - (teraz - od) / (float) calosc, 0.0f, 1.0f);
            g.fill(x, sy, x + szer, sy + 3, 0xFF3C1210);
            g.fill(x, sy, x + Math.round(szer * zostalo), sy + 3, 0xFFE2342C);
            int sekund = (int) Math.ceil(zostalo * calosc / 1000.0);
            String t = "DOBIJ GO!  " + sekund + " s";
            int tx = x + (szer - font.width(t)) / 2;
            g.text(font, t, tx, sy + 6, CZERWONY_TEKST, true);
            // Drawn a second time one pixel to the right, without shadow, to thicken the text.
            g.text(font, t, tx + 1, sy + 6, CZERWONY_TEKST, false);
            // The countdown strip plus its text take 15 px below sy.
            return (sy + 6 + 9) - y;
        } else if (zHordy >= 0) {
            String t = zHordy > 0
                    ? "NIETYKALNY — zabijcie hordę: " + zHordy + " " + szczurow(zHordy)
                    : "NIETYKALNY — horda nadchodzi";
            g.text(font, t, x, sy, puls(teraz) ? ZOLC_TEKST : BIALY, true);
            return (sy + 9) - y;
        } else if (bezTopora) {
            g.text(font, "BEZ TOPORA — bij, póki nie wróci!", x, sy, ZGNILA_TEKST, true);
            return (sy + 9) - y;
        } else if (wezwanych >= 0) {
            g.text(font, "WEZWANIE — " + wezwanych + " " + zgnilych(wezwanych) + ", fala odpycha",
                    x, sy, ZGNILA_TEKST, true);
            return (sy + 9) - y;
        } else if (rogiWScianie) {
            g.text(font, "OGŁUSZONY — rogi w ścianie, bij!",
                    x, sy, BRAZ_TEKST, true);
            return (sy + 9) - y;
        } else if (szal) {
            g.text(font, "W SZALE — bije częściej i szybciej biega",
                    x, sy, CZERWONY_TEKST, true);
            return (sy + 9) - y;
        } else if (ogluszony) {
            g.text(font, "OGŁUSZONY — bij!", x, sy, MIEDZ, true);
            return (sy + 9) - y;
        } else if (akcjaPomiota == 6 && troll instanceof PomiotChaosu pcKat) {
            // Pomiot trzyma ofiarę; pasek pokazuje postęp jej uwolnienia.
            Entity ofiara = pcKat.getFirstPassenger();
            String kogo = ofiara != null ? ofiara.getName().getString() : "gracza";
            // Release progress arrives on a 0..100 scale and is clamped into 0..1 for the strip
            // width and the percentage.
            float uwolnienie = Math.clamp(pcKat.uwolnienie() / 100.0f, 0.0f, 1.0f);
            g.fill(x, sy, x + szer, sy + 3, 0xFF12302C);
            g.fill(x, sy, x + Math.round(szer * uwolnienie), sy + 3,
                    puls(teraz) ? TURKUS_TEKST : 0xFF3CBCA8);
            String t = "POŻERA " + kogo + " — bijcie go albo bomba w paszczę  "
                    + Math.round(uwolnienie * 100) + "%";
            g.text(font, t, x, sy + 6, TURKUS_TEKST, true);
            return (sy + 6 + 9) - y;
        } else if (akcjaPomiota == 8) {
            g.text(font, "PUŚCIŁ — OGŁUSZONY, bij!", x, sy, TURKUS_TEKST, true);
            return (sy + 9) - y;
        } else if (posilkow >= 0) {
            g.text(font, "POSIŁKI — " + posilkow + " " + szczurow(posilkow)
                    + ", uderz go, by wrócił do walki", x, sy, FIOLET_TEKST, true);
            return (sy + 9) - y;
        } else if (wlocznia) {
            g.text(font, "WŁÓCZNIA — cofnij się przed zamiataniem",
                    x, sy, FIOLET_TEKST, true);
            return (sy + 9) - y;
        } else if (plonie && !ogr && !pomiot && !byk && !czempion && !czarownik) {
            g.text(font, "płonie — nie leczy się", x, sy, OGIEN_TEKST, true);
            return (sy + 9) - y;
        } else if (p.leczenie() > 0 && zycie < max - 0.01f) {
            g.text(font, "+ leczy się " + liczba(p.leczenie()) + " życia/s", x, sy,
                    ZIELONY_TEKST, true);
            return (sy + 9) - y;
        }
        // With no status row, the height ends at the bar's outer frame.
        return (py + wys + 2) - y;
    }

    /** Pasek Psotki: zbiorczy z życia jej trójki, a pod nim trzy małe paski z imionami. */
    private static int rysujPsotke(GuiGraphicsExtractor g, Font font, Psotka psotka,
                                   BossPaskiPayload.Pasek p, int y, long teraz) {
        // Uses the same geometry as a full, non-mini bar.
        int szer = Math.min(240, g.guiWidth() - 60);
        int wys = 7;
        int x = (g.guiWidth() - (szer + 17)) / 2 + 17;

        // Ujemne życie oznacza, że dany członek trójki jeszcze nie został wezwany.
        float suma = 0;
        boolean wezwana = false;
        // Each member's life is treated as a 0..1 fraction, and members not yet summoned count as
        // full. Values 1.0 and 0.5 plus one unsummoned member give 2.5 / 3 ≈ 0.83.
        for (int i = 0; i < 3; i++) {
            float z = psotka.zycie(i);
            wezwana |= z >= 0;
            suma += z < 0 ? 1 : z;
        }
        float czesc = Math.clamp(suma / 3, 0.0f, 1.0f);

        g.blit(RenderPipelines.GUI_TEXTURED, IKONA_PSOTKI, x - 17, y + 5, 0, 0, 13, 13, 13, 13, 13, 13);
        g.text(font, p.nazwa(), x, y, MIEDZ, true);
        int poNazwie = x + font.width(p.nazwa()) + 5;
        // Shows how many members are fighting, or a waiting text before the first summon.
        String liczby = wezwana ? "trójka: " + psotka.walczacych() + " / 3" : "trójka czeka";
        int lewaLiczb = x + szer - font.width(liczby);
        if (!p.dopisek().isEmpty() && poNazwie + font.width(p.dopisek()) < lewaLiczb - 4) {
            g.text(font, p.dopisek(), poNazwie, y, SZARY, true);
        }
        g.text(font, liczby, lewaLiczb, y, BIALY, true);

        int py = y + 11;
        g.fill(x - 2, py - 2, x + szer + 2, py + wys + 2, CZARNY);
        g.fill(x - 1, py - 1, x + szer + 1, py + wys + 1, RAMA);
        g.fill(x, py, x + szer, py + wys, TLO);
        float smuga = smuga(p.byt(), czesc, teraz);
        int pelne = Math.round(szer * czesc);
        if (smuga > czesc) {
            g.fill(x + pelne, py, x + Math.round(szer * smuga), py + wys, SMUGA);
        }
        if (pelne > 0) {
            g.fill(x, py, x + pelne, py + 1, MIEDZIANY[0]);
            g.fill(x, py + 1, x + pelne, py + wys - 1, MIEDZIANY[1]);
            g.fill(x, py + wys - 1, x + pelne, py + wys, MIEDZIANY[2]);
        }

        int sy = py + wys + 4;
        // Until any member is summoned, only the waiting line is drawn.
        if (!wezwana) {
            g.text(font, "Psotka patrzy z tronu — zaraz zawoła swoją trójkę", x, sy, SZARY, true);
            return (sy + 9) - y;
        }
        // Three small bars with 4 px gaps. A width of 240 gives w3 = 77 and starts at x, x + 81
        // and x + 162.
        int w3 = (szer - 8) / 3;
        for (int i = 0; i < 3; i++) {
            int bx = x + i * (w3 + 4);
            // Negative life clamps to 0 here, so once the trio has been called, a member still
            // unsummoned is drawn as fallen with ✕.
            float z = Math.max(0, psotka.zycie(i));
            boolean padl = z <= 0;
            String imie = padl ? Psotka.TROJKA[i] + " ✕" : Psotka.TROJKA[i];
            g.text(font, imie, bx, sy, padl ? SZARY : TEKST_TROJKI[i], true);
            int[] b = BARWY_TROJKI[i];
            // A 5 px black frame holds a 3 px fill made of two colour bands.
            g.fill(bx - 1, sy + 9, bx + w3 + 1, sy + 14, CZARNY);
            g.fill(bx, sy + 10, bx + w3, sy + 13, TLO);
            int ile = Math.round(w3 * z);
            if (ile > 0) {
                g.fill(bx, sy + 10, bx + ile, sy + 11, b[0]);
                g.fill(bx, sy + 11, bx + ile, sy + 13, b[1]);
            }
        }
        // The name row plus the small bars take 15 px below sy.
        return (sy + 15) - y;
    }

    /** "Zgniłokrwisty / Zgniłokrwiści / Zgniłokrwistych" zależnie od liczby. */
    private static String zgnilych(int ile) {
        // Follows Polish plural rules: 1 takes the singular, and endings 2–4 outside 12–14 take
        // the second form. So 22 gives "Zgniłokrwiści", while 13 and 5 give "Zgniłokrwistych".
        return ile == 1 ? "Zgniłokrwisty"
                : ile % 10 >= 2 && ile % 10 <= 4
                && (ile % 100 < 12 || ile % 100 > 14) ? "Zgniłokrwiści" : "Zgniłokrwistych";
    }

    /** Smuga za paskiem: w górę dogania od razu, po spadku czeka 500 ms i powoli opada. */
    private static float smuga(int byt, float czesc, long teraz) {
        // An entry is created on first use and initialised below to the current fill, with no
        // smear.
        Smuga s = SMUGI.computeIfAbsent(byt, k -> new Smuga());
        if (s.wartosc < 0) {
            s.wartosc = czesc;
            s.poprzednia = czesc;
            s.ostatnio = teraz;
            return czesc;
        }
        // dt is clamped to zero or more, so a clock stepping back cannot grow the smear.
        long dt = Math.max(0, teraz - s.ostatnio);
        s.ostatnio = teraz;
        // Every further drop renews the 500 ms hold, so steady hits keep the smear still until
        // they stop.
        if (czesc < s.poprzednia - 0.0001f) {
            s.trzymaj = teraz + 500;
        }
        s.poprzednia = czesc;
        if (czesc >= s.wartosc) {
            s.wartosc = czesc;
        } else if (teraz >= s.trzymaj) {
            // Decay never goes below the current fill.
            s.wartosc = Math.max(czesc, s.wartosc - dt * SMUGA_NA_MS);
        }
        return s.wartosc;
    }

    /** Napis po pokonaniu bossa: tytuł, uczestnicy walki i czas do powrotu bossa. */
    private static void rysujKoniec(GuiGraphicsExtractor g, Font font, BossKoniecPayload k,
                                    int y, long minelo) {
        // Fades in over the first 250 ms and out over the last 1000 ms. At 7500 ms elapsed the
        // opacity is 0.5, giving alpha 128.
        float krycie = minelo > KONIEC_MS - 1000
                ? (KONIEC_MS - minelo) / 1000.0f : Math.min(1.0f, minelo / 250.0f);
        // Opacity is kept between 8 and 255 and shifted into the alpha byte.
        int alfa = Math.clamp(Math.round(krycie * 255), 8, 255) << 24;

        String tytul = k.nazwa().toUpperCase(Locale.ROOT)
                + (k.zenski() ? " POKONANA" : " POKONANY");
        // An RGB colour is combined with the fade alpha.
        int kolor = (k.mini() ? 0x8CC0FF : 0xFFD678) | alfa;
        // The width is doubled because the title is drawn at 2× scale. The translation centres
        // that scaled width.
        int szer = font.width(tytul) * 2;
        // Push and pop keep the 2× scale from affecting the text drawn after it.
        g.pose().pushMatrix();
        g.pose().translate((g.guiWidth() - szer) / 2.0f, y);
        g.pose().scale(2.0f, 2.0f);
        g.text(font, tytul, 0, 0, kolor, true);
        g.pose().popMatrix();

        StringBuilder linia = new StringBuilder();
        if (!k.uczestnicy().isEmpty()) {
            // Najwyżej czterech z nazwy, reszta jako liczba.
            linia.append("pokonali: ");
            // At most four participants are named, each with their percentage.
            int ile = Math.min(4, k.uczestnicy().size());
            for (int i = 0; i < ile; i++) {
                BossKoniecPayload.Uczestnik z = k.uczestnicy().get(i);
                if (i > 0) linia.append(", ");
                linia.append(z.nick()).append(' ').append(z.procent()).append('%');
            }
            if (k.uczestnicy().size() > ile) {
                linia.append(" i ").append(k.uczestnicy().size() - ile).append(" innych");
            }
            linia.append("  ·  ");
        }
        // The respawn seconds from the payload count down by whole elapsed seconds and stop at 0.
        int zostalo = Math.max(0, k.odnowaSekund() - (int) (minelo / 1000));
        linia.append(k.nazwa()).append(" wróci za ").append(CzasBossa.format(zostalo));
        String t = linia.toString();
        g.text(font, t, (g.guiWidth() - font.width(t)) / 2, y + 20,
                0xC8ECBE | alfa, true);
    }

    private static boolean puls(long teraz) {
        // Returns true and false in turns, switching every 250 ms.
        return (teraz / 250) % 2 == 0;
    }

    /**
     * Applies the same Polish plural rule as zgnilych: 1 gives "szczur", 3 and 24 give "szczury",
     * and 12 and 7 give "szczurów".
     */
    static String szczurow(int ile) {
        if (ile == 1) return "szczur";
        int jednosci = ile % 10, dziesiatki = ile % 100;
        return jednosci >= 2 && jednosci <= 4 && (dziesiatki < 12 || dziesiatki > 14)
                ? "szczury" : "szczurów";
    }

    /** Liczba z jednym miejscem po przecinku, po polsku; całkowite bez przecinka. */
    private static String liczba(float wartosc) {
        // Values within 0.05 of a whole number print without decimals, so 2.96 shows "3".
        // Otherwise Locale.ROOT formatting gives a dot, which is swapped for a comma, as in "1,5".
        if (Math.abs(wartosc - Math.round(wartosc)) < 0.05f) {
            return Integer.toString(Math.round(wartosc));
        }
        return String.format(Locale.ROOT, "%.1f", wartosc).replace('.', ',');
    }
}
