// Stand-in for Minecraft 1.21.1 (not served here): a stack of one item with its count, damage, enchantments and data components.
package net.minecraft.world.item;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private int count;
    private int damage;
    /**
     * Enchantments and damage are plain fields here, while Minecraft stores them as components, so
     * get or set with those component types does not reach them.
     */
    private ItemEnchantments enchantments = ItemEnchantments.EMPTY;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        this.components = this.item == null ? new HashMap<>() : new HashMap<>(this.item.components);
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    /**
     * Read from the item's field, so a max stack size component on the stack has no effect, unlike
     * Minecraft.
     */
    public int getMaxStackSize() { return getItem().maxStackSize; }
    public boolean is(Item other) { return getItem() == other; }
    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag); }

    public void consume(int amount, LivingEntity entity) {
        if (!(entity instanceof Player player && player.getAbilities().instabuild)) shrink(amount);
    }

    public ItemStack split(int amount) {
        int n = Math.min(amount, getCount());
        ItemStack part = copyWithCount(n);
        shrink(n);
        return part;
    }

    public ItemStack copy() { return isEmpty() ? EMPTY : copyWithCount(count); }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.enchantments = enchantments;
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    public void inventoryTick(net.minecraft.world.level.Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
        if (!isEmpty()) item.inventoryTick(this, level, entity, slot, selected);
    }

    public ItemEnchantments getEnchantments() { return enchantments; }
    public void setEnchantments(ItemEnchantments enchantments) { this.enchantments = enchantments; }
    public boolean isEnchanted() { return !enchantments.isEmpty(); }

    public boolean hasFoil() {
        Boolean glint = get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
        return glint != null ? glint : getItem().isFoil(this);
    }

    public int getMaxDamage() { return getItem().maxDamage; }
    public boolean isDamaged() { return getMaxDamage() > 0 && damage > 0; }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = Math.max(0, Math.min(damage, getMaxDamage())); }
    public FoodProperties getFoodProperties(LivingEntity entity) { return getItem().getFoodProperties(this, entity); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.damage == b.damage
                && a.enchantments.equals(b.enchantments) && a.components.equals(b.components));
    }

    /**
     * Writes only the id, count, custom data, damage and enchantments; unlike Minecraft, which
     * encodes every component, anything else, such as a custom name, is lost.
     */
    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        CompoundTag parts = new CompoundTag();
        CustomData data = get(DataComponents.CUSTOM_DATA);
        if (data != null) parts.put("minecraft:custom_data", data.copyTag());
        if (damage > 0) parts.putInt("minecraft:damage", damage);
        if (!enchantments.isEmpty()) {
            CompoundTag levels = new CompoundTag();
            for (Object2IntMap.Entry<Holder<Enchantment>> e : enchantments.entrySet()) {
                e.getKey().unwrapKey().ifPresent(key -> levels.putInt(key.location().toString(), e.getIntValue()));
            }
            CompoundTag ench = new CompoundTag();
            ench.put("levels", levels);
            parts.put("minecraft:enchantments", ench);
        }
        if (!parts.isEmpty()) tag.put("components", parts);
        return tag;
    }

    /**
     * Reads back only custom data, damage and enchantments; unlike Minecraft, other saved
     * components are dropped.
     */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty() || !tag.contains("id")) return EMPTY;
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))),
                tag.contains("count") ? tag.getInt("count") : 1);
        if (stack.isEmpty()) return EMPTY;
        CompoundTag parts = tag.getCompound("components");
        if (parts.contains("minecraft:custom_data")) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(parts.getCompound("minecraft:custom_data")));
        stack.damage = parts.getInt("minecraft:damage");
        CompoundTag levels = parts.getCompound("minecraft:enchantments").getCompound("levels");
        if (!levels.isEmpty()) {
            ItemEnchantments.Mutable ench = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            for (String id : levels.getAllKeys()) {
                ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id));
                registries.lookupOrThrow(Registries.ENCHANTMENT).get(key).ifPresent(h -> ench.set(h, levels.getInt(id)));
            }
            stack.enchantments = ench.toImmutable();
        }
        return stack;
    }

    @Override public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
