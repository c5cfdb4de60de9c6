// Stand-in for net.minecraft.client.gui.screens.MenuScreens: the screen bound to each menu type, opened when the server opens that menu
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) { // register
        if (SCREENS.putIfAbsent(type, factory) != null) throw new IllegalStateException("Duplicate attempt to register a screen for " + type);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openFromNetwork(MenuType<?> type, int windowId, Component title, FriendlyByteBuf extraData) {
        ScreenConstructor factory = SCREENS.get(type);
        Minecraft minecraft = Minecraft.m_91087_();
        // An unregistered menu type returns here silently; Forge's version logs a warning first.
        if (factory == null || minecraft.f_91074_ == null) return;
        Inventory inventory = minecraft.f_91074_.m_150109_();
        AbstractContainerMenu menu = IForgeMenuType.create((MenuType) type, windowId, inventory, extraData);
        Screen screen = factory.m_96214_(menu, inventory, title);
        minecraft.f_91074_.f_36096_ = menu;
        minecraft.m_91152_(screen);
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title); // create
    }
}
