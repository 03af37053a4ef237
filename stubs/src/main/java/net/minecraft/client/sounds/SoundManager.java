// Plain stand-in for the game's sound manager: nothing is heard; the sounds played are kept in order.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private final List<Object> played = new ArrayList<>();

    public void play(Object sound) {
        played.add(sound);
    }
}
