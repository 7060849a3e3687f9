// Stand-in for Minecraft: net.minecraft.world.food.FoodData, written from the calls of this project; not the real class.
package net.minecraft.world.food;

/** A player's hunger: food level 0–20 and saturation. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public float getSaturationLevel() { return saturationLevel; }
    public void setSaturation(float saturation) { this.saturationLevel = saturation; }
}
