package talrivo.client.dev;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import talrivo.client.kropelka.HistoriaKropelkiScreen;
import talrivo.client.pchniecie.PchniecieKlienta;
import talrivo.client.pojemniki.SkrzyniaScreen;

/**
 * Narzędzia deweloperskie sterowane wiadomościami z czatu — tylko w środowisku deweloperskim.
 * Rozpoznane komendy nie są pokazywane w czacie.
 *
 * <p>#pchnij      — wywołuje pchnięcie deweloperskie;
 * <p>#tarcza 0/1  — puszcza/przytrzymuje klawisz używania;
 * <p>#psotka      — otwiera ekran historii kropelki;
 * <p>#czat        — otwiera czat (#czat 0 zamyka ekran);
 * <p>#eq          — otwiera ekwipunek (#eq 0 zamyka ekran);
 * <p>#odrodz      — odradza martwego gracza i zamyka ekran;
 * <p>#tab 0/1     — puszcza/przytrzymuje listę graczy;
 * <p>#klawisz nazwa — naciska domyślny klawisz mapowania (np. #klawisz key.jump);
 * <p>#ustawienia  — otwiera bieżący ekran pojemnika jako SkrzyniaScreen;
 * <p>#wykonaj komenda — wysyła komendę na serwer;
 * <p>#dymek       — podgląd dymku przedmiotu z ręki (#dymek 0 zamyka ekran);
 * <p>#blok x y z  — wypisuje stan bloku w świecie klienta;
 * <p>#kamera      — #kamera 1 z tyłu gracza, 2 przed graczem, inaczej pierwsza osoba;
 * <p>#zrzut nazwa — zapisuje zrzut ekranu.
 */
public final class ZrzutDev {
	private ZrzutDev() {
	}

