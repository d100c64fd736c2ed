// Stand-in for Minecraft 1.21.1 (not served here): entities with health, attributes, effects and hands.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final ItemStack[] hands = {ItemStack.EMPTY, ItemStack.EMPTY};
    private float health;
    private float absorption;
    private List<ItemEntity> capturedDrops;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getScale() { return (float) getAttributeValue(Attributes.SCALE); }

    /**
     * No LivingHealEvent is posted here, while NeoForge's heal posts one whose listeners can
     * change or cancel the amount.
     */
    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean isDeadOrDying() { return health <= 0.0F; }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0.0F, Math.min(amount, (float) getAttributeValue(Attributes.MAX_ABSORPTION))); }

    // Damage: the incoming-damage event may change or cancel it; absorption takes it first; at 0 health the entity dies.
    public boolean hurt(DamageSource source, float amount) {
        // No invulnerability ticks, armor, resistance or knockback here, all of which Minecraft
        // applies.
        if (level().isClientSide || isDeadOrDying()) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        float absorbed = Math.min(absorption, event.getAmount());
        setAbsorptionAmount(absorption - absorbed);
        setHealth(health - event.getAmount() + absorbed);
        if (isDeadOrDying()) die(source);
        return true;
    }

    // A cancelled death event leaves the entity as its listeners made it; else the equipment drops through LivingDropsEvent.
    public void die(DamageSource source) {
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        List<ItemEntity> drops = capturedDrops = new ArrayList<>();
        // No loot table or experience drops come from death here, unlike Minecraft's die.
        dropEquipment();
        // Curios: each equipped curio follows its drop rule; DEFAULT drops it unless keepInventory keeps it.
        boolean keep = level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);
        CuriosApi.getCuriosInventory(this).get().getCurios().forEach((id, slots) -> {
            for (int i = 0; i < slots.getSlots(); i++) {
                ItemStack stack = slots.getStacks().getStackInSlot(i);
                ICurio.DropRule rule = stack.getItem() instanceof ICurioItem curio
                        ? curio.getDropRule(new SlotContext(id, this, i, false, true), source, true, stack) : ICurio.DropRule.DEFAULT;
                if (stack.isEmpty() || rule == ICurio.DropRule.ALWAYS_KEEP || rule == ICurio.DropRule.DEFAULT && keep) continue;
                slots.getStacks().setStackInSlot(i, ItemStack.EMPTY);
                if (rule != ICurio.DropRule.DESTROY) addDrop(new ItemEntity(level(), getX(), getY(), getZ(), stack));
            }
        });
        capturedDrops = null;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, false)).isCanceled()) drops.forEach(level()::addFreshEntity);
    }

    protected void dropEquipment() { }

    protected void addDrop(ItemEntity drop) {
        if (capturedDrops != null) capturedDrops.add(drop);
        else level().addFreshEntity(drop);
    }

    public boolean isAlive() { return health > 0.0F; }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect.value()); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect.value()); }

    public boolean addEffect(MobEffectInstance effect) {
        MobEffect key = effect.getEffect().value();
        MobEffectInstance old = activeEffects.get(key);
        // Minecraft merges into the old instance, keeps a weaker but longer one as a hidden
        // effect, and runs onEffectStarted only for new effects, while here the new instance is
        // refused or replaces the old one whole and the start hook runs each time.
        if (old != null && (effect.getAmplifier() < old.getAmplifier() || effect.getAmplifier() == old.getAmplifier()
                && (old.getDuration() < 0 || effect.getDuration() >= 0 && effect.getDuration() <= old.getDuration()))) return false;
        activeEffects.put(key, effect);
        key.addAttributeModifiers(attributes, effect.getAmplifier());
        key.onEffectStarted(this, effect.getAmplifier());
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        if (activeEffects.remove(effect.value()) == null) return false;
        effect.value().removeAttributeModifiers(attributes);
        setHealth(health);
        setAbsorptionAmount(absorption);
        return true;
    }

    public void setYBodyRot(float rot) { yBodyRot = rot; }
    public void setYHeadRot(float rot) { yHeadRot = rot; }
    public ItemStack getItemInHand(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }


    public abstract HumanoidArm getMainArm();

    /**
     * No use-start event is posted here, while NeoForge's can cancel the use or change its
     * duration.
     */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            useItemRemaining = stack.getItem().getUseDuration(stack, this);
            usedHand = hand;
        }
    }

    public void stopUsingItem() { useItem = ItemStack.EMPTY; useItemRemaining = 0; }

    // The use counts down each tick; at its end the item finishes and its result goes into the hand.
    @Override
    public void tick() {
        super.tick();
        // Effects run their ticks and count down on the server; expired ones go with their modifiers.
        if (!level().isClientSide)
            for (MobEffectInstance effect : java.util.List.copyOf(activeEffects.values()))
                if (!effect.tick(this, () -> {})) removeEffect(effect.getEffect());
        // Curios: each equipped curio item ticks with its slot.
        CuriosApi.getCuriosInventory(this).get().getCurios().forEach((id, slots) -> {
            for (int i = 0; i < slots.getSlots(); i++)
                if (slots.getStacks().getStackInSlot(i).getItem() instanceof ICurioItem curio)
                    curio.curioTick(new SlotContext(id, this, i, false, true), slots.getStacks().getStackInSlot(i));
        });
        if (!isUsingItem()) return;
        if (useItem != getItemInHand(usedHand)) stopUsingItem();
        else if (--useItemRemaining <= 0 && !level().isClientSide) {
            ItemStack used = useItem.copy();
            // Only the Finish event is posted here, while NeoForge also posts Tick events during
            // use and a Stop event when use ends early.
            ItemStack result = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(this, used, 0,
                    useItem.getItem().finishUsingItem(useItem, level(), this))).getResultStack();
            if (result != useItem) setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public InteractionHand getUsedItemHand() { return usedHand; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getItem().getUseDuration(useItem, this) - useItemRemaining : 0; }
    /**
     * Always false here, with no elytra flight or sleeping state.
     */
    public boolean isFallFlying() { return false; }
    public boolean isSleeping() { return false; }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Only Health is read, where Minecraft also restores absorption, attributes and active
        // effects.
        if (tag.contains("Health")) health = tag.getFloat("Health");
    }
}
