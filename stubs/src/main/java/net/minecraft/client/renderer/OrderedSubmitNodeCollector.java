// Plain stand-in for the game's (or its loader's) net.minecraft.client.renderer.OrderedSubmitNodeCollector: only what TalriVo calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

/** Takes what a renderer draws in the world at one order level (nothing is drawn; what was submitted is kept). */
public class OrderedSubmitNodeCollector {
    /** One thing submitted: its kind, what it is, and where (the pose's origin, relative to the camera). */
    public record Submitted(String kind, String what, org.joml.Vector3f at) {
    }

    // Shared by a frame's collector and its order levels, in submission order.
    private final java.util.List<Submitted> submitted;

    public OrderedSubmitNodeCollector() {
        this(new java.util.ArrayList<>());
    }

    OrderedSubmitNodeCollector(java.util.List<Submitted> submitted) {
        this.submitted = submitted;
    }

    /** Host side: what was submitted to this collector and the others of its frame, in order. */
    public java.util.List<Submitted> submitted() {
        return submitted;
    }

    /** Host side (and the item state's submit): keeps a submission at the pose's point (x, y, 0). */
    public void keep(String kind, String what, PoseStack pose, float x, float y) {
        submitted.add(new Submitted(kind, what, pose.last().pose().transformPosition(x, y, 0f, new org.joml.Vector3f())));
    }

    /**
     * Poses the model for the state (what drawing would use) and keeps it with its outline colour, its texture and
     * its pose: where the model's up (its -Y; models are built upside down) and front (its -Z) point in the world,
     * and its head's angles in degrees (x y z) when it has a head; nothing is drawn.
     */
    public <S> void submitModel(net.minecraft.client.model.Model<? super S> model, S stan, PoseStack pose,
            net.minecraft.client.renderer.rendertype.RenderType typ, int light, int overlay, int outlineColor) {
        model.setupAnim(stan);
        org.joml.Matrix4f m = pose.last().pose();
        net.minecraft.client.model.geom.ModelPart glowa = model.root().hasChild("head") ? model.root().getChild("head") : null;
        keep("model", model.getClass().getName().substring(model.getClass().getName().lastIndexOf('.') + 1)
                + (outlineColor == 0 ? "" : String.format(" outline #%06X", outlineColor & 0xFFFFFF))
                + (typ == null || typ.texture() == null ? "" : " texture " + typ.texture())
                + " up " + liczby(m.transformDirection(0f, -1f, 0f, new org.joml.Vector3f()).normalize(), 2)
                + " front " + liczby(m.transformDirection(0f, 0f, -1f, new org.joml.Vector3f()).normalize(), 2)
                + (glowa == null ? "" : " head " + liczby(new org.joml.Vector3f(glowa.xRot, glowa.yRot, glowa.zRot).mul((float) (180.0 / Math.PI)), 1)),
                pose, 0f, 0f);
    }

    /** Three numbers, rounded to the places (no negative zero). */
    private static String liczby(org.joml.Vector3f v, int miejsca) {
        StringBuilder s = new StringBuilder();
        for (float f : new float[] {v.x, v.y, v.z}) {
            String t = String.format(java.util.Locale.ROOT, "%." + miejsca + "f", f);
            s.append(s.isEmpty() ? "" : " ").append(t.matches("-0\\.0*") ? t.substring(1) : t);
        }
        return s.toString();
    }

    /** Lets the renderer emit its own vertices at the current pose (they go nowhere here). */
    public void submitCustomGeometry(PoseStack pose, net.minecraft.client.renderer.rendertype.RenderType typ,
            SubmitNodeCollector.CustomGeometryRenderer renderer) {
        keep("geometry", typ == null ? "" : typ.name(), pose, 0f, 0f);
        renderer.render(pose.last(), new com.mojang.blaze3d.vertex.VertexConsumer());
    }

    /** The same, with the model's own render type for the texture. */
    public <S> void submitModel(net.minecraft.client.model.Model<? super S> model, S stan, PoseStack pose,
            net.minecraft.resources.Identifier tekstura, int light, int overlay, int outlineColor) {
        submitModel(model, stan, pose, model.renderType(tekstura), light, overlay, outlineColor);
    }

    /**
     * Nothing is kept for a text background, unlike submitText.
     */
    public void submitTextBackground(PoseStack pose, float x0, float y0, float x1, float y1, int color,
            Font.DisplayMode mode, int light) {
    }

    public void submitText(PoseStack pose, float x, float y, FormattedCharSequence text, boolean shadow,
            Font.DisplayMode mode, int light, int color, int backgroundColor, int outlineColor) {
        // shadow, light, color, backgroundColor and outlineColor are ignored; only the plain text
        // and a mode other than NORMAL are kept.
        keep("text", "\"" + FormattedCharSequence.plain(text) + "\"" + (mode == Font.DisplayMode.NORMAL ? "" : " " + mode), pose, x, y);
    }
}
