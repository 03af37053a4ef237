// Plain stand-in for the game's net.minecraft.client.KeyMapping: a named, rebindable key with a down state and click count.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    /** A group of mappings in the controls list. */
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }

    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final String name;
    private final InputConstants.Key defaultKey;
    private final Category category;
    private InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.defaultKey = new InputConstants.Key(type, keyCode);
        this.key = defaultKey;
        this.category = category;
        ALL.add(this);
    }

    /** A press of the key: every mapping bound to it counts one click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : ALL) {
            if (m.key.equals(key)) m.clickCount++;
        }
    }

    /** The key goes down or up: every mapping bound to it follows. */
    public static void set(InputConstants.Key key, boolean down) {
        for (KeyMapping m : ALL) {
            if (m.key.equals(key)) m.setDown(down);
        }
    }

    /** Every mapping made so far, in order (the host's console presses them by name). */
    public static List<KeyMapping> all() {
        return List.copyOf(ALL);
    }

    public static void releaseAll() {
        for (KeyMapping m : ALL) m.setDown(false);
    }

    /** After a rebinding: nothing stays held or clicked under the old key. */
    public static void resetMapping() {
        // Here this only clears held and click state; the game's version rebuilds its lookup from
        // key to mapping after a rebinding.
        for (KeyMapping m : ALL) {
            m.down = false;
            m.clickCount = 0;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean matches(KeyEvent event) {
        // Only keysym bindings match here; the game also matches a scancode binding against the
        // event's scancode when the event has no key code.
        return key.type() == InputConstants.Type.KEYSYM && key.value() == event.key() && !isUnbound();
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getDefaultKey() {
        return defaultKey;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public boolean isDefault() {
        return key.equals(defaultKey);
    }

    public boolean isUnbound() {
        return key.equals(InputConstants.UNKNOWN);
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }
}
