/*
 * Draws one animal species per renderer instance. The constructor builds that species' model,
 * fixes its texture identifiers and adds a glow layer if the species glows. Each frame,
 * extractRenderState copies and interpolates entity fields into a ZwierzakStan and works out
 * whether the eyes are closed and the mouth is open. The later calls only read that state:
 * getTextureLocation picks one of up to four textures, setupRotations adds the flip and the flight
 * tilt, and getRenderType with getModelTint make DUSZEK, or any animal with przenika above 0.01,
 * translucent.
 */
package talrivo.client.zwierzaki;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import talrivo.client.gui.PlakietkaNpc;
import talrivo.common.zwierzaki.Gatunek;
import talrivo.common.zwierzaki.ZwierzakByt;

/**
 * Renderer zwierzaków. Tekstura na gatunek, jej warianty z zamkniętymi oczami
 * i otwartą paszczą oraz warstwa świecenia, gdy gatunek świeci.
 */
public class ZwierzakRenderer extends MobRenderer<ZwierzakByt, ZwierzakStan, ZwierzakModel> {

    /** Co ile ticków mruga (przesunięte ziarnem zwierzaka). */
    static final int CO_ILE_MRUGA = 96;
    /**
     * Eyes stay closed while (tickCount + ziarno) mod 96 is below 3, which is 3 ticks out of every
     * 96.
     */
    static final int MRUGNIECIE = 3;

    private final Gatunek gatunek;
    private final Identifier tekstura;
    private final Identifier oczy;
    /** Tekstury z otwartą paszczą — null, gdy gatunek nie ma paszczy na teksturze. */
    private final Identifier paszcza, oczyPaszcza;

    public ZwierzakRenderer(EntityRendererProvider.Context kontekst, Gatunek gatunek) {
        // The shadow radius is 0.35 for PSOTKA and 0.28 for every other species.
        super(kontekst,
                new ZwierzakModel(ZwierzakiGeometria.warstwa(gatunek.id()).bakeRoot(), gatunek.id()),
                gatunek == Gatunek.PSOTKA ? 0.35F : 0.28F);
        this.gatunek = gatunek;
        this.tekstura = Identifier.fromNamespaceAndPath("talrivo",
                "textures/entity/zwierzaki/" + gatunek.id() + ".png");
        this.oczy = Identifier.fromNamespaceAndPath("talrivo",
                "textures/entity/zwierzaki/" + gatunek.id() + "_oczy.png");
        boolean buzia = ZwierzakiGeometria.paszczaNaTeksturze(gatunek.id());
        // The mouth textures exist only when paszczaNaTeksturze says so. Otherwise both stay null,
        // and getTextureLocation checks for that before it uses them.
        this.paszcza = buzia ? Identifier.fromNamespaceAndPath("talrivo",
                "textures/entity/zwierzaki/" + gatunek.id() + "_paszcza.png") : null;
        this.oczyPaszcza = buzia ? Identifier.fromNamespaceAndPath("talrivo",
                "textures/entity/zwierzaki/" + gatunek.id() + "_oczy_paszcza.png") : null;

        if (ZwierzakiGeometria.swieci(gatunek.id())) {
            // Warstwa świecenia.
            RenderType swiecenie = RenderTypes.eyes(Identifier.fromNamespaceAndPath("talrivo",
                    "textures/entity/zwierzaki/" + gatunek.id() + "_swiecenie.png"));
            // The glow texture's eyes render type is built once in the constructor, and the layer
            // returns that same instance every frame.
            this.addLayer(new EyesLayer<>(this) {
                @Override
                public RenderType renderType() {
                    return swiecenie;
                }
            });
        }
    }

    @Override
    public ZwierzakStan createRenderState() {
        return new ZwierzakStan();
    }

    @Override
    public void extractRenderState(ZwierzakByt z, ZwierzakStan s, float czesc) {
        super.extractRenderState(z, s, czesc);
        s.gatunek = gatunek.id();
        // Outside zajety the action id is forced to 0, so a leftover id cannot close the eyes or
        // start a flip.
        s.akcja = z.zajety() ? z.akcja : 0;
        s.postep = z.postep(czesc);
        // The value is in ticks and includes the partial tick. For example, tickCount 120, akcjaOd
        // 100 and czesc 0.5 give 20.5.
        s.czasAkcji = (z.tickCount - z.akcjaOd) + czesc;
        s.spi = z.spi;
        s.odpoczywa = z.odpoczywa;
        s.plywa = z.plywa;
        s.lot = z.lot;
        s.pochylenie = Mth.lerp(czesc, z.pochylenieO, z.pochylenie);
        s.przechyl = Mth.lerp(czesc, z.przechylO, z.przechyl);
        s.fazaLotu = Mth.lerp(czesc, z.fazaSkrzydelO, z.fazaSkrzydel);
        s.machanie = z.machanie;

        // Mruganie przesunięte ziarnem zwierzaka; część akcji też zamyka oczy.
        s.ziarno = Math.floorMod(PlakietkaNpc.numer(z) * 31, 997);
        // floorMod keeps ziarno between 0 and 996, which spreads the blinks across animals. With
        // ziarno 10 at tickCount 182, the sum 192 mod 96 is 0, so the animal is blinking.
        boolean mruga = (z.tickCount + s.ziarno) % CO_ILE_MRUGA < MRUGNIECIE;
        // Each action closes the eyes only inside its own postep window. For example, action 10
        // closes them only between 0.30 and 0.80.
        boolean ziewa = s.akcja == 10 && s.postep > 0.30F && s.postep < 0.80F;
        boolean blogo = s.akcja == 13 && s.postep > 0.10F && s.postep < 0.90F;
        boolean ogluszony = s.akcja == 16 && s.postep < 0.95F;
        boolean drzemie = s.akcja == 24 && s.postep > 0.15F && s.postep < 0.85F;
        boolean kicha = s.akcja == 19 && s.postep > 0.45F && s.postep < 0.62F;
        boolean zwiniety = s.akcja == 32 && s.postep > 0.15F && s.postep < 0.85F;
        boolean mruzy = s.akcja == 15 && s.postep < 0.35F;
        boolean nokaut = s.akcja == 55 && s.postep < 1.0F;
        s.oczyZamkniete = s.spi || mruga || ziewa || blogo || ogluszony || drzemie
                || kicha || zwiniety || mruzy || nokaut;

        // Otwarta paszcza wybiera teksturę z paszczą.
        s.paszczaOtwarta = Paszcza.otwarcie(s) > 0.35F;

        // Piłka: -1 gdy jej nie ma, inaczej płynnie między klatkami.
        s.pilka = z.pilka < 0F ? -1F : z.pilkaO < 0F ? z.pilka
                : Mth.lerp(czesc, z.pilkaO, z.pilka);
        s.walka = z.walczy;
        s.przenika = z.przenika;
    }

