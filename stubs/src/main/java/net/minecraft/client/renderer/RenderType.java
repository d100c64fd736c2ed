// Stand-in for Minecraft 1.21.1 (not served here): render types.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * Each type here is only a name, cached per texture; Minecraft's render types also carry shader
 * and blend state.
 */
public abstract class RenderType {
    private static final Map<String, RenderType> TYPES = new HashMap<>();
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    private static RenderType of(String name, ResourceLocation texture) {
        return TYPES.computeIfAbsent(texture == null ? name : name + "[" + texture + "]", key -> new RenderType(key) {});
    }

    public static RenderType cutout() { return of("cutout", null); }
    public static RenderType entitySolid(ResourceLocation texture) { return of("entity_solid", texture); }
    public static RenderType entityCutout(ResourceLocation texture) { return of("entity_cutout", texture); }
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return of("entity_cutout_no_cull", texture); }
    public static RenderType glint() { return of("glint", null); }
    public static RenderType entityGlintDirect() { return of("entity_glint_direct", null); }
    public static RenderType guiOverlay() { return of("gui_overlay", null); }

    @Override
    public String toString() { return name; }
}
