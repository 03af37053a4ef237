/*
 * Lets the player pick one of the built-in skins by character and arm model, preview it, and send
 * the choice to the server. The constructor takes the starting character and arm flag from the
 * current skin. If that skin is invalid, it uses the skin the game assigns by UUID instead.
 * Rendering and click handling both use the same rectangle helpers, so the hit areas match what is
 * drawn. Save sends the combined index and "Z gry" sends -1; save, "Z gry" and cancel all close
 * the screen.
 */
package talrivo.client.gui;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerFaceExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

import talrivo.client.skiny.SkinyKlienta;
import talrivo.common.network.skiny.SkinUstawPayload;
import talrivo.common.skiny.SkinyDomyslne;

/**
 * Wybór skina w grze: kafelki postaci, duży podgląd, przełącznik szerokich
 * i wąskich rąk oraz zapis wyboru na serwerze.
 */
public final class SkinScreen extends Screen {

	/**
	 * The panel has a fixed size and is centered. On a 400×300 GUI its top-left corner is at (50,
	 * 43).
	 */
	private static final int SZER = 300;
	private static final int WYS = 214;

	/** Kafelek postaci i odstęp między kafelkami. */
	private static final int KARTA_SZER = 52;
	private static final int KARTA_WYS = 46;
	private static final int KARTA_ODSTEP = 4;

	/** Rozmiar twarzy na kafelku i skala dużego podglądu. */
	private static final int TWARZ = 24;
	/**
	 * Each skin texture pixel becomes 4×4 GUI pixels in the preview, so the 32-pixel-tall figure
	 * is 128 tall.
	 */
	private static final int SKALA = 4;

	private static final int PRZYCISK_WYS = 16;

	private static final int TLO = 0xF0151317;
	private static final int RAMKA = 0xFF4A4048;
	private static final int ZLOTO = 0xFFE0B25A;
	private static final int TEKST = 0xFFF0E8DC;
	private static final int PRZYGASZONY = 0xFF9A9088;
	private static final int KARTA = 0xFF1C191E;
	private static final int KARTA_POD = 0xFF262229;
	private static final int POLE = 0xFF2B272E;
	private static final int POLE_RAMKA = 0xFF5A545E;
	/**
	 * KREW fills the active arm toggle and the non-muted button.
	 */
	private static final int KREW = 0xFF7A2E22;
	private static final int KREW_POD = 0xFF8A3A2C;

	/** Położenie i wymiary klikalnego elementu okna. */
	private record Prostokat(int x, int y, int w, int h) {
		/**
		 * Bounds are half-open: the left and top edges count as inside, the right and bottom edges
		 * do not.
		 */
		boolean pod(final double mx, final double my) {
			return mx >= x && mx < x + w && my >= y && my < y + h;
		}
	}

	/** Obecny skin gracza albo {@code -1}, gdy nosi skin z gry. */
	private final int obecny;
	/** Skin, który gra przydziela graczowi na podstawie UUID. */
	private final int zGry;
	/**
	 * The current selection. After construction it changes only in mouseClicked, and wybrany
	 * combines it into one skin index.
	 */
	private int postac;
	private boolean waskie;

	public SkinScreen(final int obecny) {
		super(Component.literal("Skin"));
		final Minecraft mc = Minecraft.getInstance();
		// With no player loaded, the game-assigned skin defaults to index 0.
		this.zGry = mc.player == null ? 0 : SkinyDomyslne.zUuid(mc.player.getUUID());
		// An index that SkinyDomyslne rejects is treated as wearing the game's skin (-1).
		this.obecny = SkinyDomyslne.poprawny(obecny) ? obecny : -1;
		// The selection starts from the current skin when valid, otherwise from the game-assigned
		// one.
		final int start = this.obecny >= 0 ? this.obecny : this.zGry;
		this.postac = SkinyDomyslne.postac(start);
		this.waskie = SkinyDomyslne.waskie(start);
	}

