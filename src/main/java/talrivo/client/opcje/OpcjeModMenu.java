package talrivo.client.opcje;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu: kafelek „TalriVo” → ekran opcji klienta.
 */
public final class OpcjeModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The screen that Mod Menu passes in becomes the parent restored on close.
        return OpcjeScreen::new;
    }
}
