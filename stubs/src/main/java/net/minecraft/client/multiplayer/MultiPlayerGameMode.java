// Stand-in for net.minecraft.client.multiplayer.MultiPlayerGameMode: passes menu clicks and item use on to the server side
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class MultiPlayerGameMode {
    public interface ServerRoute {
        void buttonClick(int containerId, int buttonId);

        void slotClick(int containerId, int slotId, int button, ClickType clickType);

        void closeContainer(int containerId);

        void useItem(InteractionHand hand);
    }

    private final Minecraft minecraft;
    private ServerRoute route;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void closeContainer(int containerId) { // the container-close packet to the server
        if (route != null) route.closeContainer(containerId);
    }

    public void setRoute(ServerRoute route) {
        this.route = route;
    }

    private AbstractContainerMenu openMenu(int containerId) {
        Player player = minecraft.f_91074_;
        if (player == null || player.f_36096_ == null || player.f_36096_.f_38840_ != containerId) return null;
        return player.f_36096_;
    }

    /**
     * Minecraft only sends this to the server and never applies it to the menu locally.
     */
    public void m_105208_(int containerId, int buttonId) { // handleInventoryButtonClick
        if (route != null) {
            route.buttonClick(containerId, buttonId);
            return;
        }
        AbstractContainerMenu menu = openMenu(containerId);
        if (menu != null) menu.m_6366_(minecraft.f_91074_, buttonId);
    }

    public InteractionResult useItem(Player player, InteractionHand hand) { // useItem: the client's right click with an item, then the server's
        boolean coolingDown = player.m_36335_().m_41519_(player.m_21120_(hand).m_41720_()); // then PASS, yet the use still goes to the server
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (!coolingDown && MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        // The returned stack is dropped; Minecraft puts it in the hand when it differs.
        InteractionResult result = coolingDown ? InteractionResult.PASS : player.m_21120_(hand).m_41682_(player.m_9236_(), player, hand).m_19089_();
        if (route != null) route.useItem(hand);
        return result;
    }

    public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player) { // handleInventoryMouseClick
        AbstractContainerMenu menu = player == null ? null : player.f_36096_;
        // Sent even for another container id; Minecraft logs a warning and does nothing then.
        if (menu != null && menu.f_38840_ == containerId) menu.m_150399_(slotId, button, clickType, player);
        if (route != null) route.slotClick(containerId, slotId, button, clickType);
    }
}
