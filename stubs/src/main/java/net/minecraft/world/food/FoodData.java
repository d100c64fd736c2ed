// Stand-in for Minecraft 1.21.1 (not served here): a player's hunger and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    private void add(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(20, nutrition + foodLevel));
        saturationLevel = Math.max(0.0F, Math.min(foodLevel, saturation + saturationLevel));
    }

    public void eat(FoodProperties food) {
        add(food.nutrition(), food.saturation());
    }

    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }
    public void setSaturation(float saturation) { saturationLevel = saturation; }
    public int getFoodLevel() { return foodLevel; }
    public float getSaturationLevel() { return saturationLevel; }
}
