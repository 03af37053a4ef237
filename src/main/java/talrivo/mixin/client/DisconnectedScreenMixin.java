/*
 * The constructor hooks record parent, title and reason into the mixin's fields. A reason starting
 * with "[TALRIVO]" is also kept as a payload, while any other text goes to
 * TalriVoClient.zapamietajRozlaczenie. When init later runs on the same screen, a held payload is
 * tried as an admission result, then a ban, then a gateway handshake. With no payload, a TalriVo
 * disconnect gets the mod's own screen. Whenever init is not cancelled, the vanilla screen is
 * built as usual.
 */
package talrivo.mixin.client;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.DisconnectionDetails;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import talrivo.TalriVoClient;
import talrivo.client.aktualizacje.AktualizacjeKlienta;
import talrivo.client.aktualizacje.OdmowaZaWersje;
import talrivo.client.gateway.BanPayload;
import talrivo.client.gateway.ConnectionTarget;
import talrivo.client.gateway.GatewayPayload;
import talrivo.client.gateway.GatewaySession;
import talrivo.client.gateway.WejsciePayload;
import talrivo.client.gui.AktualizacjaScreen;
import talrivo.client.gui.BanScreen;
import talrivo.client.gui.GatewayScreen;
import talrivo.client.gui.RozlaczenieScreen;

/**
 * Captures the disconnect reason from whichever constructor runs. In init it routes a
 * "[TALRIVO]"-prefixed payload to its screen, or replaces the vanilla screen with the mod's own.
 */
@Mixin(DisconnectedScreen.class)
public class DisconnectedScreenMixin {
    /**
     * Full reason text that began with "[TALRIVO]", kept until init consumes it; null means there
     * is no payload.
     */
    @Unique private String talrivo$payload;
    /**
     * Title, reason and parent from the constructor, read only by the no-payload path to build the
     * replacement screen.
     */
    @Unique private Component talrivo$tytul;
    @Unique private Component talrivo$powod;
    @Unique private Screen talrivo$rodzic;

    /**
     * require = 0 turns a missing target signature into a silent no-op rather than a load failure,
     * so each of the four overloads is optional.
     */
    @Inject(method = "<init>(Lnet/minecraft/client/gui/screens/Screen;Lnet/minecraft/network/chat/Component;"
            + "Lnet/minecraft/network/chat/Component;)V", at = @At("RETURN"), require = 0)
    private void talrivo$captureComponent(Screen parent, Component title, Component reason, CallbackInfo callback) {
        talrivo$okno(parent, title, reason);
        talrivo$capture(reason);
    }

    @Inject(method = "<init>(Lnet/minecraft/client/gui/screens/Screen;Lnet/minecraft/network/chat/Component;"
            + "Lnet/minecraft/network/chat/Component;Lnet/minecraft/network/chat/Component;)V", at = @At("RETURN"), require = 0)
    private void talrivo$captureComponentWithButton(Screen parent, Component title, Component reason,
            Component buttonLabel, CallbackInfo callback) {
        talrivo$okno(parent, title, reason);
        talrivo$capture(reason);
    }

    @Inject(method = "<init>(Lnet/minecraft/client/gui/screens/Screen;Lnet/minecraft/network/chat/Component;"
            + "Lnet/minecraft/network/DisconnectionDetails;)V", at = @At("RETURN"), require = 0)
    private void talrivo$captureDetails(Screen parent, Component title, DisconnectionDetails details, CallbackInfo callback) {
        // With null details nothing is recorded, so init finds no payload and null title and
        // reason, and leaves the vanilla screen in place.
        if (details != null) {
            talrivo$okno(parent, title, details.reason());
            talrivo$capture(details.reason());
        }
    }

    @Inject(method = "<init>(Lnet/minecraft/client/gui/screens/Screen;Lnet/minecraft/network/chat/Component;"
            + "Lnet/minecraft/network/DisconnectionDetails;Lnet/minecraft/network/chat/Component;)V",
            at = @At("RETURN"), require = 0)
    private void talrivo$captureDetailsWithButton(Screen parent, Component title, DisconnectionDetails details,
            Component buttonLabel, CallbackInfo callback) {
        if (details != null) {
            talrivo$okno(parent, title, details.reason());
            talrivo$capture(details.reason());
        }
    }

    @Unique
    private void talrivo$okno(Screen rodzic, Component tytul, Component powod) {
        // All three fields are overwritten, so if more than one constructor hook fires, the last
        // one to run wins.
        this.talrivo$rodzic = rodzic;
        this.talrivo$tytul = tytul;
        this.talrivo$powod = powod;
    }

