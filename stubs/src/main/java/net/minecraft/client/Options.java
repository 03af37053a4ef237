// Plain stand-in for the game's net.minecraft.client.Options: the key mappings and the few settings TalriVo reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.tutorial.TutorialSteps;
import net.minecraft.resources.Identifier;

public class Options {
    private static final KeyMapping.Category GRA = KeyMapping.Category.register(Identifier.withDefaultNamespace("gameplay"));

    // SDL/HID scancodes: W 26, S 22, A 4, D 7, Space 44, LShift 225, LCtrl 224, Q 20, E 8, F 9, F5 62, Tab 43, T 23, / 56.
    public final KeyMapping keyUp = new KeyMapping("key.forward", 26, GRA);
    public final KeyMapping keyDown = new KeyMapping("key.back", 22, GRA);
    public final KeyMapping keyLeft = new KeyMapping("key.left", 4, GRA);
    public final KeyMapping keyRight = new KeyMapping("key.right", 7, GRA);
    public final KeyMapping keyJump = new KeyMapping("key.jump", 44, GRA);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 225, GRA);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", 224, GRA);
    public final KeyMapping keyDrop = new KeyMapping("key.drop", 20, GRA);
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 8, GRA);
    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", 9, GRA);
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective", 62, GRA);
    public final KeyMapping keyPlayerList = new KeyMapping("key.playerlist", 43, GRA);
    public final KeyMapping keyChat = new KeyMapping("key.chat", 23, GRA);
    public final KeyMapping keyCommand = new KeyMapping("key.command", 56, GRA);
    // Mouse: 1 main click, 2 middle, 3 right click.
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, 1, GRA);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, 3, GRA);
    public final KeyMapping keyPickItem = new KeyMapping("key.pickItem", InputConstants.Type.MOUSE, 2, GRA);

    /**
     * The game's array holds many more mappings, such as the nine hotbar keys, screenshot and
     * fullscreen. Code that walks it here sees only these seventeen.
     */
    public KeyMapping[] keyMappings = {keyUp, keyDown, keyLeft, keyRight, keyJump, keyShift, keySprint, keyDrop,
            keyInventory, keySwapOffhand, keyTogglePerspective, keyPlayerList, keyChat, keyCommand, keyAttack, keyUse,
            keyPickItem};

    public TutorialSteps tutorialStep = TutorialSteps.MOVEMENT;

    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);
    private final OptionInstance<Double> textBackgroundOpacity = new OptionInstance<>(0.5);
    private final OptionInstance<Boolean> operatorItemsTab = new OptionInstance<>(false);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private int saves;

    public OptionInstance<Integer> guiScale() {
        return guiScale;
    }

    public OptionInstance<Double> textBackgroundOpacity() {
        return textBackgroundOpacity;
    }

    public OptionInstance<Boolean> operatorItemsTab() {
        return operatorItemsTab;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    /** Nothing is written to disk here; the count of saves is kept. */
    public void save() {
        saves++;
    }
}
