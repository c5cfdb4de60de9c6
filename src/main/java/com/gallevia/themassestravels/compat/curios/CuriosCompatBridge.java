/*
 * Talks to the Curios API only through reflection. The two API types are loaded once in create,
 * and each operation looks up its methods by name when it is called. Registering an item builds a
 * dynamic proxy of the Curios item interface. Its CurioInvocationHandler answers equip checks,
 * attribute modifiers, tooltips and Object methods, and falls back to the interface's default
 * methods or to neutral values for everything else. Any reflective failure is rethrown as
 * IllegalStateException, so callers see an API mismatch as an error, not as a false result.
 */
package com.gallevia.themassestravels.compat.curios;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.gallevia.themassestravels.content.empathy.common.item.EmpathyCurioItem;
import com.gallevia.themassestravels.content.imaginedentity.common.item.CivilizationCurioItem;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

final class CuriosCompatBridge {
    private static final String CURIOS_API_CLASS = "top.theillusivec4.curios.api.CuriosApi";
    private static final String CURIOS_ITEM_INTERFACE = "top.theillusivec4.curios.api.type.capability.ICurioItem";

    private final Class<?> curiosApiClass;
    private final Class<?> curiosItemInterface;

    private CuriosCompatBridge(Class<?> curiosApiClass, Class<?> curiosItemInterface) {
        this.curiosApiClass = curiosApiClass;
        this.curiosItemInterface = curiosItemInterface;
    }

    static CuriosCompatBridge create() {
        try {
            ClassLoader classLoader = CuriosCompatBridge.class.getClassLoader();
            // Passing true initialises both classes at once, so a missing API fails here, a single
            // time, rather than in later calls.
            return new CuriosCompatBridge(
                    Class.forName(CURIOS_API_CLASS, true, classLoader),
                    Class.forName(CURIOS_ITEM_INTERFACE, true, classLoader));
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Curios is reported as loaded but its API classes are unavailable.", exception);
        }
    }

    void registerCurio(Item item, String allowedSlotIdentifier) {
        try {
            // Using the interface's own class loader ensures the interface is visible to the proxy
            // class, which Proxy requires.
            Object adapter = Proxy.newProxyInstance(
                    curiosItemInterface.getClassLoader(),
                    new Class<?>[]{curiosItemInterface},
                    new CurioInvocationHandler(item, allowedSlotIdentifier));

            // The second parameter type is the interface, matching the proxy built above.
            Method registerCurio = curiosApiClass.getMethod("registerCurio", Item.class, curiosItemInterface);
            registerCurio.invoke(null, item, adapter);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to register the Empathy item with Curios.", exception);
        }
    }

    boolean isEquipped(LivingEntity livingEntity, Item item) {
        try {
            // Method lookups are repeated on every call; nothing is cached between queries.
            Method getCuriosHelper = curiosApiClass.getMethod("getCuriosHelper");
            Object curiosHelper = getCuriosHelper.invoke(null);
            // Looked up on the helper's runtime class, so findFirstCurio must be public there with
            // exactly these parameter types.
            Method findFirstCurio = curiosHelper.getClass().getMethod("findFirstCurio", LivingEntity.class, Item.class);
            Optional<?> slotResult = (Optional<?>) findFirstCurio.invoke(curiosHelper, livingEntity, item);
            return slotResult.isPresent();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to query Curios equipment state.", exception);
        }
    }

