// Stand-in for Minecraft 1.21.1 (not served here): a sprite in a texture atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(ResourceLocation atlasLocation, int atlasWidth, int atlasHeight, int x, int y, int width, int height) {
        this.atlasLocation = atlasLocation;
        u0 = (float) x / atlasWidth;
        u1 = (float) (x + width) / atlasWidth;
        v0 = (float) y / atlasHeight;
        v1 = (float) (y + height) / atlasHeight;
    }

    public ResourceLocation atlasLocation() { return atlasLocation; }
    public float getU0() { return u0; }
    public float getU1() { return u1; }
    public float getV0() { return v0; }
    public float getV1() { return v1; }
    public float getU(float u) { return u0 + (u1 - u0) * u; }
    public float getV(float v) { return v0 + (v1 - v0) * v; }
}
