package talrivo.client.karczma;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.state.ArmedEntityRenderState;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import talrivo.common.karczma.Karczma;
import talrivo.common.network.karczma.KufelPozaPayload;
import talrivo.common.network.karczma.KufelRekaPayload;

/**
 * Kufel po stronie klienta: przytrzymanie lewego przycisku z kuflem w głównej
 * ręce wysyła żądania do serwera i rysuje pasek naładowania. Pozy łyku i rzutu
 * przychodzą od serwera i są tu tylko animowane.
 */
public final class KufelKlient implements HudElement {
    /** Tiki do pełnego naładowania. */
    private static final int DO_RZUTU = 40;
    /** Od tylu tików przytrzymania widać pasek. */
    private static final int PASEK_OD = 5;
    /** Czas animacji łyku. */
    private static final long LYK_MS = 800;
    /** Czas narastania zamachu. */
    private static final long RZUT_NARASTA_MS = 220;
    /** Vanillowa poza trzymania przedmiotu, od której liczone są kąty ręki. */
    private static final float POZA_PRZEDMIOTU_X = (float) Math.PI / 10f;
    /** Opadnięcie ręki przy kucaniu. */
    private static final float KUCANIE_X = 0.4f;

    /** Ruch kufla w pierwszej osobie przy łyku. */
    private static final float LYK_PRZESUN_X = -0.4f;
    private static final float LYK_PRZESUN_Y = 0.1f;
    private static final float LYK_PRZESUN_Z = 0.2f;
    private static final float LYK_OBROT_X = 30f;
    private static final float LYK_OBROT_Y = -10f;
    private static final float LYK_OBROT_Z = 35f;
    /** Ruch kufla w pierwszej osobie przy rzucie. */
    private static final float RZUT_PRZESUN_X = 0f;
    private static final float RZUT_PRZESUN_Y = 0.48f;
    private static final float RZUT_PRZESUN_Z = 0.12f;
    private static final float RZUT_OBROT_X = 20f;
    private static final float RZUT_OBROT_Y = -20f;
    private static final float RZUT_OBROT_Z = -30f;

    private static boolean wcisniety;
    private static int tikow;

    /** Kiedy (ms) zaczął się rzut danego gracza. */
    private static final Map<Integer, Long> RZUTY = new HashMap<>();
    /** Kiedy (ms) zaczął się łyk danego gracza. */
    private static final Map<Integer, Long> LYKI = new HashMap<>();

    private KufelKlient() {}

