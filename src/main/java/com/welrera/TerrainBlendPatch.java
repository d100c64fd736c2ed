/*
 * Raises low ground around the church footprint into stepped terraces, working entirely through
 * reflection. apply looks up static helpers on com.welrera.RelicShrineGenerator, plus position,
 * level and block members, by name and parameter count. It then visits each column near the
 * footprint that the generator does not report as a low church column, fills it from the old
 * ground up to a target that drops one block per two of distance, and may cap it with snow. Any
 * exception or error stops the pass and prints a message, leaving blocks already changed in place.
 */
package com.welrera;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Blends the church into the natural terrain around its low footprint
 * columns by raising the surrounding ground in short terraces.
 */
public final class TerrainBlendPatch {
    // Local footprint extent of the church measured from the shrine origin.
    private static final int CHURCH_X = 36;
    private static final int CHURCH_Z = 27;
    /**
     * Only columns whose reported distance is 1..BLEND_RADIUS are terraced.
     */
    private static final int BLEND_RADIUS = 9;
    // Columns that would need more fill than this are left untouched.
    private static final int MAX_RAISE = 7;

    private TerrainBlendPatch() {}

    /**
     * origin must offer getX/getY/getZ and an (int, int, int) constructor, and level getBlockState
     * with one parameter and setBlock with three.
     */
    public static void apply(Object level, Object origin) {
        try {
            Class<?> generator = Class.forName("com.welrera.RelicShrineGenerator");
            // Helpers are matched by name and parameter count only and invoked with a null
            // receiver, so each must be static.
            Method surface = declared(generator, "getPredictedSurfaceHeight", 3);
            Method surfaceState = declared(generator, "getPredictedSurfaceState", 4);
            Method churchLowColumn = declared(generator, "churchOccupiesLowColumn", 2);
            Method distance = declared(generator, "distanceToLowChurchColumn", 3);
            Method waterOrIce = declared(generator, "isWaterOrIce", 1);
            Method looseVegetation = declared(generator, "isLooseVegetation", 1);
            Method naturalGround = declared(generator, "isNaturalGround", 1);

            Method ox = publicMethod(origin.getClass(), "getX", 0);
            Method oy = publicMethod(origin.getClass(), "getY", 0);
            Method oz = publicMethod(origin.getClass(), "getZ", 0);
            int baseX = (Integer) ox.invoke(origin);
            int baseY = (Integer) oy.invoke(origin);
            int baseZ = (Integer) oz.invoke(origin);
            Constructor<?> pos = origin.getClass().getConstructor(int.class, int.class, int.class);
            Method getState = publicMethod(level.getClass(), "getBlockState", 1);
            Method setBlock = publicMethod(level.getClass(), "setBlock", 3);

            Class<?> blocks = Class.forName("net.minecraft.world.level.block.Blocks");
            Object dirtBlock = field(blocks, "DIRT");
            Object grassBlock = field(blocks, "GRASS_BLOCK");
            Object snowLayers = field(blocks, "SNOW");
            Object snowBlock = field(blocks, "SNOW_BLOCK");
            Object coarseDirt = field(blocks, "COARSE_DIRT");
            Object podzol = field(blocks, "PODZOL");
            Object mycelium = field(blocks, "MYCELIUM");
            Object rootedDirt = field(blocks, "ROOTED_DIRT");
            Object mud = field(blocks, "MUD");
            // These methods are looked up from DIRT's classes and reused for every block and
            // state.
            Method defaultState = publicMethod(dirtBlock.getClass(), "defaultBlockState", 0);
            Object dirt = defaultState.invoke(dirtBlock);
            Object grass = defaultState.invoke(grassBlock);
            Object snow = defaultState.invoke(snowLayers);
            Method stateBlock = publicMethod(dirt.getClass(), "getBlock", 0);
            Method air = publicMethod(dirt.getClass(), "isAir", 0);
            Method fluid = publicMethod(dirt.getClass(), "getFluidState", 0);

            int terracedColumns = 0;
            int blendBlocks = 0;
            int snowAnchored = 0;
            for (int lz = -BLEND_RADIUS; lz < CHURCH_Z + BLEND_RADIUS; lz++)
                for (int lx = -BLEND_RADIUS; lx < CHURCH_X + BLEND_RADIUS; lx++) {
                    if ((Boolean) churchLowColumn.invoke(null, lx, lz)) continue;
                    int d = (Integer) distance.invoke(null, lx, lz, BLEND_RADIUS);
                    if (d < 1 || d > BLEND_RADIUS) continue;

                    int x = baseX + lx;
                    int z = baseZ + lz;
                    // Create natural steps instead of one abrupt drop.
                    int targetY = baseY - (d / 2) - (d >= 5 && (edgeNoise(x, z) == 0) ? 1 : 0);
                    // For example, d 5 gives baseY - 2, or baseY - 3 where edgeNoise is 0. The
                    // ground top is one below the predicted surface height, and columns already at
                    // or above the target are left alone.
                    int oldSurfaceY = (Integer) surface.invoke(null, level, x, z);
                    int groundY = oldSurfaceY - 1;
                    if (groundY >= targetY) continue;
                    Object oldSurfaceState = surfaceState.invoke(null, level, x, z, oldSurfaceY);
                    if ((Boolean) waterOrIce.invoke(null, oldSurfaceState)) continue;
                    // Snow is checked before filling, since the fill can overwrite snow within the
                    // searched range.
                    boolean hadSnow = hasNearbySnow(level, getState, pos, stateBlock, snowLayers, snowBlock, x, z, groundY);
                    int fillDepth = targetY - groundY;
                    // Ground 60 under target 68 needs 8, over MAX_RAISE, so it is skipped.
                    if (fillDepth <= 0 || fillDepth > MAX_RAISE) continue;

                    Object topState = naturalTopState(oldSurfaceState, stateBlock, defaultState, naturalGround, grass);
                    Object fillState = fillerState(oldSurfaceState, stateBlock, naturalGround,
                            dirt, defaultState, grassBlock, dirtBlock, coarseDirt, podzol,
                            mycelium, rootedDirt, mud);

                    boolean blockedByStructure = false;
                    // Fills bottom up. The first block that cannot be replaced stops the column;
                    // blocks already placed below it stay and the column is not counted.
                    for (int y = groundY + 1; y <= targetY; y++) {
                        Object p = pos.newInstance(x, y, z);
                        Object oldState = getState.invoke(level, p);
                        if (!replaceable(oldState, air, fluid, looseVegetation, stateBlock, snowLayers, snowBlock)) {
                            blockedByStructure = true;
                            break;
                        }
                        Object block = (y == targetY) ? topState : fillState;
                        // Flag 3 updates neighbours and sends the change to clients.
                        setBlock.invoke(level, p, block, 3);
                        blendBlocks++;
                    }
                    if (blockedByStructure) continue;
                    terracedColumns++;
                    // The snow cap goes one above the new top only where that spot is air or loose
                    // vegetation.
                    if (hadSnow) {
                        Object snowPos = pos.newInstance(x, targetY + 1, z);
                        Object existing = getState.invoke(level, snowPos);
                        if ((Boolean) air.invoke(existing) || (Boolean) looseVegetation.invoke(null, existing)) {
                            setBlock.invoke(level, snowPos, snow, 3);
                            snowAnchored++;
                        }
                    }
                }
            System.out.println("[Sacred Relics] Natural church terrain blend: "
                    + terracedColumns + " columns, " + blendBlocks
                    + " blocks, " + snowAnchored + " snow caps (radius " + BLEND_RADIUS + ").");
        } catch (Throwable throwable) {
            System.err.println("[Sacred Relics] Terrain blend patch failed; leaving the placed church intact.");
            throwable.printStackTrace();
        }
    }

