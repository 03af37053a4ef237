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

    private DataComponentMap komponenty;
    private final ResourceKey<Item> id;
    private final String opisId;

    public Item(Properties wlasciwosci) {
        this.id = wlasciwosci.id;
        // A missing id gives "item.unregistered" here; the game's properties throw when no id was
        // set.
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

    /** Replaces the default components (the loader's default item component event does this). */
    public void setDefaultComponents(DataComponentMap nowe) {
        komponenty = nowe;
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

    /**
     * A consumable (food, a drink) starts being used, unless it is food and the player is full; an item that blocks
     * attacks (a shield) is raised; other items do nothing.
     */
    public InteractionResult use(Level poziom, Player gracz, InteractionHand reka) {
        ItemStack stos = gracz.getItemInHand(reka);
        if (stos.get(DataComponents.CONSUMABLE) == null && stos.get(DataComponents.BLOCKS_ATTACKS) != null) {
            gracz.startUsingItem(reka);
            return InteractionResult.CONSUME;
        }
        net.minecraft.world.food.FoodProperties jedzenie = stos.get(DataComponents.FOOD);
        if (stos.get(DataComponents.CONSUMABLE) == null
                || jedzenie != null && !jedzenie.canAlwaysEat() && !gracz.getFoodData().needsFood() && !gracz.isCreative()) {
            // An equippable item passes here; the game's use swaps it with what is worn in its
            // slot.
            return InteractionResult.PASS;
        }
        gracz.startUsingItem(reka);
        return InteractionResult.CONSUME;
    }

    public InteractionResult useOn(UseOnContext kontekst) {
        return InteractionResult.PASS;
    }

    public InteractionResult interactLivingEntity(ItemStack stos, Player gracz, LivingEntity cel, InteractionHand reka) {
        return InteractionResult.PASS;
    }

    /**
     * A consumable is used up: a player eats its food, one of it goes, and what it leaves (its use
     * remainder) is the result when it was the last, else goes to the inventory.
     */
    public ItemStack finishUsingItem(ItemStack stos, Level poziom, LivingEntity kto) {
        // Only food and the use remainder are handled; the consumable's effects and sounds are not
        // applied as in the game.
        if (stos.get(DataComponents.CONSUMABLE) == null) return stos;
        net.minecraft.world.food.FoodProperties jedzenie = stos.get(DataComponents.FOOD);
        if (jedzenie != null && kto instanceof Player gracz) gracz.getFoodData().eat(jedzenie);
        ItemStack reszta = stos.get(DataComponents.USE_REMAINDER);
        stos.consume(1, kto);
        if (reszta == null || kto instanceof Player g && g.hasInfiniteMaterials()) return stos;
        if (stos.isEmpty()) return reszta.copy();
        if (kto instanceof Player gracz && !gracz.getInventory().add(reszta.copy())) gracz.drop(reszta.copy(), false);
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

    /** The durability bar: shown while damaged. */
    public boolean isBarVisible(ItemStack stos) {
        return stos.isDamageableItem() && stos.getDamageValue() > 0;
    }

    public int getBarWidth(ItemStack stos) {
        // No clamp to 0..13 here, unlike the game: damage above the maximum gives a negative
        // width.
        return stos.getMaxDamage() <= 0 ? 13 : Math.round(13.0f - stos.getDamageValue() * 13.0f / stos.getMaxDamage());
    }

    public int getBarColor(ItemStack stos) {
        // Always green here; the game shades from green to red as durability runs out.
        return 0x00FF00;
    }

    public boolean isFoil(ItemStack stos) {
        // Without the override an enchanted stack gets no glint here, unlike the game.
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

        /** The tooltip context of a world (nothing of the world is needed here). */
        static TooltipContext of(net.minecraft.world.level.Level level) {
            return EMPTY;
        }
    }

    /** An item's settings: its id and default components. */
    public static class Properties {
        /**
         * Only the maximum stack size starts set; the game's properties also start with the common
         * item components, such as rarity, lore and enchantments.
         */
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
            // The id is read now, so this does nothing before setId; the game resolves the block
            // prefix from the id when the item is built.
            if (id != null) {
                opisId = "block." + id.identifier().getNamespace() + "." + id.identifier().getPath();
            }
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
            // This and the enchantable, repairable and usingConvertsTo setters store plain values
            // (a tag name, an int, an item or tag, a stack) where the game keeps its own component
            // records.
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
            return food(jedzenie, net.minecraft.world.item.component.Consumables.DEFAULT_FOOD);
        }

        public Properties food(net.minecraft.world.food.FoodProperties jedzenie, net.minecraft.world.item.component.Consumable spozycie) {
            component(DataComponents.CONSUMABLE, spozycie);
            return component(DataComponents.FOOD, jedzenie);
        }

        /** After use the stack becomes this item. */
        public Properties usingConvertsTo(Item co) {
            return component(DataComponents.USE_REMAINDER, new ItemStack(co));
        }

        public Properties attributes(net.minecraft.world.item.component.ItemAttributeModifiers atrybuty) {
            return component(DataComponents.ATTRIBUTE_MODIFIERS, atrybuty);
        }

        // --- tools, weapons, armor (the mobs part) ---
        private Properties narzedzie(net.minecraft.world.item.ToolMaterial m, float obrazenia, float szybkosc) {
            // No block rules here, so every block mines at the material's speed; the game's tools
            // are fast only on their mineable tag.
            return durability(m.durability()).enchantable(m.enchantmentValue())
                    .component(DataComponents.TOOL, new net.minecraft.world.item.component.Tool(java.util.List.of(), m.speed(), 1, true))
                    .attributes(bazowe(obrazenia + m.attackDamageBonus(), szybkosc));
        }

        private static net.minecraft.world.item.component.ItemAttributeModifiers bazowe(double obrazenia, double szybkosc) {
            return net.minecraft.world.item.component.ItemAttributeModifiers.builder()
                    .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE, new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                            BASE_ATTACK_DAMAGE_ID, obrazenia, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE),
                            net.minecraft.world.entity.EquipmentSlotGroup.MAINHAND)
                    .add(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_SPEED, new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                            BASE_ATTACK_SPEED_ID, szybkosc, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE),
                            net.minecraft.world.entity.EquipmentSlotGroup.MAINHAND)
                    .build();
        }

        public Properties pickaxe(net.minecraft.world.item.ToolMaterial m, float obrazenia, float szybkosc) { return narzedzie(m, obrazenia, szybkosc); }
        public Properties axe(net.minecraft.world.item.ToolMaterial m, float obrazenia, float szybkosc) { return narzedzie(m, obrazenia, szybkosc); }
        public Properties shovel(net.minecraft.world.item.ToolMaterial m, float obrazenia, float szybkosc) { return narzedzie(m, obrazenia, szybkosc); }
        public Properties hoe(net.minecraft.world.item.ToolMaterial m, float obrazenia, float szybkosc) { return narzedzie(m, obrazenia, szybkosc); }

        public Properties sword(net.minecraft.world.item.ToolMaterial m, float obrazenia, float szybkosc) {
            return narzedzie(m, obrazenia, szybkosc).component(DataComponents.WEAPON, new net.minecraft.world.item.component.Weapon(1));
        }

        /** A spear: its damage and speed as a weapon; the lunge timings are not kept by the stand-in. */
        public Properties spear(net.minecraft.world.item.ToolMaterial m, float szybkosc, float mnoznik, float opoznienie, float a, float b,
                                float c, float d, float e, float f) {
            return durability(m.durability()).enchantable(m.enchantmentValue())
                    .attributes(bazowe(m.attackDamageBonus(), szybkosc - 4.0))
                    .component(DataComponents.WEAPON, new net.minecraft.world.item.component.Weapon(1));
        }

        /** Armor of the material for the piece: durability, defense, toughness, knockback resistance, worn in its slot. */
        public Properties humanoidArmor(net.minecraft.world.item.equipment.ArmorMaterial m, net.minecraft.world.item.equipment.ArmorType typ) {
            net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation dodaj = net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.ADD_VALUE;
            Identifier id = Identifier.withDefaultNamespace("armor." + typ.name().toLowerCase(java.util.Locale.ROOT));
            net.minecraft.world.entity.EquipmentSlotGroup grupa = net.minecraft.world.entity.EquipmentSlotGroup.valueOf(typ.getSlot().name());
            // Every piece gets 15 times the material's durability here; the game uses 11, 16, 15
            // and 13 for helmet, chestplate, leggings and boots, and also sets the repair
            // ingredient.
            return durability(m.durability() * 15).enchantable(m.enchantmentValue())
                    .attributes(net.minecraft.world.item.component.ItemAttributeModifiers.builder()
                            .add(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR, new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                                    id, m.defense().getOrDefault(typ, 0), dodaj), grupa)
                            .add(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR_TOUGHNESS, new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                                    id, m.toughness(), dodaj), grupa)
                            .add(net.minecraft.world.entity.ai.attributes.Attributes.KNOCKBACK_RESISTANCE, new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                                    id, m.knockbackResistance(), dodaj), grupa)
                            .build())
                    .component(DataComponents.EQUIPPABLE, net.minecraft.world.item.equipment.Equippable.builder(typ.getSlot()).build());
        }

        public Properties equippableUnswappable(net.minecraft.world.entity.EquipmentSlot slot) {
            return component(DataComponents.EQUIPPABLE, net.minecraft.world.item.equipment.Equippable.builder(slot).setSwappable(false).build());
        }

        /**
         * A component that needs the registries; made at once with a provider that has no registry
         * lookups yet (tags resolve, as the stand-in binds them up front).
         */
        public <T> Properties delayedComponent(DataComponentType<T> typ, java.util.function.Function<net.minecraft.core.HolderLookup.Provider, T> fabryka) {
            return component(typ, fabryka.apply(new net.minecraft.core.HolderLookup.Provider() {
                @Override
                public <U> net.minecraft.core.HolderLookup.RegistryLookup<U> lookupOrThrow(
                        net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<? extends U>> rejestr) {
                    throw new IllegalStateException("Registries are not loaded yet: " + rejestr);
                }
            }));
        }
    }
}
