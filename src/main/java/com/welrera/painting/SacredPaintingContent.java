/*
 * Registers the sacred painting entity type and defines each sacred artwork together with the item
 * that places it. define() builds the variant key, registers a FixedPaintingItem for it in
 * ModContent.ITEMS and records the pair in a lookup map. find() and itemFor() map a variant holder
 * back to its artwork and item, accepting it only when its size and asset still match the
 * definition.
 */
package com.welrera.painting;

import com.welrera.ModContent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class SacredPaintingContent {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "sacred_relics");
    /**
     * Entity type for every sacred painting, sized 0.5 by 0.5 and tracked within 10 chunks; an
     * update interval of Integer.MAX_VALUE means it sends no periodic position updates once
     * spawned.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SacredPaintingEntity>> PAINTING =
            ENTITIES.register("sacred_painting", () -> EntityType.Builder
                    .<SacredPaintingEntity>of(SacredPaintingEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F)
                    .clientTrackingRange(10)
                    .updateInterval(Integer.MAX_VALUE)
                    .build("sacred_relics:sacred_painting"));

    /**
     * Must be declared before LAST_SUPPER, because static fields initialise in text order and
     * define() writes to this map; moved below, define() would hit a null map. LinkedHashMap keeps
     * definition order.
     */
    private static final Map<ResourceKey<PaintingVariant>, Artwork> ARTWORKS = new LinkedHashMap<>();

    /**
     * Loading this class registers the Last Supper item, so it has to be initialised before
     * ModContent.ITEMS fires its registration.
     */
    public static final Artwork LAST_SUPPER = define("last_supper", 6, 3);

    public record Artwork(ResourceKey<PaintingVariant> variant, int width, int height,
                          DeferredItem<FixedPaintingItem> item) {
        /**
         * Looks the key up in the level's painting variant registry and keeps the holder only if
         * matches() accepts its value.
         */
        public Optional<Holder.Reference<PaintingVariant>> resolve(Level level) {
            return level.registryAccess().registryOrThrow(Registries.PAINTING_VARIANT)
                    .getHolder(variant)
                    .filter(holder -> matches(holder.value()));
        }

        public boolean matches(PaintingVariant value) {
            // Both dimensions and the asset id must agree, so a variant that reuses the key but
            // points at another asset or size is rejected.
            return value.width() == width && value.height() == height
                    && value.assetId().equals(variant.location());
        }
    }

    private static Artwork define(String id, int width, int height) {
        var key = ResourceKey.create(Registries.PAINTING_VARIANT,
                ResourceLocation.fromNamespaceAndPath("sacred_relics", id));
        var item = ModContent.ITEMS.register(id, () -> new FixedPaintingItem(
                new Item.Properties(), key, width, height));
        var artwork = new Artwork(key, width, height, item);
        // putIfAbsent returns the earlier entry for a repeated id, so defining the same id twice
        // fails class initialisation with an IllegalStateException.
        if (ARTWORKS.putIfAbsent(key, artwork) != null) {
            throw new IllegalStateException("Duplicate sacred artwork: " + id);
        }
        return artwork;
    }

    public static Optional<Artwork> find(Holder<PaintingVariant> variant) {
        // A direct holder without a key, or a key not in ARTWORKS (where get returns null), gives
        // an empty result; a known key still has to pass matches().
        return variant.unwrapKey().map(ARTWORKS::get)
                .filter(artwork -> artwork.matches(variant.value()));
    }

    public static ItemStack itemFor(Holder<PaintingVariant> variant) {
        return find(variant)
                .map(artwork -> new ItemStack(artwork.item().get()))
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Only the entity register is attached here; the artwork items live in ModContent.ITEMS and
     * are registered along with it.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }

    private SacredPaintingContent() {}
}
