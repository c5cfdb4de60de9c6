/*
 * Runs once during common setup. It registers the network channel at once and queues three Curios
 * registrations through enqueueWork, which runs them on the main thread after parallel setup. The
 * item suppliers are resolved inside the lambdas, once the registries are filled.
 */
package com.gallevia.themassestravels.bootstrap;

import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.compat.curios.CuriosCompat;
import com.gallevia.themassestravels.registry.ModItems;

import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public final class CommonSetup {

	private CommonSetup() {
	}

	public static void onCommonSetup(FMLCommonSetupEvent event) {
		// This call is not enqueued, so it runs on the setup worker thread.
		ModNetworkChannel.register();
		// The slot name must match a slot defined for Curios.
		event.enqueueWork(() ->
				CuriosCompat.registerCurio(ModItems.STORY_CONTINUANCE.get(), "existence_longing"));
		event.enqueueWork(() ->
				CuriosCompat.registerCurio(ModItems.CIVILIZATION.get(), "continuance"));
		event.enqueueWork(() -> CuriosCompat.registerEmpathyCurio(ModItems.EMPATHY.get()));
	}
}
