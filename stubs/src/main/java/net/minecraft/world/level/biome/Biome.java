// Plain stand-in for the game's net.minecraft.world.level.biome.Biome: its weather (rain or not, temperature).
package net.minecraft.world.level.biome;

public class Biome {
    private final boolean hasPrecipitation;
    private final float baseTemperature;

    public Biome(boolean hasPrecipitation, float baseTemperature) {
        this.hasPrecipitation = hasPrecipitation;
        this.baseTemperature = baseTemperature;
    }

    public boolean hasPrecipitation() {
        return hasPrecipitation;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }
}