	private int wybrany() {
		return SkinyDomyslne.indeks(postac, waskie);
	}

	private int lewo() {
		return (this.width - SZER) / 2;
	}

	private int gora() {
		return (this.height - WYS) / 2;
	}

	/** Kafelek postaci nr {@code i}, po trzy w rzędzie. */
	private Prostokat karta(final int i) {
		// Three cards per row, 56 px apart including the gap. Card 4 is in column 1, row 1:
		// lewo+66, gora+84.
		return new Prostokat(
				lewo() + 10 + (i % 3) * (KARTA_SZER + KARTA_ODSTEP),
				gora() + 34 + (i / 3) * (KARTA_WYS + KARTA_ODSTEP),
				KARTA_SZER,
				KARTA_WYS);
	}

	/** Położenie dużego podglądu, na prawo od kafelków. */
	private int podgladX() {
		// Sits 14 px past three card columns: lewo+10+168+14 = lewo+192.
		return lewo() + 10 + (KARTA_SZER + KARTA_ODSTEP) * 3 + 14;
	}

	private Prostokat szerokie() {
		// Both arm toggles sit 8 px below the 128-px preview, at gora+170, and are 2 px shorter
		// than the bottom buttons.
		return new Prostokat(podgladX() - 6, gora() + 34 + 32 * SKALA + 8, 50, PRZYCISK_WYS - 2);
	}

	private Prostokat waskieRece() {
		return new Prostokat(podgladX() + 46, gora() + 34 + 32 * SKALA + 8, 50, PRZYCISK_WYS - 2);
	}

	private Prostokat zapisz() {
		// Bottom-right corner, inset 10 px. With a panel width of 300 it starts at lewo+220, and
		// "Z gry" ends 6 px before it at lewo+214.
		return new Prostokat(lewo() + SZER - 10 - 70, gora() + WYS - 10 - PRZYCISK_WYS, 70, PRZYCISK_WYS);
	}

	private Prostokat zGryPrzycisk() {
		return new Prostokat(lewo() + SZER - 10 - 70 - 6 - 64, gora() + WYS - 10 - PRZYCISK_WYS, 64, PRZYCISK_WYS);
	}

	private Prostokat anuluj() {
		return new Prostokat(lewo() + 10, gora() + WYS - 10 - PRZYCISK_WYS, 60, PRZYCISK_WYS);
	}

