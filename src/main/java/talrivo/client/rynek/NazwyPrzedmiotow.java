package talrivo.client.rynek;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.language.ClientLanguage;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import talrivo.common.ZakladkaTworcza;
import talrivo.common.rynek.SzukanieNazw;

/**
 * Nazwy przedmiotów po polsku i po angielsku, niezależnie od języka gry. Komponenty tłumaczalne
 * rozwijamy ręcznie (razem z argumentami i dalszymi komponentami) w osobno wczytanych językach.
 */
public final class NazwyPrzedmiotow {

    /**
     * Nazwa jednego przedmiotu, pod obiema warstwami językowymi.
     *
     * <p>{@link #szukane} to obie nazwy, identyfikator zasobu i linie opisu, uproszczone do wyszukiwania.
     */
    public record Wpis(ItemStack stos, String polska, String angielska, String szukane) {}

    /** Specyfikator formatowania Javy, np. {@code %s}, {@code %2$s}, {@code %d}, {@code %%}. */
    private static final Pattern ZNACZNIK =
            Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    /**
     * null means not built yet. Once built, the list stays until wyczysc, even if it came out
     * empty.
     */
    private static List<Wpis> wpisy;
    /**
     * Both languages are loaded together, so a null angielski means both still need loading.
     */
    private static ClientLanguage angielski;
    private static ClientLanguage polski;

    private NazwyPrzedmiotow() {
    }

    /** Czyści zapamiętane wpisy i wczytane języki. */
    public static void wyczysc() {
        wpisy = null;
        angielski = null;
        polski = null;
    }

    /** Wpis dla pojedynczego stosu (liczony dla jednej sztuki). */
    public static Wpis opis(ItemStack stos) {
        Minecraft mc = Minecraft.getInstance();
        jezyki(mc);
        // A count of 1 keeps the stack size out of the name and tooltip, and leaves the caller's
        // stack unchanged.
        return wpis(mc, stos.copyWithCount(1));
    }

    /** Wczytuje raz angielski oraz polski (z angielskim jako zapasem). */
    private static void jezyki(Minecraft mc) {
        if (angielski == null) {
            // pl_pl is loaded after en_us, so Polish entries win. Keys missing in Polish fall back
            // to English.
            angielski = ClientLanguage.loadFrom(mc.getResourceManager(), List.of("en_us"), false);
            polski = ClientLanguage.loadFrom(mc.getResourceManager(), List.of("en_us", "pl_pl"), false);
        }
    }

    /**
     * Leniwie buduje listę wpisów z zakładki wyszukiwania trybu twórczego, pomijając przedmioty z moda.
     * Bez połączenia ze światem lista jest pusta.
     */
    public static List<Wpis> wpisy() {
        if (wpisy == null) {
            wpisy = zbuduj();
        }
        return wpisy;
    }

    private static List<Wpis> zbuduj() {
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener polaczenie = mc.getConnection();
        // With no world, the empty list returned here is cached by wpisy() until wyczysc.
        if (polaczenie == null || mc.player == null || mc.level == null) {
            return List.of();
        }
        boolean operator = mc.player.canUseGameMasterBlocks() && mc.options.operatorItemsTab().get();
        // Search trees are refreshed only when the tab contents were actually rebuilt.
        if (CreativeModeTabs.tryRebuildTabContents(polaczenie.enabledFeatures(), operator, polaczenie.registryAccess())) {
            List<ItemStack> wszystkie = List.copyOf(CreativeModeTabs.searchTab().getDisplayItems());
            polaczenie.searchTrees().updateCreativeTooltips(polaczenie.registryAccess(), wszystkie);
            polaczenie.searchTrees().updateCreativeTags(wszystkie);
        }
        jezyki(mc);

        List<Wpis> lista = new ArrayList<>();
        for (ItemStack stos : CreativeModeTabs.searchTab().getDisplayItems()) {
            if (stos.isEmpty() || ZakladkaTworcza.zModa(stos)) {
                continue;
            }
            lista.add(wpis(mc, stos.copyWithCount(1)));
        }
        // An immutable copy, so callers cannot change the cached list.
        return List.copyOf(lista);
    }

