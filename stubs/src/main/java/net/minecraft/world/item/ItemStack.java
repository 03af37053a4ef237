// Plain stand-in for the game's (or its loader's) net.minecraft.world.item.ItemStack: only what TalriVo calls.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ItemLike;

/** A count of an item with its own components (starting as the item's defaults). */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /** An empty stack is a 0 count; both write the same bytes, the untrusted one reads more strictly. */
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            ItemStackCodecs.optional(false);
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> OPTIONAL_UNTRUSTED_STREAM_CODEC =
            ItemStackCodecs.optional(true);

    /** Id, count and (kept as they are) the components. */
    public static final com.mojang.serialization.Codec<ItemStack> CODEC = com.mojang.serialization.Codec.of(s -> {
        java.util.Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(s.getItem()).toString());
        m.put("count", s.getCount());
        // Writes every component, where the game's codec stores only the changes from the item's
        // defaults.
        m.put("components", new LinkedHashMap<>(s.komponenty));
        return m;
    }, o -> {
        java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
        Item it = net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(net.minecraft.resources.Identifier.parse((String) m.get("id")));
        if (it == null) throw new IllegalArgumentException("Unknown item " + m.get("id"));
        @SuppressWarnings("unchecked")
        Map<DataComponentType<?>, Object> k = m.get("components") instanceof Map<?, ?> km
                ? (Map<DataComponentType<?>, Object>) km : it.components().asMap();
        // No 1..99 check and no default count of 1, unlike the game's codec.
        return new ItemStack(it, ((Number) m.get("count")).intValue(), k);
    });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> komponenty;

    public ItemStack(ItemLike co) {
        this(co, 1);
    }

    public ItemStack(ItemLike co, int ile) {
        this.item = co == null ? null : co.asItem();
        this.count = ile;
        this.komponenty = item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(item.components().asMap());
    }

    private ItemStack(Item item, int ile, Map<DataComponentType<?>, Object> komponenty) {
        this.item = item;
        this.count = ile;
        this.komponenty = new LinkedHashMap<>(komponenty);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int ile) {
        if (this != EMPTY) count = ile;
    }

    public void grow(int ile) {
        setCount(count + ile);
    }

    public void shrink(int ile) {
        grow(-ile);
    }

    /** Takes off up to n items as a new stack. */
    public ItemStack split(int n) {
        int ile = Math.min(n, getCount());
        ItemStack kawalek = copyWithCount(ile);
        shrink(ile);
        return kawalek;
    }

    /** Uses up n items (not for a player in creative). */
    public void consume(int n, LivingEntity kto) {
        if (!(kto instanceof net.minecraft.world.entity.player.Player g && g.isCreative())) {
            shrink(n);
        }
    }

    /** Takes n off and gives them as a new stack (a creative player keeps the original). */
    public ItemStack consumeAndReturn(int n, LivingEntity kto) {
        ItemStack w = copyWithCount(n);
        consume(n, kto);
        return w;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, komponenty);
    }

    public ItemStack copyWithCount(int ile) {
        if (isEmpty()) return EMPTY;
        ItemStack k = copy();
        k.setCount(ile);
        return k;
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamageableItem();
    }

    public boolean is(Item co) {
        return getItem() == co;
    }

    public boolean is(TagKey<Item> tag) {
        return tag.contains(getItem());
    }

    public boolean is(Holder<Item> co) {
        return getItem() == co.value();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> typ) {
        return isEmpty() ? null : (T) komponenty.get(typ);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> typ, T domyslna) {
        T v = get(typ);
        return v != null ? v : domyslna;
    }

    public boolean has(DataComponentType<?> typ) {
        return !isEmpty() && komponenty.containsKey(typ);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> typ, T wartosc) {
        if (this == EMPTY) return null;
        return wartosc == null ? (T) komponenty.remove(typ) : (T) komponenty.put(typ, wartosc);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> typ) {
        return this == EMPTY ? null : (T) komponenty.remove(typ);
    }

    public <T> T update(DataComponentType<T> typ, T domyslna, UnaryOperator<T> zmiana) {
        return set(typ, zmiana.apply(getOrDefault(typ, domyslna)));
    }

    public DataComponentMap getComponents() {
        return new DataComponentMap(java.util.Collections.unmodifiableMap(komponenty));
    }

    public boolean isDamageableItem() {
        // Ignores the unbreakable component, which the game checks here.
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public int getDamageValue() {
        return getOrDefault(DataComponents.DAMAGE, 0);
    }

    /**
     * Clamps only at 0, and getDamageValue does not clamp at all; the game keeps damage between 0
     * and the max damage.
     */
    public void setDamageValue(int v) {
        set(DataComponents.DAMAGE, Math.max(0, v));
    }

    /** Wears the item by the amount; at its max damage it breaks (count drops by one, damage resets). */
    public void hurtAndBreak(int ile, net.minecraft.world.entity.LivingEntity kto, net.minecraft.world.InteractionHand reka) {
        // Ignores the wearer and hand: no creative exemption, no Unbreaking and no break sound or
        // stats, unlike the game's.
        if (!isDamageableItem() || ile <= 0) {
            return;
        }
        int nowe = getDamageValue() + ile;
        if (nowe >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        } else {
            setDamageValue(nowe);
        }
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /**
     * The tooltip: the name, the item's own lines, its enchantments (name and level), its lore lines, then what the
     * tooltip listeners add.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, net.minecraft.world.entity.player.Player player,
            TooltipFlag flag) {
        List<Component> lines = new java.util.ArrayList<>();
        lines.add(getHoverName());
        // Only name, item text, enchantments and lore; the game also honours the stack's tooltip
        // display and adds attributes, durability and advanced-mode ids.
        getItem().appendHoverText(this, context, net.minecraft.world.item.component.TooltipDisplay.DEFAULT, lines::add, flag);
        for (var e : getOrDefault(DataComponents.ENCHANTMENTS, net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY).entrySet()) {
            lines.add(net.minecraft.world.item.enchantment.Enchantment.getFullname(e.getKey(), e.getIntValue()));
        }
        lines.addAll(getOrDefault(DataComponents.LORE, net.minecraft.world.item.component.ItemLore.EMPTY).lines());
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        return lines;
    }

    public Component getHoverName() {
        Component n = get(DataComponents.CUSTOM_NAME);
        return n != null ? n : getItem().getName(this);
    }

    public boolean hasFoil() {
        return getItem().isFoil(this);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.item == b.item && a.komponenty.equals(b.komponenty);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static boolean listMatches(List<ItemStack> a, List<ItemStack> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) if (!matches(a.get(i), b.get(i))) return false;
        return true;
    }

    public static int hashItemAndComponents(ItemStack s) {
        return s.isEmpty() ? 0 : Objects.hash(s.item, s.komponenty);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
