/*
 * Recipe chooser built on the shared item picker: it reads the list and the current recipe from
 * PrzepisCraftera, sends "wyczysc" for no recipe or "ustaw" with the chosen id, and counts as
 * valid only while the player's open menu is this crafter's menu.
 */
package talrivo.client.crafter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CrafterScreen;
import net.minecraft.network.chat.Component;

import talrivo.client.gui.WyborPrzedmiotuScreen;

/**
 * Wybor przepisu craftera z listy przyslanej przez serwer.
 */
public final class WyborPrzepisuScreen extends WyborPrzedmiotuScreen {

    public WyborPrzepisuScreen(CrafterScreen crafter) {
        super(Component.literal("Przepis craftera"), new WyborPrzedmiotuScreen.Opcje(
                "Co ma robi\u0107 crafter?",
                PrzepisCraftera::lista,
                PrzepisCraftera::przepis,
                "teraz bez przepisu",
                "Bez przepisu",
                () -> PrzepisCraftera.wyslij("wyczysc", ""),
                "Kliknij, \u017ceby crafter robi\u0142 to",
                id -> PrzepisCraftera.wyslij("ustaw", id),
                crafter,
                // ekran jest wazny, dopoki gracz ma otwarte menu tego craftera
                () -> Minecraft.getInstance().player != null
                        && Minecraft.getInstance().player.containerMenu
                        == crafter.getMenu()));
        // If the list has not arrived yet or was cleared on disconnect, it is requested here; the
        // reply sets lista through przyjmij, which the supplier passed above reads later.
        if (PrzepisCraftera.lista() == null) {
            PrzepisCraftera.wyslij("lista", "");
        }
    }
}
