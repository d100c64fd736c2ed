// Stand-in for Minecraft 1.21.1 (not served here): the sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS,
    NEUTRAL
}
