// Stand-in for net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction: a loot function behind conditions.
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final LootItemCondition[] f_80676_; // predicates

    protected LootItemConditionalFunction(LootItemCondition[] predicates) {
        this.f_80676_ = predicates;
    }

    @Override
    public final ItemStack apply(ItemStack stack, LootContext context) {
        for (LootItemCondition condition : f_80676_) {
            if (!condition.test(context)) {
                return stack;
            }
        }
        return m_7372_(stack, context);
    }

    protected abstract ItemStack m_7372_(ItemStack stack, LootContext context); // run

    public abstract static class Serializer<T extends LootItemConditionalFunction> implements net.minecraft.world.level.storage.loot.Serializer<T> {
        /**
         * Writes nothing, unlike the game's serializer, which writes a conditions array when there
         * are any.
         */
        @Override
        public void m_6170_(JsonObject json, T function, JsonSerializationContext context) {
        }

        /**
         * Always passes no conditions, ignoring a conditions array that the game would read from
         * the JSON.
         */
        @Override
        public final T m_7561_(JsonObject json, JsonDeserializationContext context) {
            return m_6821_(json, context, new LootItemCondition[0]);
        }

        public abstract T m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions); // deserialize
    }
}
