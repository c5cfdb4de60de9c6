/*
 * Grants one of the mod's story advancements to a server player. The three constants are paths
 * resolved inside the mod's namespace through TheMassesTravelsMod.id. grant awards the advancement
 * every criterion listed by the player's progress for it.
 */
package com.gallevia.themassestravels.common.advancement;

import com.gallevia.themassestravels.TheMassesTravelsMod;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ModAdvancementService {
	public static final String AMIYA_SUMMONED = "story/amiya_summoned";
	public static final String AMIYA_DEFEATED = "story/amiya_defeated";
	public static final String THOUGHT_BLOCKED = "story/thought_blocked";

	private ModAdvancementService() {
	}

	public static void grant(ServerPlayer player, String advancementPath) {
		MinecraftServer server = player.m_20194_();
		// Returns quietly when there is no server or the path resolves to no loaded advancement,
		// so an unknown path is a no-op rather than an error.
		if (server == null) {
			return;
		}
		Advancement advancement = server.m_129889_().m_136041_(TheMassesTravelsMod.id(advancementPath));
		if (advancement == null) {
			return;
		}
		AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
		for (String criterion : progress.m_8219_()) {
			player.m_8960_().m_135988_(advancement, criterion);
		}
	}
}