	@Override
	public void extractRenderState(
			final GuiGraphicsExtractor graphics,
			final int mouseX,
			final int mouseY,
			final float partialTick) {
		// Super runs first, so the panel and everything after it draw over what the base screen
		// produces.
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		final int x = lewo();
		final int y = gora();

		Pigulki.okno(graphics, x, y, x + SZER, y + WYS, 5, TLO, RAMKA);
		graphics.text(this.font, Component.literal("Skin").withStyle(ChatFormatting.BOLD),
				x + 10, y + 8, ZLOTO, false);
		// Obecny skin, wyrównany do prawej krawędzi okna.
		final String teraz = this.obecny >= 0
				? "Teraz: " + SkinyDomyslne.nazwa(this.obecny) + ", " + rece(this.obecny)
				: "Teraz: z gry — " + SkinyDomyslne.nazwa(this.zGry) + ", " + rece(this.zGry);
		// Right-aligned by subtracting the text width from the inner right edge.
		graphics.text(this.font, teraz, x + SZER - 10 - this.font.width(teraz),
				y + 8, PRZYGASZONY, false);
		graphics.text(this.font,
				"Widzą go wszyscy — w grze, na mapie i na stronie.",
				x + 10, y + 20, PRZYGASZONY, false);

		// Every card shows its character's face with the currently chosen arm model. The gold
		// border marks the selected character whether or not it is hovered.
		for (int i = 0; i < SkinyDomyslne.POSTACIE.length; i++) {
			final Prostokat k = karta(i);
			final boolean wybrana = i == this.postac;
			final boolean pod = k.pod(mouseX, mouseY);
			Pigulki.okno(graphics, k.x, k.y, k.x + k.w, k.y + k.h, 5,
					pod ? KARTA_POD : KARTA, wybrana ? ZLOTO : RAMKA);
			final PlayerSkin skin = SkinyKlienta.skin(SkinyDomyslne.indeks(i, this.waskie));
			PlayerFaceExtractor.extractRenderState(
					graphics, skin, k.x + (k.w - TWARZ) / 2, k.y + 5, TWARZ);
			final String nazwa = SkinyDomyslne.nazwa(i);
			graphics.centeredText(this.font, nazwa, k.x + k.w / 2, k.y + k.h - 12,
					wybrana ? ZLOTO : TEKST);
		}

		podglad(graphics, SkinyKlienta.skin(wybrany()), podgladX(), y + 34);
		przelacznik(graphics, szerokie(), "Szerokie", !this.waskie, mouseX, mouseY);
		przelacznik(graphics, waskieRece(), "Wąskie", this.waskie, mouseX, mouseY);

		przycisk(graphics, anuluj(), "Anuluj", true, mouseX, mouseY);
		przycisk(graphics, zGryPrzycisk(), "Z gry", true, mouseX, mouseY);
		przycisk(graphics, zapisz(), "Zapisz", false, mouseX, mouseY);

		// Only "Z gry" has a tooltip. It names the skin and arm model the game would assign.
		if (zGryPrzycisk().pod(mouseX, mouseY)) {
			graphics.setComponentTooltipForNextFrame(this.font, List.of(
					Component.literal("Skin z gry").withStyle(ChatFormatting.GOLD),
					Component.literal("Wraca do skina, który gra sama")
							.withStyle(ChatFormatting.GRAY),
					Component.literal("przydziela: " + SkinyDomyslne.nazwa(this.zGry)
							+ ", " + rece(this.zGry) + ".").withStyle(ChatFormatting.GRAY)),
					mouseX, mouseY);
		}
	}

	private static String rece(final int indeks) {
		return SkinyDomyslne.waskie(indeks) ? "wąskie ręce" : "szerokie ręce";
	}

	/**
	 * Duża płaska postać od przodu: każda część z warstwą bazową i nakładką,
	 * ramiona o szerokości zależnej od wybranego modelu rąk.
	 */
	private void podglad(
			final GuiGraphicsExtractor graphics, final PlayerSkin skin, final int x, final int y) {
		final Identifier tekstura = skin.body().texturePath();
		// Arm width in texture pixels: 3 for the slim model, 4 for the wide one.
		final int reka = this.waskie ? 3 : 4;

		// Arguments are the position and size in figure pixels, then the base and overlay UVs in
		// the 64×64 texture. For example, the 8×8 head at (4,0) lands at x+16, y.
		czesc(graphics, tekstura, x, y, 4, 0, 8, 8, 8, 8, 40, 8); // głowa
		czesc(graphics, tekstura, x, y, 4, 8, 8, 12, 20, 20, 20, 36); // ciało
		// Starts at 4 − reka, so its right edge always meets the body at 4. Slim arms start at 1
		// and wide arms at 0.
		czesc(graphics, tekstura, x, y, 4 - reka, 8, reka, 12, 44, 20, 44, 36); // ramię
		czesc(graphics, tekstura, x, y, 12, 8, reka, 12, 36, 52, 52, 52); // drugie ramię
		czesc(graphics, tekstura, x, y, 4, 20, 4, 12, 4, 20, 4, 36); // noga
		czesc(graphics, tekstura, x, y, 8, 20, 4, 12, 20, 52, 4, 52); // druga noga
	}

