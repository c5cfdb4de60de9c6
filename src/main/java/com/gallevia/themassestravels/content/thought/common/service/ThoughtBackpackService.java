/*
 * Keeps a 45-slot thought inventory per player, stored as a list of item tags in the player's
 * persistent data. On the server, openSession registers a loaded container by UUID, and
 * getContainer and the helpers use that live copy until closeSession writes it back. Without a
 * session, each helper loads a fresh copy. Mutating helpers save at once, and each server-side
 * save posts ThoughtBackpackChangedEvent. Counting, load totals and consumption scan slots in
 * index order.
 */
package com.gallevia.themassestravels.content.thought.common.service;

import com.gallevia.themassestravels.content.armor.common.service.FinaleArmorService;
import com.gallevia.themassestravels.content.armor.common.service.WuzhouArmorService;
import com.gallevia.themassestravels.content.imaginedentity.common.service.ImaginedEntityStateService;
import com.gallevia.themassestravels.content.thought.client.state.ConceptionCountClientState;
import com.gallevia.themassestravels.content.thought.common.ThoughtType;
import com.gallevia.themassestravels.content.thought.common.event.ThoughtBackpackChangedEvent;
import com.gallevia.themassestravels.content.thought.common.item.AbstractThoughtItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;

public final class ThoughtBackpackService {
    public static final int SLOT_COUNT = 45;

    /**
     * Filled only on the server by openSession and emptied only by closeSession.
     */
    private static final Map<UUID, SimpleContainer> OPEN_SESSIONS = new HashMap<>();

    private ThoughtBackpackService() {
    }

    /**
     * Without an open session this is a new container built from persistent data, and changes to
     * it last only if the caller saves it.
     */
    public static SimpleContainer getContainer(Player player) {
        SimpleContainer container = OPEN_SESSIONS.get(player.m_20148_());
        if (container != null) {
            return container;
        }
        return loadContainer(player);
    }

    /**
     * Always reloads from saved data, replacing any session already registered for this player.
     */
    public static SimpleContainer openSession(Player player) {
        SimpleContainer container = loadContainer(player);
        if (!player.m_9236_().f_46443_) {
            OPEN_SESSIONS.put(player.m_20148_(), container);
        }
        return container;
    }

    /**
     * Saves only when a session was registered, so client-side calls do nothing.
     */
    public static void closeSession(Player player) {
        SimpleContainer container = OPEN_SESSIONS.remove(player.m_20148_());
        if (container != null) {
            saveContainer(player, container);
        }
    }

    private static SimpleContainer loadContainer(Player player) {
        SimpleContainer container = new SimpleContainer(SLOT_COUNT);
        // 10 = compound tag type
        ListTag list = player.getPersistentData().m_128437_("TheMassesTravelsThoughtBackpack", 10);
        // List entries beyond 45 are ignored, and slots with no entry keep the container's initial
        // contents.
        for (int index = 0; index < list.size() && index < SLOT_COUNT; index++) {
            CompoundTag tag = list.m_128728_(index);
            container.m_6836_(index, ItemStack.m_41712_(tag));
        }
        return container;
    }

