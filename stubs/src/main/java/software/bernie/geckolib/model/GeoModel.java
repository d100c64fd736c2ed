// Stand-in for GeckoLib 4 (not served here): a model's resources, its bones and its animation step.
package software.bernie.geckolib.model;

import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, Map<String, Double>> CLIPS = new HashMap<>();
    /**
     * The baked model always has no bones here, as no model file is read; GeckoLib bakes it from
     * the model resource.
     */
    protected BakedGeoModel currentModel = new BakedGeoModel(List.of());

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.entityCutoutNoCull(texture);
    }

    public BakedGeoModel getBakedModel() { return currentModel; }

    public Optional<GeoBone> getBone(String name) { return currentModel.getBone(name); }

    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState, float partialTick) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        Map<String, Double> clips = CLIPS.computeIfAbsent(getAnimationResource(animatable), GeoModel::loadClips);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(animationState, clips);
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }

    // Clip lengths (seconds) of an animation file on the classpath.
    private static Map<String, Double> loadClips(ResourceLocation file) {
        Map<String, Double> clips = new HashMap<>();
        // Reads from the classpath rather than the resource manager GeckoLib uses, and a missing
        // file ends in an exception.
        JsonParser.parseReader(new InputStreamReader(GeoModel.class.getResourceAsStream("/assets/" + file.getNamespace() + "/" + file.getPath())))
                .getAsJsonObject().getAsJsonObject("animations").asMap().forEach((name, clip) -> clips.put(name,
                        clip.getAsJsonObject().has("animation_length") ? clip.getAsJsonObject().get("animation_length").getAsDouble() : 0));
        return clips;
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) { }
}