    @Unique
    private void talrivo$capture(Component reason) {
        if (reason == null) return;
        String text = reason.getString();
        // The prefix is not stripped here; the parsers in init receive the whole text.
        if (text != null && text.startsWith("[TALRIVO]")) {
            this.talrivo$payload = text;
        } else if (text != null) {
            // Non-payload reasons are remembered. A version refusal, as judged by
            // OdmowaZaWersje.dotyczy, is stored as a fixed message telling the player to fetch the
            // current mod instead of the raw text.
            talrivo.TalriVoClient.zapamietajRozlaczenie(
                    OdmowaZaWersje.dotyczy(reason)
                            ? "Pobierz aktualny mod z Discorda i wejdź ponownie." : text);
        }
    }

    @Inject(method = "init", at = @At("HEAD"), cancellable = true)
    private void talrivo$openGateway(CallbackInfo callback) {
        String raw = this.talrivo$payload;
        // No payload, so the only remaining option is the possible replacement with the mod's own
        // screen.
        if (raw == null) {
            talrivo$naszEkran(callback);
            return;
        }
        // Cleared before any parsing, so a later call to init on this screen takes the no-payload
        // path instead of handling the same payload again.
        this.talrivo$payload = null;
        // A payload while ConnectionTarget.adresNasz() is false is logged and ignored; init is not
        // cancelled, so vanilla shows the raw text.
        if (!ConnectionTarget.adresNasz()) {
            System.err.println("[TalriVo] Pomijam ładunek rozłączenia od obcego serwera.");
            return;
        }
        // Parsers run in a fixed order: admission, then ban, then gateway. The first that yields a
        // value wins, and a payload matching none leaves vanilla init running.
        Optional<WejsciePayload> wejscie = WejsciePayload.parse(raw);
        if (wejscie.isPresent()) {
            callback.cancel();
            Minecraft klient = Minecraft.getInstance();
            klient.execute(() -> TalriVoClient.wynikWejscia(wejscie.get()));
            return;
        }
        Optional<BanPayload> ban = BanPayload.parse(raw);
        if (ban.isPresent()) {
            // An unsupported ban version is logged and falls back to vanilla init; the gateway
            // parser is not tried afterwards.
            if (!ban.get().supported()) {
                System.err.println("[TalriVo] Nieobsługiwana wersja ładunku kary: " + ban.get().version());
                return;
            }
            callback.cancel();
            Minecraft client = Minecraft.getInstance();
            client.execute(() -> client.setScreenAndShow(new BanScreen(ban.get())));
            return;
        }
        GatewayPayload.parse(raw).ifPresent(payload -> {
            if (!payload.supported()) {
                System.err.println("[TalriVo] Nieobsługiwana wersja protokołu: " + payload.version());
                return;
            }
            callback.cancel();
            // ConnectionTarget.pin() runs only for a supported gateway payload, before the session
            // and its screen are created.
            ConnectionTarget.pin();
            Minecraft client = Minecraft.getInstance();
            client.execute(() -> client.setScreenAndShow(new GatewayScreen(GatewaySession.start(payload))));
        });
    }

    // Na naszym serwerze zamiast zwykłego ekranu rozłączenia pokazuje własny.
    @Unique
    private void talrivo$naszEkran(CallbackInfo callback) {
        // Only applies when connected to TalriVo. With neither title nor reason captured there
        // is nothing to show, so vanilla stays.
        if (!talrivo.client.gateway.ConnectionTarget.isTalriVo()) {
            return;
        }
        Component tytul = this.talrivo$tytul;
        Component powod = this.talrivo$powod;
        Screen rodzic = this.talrivo$rodzic;
        if (tytul == null && powod == null) {
            return;
        }
        callback.cancel();
        Minecraft klient = Minecraft.getInstance();
        // A version refusal shows the updater screen when AktualizacjeKlienta.mozliwa() is true,
        // otherwise the old-mod screen.
        if (talrivo.client.aktualizacje.OdmowaZaWersje.dotyczy(powod)) {
            klient.execute(() -> klient.setScreenAndShow(talrivo.client.aktualizacje.AktualizacjeKlienta.mozliwa()
                    ? new talrivo.client.gui.AktualizacjaScreen(rodzic, true)
                    : talrivo.client.gui.RozlaczenieScreen.staryMod(rodzic)));
            return;
        }
        // Any other TalriVo disconnect shows the plain replacement screen with the captured title
        // and reason, either of which may be null here.
        klient.execute(() -> klient.setScreenAndShow(
                talrivo.client.gui.RozlaczenieScreen.zwykle(rodzic, tytul, powod)));
    }
}
