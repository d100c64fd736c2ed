// Stand-in for Minecraft 1.21.1 (not served here): a shaped crafting recipe and its serializer.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    public final ShapedRecipePattern pattern;
    final ItemStack result;
    final String group;
    final CraftingBookCategory category;
    final boolean showNotification;

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result, boolean showNotification) {
        this.group = group;
        this.category = category;
        this.pattern = pattern;
        this.result = result;
        this.showNotification = showNotification;
    }

    @Override public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPED_RECIPE; }
    public String getGroup() { return group; }
    public CraftingBookCategory category() { return category; }
    @Override public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    public boolean showNotification() { return showNotification; }
    @Override public boolean matches(CraftingInput input, Level level) { return pattern.matches(input); }
    @Override public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        public static final MapCodec<ShapedRecipe> CODEC = new MapCodec<>() {
            @Override
            public <T> DataResult<ShapedRecipe> decode(DynamicOps<T> ops, MapLike<T> input) {
                try {
                    // Only JSON input works, since each value is cast to a Gson JsonElement; any
                    // other DynamicOps ends in the error result. Minecraft's codec accepts any
                    // ops.
                    return DataResult.success(fromJson(key -> (JsonElement) input.get(key)));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> "Bad shaped recipe: " + e);
                }
            }
        };
        /**
         * Writes nothing and reads null, where Minecraft's stream codec sends the full recipe to
         * clients.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> STREAM_CODEC = StreamCodec.of((buf, recipe) -> {}, buf -> null);

        @Override public MapCodec<ShapedRecipe> codec() { return CODEC; }
        @Override public StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> streamCodec() { return STREAM_CODEC; }

        private static ShapedRecipe fromJson(MapLike<JsonElement> json) {
            Map<Character, Ingredient> key = new HashMap<>();
            // Only the first character of each key is used, and longer or space keys are accepted,
            // while Minecraft rejects any key that is not one non-space character.
            json.get("key").getAsJsonObject().entrySet().forEach(e -> key.put(e.getKey().charAt(0), ingredient(e.getValue().getAsJsonObject())));
            String[] rows = json.get("pattern").getAsJsonArray().asList().stream().map(JsonElement::getAsString).toArray(String[]::new);
            JsonObject out = json.get("result").getAsJsonObject();
            ItemStack result = new ItemStack(item(out, "id"), out.has("count") ? out.get("count").getAsInt() : 1);
            JsonElement group = json.get("group"), category = json.get("category"), notify = json.get("show_notification");
            return new ShapedRecipe(group == null ? "" : group.getAsString(),
                    category == null ? CraftingBookCategory.MISC : CraftingBookCategory.valueOf(category.getAsString().toUpperCase(Locale.ROOT)),
                    ShapedRecipePattern.of(key, rows), result, notify == null || notify.getAsBoolean());
        }

        private static Ingredient ingredient(JsonObject json) {
            return json.has("tag") ? Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.parse(json.get("tag").getAsString())))
                    : Ingredient.of(item(json, "item"));
        }

        private static Item item(JsonElement json, String field) {
            ResourceLocation id = ResourceLocation.parse(json.getAsJsonObject().get(field).getAsString());
            if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item '" + id + "'");
            return BuiltInRegistries.ITEM.get(id);
        }
    }
}
