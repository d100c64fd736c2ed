// Stand-in for Minecraft 1.21.1 (not served here): particle parameters.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
