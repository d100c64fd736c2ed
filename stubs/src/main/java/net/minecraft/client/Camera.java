// Stand-in for Minecraft 1.21.1 (not served here): the render camera's position and rotation.
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();
    private float xRot;
    private float yRot;

    public void setup(BlockGetter level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        setRotation(entity.getYRot(), entity.getXRot(), 0.0F);
        // Adds the current eye height, where the game's camera eases between the last and current
        // heights; the level argument goes unused here.
        setPosition(Mth.lerp(partialTick, entity.xo, entity.getX()),
                Mth.lerp(partialTick, entity.yo, entity.getY()) + entity.getEyeHeight(),
                Mth.lerp(partialTick, entity.zo, entity.getZ()));
        if (detached) {
            if (thirdPersonReverse) setRotation(yRot + 180.0F, -xRot, 0.0F);
            move(-getMaxZoom(4.0F * (entity instanceof LivingEntity living ? living.getScale() : 1.0F)), 0.0F, 0.0F);
        }
    }

    protected void setRotation(float yRot, float xRot, float roll) {
        this.xRot = xRot;
        this.yRot = yRot;
        float rad = (float) (Math.PI / 180.0);
        rotation.rotationYXZ((float) Math.PI - yRot * rad, -xRot * rad, -roll * rad);
    }

    protected void setPosition(double x, double y, double z) { position = new Vec3(x, y, z); }

    protected void move(float zoom, float dy, float dx) {
        Vector3f offset = new Vector3f(dx, dy, -zoom).rotate(rotation);
        setPosition(position.x + offset.x(), position.y + offset.y(), position.z + offset.z());
    }

    // The stand-in keeps no camera collision: the full distance is free.
    private float getMaxZoom(float maxZoom) { return maxZoom; }
    public Vec3 getPosition() { return position; }
    public Quaternionf rotation() { return rotation; }
}