    @Override
    protected void setupRotations(ZwierzakStan s, PoseStack poseStack, float bodyRot, float scale) {
        super.setupRotations(s, poseStack, bodyRot, scale);

        // Half the box height is divided by scale because the pose stack is already scaled. The
        // floor of 0.01 avoids dividing by zero. A height of 0.6 at scale 1 gives 0.3.
        float srodek = s.boundingBoxHeight * 0.5F / Math.max(0.01F, scale);

        // Fikołek: obrót wokół środka ciała.
        if (s.akcja == 28) {
            float kat = Fikolek.obrot(s.postep);
            // Angles within 0.01 of 0 or 360 look the same as no rotation, so they are skipped.
            if (kat > 0.01F && kat < 359.99F) {
                // Moving to the body centre, rotating and moving back makes the flip pivot around
                // the middle of the body, not the feet.
                poseStack.translate(0, srodek, 0);
                poseStack.rotateDegrees(Axis.XP, -kat);
                poseStack.translate(0, -srodek, 0);
            }
        }

        if (s.lot <= 0.01F) {
            return;   // na ziemi obraca się normalnie, jak każdy mob
        }

        // W locie: pochylenie i przechył wokół środka ciała, lekkie kołysanie od skrzydeł.
        poseStack.translate(0, srodek, 0);
        // Both angles are scaled by lot, so a half-airborne animal with pochylenie 20 tilts by 10
        // degrees.
        poseStack.rotateDegrees(Axis.XP, -s.pochylenie * s.lot);
        poseStack.rotateDegrees(Axis.ZP, s.przechyl * s.lot);
        // The bob is sin(fazaLotu - 1.2) × 0.04 × machanie × lot. With the default machanie of 0.6
        // and lot 1, it reaches at most 0.024.
        poseStack.translate(0, -srodek + Mth.sin(s.fazaLotu - 1.2F) * 0.04F * s.machanie * s.lot, 0);
    }

    // Półprzezroczysty render: Duszek zawsze, inni gdy przenikają.
    @Override
    protected RenderType getRenderType(ZwierzakStan s, boolean widac, boolean przezroczysty, boolean swieci) {
        // Translucency applies only when the model is visible; every other case goes to the
        // default choice.
        if (widac && (gatunek == Gatunek.DUSZEK || s.przenika > 0.01F)) {
            return RenderTypes.entityTranslucent(this.getTextureLocation(s));
        }
        return super.getRenderType(s, widac, przezroczysty, swieci);
    }

    // Alfa w kolorze modelu: Duszek lekko przezroczysty, przenikanie zmniejsza krycie.
    @Override
    protected int getModelTint(ZwierzakStan s) {
        if (gatunek != Gatunek.DUSZEK && s.przenika <= 0.01F) {
            return super.getModelTint(s);
        }
        // DUSZEK starts at 0.86 alpha, and przenika, clamped to 0..1, removes up to 62% of it.
        // DUSZEK at przenika 1 gives 0.86 × 0.38 = 0.3268, which becomes 83 out of 255.
        float alfa = (gatunek == Gatunek.DUSZEK ? 0.86F : 1.0F)
                * (1.0F - 0.62F * Mth.clamp(s.przenika, 0.0F, 1.0F));
        // Only the top byte is replaced; the RGB of the base tint is kept.
        return (Math.round(alfa * 255) << 24) | (super.getModelTint(s) & 0xFFFFFF);
    }

    @Override
    public Identifier getTextureLocation(ZwierzakStan s) {
        // An open mouth is used only when the species has mouth textures; closed eyes then choose
        // between the two mouth variants.
        if (paszcza != null && s.paszczaOtwarta) {
            return s.oczyZamkniete ? oczyPaszcza : paszcza;
        }
        return s.oczyZamkniete ? oczy : tekstura;
    }
}
