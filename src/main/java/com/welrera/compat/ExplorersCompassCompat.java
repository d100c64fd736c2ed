/*
 * Connects Explorer's Compass searches to structure positions kept in world saved data, so no
 * chunk scanning is needed. A Search is put on the world worker manager once. Each doWork pass
 * checks the held item and the compass config, then picks the nearest stored position among the
 * selected structures that has not been visited yet. It reports success or failure back to the
 * compass item through methods looked up by reflection in Api. Any lookup outside the overworld
 * finds nothing.
 */
package com.welrera.compat;

import com.welrera.MonasteryWorldData;
import com.welrera.RelicWorldData;
import com.welrera.sanctuary.SanctuaryGenerator;
import com.welrera.sanctuary.SanctuaryWorldData;
import com.welrera.structure.RelicLandmarkStructure;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.WorldWorkerManager;

public final class ExplorersCompassCompat {
    private ExplorersCompassCompat() {
    }

    /**
     * True only for a non-empty list where every entry is a RelicLandmarkStructure. An empty list
     * gives false rather than a vacuous true.
     */
    public static boolean isLandmarkSelection(List<Structure> structures) {
        return !structures.isEmpty() && structures.stream().allMatch(RelicLandmarkStructure.class::isInstance);
    }

    /**
     * Maps a structure id to its single stored position. It checks the church id first, then the
     * monastery id, then each sanctuary site id in SITES order. It returns null for other
     * dimensions, for unknown ids, and for a church whose shrine is not yet generated. Callers
     * treat a null from the monastery or site data as not yet placed.
     */
    public static BlockPos savedPosition(ServerLevel level, ResourceLocation structure) {
        if (!level.dimension().equals(Level.OVERWORLD)) {
            return null;
        }
        if (structure.equals(ResourceLocation.fromNamespaceAndPath("sacred_relics", "church"))) {
            RelicWorldData data = RelicWorldData.get(level);
            return data.isShrineGenerated() ? data.getShrinePosition() : null;
        }
        if (structure.equals(ResourceLocation.fromNamespaceAndPath("sacred_relics", "monastery"))) {
            return MonasteryWorldData.get(level).position();
        }
        for (SanctuaryGenerator.Site site : SanctuaryGenerator.SITES) {
            if (structure.equals(ResourceLocation.fromNamespaceAndPath("sacred_relics", site.id()))) {
                return SanctuaryWorldData.get(level).position(site.id());
            }
        }
        return null;
    }

    /**
     * Only horizontal distance counts; Y is ignored, and the test is strict. Example: start (0,0)
     * and target (30,40) are 50 apart, so they are inside radius 51 but not 50. A radius of zero
     * or less is never satisfied.
     */
    public static boolean withinRadius(BlockPos start, BlockPos target, int radius) {
        return radius > 0
                && Math.hypot(target.getX() - (double) start.getX(), target.getZ() - (double) start.getZ()) < radius;
    }

    /**
     * The sanctuary group id expands to every site that already has a position, in SITES order,
     * skipping unplaced sites. Any other id gives zero or one position through savedPosition.
     */
    public static List<BlockPos> savedPositions(ServerLevel level, ResourceLocation structure) {
        if (!level.dimension().equals(Level.OVERWORLD)) {
            return List.of();
        }
        if (structure.equals(SanctuaryGenerator.STRUCTURE_ID)) {
            SanctuaryWorldData data = SanctuaryWorldData.get(level);
            return SanctuaryGenerator.SITES.stream().map(site -> data.position(site.id()))
                    .filter(Objects::nonNull).toList();
        }
        BlockPos position = savedPosition(level, structure);
        return position == null ? List.of() : List.of(position);
    }

    /**
     * Tells doWork whether waiting could still yield a position. For the group id, it stays
     * pending only while the sanctuary data is enabled and some site still lacks a position. For
     * any other id, every id that savedPosition cannot resolve counts as pending.
     */
    private static boolean positionsPending(ServerLevel level, ResourceLocation structure) {
        if (structure.equals(SanctuaryGenerator.STRUCTURE_ID)) {
            SanctuaryWorldData data = SanctuaryWorldData.get(level);
            return data.enabled() && SanctuaryGenerator.SITES.stream().anyMatch(site -> data.position(site.id()) == null);
        }
        return savedPosition(level, structure) == null;
    }

