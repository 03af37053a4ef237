// Plain stand-in for the game's (or its loader's) net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen: only what TalriVo calls.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

/**
 * The creative inventory: a row of tabs above the image (the registered tabs, the search tab, then the player's
 * inventory); a click on a tab chooses it. An item tab shows its stacks 5 rows of 9 at a time (the wheel scrolls by a
 * row) over the player's storage rows; the inventory tab shows the player's inventory.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    private static final int KOLUMNY = 9;
    private static final int RZEDY = 5;

    private final Menu tworczy;
    /** The chosen item tab; null for the inventory tab. */
    private CreativeModeTab zakladka;
    /** The first shown row of the chosen tab's stacks. */
    private int rzad;

    /** The player's own inventory in creative mode, on a menu holding its slots and the item tabs' slots. */
    public CreativeModeInventoryScreen(net.minecraft.world.entity.player.Player player) {
        this(new Menu(player.getInventory()), player.getInventory());
    }

    private CreativeModeInventoryScreen(Menu menu, Inventory inventory) {
        super(menu, inventory, Component.translatable("itemGroup.inventory"), 195, 136);
        this.tworczy = menu;
    }

    /** The player's slots (storage rows hidden under an item tab) and 5 rows of 9 for an item tab's stacks. */
    private static final class Menu extends AbstractContainerMenu {
        private final SimpleContainer wybor = new SimpleContainer(KOLUMNY * RZEDY);
        private boolean ekwipunek = true;

        Menu(Inventory inventory) {
            // Only storage rows and hotbar, with no armour, offhand or destroy-item slot, unlike
            // the game's inventory tab.
            for (int r = 0; r < 3; r++) {
                for (int k = 0; k < 9; k++) {
                    addSlot(new Slot(inventory, k + r * 9 + 9, 8 + k * 18, 54 + r * 18) {
                        @Override
                        public boolean isActive() {
                            return ekwipunek;
                        }
                    });
                }
            }
            for (int k = 0; k < 9; k++) addSlot(new Slot(inventory, k, 8 + k * 18, 112));
            for (int r = 0; r < RZEDY; r++) {
                for (int k = 0; k < KOLUMNY; k++) {
                    addSlot(new Slot(wybor, k + r * KOLUMNY, 9 + k * 18, 18 + r * 18) {
                        @Override
                        public boolean isActive() {
                            return !ekwipunek;
                        }
                    });
                }
            }
        }
    }

    /** Builds the tabs' stacks (for the server's features and the operator items option), then the tab row. */
    @Override
    protected void init() {
        super.init();
        if (minecraft.getConnection() != null && minecraft.player != null) {
            CreativeModeTabs.tryRebuildTabContents(minecraft.getConnection().enabledFeatures(),
                    minecraft.player.canUseGameMasterBlocks() && minecraft.options.operatorItemsTab().get(),
                    minecraft.getConnection().registryAccess());
        }
        List<CreativeModeTab> zakladki = new ArrayList<>();
        BuiltInRegistries.CREATIVE_MODE_TAB.forEach(zakladki::add);
        // The search tab gets no text box here, unlike the game.
        zakladki.add(CreativeModeTabs.searchTab());
        zakladki.add(null);
        int x = leftPos;
        for (CreativeModeTab z : zakladki) {
            Component nazwa = z == null ? title : z.getDisplayName();
            int szerokosc = Math.max(26, font.width(nazwa.getString()) + 8);
            // Tabs are plain text buttons in one row above the image, unlike the game's icon tabs
            // above and below it.
            addRenderableWidget(Button.builder(nazwa, b -> wybierz(z)).bounds(x, topPos - 28, szerokosc, 28).build());
            x += szerokosc + 1;
        }
        // A new screen starts on the inventory tab, since zakladka starts null, unlike the game,
        // which reopens the last chosen tab.
        wybierz(zakladka);
    }

    private void wybierz(CreativeModeTab z) {
        zakladka = z;
        rzad = 0;
        pokaz();
    }

    /** The chosen tab's stacks from the first shown row on go to the shown slots. */
    private void pokaz() {
        tworczy.ekwipunek = zakladka == null;
        List<ItemStack> stosy = zakladka == null ? List.of() : List.copyOf(zakladka.getDisplayItems());
        for (int i = 0; i < KOLUMNY * RZEDY; i++) {
            int n = rzad * KOLUMNY + i;
            tworczy.wybor.setItem(i, n < stosy.size() ? stosy.get(n).copy() : ItemStack.EMPTY);
        }
    }

    /** The wheel scrolls an item tab's stacks by a row. */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (super.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        if (zakladka == null || scrollY == 0) return false;
        int rzedow = (zakladka.getDisplayItems().size() + KOLUMNY - 1) / KOLUMNY;
        // No scroll bar is drawn or dragged here, unlike the game; only the wheel scrolls.
        rzad = Math.max(0, Math.min(Math.max(0, rzedow - RZEDY), rzad - (int) Math.signum(scrollY)));
        pokaz();
        return true;
    }

    /** The chosen tab's name. */
    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, zakladka == null ? title : zakladka.getDisplayName(), 8, 6, 0xFF404040, false);
    }

    /**
     * A click on a tab's stack takes a copy of it on the cursor (or, while one is carried, drops what is carried); a
     * click on the player's slots goes to the menu, as in any container.
     */
    @Override
    protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
        if (slot != null && slot.container == tworczy.wybor) {
            menu.setCarried(menu.getCarried().isEmpty() ? slot.getItem().copy() : ItemStack.EMPTY);
            return;
        }
        super.slotClicked(slot, slotId, button, input);
    }
}
