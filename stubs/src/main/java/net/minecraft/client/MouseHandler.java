// Plain stand-in for the game's (or its loader's) net.minecraft.client.MouseHandler: only what TalriVo calls.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Inventory;

public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A mouse button pressed or released over the open screen, unless a screen listener stops it. */
    public boolean onButton(net.minecraft.client.input.MouseButtonEvent event, boolean pressed) {
        Screen screen = minecraft.gui.screen();
        // With no screen open the button is dropped here; the game passes it on to the key
        // mappings, so attack and use follow the mouse.
        if (screen == null) return false;
        if (pressed) {
            return net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents.allowMouseClick(screen).invoker()
                    .allowMouseClick(screen, event) && screen.mouseClicked(event, false);
        }
        return net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents.allowMouseRelease(screen).invoker()
                .allowMouseRelease(screen, event) && screen.mouseReleased(event);
    }

    /** Where the mouse is over the screen. */
    private double xpos;
    private double ypos;

    /** The mouse moves to x y. */
    public void onMove(long window, double x, double y) {
        xpos = x;
        ypos = y;
    }

    /** A wheel turn: to the open screen (at the mouse), else the hotbar selection moves one slot per turn (wrapping). */
    public void onScroll(long window, double scrollX, double scrollY) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            if (net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents.allowMouseScroll(screen).invoker()
                    .allowMouseScroll(screen, xpos, ypos, scrollX, scrollY)) {
                screen.mouseScrolled(xpos, ypos, scrollX, scrollY);
            }
            return;
        }
        if (minecraft.player == null || scrollY == 0) return;
        Inventory inventory = minecraft.player.getInventory();
        int step = scrollY > 0 ? -1 : 1;
        inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() + step, Inventory.getSelectionSize()));
    }
}
