// Stand-in for Curios' top.theillusivec4.curios.api.CuriosApi: curio items, slot types from data/*/curios and each wearer's slots
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ClasspathResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.util.ICuriosHelper;

public final class CuriosApi {
    private static final Map<Item, ICurioItem> CURIOS = new HashMap<>();
    private static final Map<LivingEntity, Inventory> INVENTORIES = new WeakHashMap<>();
    private static Map<String, Integer> slotSizes;
    private static Map<String, Set<String>> entitySlots;

    private CuriosApi() {
    }

    public static void registerCurio(Item item, ICurioItem curio) {
        CURIOS.put(item, curio);
    }

    public static Optional<ICurioItem> getCurio(ItemStack stack) {
        return Optional.ofNullable(CURIOS.get(stack.m_41720_()));
    }

    public static ICuriosHelper getCuriosHelper() {
        return new Helper();
    }

    /** Entities of the types named in data/*\/curios/entities have the slots named there, sized by data/*\/curios/slots. */
    public static synchronized LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Slot data is read from the classpath once and cached for the life of the program, unlike
        // Curios, which reloads it with data packs.
        loadSlots();
        Set<String> slots = entitySlots.get(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_())));
        if (slots == null) {
            return LazyOptional.empty();
        }
        // Curios keeps a wearer's slots in a capability attached to the entity, whereas this stub
        // keeps them in a weak map keyed by the entity and never rebuilds them.
        Inventory inventory = INVENTORIES.computeIfAbsent(entity, wearer -> new Inventory(wearer, slots));
        return LazyOptional.of(() -> inventory);
    }

    private static void loadSlots() {
        if (slotSizes != null) {
            return;
        }
        slotSizes = new HashMap<>();
        entitySlots = new HashMap<>();
        ClasspathResourceManager resources = new ClasspathResourceManager("data");
        for (Map.Entry<ResourceLocation, Resource> entry : resources.listResources("curios", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            String path = entry.getKey().m_135815_();
            JsonObject json = read(entry.getValue());
            if (path.startsWith("curios/slots/")) {
                slotSizes.put(path.substring("curios/slots/".length(), path.length() - ".json".length()),
                        json.has("size") ? json.get("size").getAsInt() : 1);
            } else if (path.startsWith("curios/entities/")) {
                for (JsonElement type : json.getAsJsonArray("entities")) {
                    Set<String> slots = entitySlots.computeIfAbsent(new ResourceLocation(type.getAsString()).toString(), key -> new HashSet<>());
                    json.getAsJsonArray("slots").forEach(slot -> slots.add(slot.getAsString()));
                }
            }
        }
    }

    private static JsonObject read(Resource resource) {
        try (Reader reader = resource.openAsReader()) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class Helper implements ICuriosHelper {
        @Override
        public Optional<SlotResult> findFirstCurio(LivingEntity entity, Item item) {
            return getCuriosInventory(entity).resolve().flatMap(inventory -> inventory.findCurios(item).stream().findFirst());
        }
    }

    /** A wearer's slots; equipping a stack applies its curio's attribute modifiers and unequipping removes them. */
    public static final class Inventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<String, ItemStack[]> slots = new HashMap<>();

        private Inventory(LivingEntity wearer, Set<String> identifiers) {
            this.wearer = wearer;
            identifiers.forEach(identifier -> {
                ItemStack[] stacks = new ItemStack[slotSizes.getOrDefault(identifier, 1)];
                java.util.Arrays.fill(stacks, ItemStack.f_41583_);
                slots.put(identifier, stacks);
            });
        }

        @Override
        public List<SlotResult> findCurios(Item item) {
            List<SlotResult> results = new ArrayList<>();
            slots.forEach((identifier, stacks) -> {
                for (int i = 0; i < stacks.length; i++) {
                    if (stacks[i].m_150930_(item)) {
                        results.add(new SlotResult(new SlotContext(identifier, wearer, i), stacks[i]));
                    }
                }
            });
            return results;
        }

        public ItemStack getStackInSlot(String identifier, int index) {
            return slots.get(identifier)[index];
        }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            SlotContext context = new SlotContext(identifier, wearer, index);
            UUID uuid = UUID.nameUUIDFromBytes((identifier + index).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            ItemStack old = slots.get(identifier)[index];
            // This stub swaps the old and new curio's attribute modifiers as soon as the slot is
            // set, whereas Curios applies them when it detects the slot change during the wearer's
            // tick.
            getCurio(old).ifPresent(curio -> curio.getAttributeModifiers(context, uuid, old).forEach((attribute, modifier) -> {
                AttributeInstance instance = wearer.m_21051_(attribute);
                if (instance != null) {
                    instance.m_22130_(modifier);
                }
            }));
            slots.get(identifier)[index] = stack;
            getCurio(stack).ifPresent(curio -> curio.getAttributeModifiers(context, uuid, stack).forEach((attribute, modifier) -> {
                AttributeInstance instance = wearer.m_21051_(attribute);
                if (instance != null && !instance.m_22109_(modifier)) {
                    instance.m_22118_(modifier);
                }
            }));
        }
    }
}