    public static void saveContainer(Player player, SimpleContainer container) {
        ListTag list = new ListTag();
        // All 45 slots are written, empty ones included, so list index equals slot index on
        // reload.
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            ItemStack stack = container.m_8020_(slot);
            CompoundTag tag = new CompoundTag();
            stack.m_41739_(tag);
            list.add(tag);
        }
        player.getPersistentData().m_128365_("TheMassesTravelsThoughtBackpack", list);
        if (!player.m_9236_().f_46443_) {
            MinecraftForge.EVENT_BUS.post(new ThoughtBackpackChangedEvent(player));
        }
    }

    /**
     * Fills from slot 0, merging into matching non-full stacks along the way, but the first empty
     * slot reached takes the whole remainder. If slot 0 is empty and slot 3 holds the same item,
     * everything goes into slot 0. On full success the caller's stack count is set to 0.
     */
    public static boolean insertThought(Player player, ItemStack stack) {
        if (!(stack.m_41720_() instanceof AbstractThoughtItem)) {
            return false;
        }

        SimpleContainer container = getContainer(player);
        ItemStack remaining = stack.m_41777_();
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            ItemStack current = container.m_8020_(slot);
            if (current.m_41619_()) {
                container.m_6836_(slot, remaining.m_41777_());
                saveContainer(player, container);
                stack.m_41764_(0);
                return true;
            }
            if (ItemStack.m_150942_(current, remaining) && current.m_41613_() < current.m_41741_()) {
                int transferable = Math.min(remaining.m_41613_(), current.m_41741_() - current.m_41613_());
                current.m_41769_(transferable);
                remaining.m_41774_(transferable);
                if (remaining.m_41619_()) {
                    saveContainer(player, container);
                    stack.m_41764_(0);
                    return true;
                }
            }
        }

        // Reached only when no empty slot turned up. The amount actually merged is taken off the
        // caller's stack, and false means nothing fit.
        int inserted = stack.m_41613_() - remaining.m_41613_();
        if (inserted > 0) {
            stack.m_41774_(inserted);
            saveContainer(player, container);
        }
        return inserted > 0;
    }

    /**
     * Each stack's load passes through Finale armor, then a 1-point conception cut floored at 0
     * once portable_paintbrush is unlocked, then Wuzhou armor. The result is multiplied by the
     * stack count.
     */
    public static int totalLoad(Player player) {
        int total = 0;
        SimpleContainer container = getContainer(player);
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41720_() instanceof AbstractThoughtItem thought) {
                int load = FinaleArmorService.modifyThoughtLoad(player, stack, thought);
                if (thought.thoughtType() == ThoughtType.CONCEPTION
                        && ImaginedEntityStateService.isUnlocked(player, "portable_paintbrush")) {
                    load = Math.max(0, load - 1);
                }
                load = WuzhouArmorService.modifyThoughtLoad(player, thought, load);
                total += load * stack.m_41613_();
            }
        }
        return total;
    }

    public static int countConceptions(Player player) {
        return countThoughtsByType(player, ThoughtType.CONCEPTION);
    }

    /**
     * On the logical client it reads ConceptionCountClientState through DistExecutor instead of
     * the backpack, treating a null result as 0.
     */
    public static int countConceptionsDistSafe(Player player) {
        if (player.m_9236_().f_46443_) {
            Integer count = DistExecutor.callWhenOn(Dist.CLIENT, () -> ConceptionCountClientState::count);
            return count == null ? 0 : count;
        }
        return countConceptions(player);
    }

    public static int countThoughtsByType(Player player, ThoughtType type) {
        int total = 0;
        SimpleContainer container = getContainer(player);
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41720_() instanceof AbstractThoughtItem thought && thought.thoughtType() == type) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /**
     * All-or-nothing: a short count returns false before anything changes, and zero or negative
     * amounts succeed at once. Lower slots are drained first.
     */
    public static boolean consumeThoughtsByType(Player player, ThoughtType type, int amount) {
        if (amount <= 0) {
            return true;
        }
        if (countThoughtsByType(player, type) < amount) {
            return false;
        }

        SimpleContainer container = getContainer(player);
        int remaining = amount;
        for (int slot = 0; slot < SLOT_COUNT && remaining > 0; slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41720_() instanceof AbstractThoughtItem thought && thought.thoughtType() == type) {
                int consume = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(consume);
                if (stack.m_41619_()) {
                    container.m_6836_(slot, ItemStack.f_41583_);
                }
                remaining -= consume;
            }
        }

        if (remaining == 0) {
            saveContainer(player, container);
            return true;
        }
        return false;
    }

    /**
     * Partial removal is allowed. It returns the number actually removed, which can be less than
     * amount; only non-empty stacks reach the matcher, and it saves only when something changed.
     */
    public static int consumeMatchingThoughts(Player player, Predicate<ItemStack> matcher, int amount) {
        if (amount <= 0) {
            return 0;
        }

        SimpleContainer container = getContainer(player);
        int remaining = amount;
        for (int slot = 0; slot < SLOT_COUNT && remaining > 0; slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41619_() || !matcher.test(stack)) {
                continue;
            }
            int consumed = Math.min(remaining, stack.m_41613_());
            stack.m_41774_(consumed);
            if (stack.m_41619_()) {
                container.m_6836_(slot, ItemStack.f_41583_);
            }
            remaining -= consumed;
        }

        int consumed = amount - remaining;
        if (consumed > 0) {
            saveContainer(player, container);
        }
        return consumed;
    }

    /**
     * Out-of-range slots return the shared empty stack. An in-range slot returns the container's
     * own stack: with an open session, changing it changes the session; without one, the change is
     * lost unless the container is saved.
     */
    public static ItemStack getThoughtAt(Player player, int slot) {
        SimpleContainer container = getContainer(player);
        if (slot < 0 || slot >= container.m_6643_()) {
            return ItemStack.f_41583_;
        }
        return container.m_8020_(slot);
    }
}