	/**
	 * Część postaci {@code w} na {@code h} pikseli tekstury, powiększona
	 * {@code SKALA} razy: warstwa bazowa z {@code u,v}, nakładka z {@code u2,v2}.
	 */
	private void czesc(
			final GuiGraphicsExtractor graphics,
			final Identifier tekstura,
			final int x,
			final int y,
			final int px,
			final int py,
			final int w,
			final int h,
			final int u,
			final int v,
			final int u2,
			final int v2) {
		// Figure coordinates are multiplied by SKALA. The overlay blit comes after the base at the
		// same spot, so the overlay's pixels are drawn over it.
		final int ex = x + px * SKALA;
		final int ey = y + py * SKALA;
		// The w×h texture region is stretched to w·4 by h·4 on screen.
		graphics.blit(RenderPipelines.GUI_TEXTURED, tekstura, ex, ey, u, v, w * SKALA, h * SKALA, w, h, 64, 64);
		graphics.blit(RenderPipelines.GUI_TEXTURED, tekstura, ex, ey, u2, v2, w * SKALA, h * SKALA, w, h, 64, 64);
	}

	private void przelacznik(
			final GuiGraphicsExtractor graphics,
			final Prostokat p,
			final String napis,
			final boolean wlaczony,
			final int mouseX,
			final int mouseY) {
		// An active toggle gets a red fill and gold border. An inactive one gets the lighter card
		// fill and a gold border only while hovered.
		Pigulki.okno(graphics, p.x, p.y, p.x + p.w, p.y + p.h, 5,
				wlaczony ? KREW : p.pod(mouseX, mouseY) ? KARTA_POD : POLE,
				wlaczony || p.pod(mouseX, mouseY) ? ZLOTO : POLE_RAMKA);
		graphics.centeredText(this.font, napis, p.x + p.w / 2, p.y + 3,
				wlaczony ? ZLOTO : TEKST);
	}

	private void przycisk(
			final GuiGraphicsExtractor graphics,
			final Prostokat p,
			final String napis,
			final boolean cichy,
			final int mouseX,
			final int mouseY) {
		final boolean pod = p.pod(mouseX, mouseY);
		// cichy selects the muted fill. The non-muted button uses red, which lightens on hover.
		final int tlo = cichy ? (pod ? KARTA_POD : POLE) : (pod ? KREW_POD : KREW);
		Pigulki.okno(graphics, p.x, p.y, p.x + p.w, p.y + p.h, 5,
				tlo, pod ? ZLOTO : cichy ? POLE_RAMKA : RAMKA);
		graphics.centeredText(this.font, napis, p.x + p.w / 2, p.y + 4, TEKST);
	}

	@Override
	public boolean mouseClicked(final MouseButtonEvent event, final boolean doubleClick) {
		// Only button index 1 is handled here; every other button goes to the superclass
		// unchanged.
		if (event.button() != 1) {
			return super.mouseClicked(event, doubleClick);
		}
		final double mx = event.x();
		final double my = event.y();
		for (int i = 0; i < SkinyDomyslne.POSTACIE.length; i++) {
			if (karta(i).pod(mx, my)) {
				this.postac = i;
				return true;
			}
		}
		if (szerokie().pod(mx, my)) {
			this.waskie = false;
			return true;
		}
		if (waskieRece().pod(mx, my)) {
			this.waskie = true;
			return true;
		}
		if (zapisz().pod(mx, my)) {
			// Sends the combined index of the selected character and arm model, then closes.
			ClientPlayNetworking.send(new SkinUstawPayload(wybrany()));
			onClose();
			return true;
		}
		// -1: powrót do skina przydzielanego przez grę.
		if (zGryPrzycisk().pod(mx, my)) {
			ClientPlayNetworking.send(new SkinUstawPayload(-1));
			onClose();
			return true;
		}
		if (anuluj().pod(mx, my)) {
			onClose();
			return true;
		}
		return super.mouseClicked(event, doubleClick);
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps the game running while this screen is open.
		return false;
	}
}
