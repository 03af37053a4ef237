// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.GuiGraphicsExtractor: only what TalriVo calls.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * The draw object a screen or HUD element fills in a frame. Nothing is rendered: shapes and items are dropped,
 * the text drawn (and tooltip lines) is kept in order, so the console can print what is shown.
 */
public class GuiGraphicsExtractor {
    /** The clip rectangles in force, innermost on top. */
    public static class ScissorStack {
        private final Deque<ScreenRectangle> stack = new ArrayDeque<>();

        public ScreenRectangle push(ScreenRectangle r) {
            ScreenRectangle top = stack.peekLast();
            ScreenRectangle nowy = top == null ? r : r.intersection(top);
            stack.addLast(nowy == null ? new ScreenRectangle(0, 0, 0, 0) : nowy);
            return stack.peekLast();
        }

        public ScreenRectangle pop() {
            return stack.pollLast();
        }

        public ScreenRectangle peek() {
            return stack.peekLast();
        }
    }

    private final int guiWidth;
    private final int guiHeight;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<DrawnText> drawn = new ArrayList<>();
    public final ScissorStack scissorStack = new ScissorStack();
    public final GuiRenderState guiRenderState = new GuiRenderState();
    public final TextureAtlas guiSprites = new TextureAtlas(Identifier.withDefaultNamespace("textures/atlas/gui.png"));

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    /** One drawn text: its left edge and top on the screen (after the pose), and its width. */
    public record DrawnText(String text, int x, int y, int width) {
    }

    /** The text drawn so far in this frame, in order. */
    public List<String> drawnText() {
        return drawn.stream().map(DrawnText::text).toList();
    }

    /** The text drawn so far, with where it stands (tooltip lines stand at the mouse). */
    public List<DrawnText> drawn() {
        return drawn;
    }

    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }
    public Matrix3x2fStack pose() { return pose; }

    public void nextStratum() {
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        scissorStack.push(new ScreenRectangle(x0, y0, x1 - x0, y1 - y0));
    }

    public void disableScissor() {
        scissorStack.pop();
    }

    private void keep(Font font, String text, int x, int y) {
        if (text != null && !text.isEmpty()) {
            Vector2f p = pose.transformPosition(x, y, new Vector2f());
            drawn.add(new DrawnText(text, Math.round(p.x), Math.round(p.y), font == null ? 0 : font.width(text)));
        }
    }

    private void keepCentred(Font font, String text, int x, int y) {
        keep(font, text, font == null ? x : x - font.width(text) / 2, y);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) { keep(font, text, x, y); }
    public void text(Font font, String text, int x, int y, int color) { keep(font, text, x, y); }
    public void text(Font font, FormattedText text, int x, int y, int color, boolean shadow) {
        keep(font, text.getString(), x, y);
    }
    public void text(Font font, FormattedText text, int x, int y, int color) { keep(font, text.getString(), x, y); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        keep(font, FormattedCharSequence.plain(text), x, y);
    }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        keep(font, FormattedCharSequence.plain(text), x, y);
    }

    public void centeredText(Font font, String text, int x, int y, int color) { keepCentred(font, text, x, y); }
    public void centeredText(Font font, FormattedText text, int x, int y, int color) {
        keepCentred(font, text.getString(), x, y);
    }
    public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
        keepCentred(font, FormattedCharSequence.plain(text), x, y);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        // Each line is recorded at once at the same mouse point, with no offset or line spacing,
        // while the game keeps one tooltip to draw after the frame's other elements.
        lines.forEach(l -> keep(font, l.getString(), x, y));
    }

    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
        lines.forEach(l -> keep(font, FormattedCharSequence.plain(l), x, y));
    }

    /** An item's tooltip (no item names are drawn here). */
    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
    }

    public void item(ItemStack stack, int x, int y) {
    }

    public void fakeItem(ItemStack stack, int x, int y) {
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight, int color) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
    }
}
