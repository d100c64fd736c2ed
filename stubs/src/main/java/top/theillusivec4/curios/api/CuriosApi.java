// Stand-in for Curios API 9 (not served here): access to entities' curios inventories.
package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    public static final String MODID = "curios";
    /**
     * Every entity gets this fixed set of slots here; Curios takes slot types and sizes from data
     * and gives slots only to entities they are assigned to.
     */
    private static final Map<String, Integer> SLOTS = Map.of("necklace", 1, "ring", 2, "charm", 1, "curio", 1,
            "belt", 1, "back", 1, "body", 1, "bracelet", 1, "hands", 1, "head", 1);
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        if (livingEntity == null) return Optional.empty();
        // Any non-null entity gets an inventory, kept in memory only and not saved with the
        // entity.
        return Optional.of(INVENTORIES.computeIfAbsent(livingEntity, Inventory::new));
    }

    public static ResourceLocation getSlotId(SlotContext slotContext) {
        return ResourceLocation.fromNamespaceAndPath(MODID, slotContext.identifier() + slotContext.index());
    }

    private static final class Stacks implements ICurioStacksHandler, IDynamicStackHandler {
        private final String identifier;
        private final ItemStack[] stacks;

        Stacks(String identifier, int size) {
            this.identifier = identifier;
            this.stacks = new ItemStack[size];
            Arrays.fill(stacks, ItemStack.EMPTY);
        }

        public IDynamicStackHandler getStacks() { return this; }

        public int getSlots() { return stacks.length; }

        public String getIdentifier() { return identifier; }

        public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

        public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

        Inventory(LivingEntity wearer) {
            this.wearer = wearer;
            SLOTS.forEach((id, size) -> curios.put(id, new Stacks(id, size)));
        }

        public Map<String, ICurioStacksHandler> getCurios() { return curios; }

        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            return Optional.ofNullable(curios.get(identifier));
        }

        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            ICurioStacksHandler handler = curios.get(identifier);
            if (handler == null || index < 0 || index >= handler.getSlots()) return;
            ItemStack previous = handler.getStacks().getStackInSlot(index);
            handler.getStacks().setStackInSlot(index, stack);
            SlotContext context = new SlotContext(identifier, wearer, index, false, true);
            ResourceLocation id = getSlotId(context);
            // Unequip and equip hooks and modifier changes run at once here, whereas Curios
            // applies them when it next detects the change during the wearer's tick.
            if (!previous.isEmpty() && previous.getItem() instanceof ICurioItem curio) {
                curio.onUnequip(context, stack, previous);
                curio.getAttributeModifiers(context, id, previous).forEach((attribute, modifier) -> {
                    AttributeInstance instance = wearer.getAttribute(attribute);
                    if (instance != null) instance.removeModifier(modifier.id());
                });
            }
            if (!stack.isEmpty() && stack.getItem() instanceof ICurioItem curio) {
                curio.onEquip(context, previous, stack);
                curio.getAttributeModifiers(context, id, stack).forEach((attribute, modifier) -> {
                    AttributeInstance instance = wearer.getAttribute(attribute);
                    if (instance != null && !instance.hasModifier(modifier.id())) instance.addTransientModifier(modifier);
                });
            }
        }

        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
            for (ICurioStacksHandler handler : curios.values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (!stack.isEmpty() && filter.test(stack)) {
                        return Optional.of(new SlotResult(new SlotContext(handler.getIdentifier(), wearer, i, false, true), stack));
                    }
                }
            }
            return Optional.empty();
        }
    }
}
