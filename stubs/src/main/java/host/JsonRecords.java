// The host's console: builds a payload record from JSON field values (the start's `recv` command).
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.RecordComponent;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.phys.Vec3;

/**
 * Builds values of a record's component types from JSON: records by their component names (a
 * missing field takes the type's empty value), lists, maps, optionals, enums by name, strings,
 * numbers, booleans, UUIDs, text components from strings, identifiers, BlockPos as [x,y,z], item
 * stacks as {"item","count","name","custom_data","lore"}, Vec3 as {"x","y","z"}, and other classes made with their no-argument
 * constructor, their fields set by name.
 */
public final class JsonRecords {
    private JsonRecords() {
    }

    public static Object build(Type type, JsonElement json) throws ReflectiveOperationException {
        Class<?> raw = raw(type);
        boolean absent = json == null || json.isJsonNull();
        if (raw == Optional.class) {
            return absent ? Optional.empty() : Optional.of(build(arg(type, 0), json));
        }
        if (raw.isPrimitive()) {
            if (raw == boolean.class) return !absent && json.getAsBoolean();
            if (raw == int.class) return absent ? 0 : json.getAsInt();
            if (raw == long.class) return absent ? 0L : json.getAsLong();
            if (raw == double.class) return absent ? 0d : json.getAsDouble();
            if (raw == float.class) return absent ? 0f : json.getAsFloat();
            if (raw == byte.class) return absent ? (byte) 0 : json.getAsByte();
            if (raw == short.class) return absent ? (short) 0 : json.getAsShort();
            if (raw == char.class) return absent ? '\0' : json.getAsString().charAt(0);
        }
        if (raw == String.class) return absent ? "" : json.isJsonPrimitive() ? json.getAsString() : json.toString();
        if (raw == List.class || raw == Iterable.class) {
            List<Object> list = new ArrayList<>();
            if (!absent) for (JsonElement e : json.getAsJsonArray()) list.add(build(arg(type, 0), e));
            return list;
        }
        if (raw == Map.class) {
            Map<Object, Object> map = new LinkedHashMap<>();
            if (!absent) for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                map.put(build(arg(type, 0), new com.google.gson.JsonPrimitive(e.getKey())), build(arg(type, 1), e.getValue()));
            }
            return map;
        }
        if (absent && !raw.isRecord() && !raw.isArray()) {
            if (raw == Integer.class) return 0;
            if (raw == Long.class) return 0L;
            if (raw == Boolean.class) return false;
            if (raw == Double.class) return 0d;
            if (raw == ItemStack.class) return ItemStack.EMPTY;
            if (raw == Vec3.class) return Vec3.ZERO;
            return object(raw, new JsonObject());
        }
        if (raw == Integer.class) return json.getAsInt();
        if (raw == Long.class) return json.getAsLong();
        if (raw == Boolean.class) return json.getAsBoolean();
        if (raw == Double.class) return json.getAsDouble();
        if (raw == Float.class) return json.getAsFloat();
        if (raw == UUID.class) return UUID.fromString(json.getAsString());
        if (raw.isEnum()) {
            for (Object c : raw.getEnumConstants()) if (((Enum<?>) c).name().equalsIgnoreCase(json.getAsString())) return c;
            throw new IllegalArgumentException("no " + raw.getSimpleName() + " named " + json.getAsString());
        }
        if (raw == byte[].class) {
            if (absent) return new byte[0];
            if (json.isJsonPrimitive()) return java.util.HexFormat.of().parseHex(json.getAsString());
            JsonArray a = json.getAsJsonArray();
            byte[] bytes = new byte[a.size()];
            for (int i = 0; i < bytes.length; i++) bytes[i] = a.get(i).getAsByte();
            return bytes;
        }
        if (raw.isArray()) {
            JsonArray a = absent ? new JsonArray() : json.getAsJsonArray();
            Object arr = Array.newInstance(raw.getComponentType(), a.size());
            for (int i = 0; i < a.size(); i++) Array.set(arr, i, build(raw.getComponentType(), a.get(i)));
            return arr;
        }
        if (raw == BlockPos.class) {
            JsonArray a = json.getAsJsonArray();
            return new BlockPos(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt());
        }
        if (Component.class.isAssignableFrom(raw)) return Component.literal(json.getAsString());
        if (raw == Identifier.class) return Identifier.parse(json.getAsString());
        if (raw.isRecord()) return record(raw, absent ? new JsonObject() : json.getAsJsonObject());
        if (raw == ItemStack.class) return itemStack(json.isJsonPrimitive() ? itemJson(json.getAsString()) : json.getAsJsonObject());
        if (raw == Vec3.class) {
            JsonObject v = json.getAsJsonObject();
            return new Vec3(v.has("x") ? v.get("x").getAsDouble() : 0, v.has("y") ? v.get("y").getAsDouble() : 0,
                    v.has("z") ? v.get("z").getAsDouble() : 0);
        }
        Object made = json.isJsonObject() ? object(raw, json.getAsJsonObject()) : null;
        if (made != null) return made;
        throw new IllegalArgumentException("can't build a " + raw.getName() + " from JSON");
    }

    private static JsonObject itemJson(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("item", id);
        return o;
    }

    /**
     * A stack of the registered item {@code item} ({@code count}, default 1; {@code name}: its custom name;
     * {@code custom_data}: its custom data, an object or the tag text; {@code lore}: its lore lines).
     */
    public static ItemStack itemStack(JsonObject json) {
        Identifier id = Identifier.parse(json.get("item").getAsString());
        Item item = BuiltInRegistries.ITEM.getValue(id);
        if (item == null) throw new IllegalArgumentException("no item " + id);
        ItemStack stack = new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
        if (json.has("name")) stack.set(DataComponents.CUSTOM_NAME, Component.literal(json.get("name").getAsString()));
        if (json.has("custom_data")) {
            JsonElement dane = json.get("custom_data");
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(TagParser.parseCompoundFully(dane.isJsonPrimitive() ? dane.getAsString() : dane.toString())));
        }
        if (json.has("lore")) {
            List<Component> linie = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("lore")) linie.add(Component.literal(e.getAsString()));
            stack.set(DataComponents.LORE, new ItemLore(linie));
        }
        return stack;
    }

    /**
     * A class that is not a record, made with its no-argument constructor and its fields (its own and its
     * superclasses', not static, final or transient) set from the JSON by name; null when it has no such constructor.
     */
    private static Object object(Class<?> type, JsonObject json) throws ReflectiveOperationException {
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers()) || type.getName().startsWith("java.")) return null;
        Constructor<?> c;
        try {
            c = type.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            return null;
        }
        c.setAccessible(true);
        Object o = c.newInstance();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || Modifier.isFinal(m) || !json.has(f.getName())) continue;
                f.setAccessible(true);
                f.set(o, build(f.getGenericType(), json.get(f.getName())));
            }
        }
        return o;
    }

    public static Object record(Class<?> type, JsonObject json) throws ReflectiveOperationException {
        RecordComponent[] parts = type.getRecordComponents();
        Class<?>[] types = new Class<?>[parts.length];
        Object[] values = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            types[i] = parts[i].getType();
            values[i] = build(parts[i].getGenericType(), json.get(parts[i].getName()));
        }
        Constructor<?> c = type.getDeclaredConstructor(types);
        c.setAccessible(true);
        return c.newInstance(values);
    }

    private static Class<?> raw(Type type) {
        if (type instanceof Class<?> c) return c;
        if (type instanceof ParameterizedType p) return (Class<?>) p.getRawType();
        return Object.class;
    }

    private static Type arg(Type type, int i) {
        return type instanceof ParameterizedType p ? p.getActualTypeArguments()[i] : Object.class;
    }
}