    public static void zarejestruj() {
        ClientPlayNetworking.registerGlobalReceiver(KufelPozaPayload.TYPE,
                (ladunek, kontekst) -> kontekst.client().execute(() -> przyjmij(ladunek)));
        // Dropping the held state and all animations here means the next connection never starts
        // mid-press or with poses keyed to entity ids from the old world.
        ClientPlayConnectionEvents.DISCONNECT.register((polaczenie, klient) -> {
            wcisniety = false;
            RZUTY.clear();
            LYKI.clear();
        });
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath("talrivo", "kufel_rzut"),
                new KufelKlient());
    }

    private static void przyjmij(KufelPozaPayload ladunek) {
        long teraz = System.currentTimeMillis();
        // A new pose replaces whatever that player had, so a player is never in both maps at once.
        // A pose other than 1 or 2 just clears the player.
        RZUTY.remove(ladunek.gracz());
        LYKI.remove(ladunek.gracz());
        if (ladunek.poza() == 1) RZUTY.put(ladunek.gracz(), teraz);
        else if (ladunek.poza() == 2) LYKI.put(ladunek.gracz(), teraz);
    }

    /** Kufel piwa albo pusty kufel. */
    static boolean kufel(ItemStack stos) {
        return stos.is(Karczma.KUFEL_PIWA) || stos.is(Karczma.KUFEL_PRZEDMIOT);
    }

    /** Czy lewy przycisk obsługuje kufel: gracz nie jest widzem, nie używa akcji dodatkowej i ma kufel w głównej ręce. */
    public static boolean przejmujeLewy() {
        LocalPlayer gracz = Minecraft.getInstance().player;
        return gracz != null && !gracz.isSpectator() && !gracz.isSecondaryUseActive()
                && kufel(gracz.getMainHandItem());
    }

    /** Wołane co tick: żądania przytrzymania i puszczenia oraz wygaszanie łyków. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        boolean bezOkna = mc.gui.screen() == null;
        boolean trzyma = mc.player != null && bezOkna
                && mc.options.keyAttack.isDown() && przejmujeLewy();

        if (trzyma) {
            // On the first tick of a press, the counter restarts and only then is the start
            // request (0) sent.
            if (!wcisniety) {
                wcisniety = true;
                tikow = 0;
                wyslij(0); // początek przytrzymania
            }
            tikow++;
        } else if (wcisniety) {
            wcisniety = false;
            // Zwykłe puszczenie przycisku to 1; przerwanie (okno, brak kufla) to 2.
            boolean doGebyPrzedmiot = mc.player != null && bezOkna
                    && !mc.options.keyAttack.isDown() && przejmujeLewy();
            wyslij(doGebyPrzedmiot ? 1 : 2);
        }

        long teraz = System.currentTimeMillis();
        // Only sips expire here. A throw stays in RZUTY, held at full progress, until the next
        // pose packet or a disconnect.
        LYKI.values().removeIf(od -> teraz - od > LYK_MS);
    }

    private static void wyslij(int akcja) {
        // If the server has no such channel, the request is silently dropped.
        if (ClientPlayNetworking.canSend(KufelRekaPayload.TYPE)) {
            ClientPlayNetworking.send(new KufelRekaPayload(akcja));
        }
    }

    /** Sinus postępu łyku: od 0 do 1 (kufel przy ustach) i z powrotem do 0. */
    private static float ileLyku(int gracz) {
        Long od = LYKI.get(gracz);
        // Example: 400 ms into an 800 ms sip gives sin(0.5π) = 1, with the mug at the mouth. At
        // 800 ms it is back to 0. The clamp keeps odd clock deltas inside 0..1.
        return od == null ? 0f
                : (float) Math.sin(Math.clamp((System.currentTimeMillis() - od) / (float) LYK_MS, 0f, 1f) * Math.PI);
    }

    /** Postęp zamachu, 0..1. */
    private static float ileRzutu(int gracz) {
        Long od = RZUTY.get(gracz);
        // Example: at 110 ms the value is 0.5. From 220 ms on it stays at 1.
        return od == null ? 0f : Math.clamp((System.currentTimeMillis() - od) / (float) RZUT_NARASTA_MS, 0f, 1f);
    }

    /**
     * Ustawia kąty ręki gracza trzymającej kufel; nie działa przy pływaniu
     * ani przy locie na elytrze.
     */
    public static void ustawReke(HumanoidRenderState stan, ModelPart reka, ModelPart glowa, HumanoidArm strona) {
        if (!(stan instanceof AvatarRenderState gracz)) return;
        // Swimming and elytra poses are left to vanilla.
        if (stan.swimAmount > 0 || stan.isFallFlying) return; // pływanie/lot
        if (!kufel(strona == HumanoidArm.RIGHT ? gracz.rightHandItemStack : gracz.leftHandItemStack)) return;

        // A mug in the off hand gets only the holding pose; sip and throw animate the main hand
        // only.
        boolean glowna = strona == gracz.mainArm;
        KufelReka.Katy katy = KufelReka.katy(strona == HumanoidArm.RIGHT ? 1 : -1,
                glowna ? ileLyku(gracz.id) : 0f, glowna ? ileRzutu(gracz.id) : 0f,
                glowa.xRot, glowa.yRot, reka.xRot + POZA_PRZEDMIOTU_X);
        // The crouch drop of 0.4 rad is applied after KufelReka, so it affects hold, sip and throw
        // alike.
        reka.xRot = katy.x() - (stan.isCrouching ? KUCANIE_X : 0f);
        reka.yRot = katy.y();
        reka.zRot = katy.z();
    }

    /**
     * Przechyla kufel w głównej ręce gracza podczas rzutu, wokół punktu chwytu.
     */
    public static void przechylKufel(ArmedEntityRenderState stan, ItemStack stos, HumanoidArm strona, PoseStack pose) {
        if (!(stan instanceof AvatarRenderState gracz)) return;
        // Tylko główna ręka gracza.
        if (strona != gracz.mainArm || !kufel(stos)) return;
        float ile = ileRzutu(gracz.id);
        if (ile <= 0f) return;
        // The grip point in block units is 4/16 = 0.25 sideways, mirrored for the left hand.
        // Translating there, rotating and translating back tilts the mug about its grip instead of
        // about the origin.
        float x = (strona == HumanoidArm.RIGHT ? -4f : 4f) / 16f;
        float y = -0.125f;
        float z = 0.09375f;
        pose.translate(x, y, z);
        // At full throw the tilt is -115 degrees.
        pose.rotateDegrees(Axis.XP, KufelReka.PRZECHYL_RZUT * ile);
        pose.translate(-x, -y, -z);
    }

    /** Numer mojego gracza, jeśli ta ręka jest główna i trzyma kufel. */
    private static Integer mojNumerZKuflem(HumanoidArm reka) {
        LocalPlayer gracz = Minecraft.getInstance().player;
        return gracz != null && reka == gracz.getMainArm()
                && kufel(gracz.getMainHandItem())
                ? Integer.valueOf(gracz.getId()) : null;
    }

    /** Postęp łyku dla tej ręki mojego gracza. */
    static float lyk(HumanoidArm reka) {
        Integer numer = mojNumerZKuflem(reka);
        return numer == null ? 0f : ileLyku(numer);
    }

    /** Postęp rzutu dla tej ręki mojego gracza. */
    static float rzut(HumanoidArm reka) {
        Integer numer = mojNumerZKuflem(reka);
        return numer == null ? 0f : ileRzutu(numer);
    }

    /**
     * Przesuwa i obraca kufel w pierwszej osobie podczas łyku albo rzutu.
     */
    public static void wRece(PoseStack stos, HumanoidArm reka) {
        Integer numer = mojNumerZKuflem(reka);
        if (numer == null) return;

        // Lustrzane odbicie ruchu dla lewej ręki.
        int strona = reka == HumanoidArm.RIGHT ? 1 : -1;
        float lyk = ileLyku(numer);
        float rzut = ileRzutu(numer);
        // The else-if means a sip takes precedence if both values are ever non-zero.
        if (lyk > 0f) {
            ruch(stos, strona, lyk, LYK_PRZESUN_X, LYK_PRZESUN_Y, LYK_PRZESUN_Z, LYK_OBROT_X, LYK_OBROT_Y,
                    LYK_OBROT_Z);
        } else if (rzut > 0f) {
            ruch(stos, strona, rzut, RZUT_PRZESUN_X, RZUT_PRZESUN_Y, RZUT_PRZESUN_Z, RZUT_OBROT_X, RZUT_OBROT_Y,
                    RZUT_OBROT_Z);
        }
    }

    private static void ruch(PoseStack stos, int strona, float ile, float x, float y, float z,
            float obrotX, float obrotY, float obrotZ) {
        // The order is translate, then Y, X and Z rotations; reordering changes the final pose.
        // The side sign mirrors the X shift and the Y and Z turns, but not the X turn.
        stos.translate(strona * x * ile, y * ile, z * ile);
        stos.rotateDegrees(Axis.YP, strona * obrotY * ile);
        stos.rotateDegrees(Axis.XP, obrotX * ile);
        stos.rotateDegrees(Axis.ZP, strona * obrotZ * ile);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, DeltaTracker delta) {
        // The bar appears only from the 5th tick of a hold, so short clicks show nothing.
        if (!wcisniety || tikow < PASEK_OD) return;
        // Bez paska przy ekranie debugowania.
        if (Minecraft.getInstance().getDebugOverlay().showDebugScreen()) return;
        // The bar is centred horizontally and sits 12 px below the screen middle. The frame is
        // 32x4 px around a 30x2 px fill.
        int x0 = (g.guiWidth() - PASEK_SZER) / 2;
        int y0 = g.guiHeight() / 2 + 12;
        g.fill(x0 - 1, y0 - 1, x0 + PASEK_SZER + 1, y0 + 3, PASEK_TLO);
        // Example: after 20 ticks the fill is 0.5, which is 15 px. From 40 ticks on it is full and
        // switches colour.
        float ile = Math.min(1f, tikow / (float) DO_RZUTU);
        g.fill(x0, y0, x0 + Math.round(PASEK_SZER * ile), y0 + 2,
                ile >= 1f ? PASEK_GOTOWY : PASEK_SZYKUJE);
    }

    private static final int PASEK_SZER = 30;
    private static final int PASEK_TLO = 0xC0151317;
    private static final int PASEK_SZYKUJE = 0xFFE07B45;
    private static final int PASEK_GOTOWY = 0xFFF2A778;
}
