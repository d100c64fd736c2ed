// Stand-in for Minecraft 1.21.1 (not served here): the base of every entity: position, rotation, box, persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    public int tickCount;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean sprinting;
    protected UUID uuid = UUID.randomUUID();
    private CompoundTag persistentData;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0.0, 0.0, 0.0);
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public UUID getUUID() { return uuid; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public int getBlockX() { return (int) Math.floor(position.x); }
    public int getBlockZ() { return (int) Math.floor(position.z); }
    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return new BlockPos(getBlockX(), (int) Math.floor(position.y), getBlockZ()); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        double half = type.getWidth() / 2.0;
        bb = new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public AABB getBoundingBox() { return bb; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public final float getEyeHeight() { return type.getEyeHeight(); }
    public Vec3 getEyePosition() { return position.add(0.0, getEyeHeight(), 0.0); }

    /**
     * partialTick and the previous rotations are ignored here, where Minecraft interpolates
     * between them unless partialTick is one.
     */
    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isPassenger() { return false; }
    /**
     * Any fluid at the block position counts here, lava included, whereas Minecraft checks touched
     * water or a bubble column.
     */
    public boolean isInWaterOrBubble() { return !level.getFluidState(blockPosition()).isEmpty(); }

    /**
     * Only counts ticks, where Minecraft's tick also updates the previous position and rotation
     * fields, fluid contact and fire.
     */
    public void tick() { tickCount++; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    public boolean isRemoved() { return removed; }
    /**
     * Only sets the flag, where Minecraft also takes the entity out of its level.
     */
    public void discard() { removed = true; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, blockPosition(), sound, getSoundSource(), volume, pitch);
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide) return null;
        ItemEntity entity = new ItemEntity(level, getX(), getY(), getZ(), stack);
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
        return entity;
    }

    public ItemStack getPickResult() { return null; }

    /**
     * Only Pos and NeoForgeData are read here, where Minecraft also restores the UUID, motion,
     * rotation and more.
     */
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", 6);
        if (pos.size() == 3) setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData");
        readAdditionalSaveData(tag);
    }

    protected abstract void readAdditionalSaveData(CompoundTag tag);
}
