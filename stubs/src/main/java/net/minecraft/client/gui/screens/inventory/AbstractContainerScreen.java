// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A screen over a menu: the image is centred (leftPos/topPos), a click on a slot (16x16 at the slot's place)
 * goes to slotClicked, which hands it to the menu; a click outside the image is slot -999.
 */
public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Inventory playerInventory;
    protected int imageWidth;
    protected int imageHeight;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.playerInventory = playerInventory;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        this(menu, playerInventory, title, 176, 166);
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** The active slot under the mouse, or null. */
    protected Slot slotAt(double mx, double my) {
        // Hit tests are exactly 16x16 here, unlike the game, whose slot test counts the extra
        // pixel around each slot that isHovering adds.
        for (Slot s : menu.slots) {
            if (s.isActive() && mx >= leftPos + s.x && mx < leftPos + s.x + 16
                    && my >= topPos + s.y && my < topPos + s.y + 16) {
                return s;
            }
        }
        return null;
    }

    /** Whether the mouse is over the rectangle given relative to the image's top left. */
    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double mx = mouseX - leftPos;
        double my = mouseY - topPos;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        hoveredSlot = slotAt(mouseX, mouseY);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        extractContents(graphics, mouseX, mouseY, partialTick);
        extractTooltip(graphics, mouseX, mouseY);
        graphics.pose().pushMatrix();
        graphics.pose().translate(leftPos, topPos);
        extractLabels(graphics, mouseX, mouseY);
        graphics.pose().popMatrix();
    }

    /** The title, at the image's top left (drawn with the pose moved to leftPos/topPos). */
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Only the title is drawn, unlike the game, which also draws the player inventory's label.
        graphics.text(font, title, 8, 6, 0xFF404040, false);
    }

    /** The image's contents: the slots' items (dropped, as all drawing but text). */
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Only the slots' items are drawn, unlike the game, which also draws the slot highlight
        // and the stack carried on the cursor.
        for (Slot s : menu.slots) {
            graphics.item(s.getItem(), leftPos + s.x, topPos + s.y);
        }
    }

    /** The tooltip of the item in the slot under the mouse (while nothing is carried). */
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
            graphics.setComponentTooltipForNextFrame(font, getTooltipFromContainerItem(hoveredSlot.getItem()), mouseX, mouseY);
        }
    }

    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        return getTooltipFromItem(minecraft, stack);
    }

    /** The middle of the menu's slot on the screen (where the host's console points the mouse). */
    public int[] slotMiddle(int index) {
        Slot s = menu.getSlot(index);
        return new int[] {leftPos + s.x + 8, topPos + s.y + 8};
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        Slot slot = slotAt(event.x(), event.y());
        boolean outside = event.x() < leftPos || event.y() < topPos
                || event.x() >= leftPos + imageWidth || event.y() >= topPos + imageHeight;
        if (slot == null && !outside) {
            return false;
        }
        int id = slot != null ? slot.index : -999;
        // Only pickup and quick move are sent, unlike the game, which also handles drag-splitting,
        // double-click gathering, middle-click cloning and throwing.
        slotClicked(slot, id, przyciskMenu(event.button()), event.hasShiftDown() && slot != null
                ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP);
        return true;
    }

    /** A menu click numbers its buttons 0 main, 1 right, 2 middle (the mouse's SDL 1, 3, 2). */
    private static int przyciskMenu(int mouseButton) {
        return switch (mouseButton) {
            case 1 -> 0;
            case 3 -> 1;
            default -> mouseButton;
        };
    }

    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        menu.clicked(slotId, button, input, minecraft.player);
    }

    @Override
    public void tick() {
        // The menu ticks without the game's check that the player is alive, which closes the
        // container when it fails.
        containerTick();
    }

    protected void containerTick() {
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
