/*
 * Checks the price tooltip of a locked bank slot. The test opens a BankScreen on a menu with the
 * free slot count and a 10% fee, then draws two frames. In the first the mouse is over slot 3, the
 * first locked slot; in the second it is 18 px to the left, over a free slot.
 */
package talrivo.client.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.NumberFormat;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import talrivo.common.economy.BankMenu;

class BankScreenTest {

    @Test
    void zamknietePoleMaCeneZOplata() {
        Minecraft mc = Minecraft.getInstance();
        // 3 free slots, a 10% fee: the 4th slot is locked and its price is 2000 + 200.
        BankMenu menu = new BankMenu(1, new Inventory(new Player()), new SimpleContainer(BankMenu.POL),
                BankMenu.DARMOWE_POLA, false, 10);
        BankScreen ekran = new BankScreen(menu, new Inventory(new Player()), Component.literal("Bank"));
        mc.gui.setScreen(ekran);
        // The 180 by 174 panel is centred on the screen, so slot 3's position plus that offset,
        // plus 4 px, puts the mouse inside the slot.
        int x = (ekran.width - 180) / 2 + menu.slots.get(3).x + 4;
        int y = (ekran.height - 174) / 2 + menu.slots.get(3).y + 4;

        GuiGraphicsExtractor g = new GuiGraphicsExtractor(ekran.width, ekran.height);
        ekran.extractRenderState(g, x, y, 0);
        // The number is formatted with the Polish integer format, so the expected text follows
        // that locale's grouping of 2200.
        String cena = "Cena: " + NumberFormat.getIntegerInstance(Locale.forLanguageTag("pl-PL")).format(2200) + " monet";
        assertTrue(g.drawnText().contains(cena), g.drawnText().toString());

        // An unlocked slot shows no price.
        GuiGraphicsExtractor g2 = new GuiGraphicsExtractor(ekran.width, ekran.height);
        // 18 px to the left is the neighbouring slot 2, one of the free ones.
        ekran.extractRenderState(g2, x - 18, y, 0);
        assertFalse(g2.drawnText().contains(cena));
    }
}
