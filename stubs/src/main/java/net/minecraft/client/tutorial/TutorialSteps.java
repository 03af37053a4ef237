// Plain stand-in for the game's net.minecraft.client.tutorial.TutorialSteps: the first-play tutorial's steps.
package net.minecraft.client.tutorial;

public enum TutorialSteps {
    MOVEMENT, FIND_TREE, PUNCH_TREE, OPEN_INVENTORY, CRAFT_PLANKS, NONE
}
