package com.gallevia.themassestravels.bootstrap;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.compat.curios.CuriosCompat;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraft.world.item.Item;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class CommonSetup {

	private CommonSetup() {
	}

	/**
	 * Network registration runs directly on the setup thread, while the curio registrations are
	 * queued to run on the main thread after parallel setup.
	 */
	public static void onCommonSetup(FMLCommonSetupEvent event) {
		ModNetworkChannel.register();
		// The cast to Item is kept because the registry object's declared type is not shown here;
		// the slot name must match a slot defined for Curios.
		event.enqueueWork(() ->
				CuriosCompat.registerCurio((Item) ModItems.STORY_CONTINUANCE.get(), "existence_longing"));
		event.enqueueWork(() ->
				CuriosCompat.registerCurio((Item) ModItems.CIVILIZATION.get(), "continuance"));
		event.enqueueWork(() -> CuriosCompat.registerEmpathyCurio((Item) ModItems.EMPATHY.get()));
	}
}
