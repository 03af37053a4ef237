package talrivo.client.bron;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.projectile.TridentModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.Identifier;

import talrivo.common.network.legendy.RzuconyTrojzabPayload;

/**
 * Rzucone trójzęby: zapamiętuje, jaki przedmiot leci jako który byt, oraz
 * trzyma modele brył tych przedmiotów.
 */
public final class RzuconeTrojzeby {

    /** Pod tym kluczem kładziemy przedmiot trójzębu w stanie renderu bytu. */
    public static final RenderStateDataKey<Identifier> PRZEDMIOT =
            RenderStateDataKey.create(() -> "talrivo:trojzab");

    /**
     * Gdy zapamiętanych bytów jest tyle, czyścimy te, których świat już nie widzi.
     */
    private static final int SPRZATANIE = 64;

    /**
     * Keyed by entity id.
     */
    private static final Map<Integer, Identifier> PRZEDMIOTY = new HashMap<>();
    private static final Map<Identifier, Optional<TridentModel>> MODELE = new HashMap<>();

    private RzuconeTrojzeby() {}

    /** Zapamiętuje przedmiot rzuconego trójzębu. */
    public static void przyjmij(RzuconyTrojzabPayload p) {
        // Pruning runs only once 64 entries are stored. With no level loaded, every entry is
        // dropped. If all entries are still in the world, the map grows past 64 and the check runs
        // on every packet.
        if (PRZEDMIOTY.size() >= SPRZATANIE) {
            ClientLevel swiat = Minecraft.getInstance().level;
            PRZEDMIOTY.keySet().removeIf(byt -> swiat == null || swiat.getEntity(byt) == null);
        }
        PRZEDMIOTY.put(p.byt(), p.przedmiot());
    }

    /** Przedmiot rzuconego trójzębu albo null, gdy nieznany. */
    public static Identifier przedmiot(int byt) {
        return PRZEDMIOTY.get(byt);
    }

    /** Model bryły przedmiotu, wypieczony raz i zapamiętany; null, gdy bryły brak. */
    public static TridentModel model(Identifier przedmiot) {
        // A miss is stored as an empty Optional. computeIfAbsent treats a null result as absent,
        // so without this an item with no geometry would be re-baked on every call.
        return MODELE.computeIfAbsent(przedmiot, p -> {
                    ModelPart bryla = TrojzabRenderer.bryla(p);
                    return Optional.ofNullable(bryla == null ? null : new TridentModel(bryla));
                })
                .orElse(null);
    }

    /** Zapomina przedmioty rzuconych trójzębów. */
    public static void wyczysc() {
        // Only the item map is cleared; baked models stay cached.
        PRZEDMIOTY.clear();
    }
}
