// Plain stand-in for the loader API's HUD element registry: an ordered list of elements by id, drawn in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<Map.Entry<Identifier, HudElement>> ELEMENTS = new ArrayList<>();

    static {
        // The game's own elements, in its drawing order; those with nothing to show here draw nothing.
        for (Identifier id : List.of(VanillaHudElements.CROSSHAIR, VanillaHudElements.HOTBAR,
                VanillaHudElements.ARMOR_BAR, VanillaHudElements.HEALTH_BAR, VanillaHudElements.FOOD_BAR,
                VanillaHudElements.AIR_BAR, VanillaHudElements.MOUNT_HEALTH, VanillaHudElements.INFO_BAR,
                VanillaHudElements.EXPERIENCE_LEVEL, VanillaHudElements.HELD_ITEM_TOOLTIP,
                VanillaHudElements.MOB_EFFECTS, VanillaHudElements.SCOREBOARD)) {
            ELEMENTS.add(Map.entry(id, (graphics, delta) -> { }));
        }
        ELEMENTS.add(Map.entry(VanillaHudElements.OVERLAY_MESSAGE, (graphics, delta) -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.gui.hud.overlayMessageString != null) {
                graphics.centeredText(mc.font, mc.gui.hud.overlayMessageString, graphics.guiWidth() / 2,
                        graphics.guiHeight() - 68, 0xFFFFFFFF);
            }
        }));
        ELEMENTS.add(Map.entry(VanillaHudElements.CHAT,
                (graphics, delta) -> Minecraft.getInstance().gui.hud.getChat().render(graphics)));
        // The player list, over the chat, while its key is held in a world.
        ELEMENTS.add(Map.entry(VanillaHudElements.PLAYER_LIST, (graphics, delta) -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.options.keyPlayerList.isDown() && mc.level != null) {
                mc.gui.hud.getTabList().extractRenderState(graphics, graphics.guiWidth(), mc.level.getScoreboard(), null);
            }
        }));
    }

    private HudElementRegistry() {
    }

    private static int indexOf(Identifier id) {
        for (int i = 0; i < ELEMENTS.size(); i++) {
            if (ELEMENTS.get(i).getKey().equals(id)) return i;
        }
        return -1;
    }

    private static void checkNew(Identifier id) {
        if (indexOf(id) >= 0) throw new IllegalArgumentException("HUD element already registered: " + id);
    }

    /** Drawn after (above) all elements registered so far. */
    public static void addLast(Identifier id, HudElement element) {
        checkNew(id);
        ELEMENTS.add(Map.entry(id, element));
    }

    public static void attachElementAfter(Identifier anchor, Identifier id, HudElement element) {
        checkNew(id);
        int i = indexOf(anchor);
        if (i < 0) throw new IllegalArgumentException("No HUD element " + anchor);
        ELEMENTS.add(i + 1, Map.entry(id, element));
    }

    /** The element under the id is replaced by what the function makes of it (it gets the current one). */
    public static void replaceElement(Identifier id, Function<HudElement, HudElement> replacer) {
        int i = indexOf(id);
        if (i < 0) throw new IllegalArgumentException("No HUD element " + id);
        // For the twelve ids added first, the current element handed to the replacer draws nothing
        // here, unlike Fabric API, where it draws the game's own element, so a wrapper that calls
        // it shows only what it adds.
        ELEMENTS.set(i, Map.entry(id, replacer.apply(ELEMENTS.get(i).getValue())));
    }

    /** The elements in drawing order, by id (the host's console draws them one by one). */
    public static List<Map.Entry<Identifier, HudElement>> elements() {
        return List.copyOf(ELEMENTS);
    }
}
