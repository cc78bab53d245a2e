// Stand-in for Minecraft's FoodData: food level and saturation.
package net.minecraft.world.food;

/**
 * No exhaustion or tick-based hunger here.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5;

    public void eat(int food, float saturationModifier) {
        foodLevel = Math.min(20, foodLevel + food);
        saturation = Math.min(foodLevel, saturation + food * saturationModifier * 2);
    }
    public int getFoodLevel() { return foodLevel; }
}
