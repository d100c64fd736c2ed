// Stand-in for Minecraft 1.21.1 (not served here): a particle drawn as one quad.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public abstract class SingleQuadParticle extends Particle {
    protected float quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    // The camera-facing quad at the quad size, white at the particle's alpha.
    public void render(VertexConsumer buffer, Camera camera, float partialTicks) {
        Vec3 cam = camera.getPosition();
        float size = getQuadSize(partialTicks);
        for (float[] c : new float[][] {{1, -1}, {1, 1}, {-1, 1}, {-1, -1}}) {
            Vector3f v = new Vector3f(c[0], c[1], 0).rotate(camera.rotation()).mul(size).add((float) (Mth.lerp(partialTicks, xo, x) - cam.x),
                    (float) (Mth.lerp(partialTicks, yo, y) - cam.y), (float) (Mth.lerp(partialTicks, zo, z) - cam.z));
            // No texture coordinates are set; Minecraft's quad also takes UVs from the sprite and
            // uses the particle's own RGB.
            buffer.addVertex(v.x, v.y, v.z).setColor(255, 255, 255, (int) (alpha * 255)).setLight(getLightColor(partialTicks));
        }
    }
}
