// Stand-in for Minecraft 1.21.1 (not served here): how a particle is drawn (sheet and blending).
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType() {};
}
