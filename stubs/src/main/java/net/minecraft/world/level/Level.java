// Stand-in for Minecraft 1.21.1 (not served here): a world: block states and block entities kept in maps over flat terrain.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final FlatLevelSource TERRAIN = new FlatLevelSource();
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected long gameTime;
    protected final GameRules gameRules = new GameRules();
    private final ResourceKey<Level> dimension;
    private final WorldBorder worldBorder = new WorldBorder();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private int highestSet = Integer.MIN_VALUE;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }

    public abstract RegistryAccess registryAccess();

    public abstract List<? extends Player> players();

    public Player getPlayerByUUID(UUID id) {
        for (Player player : players()) if (player.getUUID().equals(id)) return player;
        return null;
    }

    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }
    public GameRules getGameRules() { return gameRules; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    /**
     * These heights and the sea level are the same for every dimension here, while Minecraft takes
     * them from the dimension type and generator.
     */
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
    public int getSeaLevel() { return 63; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
    public boolean isInWorldBounds(BlockPos pos) { return !isOutsideBuildHeight(pos) && worldBorder.isWithinBounds(pos); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState state = blocks.get(pos);
        return state != null ? state : TERRAIN.getBaseColumn(pos.getX(), pos.getZ(), this, null).getBlock(pos.getY());
    }

    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity entity) {
        entity.setLevel(this);
        BlockEntity old = blockEntities.put(entity.getBlockPos(), entity);
        if (old != null && old != entity) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        blocks.put(pos, state);
        if (!state.isAir()) highestSet = Math.max(highestSet, pos.getY());
        if (old.getBlock() != state.getBlock()) old.onRemove(this, pos, state, false);
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null && state.getBlock() instanceof EntityBlock) entity.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock block) {
            BlockEntity created = block.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        // Only flag 2 is acted on, and only through the empty sendBlockUpdated; the neighbour and
        // shape updates Minecraft runs for these flags never happen here.
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    /**
     * isMoving is ignored, while Minecraft adds its moving flag to the update when it is set.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3); }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public int getHeight(Heightmap.Types type, int x, int z) {
        int base = TERRAIN.getBaseHeight(x, z, type, this, null);
        for (int y = Math.max(highestSet, base); y >= getMinBuildHeight(); y--)
            if (type.isOpaque().test(getBlockState(new BlockPos(x, y, z)))) return y + 1;
        return getMinBuildHeight();
    }

    public LevelChunk getChunk(int x, int z) { return new LevelChunk(this, new ChunkPos(x, z)); }

    public Holder<Biome> getBiome(BlockPos pos) {
        return TERRAIN.getBiomeSource().getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()),
                QuartPos.fromBlock(pos.getZ()), null);
    }

    public boolean mayInteract(Player player, BlockPos pos) { return isInWorldBounds(pos); }

    public boolean noCollision(Entity entity, AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed((int) Math.floor(box.minX) - 1, (int) Math.floor(box.minY) - 1,
                (int) Math.floor(box.minZ) - 1, (int) Math.floor(box.maxX), (int) Math.floor(box.maxY), (int) Math.floor(box.maxZ)))
            for (AABB part : getBlockState(pos).getCollisionShape(this, pos).toAabbs())
                if (part.move(pos.getX(), pos.getY(), pos.getZ()).intersects(box)) return false;
        return true;
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
    }

    /**
     * Every entity is refused and nothing spawns, unlike Minecraft's server level, which adds it
     * to the world.
     */
    public boolean addFreshEntity(Entity entity) { return false; }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void gameEvent(Entity entity, Holder<GameEvent> event, Vec3 pos) {
    }
}
