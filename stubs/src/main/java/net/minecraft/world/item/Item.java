// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.Item: only what TalriVo calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** An item kind: its default components (from its properties) and what using it does. */
public class Item implements ItemLike {
    public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
    public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");

    private final DataComponentMap komponenty;
    private final ResourceKey<Item> id;
    private final String opisId;

    public Item(Properties wlasciwosci) {
        this.id = wlasciwosci.id;
        this.opisId = wlasciwosci.opisId != null ? wlasciwosci.opisId
                : id == null ? "item.unregistered" : "item." + id.identifier().getNamespace() + "." + id.identifier().getPath();
        this.komponenty = wlasciwosci.komponenty.build();
    }

    @Override
    public Item asItem() {
        return this;
    }

    public DataComponentMap components() {
        return komponenty;
    }

    public int getDefaultMaxStackSize() {
        return komponenty.getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public String getDescriptionId() {
        return opisId;
    }

    public Component getName() {
        return Component.translatable(opisId);
    }

    public Component getName(ItemStack stos) {
        Component n = stos.get(DataComponents.ITEM_NAME);
        return n != null ? n : getName();
    }

    public InteractionResult use(Level poziom, Player gracz, InteractionHand reka) {
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext kontekst) {
        return InteractionResult.PASS;
    }

    public InteractionResult interactLivingEntity(ItemStack stos, Player gracz, LivingEntity cel, InteractionHand reka) {
        return InteractionResult.PASS;
    }

    public ItemStack finishUsingItem(ItemStack stos, Level poziom, LivingEntity kto) {
        return stos;
    }

    public void appendHoverText(ItemStack stos, TooltipContext kontekst, TooltipDisplay wyswietlanie,
                                Consumer<Component> linie, TooltipFlag flaga) {
    }

    public Optional<TooltipComponent> getTooltipImage(ItemStack stos) {
        return Optional.empty();
    }

    public void onDestroyed(ItemEntity byt) {
    }

    public boolean isFoil(ItemStack stos) {
        return Boolean.TRUE.equals(stos.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE));
    }

    @Override
    public String toString() {
        return id == null ? "Item{?}" : id.identifier().toString();
    }

    /** What a tooltip is shown with. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    /** An item's settings: its id and default components. */
    public static class Properties {
        private final DataComponentMap.Builder komponenty = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64);
        private final Map<DataComponentType<?>, java.util.function.Supplier<?>> pozne = new LinkedHashMap<>();
        ResourceKey<Item> id;
        String opisId;

        public Properties() {
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            if (id != null) {
                opisId = "block." + id.identifier().getNamespace() + "." + id.identifier().getPath();
            }
            return this;
        }

        public Properties useItemDescriptionPrefix() {
            opisId = null;
            return this;
        }

        public <T> Properties component(DataComponentType<T> typ, T wartosc) {
            komponenty.set(typ, wartosc);
            return this;
        }

        public Properties stacksTo(int ile) {
            return component(DataComponents.MAX_STACK_SIZE, ile);
        }

        public Properties durability(int ile) {
            component(DataComponents.MAX_DAMAGE, ile);
            component(DataComponents.DAMAGE, 0);
            return stacksTo(1);
        }

        public Properties rarity(Rarity r) {
            return component(DataComponents.RARITY, r);
        }

        public Properties fireResistant() {
            return component(DataComponents.DAMAGE_RESISTANT, "is_fire");
        }

        public Properties enchantable(int moc) {
            return component(DataComponents.ENCHANTABLE, moc);
        }

        public Properties repairable(Item z) {
            return component(DataComponents.REPAIRABLE, z);
        }

        public Properties repairable(net.minecraft.tags.TagKey<Item> z) {
            return component(DataComponents.REPAIRABLE, z);
        }

        public Properties food(net.minecraft.world.food.FoodProperties jedzenie) {
            return component(DataComponents.FOOD, jedzenie);
        }

        public Properties attributes(net.minecraft.world.item.component.ItemAttributeModifiers atrybuty) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, atrybuty);
        }
    }
}