    /**
     * A queued search, used in this order: construct it, call start() to register it once, then
     * the worker manager calls doWork while hasWork reports unfinished work. Every doWork path
     * returns false; the search ends only by setting finished.
     */
    public static final class Search implements WorldWorkerManager.IWorker {
        private final ServerLevel level;
        private final Player player;
        private final ItemStack stack;
        private final BlockPos start;
        /**
         * Registry ids of the requested structures, in the same order as the list passed in.
         */
        private final List<ResourceLocation> keys;
        private final ResourceLocation selection;
        private final boolean group;
        /**
         * X/Z columns of results already shown, stored with Y 0. A success adds one entry and the
         * list is handed to the compass, so a later "next" search skips that column.
         */
        private final List<BlockPos> previous;
        /**
         * 300 seconds at 20 ticks each, so 6000 game ticks after construction.
         */
        private final long deadline;
        private boolean finished;
        /**
         * started keeps start() from registering the worker twice; finished stops all further
         * work.
         */
        private boolean started;

        public Search(ServerLevel level, Player player, ItemStack stack, List<Structure> structures,
                      ResourceLocation selection, boolean group, BlockPos start, List<BlockPos> previous) {
            this.level = level;
            this.player = player;
            this.stack = stack;
            this.selection = selection;
            this.group = group;
            this.start = start;
            // Copied so that adding a result never changes the caller's list; null starts an empty
            // list.
            this.previous = previous == null ? new ArrayList<>() : new ArrayList<>(previous);
            keys = structures.stream()
                    .map(level.registryAccess().registryOrThrow(Registries.STRUCTURE)::getKey)
                    .toList();
            deadline = level.getGameTime() + 300 * 20L;
        }

        /**
         * Returns false once the search was cancelled or has completed. Repeated calls while it is
         * active register it only once.
         */
        public boolean start() {
            if (finished) return false;
            if (!started) {
                started = true;
                WorldWorkerManager.addWorker(this);
            }
            return true;
        }

        public void cancel() {
            finished = true;
        }

        @Override
        public boolean hasWork() {
            return !finished;
        }

        @Override
        public boolean doWork() {
            if (finished) return false;
            // If the stack is no longer the compass, judged by item registry id, the search stops
            // quietly without reporting failure.
            if (stack.isEmpty() || !BuiltInRegistries.ITEM.getKey(stack.getItem())
                    .toString().equals("explorerscompass:explorerscompass")) {
                finished = true;
                return false;
            }
            // Fails on dimensions other than the overworld, on a non-positive maxRadius or
            // maxSamples, or when too many earlier results exist. With maxNextSearches 3, three
            // previous results still search but four fail.
            if (!level.dimension().equals(Level.OVERWORLD) || Api.integer("maxRadius") <= 0 || Api.integer("maxSamples") <= 0 || previous.size() > Api.integer("maxNextSearches")) {
                fail();
                return false;
            }
            // Turns each key's positions into Targets and drops any whose X and Z match a previous
            // entry. It keeps the one with the smallest squared distance, measured at the target's
            // own Y, so the distance is horizontal. This matches the measure that withinRadius
            // uses.
            Optional<Target> best = keys.stream().flatMap(id -> savedPositions(level, id).stream()
                            .map(position -> new Target(id, position)))
                    .filter(target -> previous.stream().noneMatch(pos -> pos.getX() == target.position().getX()
                            && pos.getZ() == target.position().getZ()))
                    .min(Comparator.comparingDouble(target -> target.position().distSqr(
                            new BlockPos(start.getX(), target.position().getY(), start.getZ()))));
            if (best.isPresent()) {
                Target target = best.get();
                int maxRadius = Api.integer("maxRadius");
                // Because the chosen target is the nearest one, every other candidate is also out
                // of range, so the search fails at once with a chat message.
                if (!withinRadius(start, target.position(), maxRadius)) {
                    player.displayClientMessage(Component.literal("This Sacred Relics structure is outside the " +
                            "compass's search radius (" + maxRadius + " blocks). Move closer or increase " +
                            "Explorer's Compass maxRadius."), false);
                    fail();
                    return false;
                }
                // finished is set before succeed is called, and Y is stored as 0 so the X/Z filter
                // above matches this column next time.
                finished = true;
                previous.add(new BlockPos(target.position().getX(), 0, target.position().getZ()));
                Api.succeed(stack, target.key(), group, target.position(), previous);
                return false;
            }
            // No target was found yet. If nothing is still pending or the deadline has passed, the
            // search fails. Otherwise it stays unfinished and polls again on a later doWork call
            // until a position is stored.
            boolean pending = keys.stream().anyMatch(key -> positionsPending(level, key));
            if (!pending || level.getGameTime() >= deadline) fail();
            return false;
        }

