// Stand-in for Minecraft 1.21.1 (not served here): the lightmap's packed full-brightness value.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;
}
