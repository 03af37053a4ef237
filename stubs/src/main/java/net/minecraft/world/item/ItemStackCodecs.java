// Plain stand-in part of the game's item stack wire form: count, item id, then the components that differ from the item's.
package net.minecraft.world.item;

import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;

final class ItemStackCodecs {
    private static final StreamCodec<RegistryFriendlyByteBuf, Component> TEXT = ComponentSerialization.TRUSTED_STREAM_CODEC;
    private static final StreamCodec<RegistryFriendlyByteBuf, List<Component>> LORE_LINES =
            TEXT.apply(ByteBufCodecs.list(256));

    /** The components that travel, by index; a stack holding another changed component cannot be sent. */
    private record Sent<T>(DataComponentType<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
    }

    private static final List<Sent<?>> SENT = List.of(
            new Sent<>(DataComponents.CUSTOM_DATA, StreamCodec.of((buf, d) -> buf.writeNbt(d.copyTag()),
                    buf -> CustomData.of(Objects.requireNonNull(buf.readNbt(), "custom data")))),
            new Sent<>(DataComponents.CUSTOM_NAME, TEXT),
            new Sent<>(DataComponents.ITEM_NAME, TEXT),
            new Sent<>(DataComponents.LORE, StreamCodec.of((buf, lore) -> LORE_LINES.encode(buf, lore.lines()),
                    buf -> new ItemLore(LORE_LINES.decode(buf)))),
            new Sent<>(DataComponents.ITEM_MODEL, StreamCodec.of(FriendlyByteBuf::writeIdentifier, FriendlyByteBuf::readIdentifier)),
            new Sent<>(DataComponents.MAX_STACK_SIZE, ByteBufCodecs.VAR_INT),
            new Sent<>(DataComponents.MAX_DAMAGE, ByteBufCodecs.VAR_INT),
            new Sent<>(DataComponents.DAMAGE, ByteBufCodecs.VAR_INT),
            new Sent<>(DataComponents.ENCHANTABLE, ByteBufCodecs.VAR_INT),
            new Sent<>(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, ByteBufCodecs.BOOL),
            new Sent<>(DataComponents.RARITY, StreamCodec.of(FriendlyByteBuf::writeEnum, buf -> buf.readEnum(Rarity.class))),
            new Sent<>(DataComponents.DYE, StreamCodec.of(FriendlyByteBuf::writeEnum, buf -> buf.readEnum(DyeColor.class))));

    private ItemStackCodecs() {
    }

    /** Untrusted reading (what a client sent) also refuses counts outside 1..99. */
    static StreamCodec<RegistryFriendlyByteBuf, ItemStack> optional(boolean untrusted) {
        return StreamCodec.of(ItemStackCodecs::write, buf -> read(buf, untrusted));
    }

    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
            return;
        }
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null) throw new EncoderException("Unregistered item " + stack.getItem());
        buf.writeVarInt(stack.getCount());
        // Sends the id as text, where the game sends the item's numeric registry id.
        buf.writeIdentifier(id);
        Map<DataComponentType<?>, Object> own = stack.getComponents().asMap();
        Map<DataComponentType<?>, Object> base = stack.getItem().components().asMap();
        for (DataComponentType<?> type : own.keySet()) {
            // Fails for any changed component outside the list, while the game sends every
            // networked component.
            if (!Objects.equals(own.get(type), base.get(type)) && index(type) < 0) {
                throw new EncoderException("Component " + type + " cannot be sent");
            }
        }
        // Index, presence flag and value per changed component, ended by 0; the game instead
        // writes counts of added and removed components, then each one by registry id.
        for (int i = 0; i < SENT.size(); i++) {
            Sent<?> sent = SENT.get(i);
            Object value = own.get(sent.type());
            if (Objects.equals(value, base.get(sent.type()))) continue;
            buf.writeVarInt(i + 1);
            buf.writeBoolean(value != null);
            if (value != null) writeValue(buf, sent, value);
        }
        buf.writeVarInt(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> void writeValue(RegistryFriendlyByteBuf buf, Sent<T> sent, Object value) {
        sent.codec().encode(buf, (T) value);
    }

    @SuppressWarnings("unchecked")
    private static ItemStack read(RegistryFriendlyByteBuf buf, boolean untrusted) {
        int count = buf.readVarInt();
        if (count <= 0) return ItemStack.EMPTY;
        if (untrusted && count > 99) throw new DecoderException("Item count " + count + " out of 1..99");
        Identifier id = buf.readIdentifier();
        Item item = BuiltInRegistries.ITEM.getValue(id);
        if (item == null) throw new DecoderException("Unknown item " + id);
        ItemStack stack = new ItemStack(item, count);
        for (int i = buf.readVarInt(); i != 0; i = buf.readVarInt()) {
            if (i < 1 || i > SENT.size()) throw new DecoderException("Unknown component index " + i);
            Sent<Object> sent = (Sent<Object>) SENT.get(i - 1);
            if (buf.readBoolean()) stack.set(sent.type(), sent.codec().decode(buf));
            else stack.remove(sent.type());
        }
        return stack;
    }

    private static int index(DataComponentType<?> type) {
        for (int i = 0; i < SENT.size(); i++) if (SENT.get(i).type() == type) return i;
        return -1;
    }
}
