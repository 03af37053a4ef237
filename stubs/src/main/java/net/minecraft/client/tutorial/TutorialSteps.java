// Plain stand-in for the game's (or its loader's) net.minecraft.client.tutorial.TutorialSteps: only what TalriVo calls.
package net.minecraft.client.tutorial;

public class TutorialSteps {
}