    private static boolean hasNearbySnow(Object level, Method getState, Constructor<?> pos,
                                         Method stateBlock, Object snowLayers, Object snowBlock,
                                         int x, int z, int groundY) throws Exception {
        // Checks the column and its four side neighbours from one below to two above the old
        // ground top, accepting snow layers or snow blocks.
        int[][] offsets = {{0, 0}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] o : offsets)
            for (int y = groundY - 1; y <= groundY + 2; y++) {
                Object block = stateBlock.invoke(getState.invoke(level, pos.newInstance(x + o[0], y, z + o[1])));
                if (block == snowLayers || block == snowBlock) return true;
            }
        return false;
    }

    private static Object naturalTopState(Object oldState, Method stateBlock, Method defaultState,
                                          Method naturalGround, Object fallback) throws Exception {
        // Natural ground and any other non-air surface keep their block, reset to its default
        // state; only an air surface falls back to grass.
        if ((Boolean) naturalGround.invoke(null, oldState)) {
            Object block = stateBlock.invoke(oldState);
            return defaultState.invoke(block);
        }
        Method air = publicMethod(oldState.getClass(), "isAir", 0);
        if (!(Boolean) air.invoke(oldState)) {
            Object block = stateBlock.invoke(oldState);
            return defaultState.invoke(block);
        }
        return fallback;
    }

    private static Object fillerState(Object oldState, Method stateBlock, Method naturalGround, Object fallback,
                                      Method defaultState, Object grassBlock, Object dirtBlock,
                                      Object coarseDirt, Object podzol, Object mycelium,
                                      Object rootedDirt, Object mud) throws Exception {
        Object oldBlock = stateBlock.invoke(oldState);
        // Natural ground and the listed dirt-like blocks fill with the caller's fallback, plain
        // dirt; any other surface block fills with its own default state.
        if ((Boolean) naturalGround.invoke(null, oldState) || oldBlock == grassBlock
                || oldBlock == dirtBlock || oldBlock == coarseDirt || oldBlock == podzol
                || oldBlock == mycelium || oldBlock == rootedDirt || oldBlock == mud)
            return fallback;
        return defaultState.invoke(oldBlock);
    }

    private static boolean replaceable(Object state, Method air, Method fluid, Method looseVegetation,
                                       Method stateBlock, Object snowLayers, Object snowBlock) throws Exception {
        // Air, loose vegetation, snow, and any state holding a fluid, waterlogged blocks included,
        // may be overwritten.
        if ((Boolean) air.invoke(state)) return true;
        if ((Boolean) looseVegetation.invoke(null, state)) return true;
        Object block = stateBlock.invoke(state);
        if (block == snowLayers || block == snowBlock) return true;
        Object fluidState = fluid.invoke(state);
        Method empty = publicMethod(fluidState.getClass(), "isEmpty", 0);
        return !(Boolean) empty.invoke(fluidState);
    }

    private static boolean isBlock(Object state, Method stateBlock, Object expected) throws Exception {
        return stateBlock.invoke(state) == expected;
    }

    private static int edgeNoise(int x, int z) {
        // Mixes x and z deterministically; keeping the low two bits gives 0..3, the same for a
        // column on every call.
        long h = ((long) x * 341873128712L) ^ ((long) z * 132897987541L);
        h ^= (h >>> 13);
        h *= 25214903917L;
        h ^= (h >>> 17);
        return (int) (h & 3L);
    }

    private static Method declared(Class<?> type, String name, int parameters) throws Exception {
        // getDeclaredMethods has no fixed order, so with two overloads of equal arity either may
        // be returned; setAccessible allows private helpers.
        for (Method m : type.getDeclaredMethods())
            if (m.getName().equals(name) && m.getParameterCount() == parameters) {
                m.setAccessible(true);
                return m;
            }
        throw new NoSuchMethodException(type.getName() + "." + name + "/" + parameters);
    }

    private static Method publicMethod(Class<?> type, String name, int parameters) throws Exception {
        // Searches public methods, including inherited ones.
        for (Method m : type.getMethods())
            if (m.getName().equals(name) && m.getParameterCount() == parameters) {
                m.setAccessible(true);
                return m;
            }
        throw new NoSuchMethodException(type.getName() + "." + name + "/" + parameters);
    }

    private static Object field(Class<?> type, String name) throws Exception {
        // Reads a public static field, such as a block constant.
        Field f = type.getField(name);
        return f.get(null);
    }
}