    void clearEquipped(LivingEntity livingEntity, Item item) {
        try {
            Method getCuriosInventory = curiosApiClass.getMethod("getCuriosInventory", LivingEntity.class);
            // An empty result from resolve means there is nothing to clear, and the method returns
            // quietly.
            Optional<?> optionalInventory = ((LazyOptional<?>) getCuriosInventory.invoke(null, livingEntity)).resolve();
            if (optionalInventory.isEmpty()) {
                return;
            }

            Object inventory = optionalInventory.get();
            Method findCurios = inventory.getClass().getMethod("findCurios", Item.class);
            Iterable<?> slotResults = (Iterable<?>) findCurios.invoke(inventory, item);
            // Resolved once before the loop and reused for every matching slot.
            Method setEquippedCurio = inventory.getClass().getMethod("setEquippedCurio", String.class, int.class, ItemStack.class);

            // Each match is cleared using the slot identifier and index read from its slot
            // context, and ItemStack.f_41583_ is written into that slot.
            for (Object slotResult : slotResults) {
                Object slotContext = slotResult.getClass().getMethod("slotContext").invoke(slotResult);
                String identifier = (String) slotContext.getClass().getMethod("identifier").invoke(slotContext);
                int index = (Integer) slotContext.getClass().getMethod("index").invoke(slotContext);
                setEquippedCurio.invoke(inventory, identifier, index, ItemStack.f_41583_);
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Failed to clear Curios-equipped Empathy items.", exception);
        }
    }

    private static final class CurioInvocationHandler implements InvocationHandler {
        private final Item item;
        private final String allowedSlotIdentifier;

        private CurioInvocationHandler(Item item, String allowedSlotIdentifier) {
            this.item = item;
            this.allowedSlotIdentifier = allowedSlotIdentifier;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Proxy routes every call through here, including equals, hashCode and toString, so
            // those must be answered explicitly.
            return switch (method.getName()) {
                case "getAttributeModifiers" -> getAttributeModifiers();
                case "canEquipFromUse", "canEquip" -> canEquipInAllowedSlot(args);
                // Both tooltip methods return their first argument unchanged.
                case "getSlotsTooltip", "getAttributesTooltip" -> args[0];
                // Identity equality stays consistent with the identity hash code below.
                case "equals" -> proxy == args[0];
                case "hashCode" -> System.identityHashCode(proxy);
                case "toString" -> "TheMassesTravelsCuriosAdapter";
                default -> invokeFallback(proxy, method, args);
            };
        }

        /**
         * A null allowed slot accepts any slot. Otherwise args[0] must expose identifier(). An
         * item registered for the empathy slot is refused from a slot with any other identifier,
         * and a missing argument is refused.
         */
        private boolean canEquipInAllowedSlot(Object[] args) {
            if (allowedSlotIdentifier == null) {
                return true;
            }

            if (args == null || args.length == 0 || args[0] == null) {
                return false;
            }

            try {
                String identifier = (String) args[0].getClass().getMethod("identifier").invoke(args[0]);
                return allowedSlotIdentifier.equals(identifier);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Failed to read Curios slot identifier.", exception);
            }
        }

        // Runs the interface's default implementation, or returns a neutral value for abstract methods.
        private Object invokeFallback(Object proxy, Method method, Object[] args) {
            try {
                // Default methods are run on the proxy through a private lookup and
                // unreflectSpecial, because calling them with Method.invoke on the proxy would
                // loop back into this handler.
                if (method.isDefault()) {
                    return MethodHandles.privateLookupIn(method.getDeclaringClass(), MethodHandles.lookup())
                            .unreflectSpecial(method, method.getDeclaringClass())
                            .bindTo(proxy)
                            .invokeWithArguments(args == null ? new Object[0] : args);
                }
            } catch (Throwable throwable) {
                throw new IllegalStateException("Failed to invoke Curios default method: " + method.getName(), throwable);
            }

            return defaultValue(method.getReturnType());
        }

        /**
         * Each primitive needs its own boxed zero, because a proxy method with a primitive return
         * type fails if the handler returns null or a wrapper of another type.
         */
        private Object defaultValue(Class<?> returnType) {
            if (returnType == void.class) {
                return null;
            }
            if (returnType == boolean.class) {
                return false;
            }
            if (returnType == byte.class) {
                return (byte) 0;
            }
            if (returnType == short.class) {
                return (short) 0;
            }
            if (returnType == int.class) {
                return 0;
            }
            if (returnType == long.class) {
                return 0L;
            }
            if (returnType == float.class) {
                return 0.0F;
            }
            if (returnType == double.class) {
                return 0.0D;
            }
            if (returnType == char.class) {
                return '\0';
            }
            return null;
        }

        /**
         * A fresh multimap is built on each call. The two instanceof checks run independently, so
         * an item of both types would get both modifiers.
         */
        private Multimap<Attribute, AttributeModifier> getAttributeModifiers() {
            Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create();

            if (item instanceof EmpathyCurioItem) {
                AttributeModifier modifier = EmpathyCurioItem.getMaxHealthModifier();
                // The empathy modifier is left out when m_22218_ returns 0.0, while the
                // civilization modifier is always added.
                if (modifier.m_22218_() != 0.0D) {
                    modifiers.put(Attributes.f_22276_, modifier);
                }
            }
            if (item instanceof CivilizationCurioItem) {
                modifiers.put(Attributes.f_22285_, CivilizationCurioItem.getArmorToughnessModifier());
            }

            return modifiers;
        }
    }
}