        /**
         * Reports the original selection, not a resolved key, since no specific structure matched.
         */
        private void fail() {
            finished = true;
            Api.fail(stack, selection);
        }
    }

    /**
     * Pairs each position with its key, so that for a group selection succeed names the structure
     * that matched.
     */
    private record Target(ResourceLocation key, BlockPos position) {
    }

    /**
     * The static initializer runs on first use of Api. It initializes the config class but only
     * loads the item class. Per Java's class-initialization rules, if it throws, the first access
     * gets an ExceptionInInitializerError and later accesses get NoClassDefFoundError.
     */
    private static final class Api {
        private static final Object GENERAL;
        private static final Method SUCCEED;
        private static final Method FAIL;

        static {
            try {
                ClassLoader loader = ExplorersCompassCompat.class.getClassLoader();
                GENERAL = Class.forName("com.chaosthedude.explorerscompass.config.ConfigHandler", true, loader)
                        .getField("GENERAL").get(null);
                Class<?> item = Class.forName("com.chaosthedude.explorerscompass.items.ExplorersCompassItem", false, loader);
                SUCCEED = item.getMethod("succeed", ItemStack.class, ResourceLocation.class, boolean.class,
                        int.class, int.class, List.class, int.class, boolean.class);
                FAIL = item.getMethod("fail", ItemStack.class, ResourceLocation.class, int.class, int.class);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Unsupported Explorer's Compass API", exception);
            }
        }

        /**
         * Looks up a field named after the setting on GENERAL, casts it to a
         * ModConfigSpec.ConfigValue and returns its current value. The value is read fresh on
         * every call, so config changes made mid-search are seen.
         */
        static Object setting(String name) {
            try {
                return ((ModConfigSpec.ConfigValue<?>) GENERAL.getClass().getField(name).get(GENERAL)).get();
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException(exception);
            }
        }

        /**
         * The setting must hold a Number, otherwise the cast throws ClassCastException.
         */
        static int integer(String name) {
            return ((Number) setting(name)).intValue();
        }

        /**
         * The arguments must match the parameter types looked up for SUCCEED exactly and in order,
         * because the call is reflective. The boxed values are unboxed when the method is invoked.
         */
        static void succeed(ItemStack stack, ResourceLocation key, boolean group,
                            BlockPos position, List<BlockPos> previous) {
            invoke(SUCCEED, stack, key, group, position.getX(), position.getZ(),
                    previous, 1, (Boolean) setting("displayCoordinates"));
        }

        /**
         * The argument order must match FAIL's looked-up signature: stack, selection and two ints.
         */
        static void fail(ItemStack stack, ResourceLocation selection) {
            invoke(FAIL, stack, selection, 0, 1);
        }

        /**
         * Puts the stack first and calls the method on the stack's current item, so it runs as an
         * instance method of the compass item. An exception thrown inside the method arrives as an
         * InvocationTargetException and is rethrown wrapped.
         */
        static void invoke(Method method, ItemStack stack, Object... parameters) {
            Object[] arguments = new Object[parameters.length + 1];
            arguments[0] = stack;
            System.arraycopy(parameters, 0, arguments, 1, parameters.length);
            try {
                method.invoke(stack.getItem(), arguments);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Explorer's Compass result update failed", exception);
            }
        }
    }
}
