// Plain stand-in for the game's hunger bar: food points (0-20) and saturation (up to the food points).
package net.minecraft.world.food;

public class FoodData {
    private int punkty = 20;
    private float nasycenie = 5.0f;

    /** Eating: points add up to 20; saturation grows by points × modifier × 2, up to the points. */
    public void eat(int ile, float mnoznik) {
        punkty = Math.min(20, punkty + ile);
        nasycenie = Math.min(punkty, nasycenie + ile * mnoznik * 2.0f);
    }

    /** Eating this food: its points add up to 20, its saturation up to the points. */
    public void eat(FoodProperties jedzenie) {
        punkty = Math.min(20, punkty + jedzenie.nutrition());
        nasycenie = Math.min(punkty, nasycenie + jedzenie.saturation());
    }

    public int getFoodLevel() {
        return punkty;
    }

    public boolean needsFood() {
        return punkty < 20;
    }
}
