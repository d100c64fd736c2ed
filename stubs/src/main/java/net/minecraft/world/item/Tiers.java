// Stand-in for Minecraft 1.21.1 (not served here): the vanilla tool tiers.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    IRON(250);

    private final int uses;

    Tiers(int uses) {
        this.uses = uses;
    }

    @Override public int getUses() { return uses; }
}
