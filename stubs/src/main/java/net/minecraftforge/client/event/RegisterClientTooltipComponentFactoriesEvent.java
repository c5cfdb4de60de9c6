// Stand-in for net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent.
package net.minecraftforge.client.event;

public class RegisterClientTooltipComponentFactoriesEvent {
}
