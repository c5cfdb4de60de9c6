// Stand-in for net.minecraftforge.network.NetworkHooks: opens a menu on a server player
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    public interface ClientScreenOpener {
        void open(MenuType<?> type, int windowId, Component title, FriendlyByteBuf extraData);
    }

    public static ClientScreenOpener clientScreenOpener;
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        openScreen(player, provider, buf -> {
        });
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.writeBlockPos(pos));
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return;
        // One counter is shared by all players, whereas Forge advances each player's own counter
        // by the same rule.
        containerCounter = containerCounter % 100 + 1;
        int windowId = containerCounter;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu previous = player.f_36096_;
        AbstractContainerMenu menu = provider.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        if (previous != null && previous != menu && previous.m_6772_() != null) previous.m_6877_(player); // removed
        player.f_36096_ = menu;
        // Instead of Forge's open-screen packet, only the local client player's screen opens,
        // through this hook.
        if (clientScreenOpener != null && player == NetworkRegistry.getClientPlayer()) {
            clientScreenOpener.open(menu.m_6772_(), windowId, provider.m_5446_(), new FriendlyByteBuf(extraData.toByteArray()));
        }
        player.m_143399_(menu); // initMenu
    }
}
