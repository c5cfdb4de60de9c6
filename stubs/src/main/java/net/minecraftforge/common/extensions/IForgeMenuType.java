// Stand-in for net.minecraftforge.common.extensions.IForgeMenuType: menu types that read extra data
package net.minecraftforge.common.extensions;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {
    Map<MenuType<?>, IContainerFactory<?>> FACTORIES = Collections.synchronizedMap(new WeakHashMap<>());

    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        MenuType<T> type = new MenuType<>(factory);
        FACTORIES.put(type, factory);
        return type;
    }

    @SuppressWarnings("unchecked")
    static <T extends AbstractContainerMenu> T create(MenuType<T> type, int windowId, Inventory inventory, FriendlyByteBuf data) {
        IContainerFactory<T> factory = (IContainerFactory<T>) FACTORIES.get(type);
        return factory != null ? factory.create(windowId, inventory, data) : type.m_39985_(windowId, inventory);
    }
}
