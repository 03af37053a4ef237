/*
 * Block item for brewing devices that carries a device's saved contents in its custom data.
 * zZawartoscia builds the item from a UrzadzenieBrowaru, and zawartosc reads a copy of the stored
 * tag back. The tooltip flags items that hold anything.
 */
package talrivo.common.browar;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;

/**
 * Przedmiot bloku browarnego, który przenosi zawartość {@link UrzadzenieBrowaru}
 * w danych własnych przedmiotu.
 */
public final class UrzadzenieItem extends BlockItem {

    private final String opis;

    public UrzadzenieItem(Block blok, Item.Properties wlasciwosci, String opis) {
        super(blok, wlasciwosci);
        this.opis = opis;
    }

    /** Przedmiot bloku z zawartością urządzenia; bez zawartości zwykły, bez danych. */
    static ItemStack zZawartoscia(Block blok, UrzadzenieBrowaru byt) {
        ItemStack stos = new ItemStack(blok.asItem());
        // A null device and a device with null contents both give a plain item with no custom
        // data.
        CompoundTag dane = byt == null ? null : byt.zawartosc();
        if (dane != null) {
            stos.set(DataComponents.CUSTOM_DATA, CustomData.of(dane));
        }
        return stos;
    }

    /** Zawartość zapisana w przedmiocie albo null, gdy jej nie ma. */
    static CompoundTag zawartosc(ItemStack stos) {
        CustomData dane = stos.get(DataComponents.CUSTOM_DATA);
        // Returns a copy, so the caller may change it freely. null means nothing is stored.
        return dane == null ? null : dane.copyTag();
    }

    @Override
    public void appendHoverText(ItemStack stos, Item.TooltipContext kontekst,
                                TooltipDisplay wyswietlanie, Consumer<Component> wiersze,
                                TooltipFlag flaga) {
        wiersze.accept(Component.literal(opis).withStyle(ChatFormatting.GRAY));
        // Any custom data counts as contents, even an empty tag.
        if (stos.has(DataComponents.CUSTOM_DATA)) {
            wiersze.accept(Component.literal("Ma coś w środku: wróci po postawieniu")
                    .withStyle(ChatFormatting.GOLD));
        }
    }
}
