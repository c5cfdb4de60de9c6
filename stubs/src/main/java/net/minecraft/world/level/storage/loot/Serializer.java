// Stand-in for net.minecraft.world.level.storage.loot.Serializer: JSON form of a loot object.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

public interface Serializer<T> {
    void m_6170_(JsonObject json, T value, JsonSerializationContext context); // serialize

    T m_7561_(JsonObject json, JsonDeserializationContext context); // deserialize
}
