// Stand-in for Minecraft 1.21.1 (not served here): players: inventory, menus, abilities, experience, food, cooldowns.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class Player extends LivingEntity {
    private static final Holder<DamageType> PLAYER_ATTACK = Registry.registerForHolder(new MappedRegistry<>(Registries.DAMAGE_TYPE),
            DamageTypes.PLAYER_ATTACK.location(), new DamageType("player", 0.1F));
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    public Player(Level level, BlockPos pos, float yRot) {
        super(EntityType.PLAYER, level);
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        setYRot(yRot);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
        inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        containerMenu = inventoryMenu;
    }

    @Override
    public void tick() {
        super.tick();
        inventory.tick();
        cooldowns.tick();
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    public abstract boolean isSpectator();

    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
    public void displayClientMessage(Component message, boolean actionBar) {}
    public void awardStat(Stat<?> stat) {}
    public void awardStat(ResourceLocation stat) {}
    public void awardRecipesByKey(List<ResourceLocation> recipes) {}
    /**
     * Ignores position, face and stack; Minecraft also lets a player who may not build use a stack
     * whose adventure-mode rules allow that block.
     */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }
    public boolean addItem(ItemStack stack) { return inventory.add(stack); }
    /**
     * Minecraft's base player opens nothing and the server player picks rotating container ids;
     * this stub always opens the menu with id 1.
     */
    public void openMenu(MenuProvider menu) { containerMenu = menu.createMenu(1, inventory, this); }

    /**
     * Unlike Minecraft, the dropped item gets no throw motion and no thrower, even when
     * includeThrowerName is true; only the 40-tick pickup delay is set.
     */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        entity.setPickUpDelay(40);
        addDrop(entity);
        return entity;
    }

    // A hit: the attack damage with the main-hand stack's modifiers, as a player attack.
    public void attack(Entity target) {
        AttributeInstance damage = getAttribute(Attributes.ATTACK_DAMAGE);
        List<AttributeModifier> held = getMainHandItem().getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers().stream()
                .filter(e -> e.attribute().equals(Attributes.ATTACK_DAMAGE) && e.slot() == EquipmentSlotGroup.MAINHAND).map(ItemAttributeModifiers.Entry::modifier).toList();
        held.forEach(damage::addTransientModifier);
        float amount = (float) damage.getValue();
        held.forEach(modifier -> damage.removeModifier(modifier.id()));
        target.hurt(new DamageSource(PLAYER_ATTACK, this, this), amount);
    }

    // The mining speed that the game asks while a block is broken: a bare hand's, then PlayerEvent.BreakSpeed.
    public float getDigSpeed(BlockState state, BlockPos pos) {
        PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(this, state, 1.0F, pos));
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }

    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.OFF_HAND) inventory.offhand.set(0, stack);
        else if (inventory.selected < 9) inventory.items.set(inventory.selected, stack);
    }

    /**
     * Minecraft also destroys vanishing-cursed items first; here everything is dropped.
     */
    @Override
    protected void dropEquipment() {
        if (!level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) inventory.dropAll();
    }

    public Iterable<ItemStack> getArmorSlots() { return inventory.armor; }

    /**
     * Minecraft reads the main arm from synced entity data; here it is always right.
     */
    @Override
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
}
