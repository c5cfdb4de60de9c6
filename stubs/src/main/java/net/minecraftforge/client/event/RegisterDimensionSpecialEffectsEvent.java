// Stand-in for net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent.
package net.minecraftforge.client.event;

public class RegisterDimensionSpecialEffectsEvent {
}
