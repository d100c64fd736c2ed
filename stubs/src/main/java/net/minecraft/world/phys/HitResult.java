// Stand-in for Minecraft 1.21.1 (not served here): what a ray hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public abstract Type getType();


    public enum Type {
        MISS,
        BLOCK
    }
}