    /**
     * Nazwa pojedynczego przedmiotu. Do szukanego dochodzą linie opisu ({@code TooltipFlag.NORMAL})
     * poza pierwszą, w obu językach.
     */
    private static Wpis wpis(Minecraft mc, ItemStack wzor) {
        Component nazwa = wzor.getHoverName();
        String pl = tekst(nazwa, polski);
        String en = tekst(nazwa, angielski);

        StringBuilder szukane = new StringBuilder(pl).append(' ').append(en).append(' ')
                .append(BuiltInRegistries.ITEM.getKey(wzor.getItem()));
        if (mc.level != null && mc.player != null) {
            try {
                List<Component> linie = wzor.getTooltipLines(
                        Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL);
                // Line 0 of the tooltip is the item name, which is already in szukane, so it
                // starts at 1.
                for (int i = 1; i < linie.size(); i++) {
                    szukane.append(' ').append(tekst(linie.get(i), polski))
                            .append(' ').append(tekst(linie.get(i), angielski));
                }
            } catch (RuntimeException ignored) {
                // Błąd opisu pomijamy; szukane zostaje z samymi nazwami i identyfikatorem.
            }
        }
        return new Wpis(wzor, pl, en, SzukanieNazw.uprosc(szukane.toString()));
    }

    /** Rozwija komponent tłumaczalny (także zagnieżdżone komponenty w jego argumentach). */
    public static String tekst(Component komponent, ClientLanguage jezyk) {
        StringBuilder sb = new StringBuilder();
        pisz(komponent, jezyk, sb, 0);
        return sb.toString();
    }

    private static void pisz(Component komponent, ClientLanguage jezyk, StringBuilder sb, int glebokosc) {
        // Siblings and component arguments each add one level. Anything past depth 16 is dropped
        // silently.
        if (glebokosc > 16) {
            return;  // ograniczenie głębokości zagnieżdżenia komponentów
        }
        if (komponent.getContents() instanceof TranslatableContents t) {
            // An unknown key falls back to the component's fallback text, or else to the key
            // itself.
            String wzor = jezyk.getOrDefault(t.getKey(),
                    t.getFallback() != null ? t.getFallback() : t.getKey());
            formatuj(wzor, t.getArgs(), jezyk, sb, glebokosc);
        } else {
            // Returning empty keeps the visit going through every piece.
            komponent.getContents().visit(kawalek -> {
                sb.append(kawalek);
                return Optional.empty();
            });
        }
        for (Component dalszy : komponent.getSiblings()) {
            pisz(dalszy, jezyk, sb, glebokosc + 1);
        }
    }

    /** Podstawia argumenty pod specyfikatory formatu; argumenty będące komponentami są rozwijane. */
    private static void formatuj(String wzor, Object[] argumenty, ClientLanguage jezyk,
                                 StringBuilder sb, int glebokosc) {
        Matcher m = ZNACZNIK.matcher(wzor);
        int od = 0;
        int kolejny = 0;
        while (m.find()) {
            sb.append(wzor, od, m.start());
            od = m.end();
            // %% prints a single % and uses up no argument.
            if ("%".equals(m.group(2))) {
                sb.append('%');
                continue;
            }
            // Explicit positions are 1-based and do not move the implicit counter. "%s %1$s %s"
            // reads arguments 0, 0, 1.
            int numer = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : kolejny++;
            // A specifier with no matching argument prints nothing. For example, %3$s with two
            // arguments is dropped.
            if (numer < 0 || numer >= argumenty.length) {
                continue;
            }
            Object arg = argumenty[numer];
            if (arg instanceof Component c) {
                pisz(c, jezyk, sb, glebokosc + 1);
            } else {
                // Plain arguments are appended as they stand, whatever the conversion letter. %d
                // gets no number formatting.
                sb.append(arg);
            }
        }
        // Copies the text after the last specifier, or the whole pattern if there were none.
        sb.append(wzor, od, wzor.length());
    }
}
