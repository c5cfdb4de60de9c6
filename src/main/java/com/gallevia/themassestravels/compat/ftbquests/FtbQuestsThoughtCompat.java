/*
 * Lets FTB Quests item tasks see and consume items held in the thought backpack, reaching FTB
 * Quests only through reflection. Backpack change events, and consumption that recorded progress,
 * call requestDetection, which invokes the quest mod's static detect method, resolved once and
 * cached. consumeItemTaskThoughts checks task and team state by reflection, consumes up to the
 * remaining progress from the backpack and records it with addProgress. While consuming, the
 * player's UUID sits in a thread-local set, so detection requests for that player are dropped
 * until the single request made afterwards.
 */
package com.gallevia.themassestravels.compat.ftbquests;

import com.mojang.logging.LogUtils;
import com.gallevia.themassestravels.content.thought.common.event.ThoughtBackpackChangedEvent;
import com.gallevia.themassestravels.content.thought.common.service.ThoughtBackpackService;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Reflective bridge between item thoughts and FTB Quests without requiring FTB Quests as a compile or runtime dependency.
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class FtbQuestsThoughtCompat {
    private static final String FTB_QUESTS_MOD_ID = "ftbquests";
    private static final String INVENTORY_LISTENER_CLASS =
            "dev.ftb.mods.ftbquests.util.FTBQuestsInventoryListener";

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Per-thread set of player UUIDs whose detection requests are dropped; it is filled only for
     * the span of consumeMatchingThoughts.
     */
    private static final ThreadLocal<Set<UUID>> SUPPRESSED_DETECTION = ThreadLocal.withInitial(HashSet::new);

    /**
     * Cached result of resolveDetectMethod; it stays null after a failed lookup, and
     * reflectionInitialized stops the lookup from being retried.
     */
    private static Method detectMethod;
    private static boolean reflectionInitialized;
    /**
     * Shared by every reflective path, so at most one warning is logged per run.
     */
    private static boolean reflectionFailureLogged;

    private FtbQuestsThoughtCompat() {
    }

    /**
     * Notifies FTB Quests that backpack item information changed for a server player.
     */
    @SubscribeEvent
    public static void onThoughtBackpackChanged(ThoughtBackpackChangedEvent event) {
        if (event.player() instanceof ServerPlayer player) {
            requestDetection(player);
        }
    }

    public static int consumeMatchingThoughts(ServerPlayer player, Predicate<ItemStack> matcher, int amount) {
        Set<UUID> suppressedPlayers = SUPPRESSED_DETECTION.get();
        // Added before consuming, so any requestDetection for this player on this thread returns
        // early while the backpack changes.
        suppressedPlayers.add(player.m_20148_());

        try {
            return ThoughtBackpackService.consumeMatchingThoughts(player, matcher, amount);
        } finally {
            // Cleared in finally, so an exception in the service cannot leave the player
            // suppressed; the thread-local is removed once no player remains in it.
            suppressedPlayers.remove(player.m_20148_());
            if (suppressedPlayers.isEmpty()) {
                SUPPRESSED_DETECTION.remove();
            }
        }
    }

    /**
     * Consumes matching backpack thoughts toward an incomplete item task and records the progress.
     */
    public static void consumeItemTaskThoughts(Object task, Object teamData, ServerPlayer player, ItemStack craftedItem) {
        // Proceeds only when FTB Quests is loaded and m_41619_ on the crafted item returns true.
        if (!ModList.get().isLoaded(FTB_QUESTS_MOD_ID) || !craftedItem.m_41619_()) {
            return;
        }

        try {
            // Stops unless the task consumes resources, is not screen-only, is not yet completed
            // for this team and passes its sequence check; a missing method or a non-Boolean
            // result throws and is logged below.
            if (!invokeBoolean(task, "consumesResources")
                    || invokeBoolean(task, "isTaskScreenOnly")
                    || invokeBoolean(teamData, "isCompleted", task)
                    || !invokeBoolean(task, "checkTaskSequence", teamData)) {
                return;
            }

            // Example: a max progress of 64 with 40 already recorded leaves 24 to request; 64 with
            // 64 or more recorded stops here.
            long remaining = invokeLong(task, "getMaxProgress") - invokeLong(teamData, "getProgress", task);
            if (remaining <= 0) {
                return;
            }

            // The long remainder is capped at Integer.MAX_VALUE before narrowing, so a huge max
            // progress cannot wrap to a negative request.
            int consumed = consumeMatchingThoughts(
                    player,
                    stack -> matchesItemTask(task, stack),
                    (int) Math.min(remaining, Integer.MAX_VALUE)
            );
            if (consumed <= 0) {
                return;
            }

            // The cast boxes consumed as a Long, which acceptsArguments matches against a long
            // parameter; an Integer would not match, and addProgress would not be found.
            invoke(teamData, "addProgress", task, (long) consumed);
            // Suppression has been lifted by this point, so this is the one rescan after
            // consumption.
            requestDetection(player);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logReflectionFailure(exception);
        }
    }

    /**
     * Requests a normal FTB Quests inventory rescan after the thought backpack changes.
     */
    public static void requestDetection(ServerPlayer player) {
        if (!ModList.get().isLoaded(FTB_QUESTS_MOD_ID) || isDetectionSuppressed(player)) {
            return;
        }

        Method method = resolveDetectMethod();
        if (method == null) {
            return;
        }

        try {
            // detect is static, hence the null receiver.
            method.invoke(null, player, ItemStack.f_41583_, 0L);
        } catch (ReflectiveOperationException exception) {
            logReflectionFailure(exception);
        }
    }

    private static boolean isDetectionSuppressed(ServerPlayer player) {
        return SUPPRESSED_DETECTION.get().contains(player.m_20148_());
    }

    private static Method resolveDetectMethod() {
        if (reflectionInitialized) {
            return detectMethod;
        }

        // Set before the lookup, so a failure is cached as a null result instead of being retried
        // on every call.
        reflectionInitialized = true;
        try {
            Class<?> listenerClass = Class.forName(INVENTORY_LISTENER_CLASS);
            detectMethod = listenerClass.getMethod("detect", ServerPlayer.class, ItemStack.class, long.class);
        } catch (ReflectiveOperationException exception) {
            logReflectionFailure(exception);
        }
        return detectMethod;
    }

    private static boolean invokeBoolean(Object target, String methodName, Object... arguments) throws ReflectiveOperationException {
        return (Boolean) invoke(target, methodName, arguments);
    }

    private static long invokeLong(Object target, String methodName, Object... arguments) throws ReflectiveOperationException {
        return (Long) invoke(target, methodName, arguments);
    }

    private static Object invoke(Object target, String methodName, Object... arguments) throws ReflectiveOperationException {
        Method method = findMethod(target.getClass(), methodName, arguments);
        return method.invoke(target, arguments);
    }

    private static Method findMethod(Class<?> type, String methodName, Object... arguments) throws NoSuchMethodException {
        // Walks the superclass chain using declared methods, so non-public methods are found, and
        // setAccessible opens them; only classes on that chain are searched, and the first match
        // by name and arguments wins.
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            Method method = Arrays.stream(current.getDeclaredMethods())
                    .filter(candidate -> candidate.getName().equals(methodName)
                            && acceptsArguments(candidate.getParameterTypes(), arguments))
                    .findFirst()
                    .orElse(null);
            if (method != null) {
                method.setAccessible(true);
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "#" + methodName);
    }

    private static boolean acceptsArguments(Class<?>[] parameterTypes, Object[] arguments) {
        if (parameterTypes.length != arguments.length) {
            return false;
        }

        for (int index = 0; index < parameterTypes.length; index++) {
            Class<?> declaredType = parameterTypes[index];
            Class<?> parameterType = boxedType(declaredType);
            Object argument = arguments[index];
            // A null argument fits any reference parameter but no primitive one; other arguments
            // are checked against the boxed parameter type, so a Long argument matches a long
            // parameter.
            if (argument == null ? declaredType.isPrimitive() : !parameterType.isInstance(argument)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> boxedType(Class<?> type) {
        // Maps primitive classes to their wrappers by name and returns any other class unchanged.
        return switch (type.getName()) {
            case "boolean" -> Boolean.class;
            case "byte" -> Byte.class;
            case "char" -> Character.class;
            case "short" -> Short.class;
            case "int" -> Integer.class;
            case "long" -> Long.class;
            case "float" -> Float.class;
            case "double" -> Double.class;
            default -> type;
        };
    }

    /**
     * Tests a stack against the item task's own predicate.
     */
    private static boolean matchesItemTask(Object task, ItemStack stack) {
        try {
            // Errors are logged and treated as no match, so this stack is left out of consumption.
            return invokeBoolean(task, "test", stack);
        } catch (ReflectiveOperationException | RuntimeException exception) {
            logReflectionFailure(exception);
            return false;
        }
    }

    private static void logReflectionFailure(Exception exception) {
        if (!reflectionFailureLogged) {
            reflectionFailureLogged = true;
            LOGGER.warn("FTB Quests thought-backpack compatibility could not initialize", exception);
        }
    }
}
