// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.Screen: only what TalriVo calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A screen: opened (client.gui.setScreen) it gets the client, font and size and runs init(); it holds its
 * widgets, passes clicks to the widget under the mouse (which takes focus), keys and typed characters to the
 * focused widget, and draws its widgets over its background. Esc (41) closes it when shouldCloseOnEsc().
 */
public class Screen {
    public static final int KEY_ESCAPE = 41;
    public static final int KEY_TAB = 43;

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();
    private final List<AbstractWidget> renderables = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** An item's tooltip lines: its name first, then the item's own lines and what the tooltip listeners add. */
    public static List<Component> getTooltipFromItem(Minecraft minecraft, net.minecraft.world.item.ItemStack stack) {
        // The flag is always NORMAL here, unlike the game, which passes the advanced flag while
        // advanced tooltips are switched on.
        return stack.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.of(minecraft.level), minecraft.player,
                net.minecraft.world.item.TooltipFlag.NORMAL);
    }

    /** Called when the screen is opened (or the window resized): sets the client, size, and builds the widgets. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.initialised(minecraft, this, width, height);
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.initialised(minecraft, this, width, height);
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        clearWidgets();
        setFocused(null);
        init();
        setInitialFocus();
    }

    protected void setInitialFocus() {
    }

    protected void setInitialFocus(AbstractWidget widget) {
        setFocused(widget);
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return addWidget(widget);
    }

    protected <T extends AbstractWidget> T addWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void removeWidget(AbstractWidget widget) {
        children.remove(widget);
        renderables.remove(widget);
        if (focused == widget) {
            setFocused(null);
        }
    }

    protected void clearWidgets() {
        children.clear();
        renderables.clear();
    }

    /** The widgets as the loader's Screens.getWidgets hands them out: adding shows a widget and gives it input. */
    public List<AbstractWidget> widgets() {
        return new java.util.AbstractList<>() {
            @Override
            public AbstractWidget get(int i) {
                return children.get(i);
            }

            @Override
            public int size() {
                return children.size();
            }

            @Override
            public void add(int i, AbstractWidget widget) {
                renderables.add(widget);
                children.add(i, widget);
            }

            @Override
            public AbstractWidget remove(int i) {
                AbstractWidget widget = children.get(i);
                removeWidget(widget);
                return widget;
            }
        };
    }

    /** A whole frame of the screen, as the game draws it: the screen, then the loader's after-draw listeners. */
    public final void extractRenderStateWithTooltipAndSubtitles(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractRenderState(graphics, mouseX, mouseY, partialTick);
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.afterExtract(this).invoker()
                .afterExtract(this, graphics, mouseX, mouseY, partialTick);
    }

    public AbstractWidget getFocused() {
        return focused;
    }

    public void setFocused(AbstractWidget widget) {
        if (focused != null && focused != widget) {
            focused.setFocused(false);
        }
        focused = widget;
        if (widget != null) {
            widget.setFocused(true);
        }
    }

    /** True while a text box has the keyboard, so key mappings don't fire. */
    public boolean isInputCaptured() {
        return focused instanceof EditBox;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget w : renderables) {
            w.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The blur step draws nothing in this stub, unlike the game, which blurs what lies behind
        // the screen.
        extractBlurredBackground(graphics);
    }

    /** The blur behind a screen (nothing to draw here). */
    protected void extractBlurredBackground(GuiGraphicsExtractor graphics) {
    }

    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (AbstractWidget w : List.copyOf(children)) {
            if (w.mouseClicked(event, doubleClick)) {
                setFocused(w);
                return true;
            }
        }
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        return focused != null && focused.mouseReleased(event);
    }

    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        // Drags go to the focused widget for any button, even with no press first, unlike the
        // game, which passes them on only while dragging with the main button.
        return focused != null && focused.mouseDragged(event, dx, dy);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (AbstractWidget w : List.copyOf(children)) {
            if (w.isMouseOver(mouseX, mouseY) && w.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
                return true;
            }
        }
        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        if (event.key() == KEY_ESCAPE && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        if (focused != null && focused.keyPressed(event)) {
            return true;
        }
        if (event.key() == KEY_TAB) {
            focusNext(!event.hasShiftDown());
            return true;
        }
        return false;
    }

    private void focusNext(boolean forward) {
        // Tab walks the active children in the order they were added, unlike the game's focus
        // navigation, which also sorts them by tab order and skips hidden widgets.
        List<AbstractWidget> can = children.stream().filter(AbstractWidget::isActive).toList();
        if (can.isEmpty()) {
            return;
        }
        int i = can.indexOf(focused);
        int next = i < 0 ? (forward ? 0 : can.size() - 1) : Math.floorMod(i + (forward ? 1 : -1), can.size());
        setFocused(can.get(next));
    }

    public boolean charTyped(CharacterEvent event) {
        return focused != null && focused.charTyped(event);
    }

    public void tick() {
    }

    /** Called when the screen is replaced or closed. */
    public void removed() {
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }
}