	/**
	 * Registers nothing outside the development environment. The handler returns false for a
	 * recognised command so it is hidden from chat, and true for anything else.
	 */
	public static void zarejestruj() {
		if (!FabricLoader.getInstance().isDevelopmentEnvironment()) {
			return;
		}
		ClientReceiveMessageEvents.ALLOW_GAME.register((wiadomosc, overlay) -> {
			String tekst = wiadomosc.getString();
			Minecraft mc = Minecraft.getInstance();
			// Commands are matched by prefix in this order. Any text starting with an earlier
			// prefix is taken by that branch, e.g. "#pchnijX" still pushes.
			if (tekst.startsWith("#pchnij")) {
				PchniecieKlienta.pchnijDev();
				return false;
			}
			if (tekst.startsWith("#tarcza")) {
				// przytrzymanie klawisza używania — "#tarcza 1" przytrzymuje, "#tarcza 0" puszcza
				mc.options.keyUse.setDown(tekst.strip().endsWith("1"));
				return false;
			}
			if (tekst.startsWith("#psotka")) {
				mc.gui.setScreen(new HistoriaKropelkiScreen());
				return false;
			}
			if (tekst.startsWith("#czat")) {
				// Any text ending in "0" closes, so "#czat 10" closes too. Every other ending
				// opens the chat.
				if (tekst.strip().endsWith("0")) {
					mc.gui.setScreen(null); // "#czat 0" zamyka ekran
				} else {
					mc.gui.setScreen(new ChatScreen("", false));
				}
				return false;
			}
			if (tekst.startsWith("#eq")) {
				if (tekst.strip().endsWith("0")) {
					mc.gui.setScreen(null); // "#eq 0" zamyka
				} else if (mc.player != null) {
					mc.gui.setScreen(new InventoryScreen(mc.player));
				}
				return false;
			}
			if (tekst.startsWith("#odrodz")) {
				// odradza martwego gracza i zamyka ekran śmierci
				if (mc.player != null && mc.player.isDeadOrDying()) {
					mc.player.respawn();
					// Clearing the screen after respawn removes the death screen, which would
					// otherwise stay open.
					mc.gui.setScreen(null);
				}
				return false;
			}
			if (tekst.startsWith("#tab")) {
				mc.options.keyPlayerList.setDown(tekst.strip().endsWith("1")); // "#tab 0" puszcza
				return false;
			}
			// The prefix includes the trailing space. A bare "#klawisz" matches no branch, reaches
			// the final check and is shown in chat. The same applies to "#wykonaj" and "#blok".
			if (tekst.startsWith("#klawisz ")) {
				// po nazwie mapowania (np. key.jump) udaje naciśnięcie domyślnego klawisza
				String nazwa = tekst.substring("#klawisz ".length()).strip();
				for (KeyMapping klawisz : mc.options.keyMappings) {
					// Every mapping with this name is clicked. Mappings whose default key is
					// UNKNOWN are skipped because there is no key to click.
					if (klawisz.getName().equals(nazwa) && !klawisz.getDefaultKey().equals(InputConstants.UNKNOWN)) {
						KeyMapping.click(klawisz.getDefaultKey());
					}
				}
				return false;
			}
			if (tekst.startsWith("#ustawienia")) {
				// otwiera bieżący ekran pojemnika w SkrzyniaScreen
				Screen ekran = mc.gui.screen();
				if (ekran instanceof AbstractContainerScreen<?> okno) {
					mc.gui.setScreen(new SkrzyniaScreen(okno));
				}
				return false;
			}
			if (tekst.startsWith("#wykonaj ")) {
				// wysyła resztę tekstu jako komendę na serwer
				if (mc.getConnection() != null) {
					mc.getConnection().sendCommand(tekst.substring("#wykonaj ".length()).strip());
				}
				return false;
			}
			if (tekst.startsWith("#dymek")) {
				// zamyka (#dymek 0) albo otwiera ekran z dymkiem stosu z ręki obok środka ekranu
				if (tekst.strip().endsWith("0")) {
					mc.gui.setScreen(null);
				} else if (mc.player != null) {
					ItemStack stos = mc.player.getMainHandItem();
					mc.gui.setScreen(new Screen(Component.literal("dymek")) {
						@Override
						public void extractRenderState(GuiGraphicsExtractor g, int x, int y, float d) {
							super.extractRenderState(g, x, y, d);
							// The tooltip sits 60 px left of and 40 px above the screen centre.
							// The stack is read once when the command runs, so it does not follow
							// later changes to the hand.
							g.setTooltipForNextFrame(font, stos, width / 2 - 60, height / 2 - 40);
						}
					});
				}
				return false;
			}
			if (tekst.startsWith("#blok ")) {
				// Coordinates must be separated by single spaces. Double spaces produce empty
				// parts, the length is no longer 3, and nothing is printed.
				String[] c = tekst.substring("#blok ".length()).strip().split(" ");
				if (c.length == 3 && mc.level != null) {
					BlockPos p = new BlockPos(
							Integer.parseInt(c[0]), Integer.parseInt(c[1]), Integer.parseInt(c[2]));
					System.out.println("[ZrzutDev] blok " + p.toShortString() + " = " + mc.level.getBlockState(p));
				}
				return false;
			}
			if (tekst.startsWith("#kamera")) {
				// 1 — z tyłu, 2 — z przodu, inaczej pierwsza osoba
				String n = tekst.strip();
				// Only the last character counts: "#kamera 12" gives the front view.
				mc.options.setCameraType(n.endsWith("1") ? CameraType.THIRD_PERSON_BACK
						: n.endsWith("2") ? CameraType.THIRD_PERSON_FRONT
								: CameraType.FIRST_PERSON);
				return false;
			}
			if (!tekst.startsWith("#zrzut")) {
				return true; // nie nasze — niech leci do czatu
			}
			// Only ASCII letters, digits, "_" and "-" are kept, so the name cannot carry path
			// separators. "#zrzut moj zrzut!" gives "mojzrzut.png", and an empty result gives
			// "zrzut.png".
			String nazwa = tekst.substring("#zrzut".length()).strip().replaceAll("[^a-zA-Z0-9_-]", "");
			Screenshot.grab(mc.gameDirectory, (nazwa.isEmpty() ? "zrzut" : nazwa) + ".png",
					mc.gameRenderer.mainRenderTarget(), 1, komunikat -> {
					});
			return false; // komendy dev nie są pokazywane w czacie
		});
	}
}
