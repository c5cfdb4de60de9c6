/*
 * Registers the mod's operator commands when Forge fires its command registration event.
 * Subcommand trees for era, world_difficulty, ride_silent and refresh are built as local builders,
 * then attached under the sarkazs_furnace_side_fables root next to beacon_of_yesteryear and move
 * creativity. A second root, debugzx, sends a popup packet to the calling player. Most executors
 * return the number of affected players or entities, or the new difficulty level, as the command
 * result.
 */
package com.gallevia.themassestravels.common.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.gallevia.themassestravels.common.network.EndlessRestArrivalPopupS2CPacket;
import com.gallevia.themassestravels.common.network.ModNetworkChannel;
import com.gallevia.themassestravels.content.beaconofyesteryear.common.service.BeaconOfYesteryearCageService;
import com.gallevia.themassestravels.content.creativity.common.entity.LastBitOfCreativityEntity;
import com.gallevia.themassestravels.content.era.common.EraStage;
import com.gallevia.themassestravels.content.era.common.EraType;
import com.gallevia.themassestravels.content.era.common.service.EraService;
import com.gallevia.themassestravels.content.era.common.service.WorldDifficultyService;
import com.gallevia.themassestravels.registry.ModItems;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * The subscriber annotation lets Forge call onRegisterCommands without manual registration. The
 * mod id given here must match the mod's id.
 */
@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables")
public final class ModCommands {
	private ModCommands() {
	}

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		register(event.getDispatcher());
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// Attached under enter <targets>, so it reads the "targets" argument of its parent: era
		// enter <targets> all <stage> <duration|infinite>. duration has a minimum of 1, so a 0 is
		// reachable only through the infinite branch.
		LiteralArgumentBuilder<CommandSourceStack> allEraEnterNode = Commands.m_82127_("all")
				.then(Commands.m_82129_("stage", StringArgumentType.word())
						.then(Commands.m_82129_("duration", IntegerArgumentType.integer(1))
								.executes(context -> {
									// The stage is checked before any player is touched. An
									// unknown stage sends an error message and returns 0 with no
									// changes.
									EraStage stage = requireStage(context.getSource(), StringArgumentType.getString(context, "stage"));
									if (stage == null) {
										return 0;
									}
									int affected = 0;
									for (ServerPlayer target : EntityArgument.m_91477_(context, "targets")) {
										// The int duration is read again on each pass and widened
										// to long for the service call.
										EraService.enterAllEras(target, stage, IntegerArgumentType.getInteger(context, "duration"));
										affected++;
									}
									return affected;
								})
						).then(Commands.m_82127_("infinite")
								.executes(context -> {
									EraStage stage = requireStage(context.getSource(), StringArgumentType.getString(context, "stage"));
									if (stage == null) {
										return 0;
									}
									int affected = 0;
									for (ServerPlayer target : EntityArgument.m_91477_(context, "targets")) {
										// A duration of 0 is used for the infinite variant
										EraService.enterAllEras(target, stage, 0L);
										affected++;
									}
									return affected;
								})
						)
				);

		// Covers enter <targets> <era> [stage]. With no stage given, players enter at FORMATION.
		LiteralArgumentBuilder<CommandSourceStack> eraEnterNode = Commands.m_82127_("enter")
				.then(Commands.m_82129_("targets", EntityArgument.m_91470_())
						.then(allEraEnterNode)
						.then(Commands.m_82129_("era", StringArgumentType.word())
								.executes(context -> {
									// Targets are resolved before the era is checked, so a
									// selector error is thrown before any era validation runs.
									Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
									EraType type = requireEra(context.getSource(), StringArgumentType.getString(context, "era"));
									if (type == null) {
										return 0;
									}
									int affected = 0;
									for (ServerPlayer target : targets) {
										EraService.enter(target, type, EraStage.FORMATION);
										affected++;
									}
									return affected;
								})
								.then(Commands.m_82129_("stage", StringArgumentType.word())
										.executes(context -> {
											Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
											EraType type = requireEra(context.getSource(), StringArgumentType.getString(context, "era"));
											// Both lookups run before the null check. Input where
											// the era and the stage are both unknown therefore
											// reports two error messages and returns 0.
											EraStage stage = requireStage(context.getSource(), StringArgumentType.getString(context, "stage"));
											if (type == null || stage == null) {
												return 0;
											}
											int affected = 0;
											for (ServerPlayer target : targets) {
												EraService.enter(target, type, stage);
												affected++;
											}
											return affected;
										})
								)
						)
				);

		LiteralArgumentBuilder<CommandSourceStack> eraClearNode = Commands.m_82127_("clear")
				.then(Commands.m_82129_("targets", EntityArgument.m_91470_())
						.executes(context -> {
							Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
							int affected = 0;
							for (ServerPlayer target : targets) {
								EraService.clear(target, false);
								affected++;
							}
							// Copies the count into an effectively final local so the feedback
							// lambda can capture it.
							int count = affected;
							// Passing true allows the feedback to be broadcast to other operators.
							// The query and get outputs pass false and reach only the caller.
							context.getSource().m_288197_(() -> Component.m_237113_("Cleared era from " + count + " player(s)."), true);
							return affected;
						})
				);

		LiteralArgumentBuilder<CommandSourceStack> eraQueryNode = Commands.m_82127_("query")
				.then(Commands.m_82129_("target", EntityArgument.m_91466_())
						.executes(context -> {
							ServerPlayer target = EntityArgument.m_91474_(context, "target");
							EraType type = EraService.currentEra(target);
							EraStage stage = EraService.currentStage(target);
							boolean allEras = EraService.isAllErasActive(target);
							// Prints "infinite" only when all eras are active and the remaining
							// ticks equal Long.MAX_VALUE. A single era with that value prints the
							// raw number 9223372036854775807.
							String remaining = allEras && EraService.remainingEraTicks(target) == Long.MAX_VALUE
									? "infinite"
									: Long.toString(EraService.remainingEraTicks(target));
							context.getSource().m_288197_(() -> Component.m_237113_(
									"Era=" + (allEras ? "all" : type == null ? "none" : type.id())
											+ ", stage=" + (stage == null ? "none" : stage.id())
											+ ", remaining=" + remaining
											+ ", cooldown=" + EraService.remainingCooldownTicks(target)
							), false);
							// Query always reports success with 1, even for a player with no era.
							return 1;
						})
				);
		LiteralArgumentBuilder<CommandSourceStack> worldDifficultyNode = Commands.m_82127_("world_difficulty")
				.then(Commands.m_82127_("get")
						.executes(context -> {
							// Returns the level as the result, so a caller storing command results
							// gets the numeric difficulty.
							int level = WorldDifficultyService.getLevel(context.getSource().m_81377_());
							context.getSource().m_288197_(() -> Component.m_237110_("command.sarkazs_furnace_side_fables.world_difficulty.current", worldDifficultyName(level)), false);
							return level;
						}))
				.then(Commands.m_82127_("set")
						.then(Commands.m_82129_("level", IntegerArgumentType.integer(0, 18))
								.executes(context -> {
									int level = WorldDifficultyService.setLevel(context.getSource().m_81377_(), IntegerArgumentType.getInteger(context, "level"));
									context.getSource().m_288197_(() -> Component.m_237110_("command.sarkazs_furnace_side_fables.world_difficulty.set", worldDifficultyName(level)), true);
									return level;
								})))
				.then(Commands.m_82127_("add")
						.then(Commands.m_82129_("value", IntegerArgumentType.integer())
								.executes(context -> {
									int level = WorldDifficultyService.addLevel(context.getSource().m_81377_(), IntegerArgumentType.getInteger(context, "value"));
									context.getSource().m_288197_(() -> Component.m_237110_("command.sarkazs_furnace_side_fables.world_difficulty.set", worldDifficultyName(level)), true);
									return level;
								})))
				.then(Commands.m_82127_("remove")
						.then(Commands.m_82129_("value", IntegerArgumentType.integer())
								.executes(context -> {
									// remove negates its argument, so remove -3 behaves like add
									// 3. Negating Integer.MIN_VALUE gives Integer.MIN_VALUE, so
									// that one input is passed unchanged.
									int level = WorldDifficultyService.addLevel(context.getSource().m_81377_(), -IntegerArgumentType.getInteger(context, "value"));
									context.getSource().m_288197_(() -> Component.m_237110_("command.sarkazs_furnace_side_fables.world_difficulty.set", worldDifficultyName(level)), true);
									return level;
								})));
		LiteralArgumentBuilder<CommandSourceStack> rideSilentNode = Commands.m_82127_("ride_silent")
				.then(Commands.m_82129_("rider", EntityArgument.m_91449_())
						.then(Commands.m_82129_("vehicle", EntityArgument.m_91449_())
								.executes(context -> {
									Entity rider = EntityArgument.m_91452_(context, "rider");
									Entity vehicle = EntityArgument.m_91452_(context, "vehicle");
									// Both arguments are single entities. The boolean returned by
									// the ride call with true as its second argument becomes a
									// result of 1 or 0.
									return rider.m_7998_(vehicle, true) ? 1 : 0;
								})));
		LiteralArgumentBuilder<CommandSourceStack> refreshNode = Commands.m_82127_("refresh")
				.then(Commands.m_82127_("yingxiao")
						.then(Commands.m_82129_("targets", EntityArgument.m_91470_())
								.executes(context -> {
									Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
									for (ServerPlayer target : targets) {
										// Clears the item's cooldown for each target. affected is
										// the selector's size, so players who had no cooldown
										// running are counted as well.
										target.m_36335_().m_41527_(ModItems.YINGXIAO.get());
									}
									int affected = targets.size();
									context.getSource().m_288197_(() -> Component.m_237113_("Refreshed Yingxiao cooldown for " + affected + " player(s)."), true);
									return affected;
								})))
				.then(Commands.m_82127_("mercy_vision")
						.then(Commands.m_82129_("targets", EntityArgument.m_91470_())
								.executes(context -> {
									Collection<ServerPlayer> targets = EntityArgument.m_91477_(context, "targets");
									for (ServerPlayer target : targets) {
										target.m_36335_().m_41527_(ModItems.MERCY_VISION.get());
									}
									int affected = targets.size();
									context.getSource().m_288197_(() -> Component.m_237113_("Refreshed Mercy Vision cooldown for " + affected + " player(s)."), true);
									return affected;
								})));

		dispatcher.register(
				Commands.m_82127_("sarkazs_furnace_side_fables")
						.requires(source -> source.m_6761_(2))
						.then(Commands.m_82127_("era")
								.then(eraEnterNode)
								.then(eraClearNode)
								.then(eraQueryNode)
						)
						.then(worldDifficultyNode)
						.then(rideSilentNode)
						.then(refreshNode)
					.then(Commands.m_82127_("beacon_of_yesteryear")
						.then(Commands.m_82129_("targets", EntityArgument.m_91460_())
							.executes(context -> {
								Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
								ServerLevel level = context.getSource().m_81372_();
								int affected = 0;
								for (Entity entity : targets) {
									// Entities that are not LivingEntity are skipped silently.
									// Only targets for which cageTarget returns true are counted.
									// The command source's level is passed for every target,
									// whatever level the entity is in.
									if (entity instanceof LivingEntity living && BeaconOfYesteryearCageService.cageTarget(level, living)) {
										affected++;
									}
								}
								int affectedCount = affected;
								context.getSource().m_288197_(() -> Component.m_237113_("Beacon of Yesteryear affected " + affectedCount + " target(s)."), true);
								return affected;
							})))
					.then(Commands.m_82127_("move")
						.then(Commands.m_82127_("creativity")
							.executes(context -> {
								MinecraftServer server = context.getSource().m_81377_();
								int removed = 0;
								// The box spans ±3.0E7 horizontally and -2048..2048 vertically and
								// is searched in every level the server holds.
								AABB searchBounds = new AABB(-3.0E7D, -2048.0D, -3.0E7D, 3.0E7D, 2048.0D, 3.0E7D);
								for (ServerLevel level : server.m_129785_()) {
									for (LastBitOfCreativityEntity entity : level.m_45976_(LastBitOfCreativityEntity.class, searchBounds)) {
										// Each match is removed and counted, and the total becomes
										// both the feedback and the result.
										entity.m_146870_();
										removed++;
									}
								}
								int removedCount = removed;
								context.getSource().m_288197_(() -> Component.m_237113_("Removed " + removedCount + " creativity entity(s)."), true);
								return removed;
							})))
		);

		dispatcher.register(
				Commands.m_82127_("debugzx")
						.requires(source -> source.m_6761_(2))
						.then(Commands.m_82127_("amiya_picture")
								.executes(context -> {
									Entity sourceEntity = context.getSource().m_81373_();
									// Non-player sources such as the console get an error and a 0
									// result, because the packet needs a player connection.
									if (!(sourceEntity instanceof ServerPlayer serverPlayer)) {
										context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
										return 0;
									}
									// The PLAYER distributor sends the packet only to the
									// executing player.
									ModNetworkChannel.CHANNEL.send(
											PacketDistributor.PLAYER.with(() -> serverPlayer),
											new EndlessRestArrivalPopupS2CPacket()
									);
									context.getSource().m_288197_(() -> Component.m_237113_("Amiya picture overlay shown."), false);
									return 1;
								})
						)
		);
	}

	/**
	 * Returns null after sending an error message for an unknown id. Callers treat null as failure
	 * and return 0 before doing any work.
	 */
	private static EraType requireEra(CommandSourceStack source, String raw) {
		EraType type = EraType.byId(raw);
		if (type == null) {
			source.m_81352_(Component.m_237113_("Unknown era: " + raw));
		}
		return type;
	}

	/**
	 * Wraps the level in a translatable name so the get, set, add and remove feedback all format
	 * it the same way.
	 */
	private static Component worldDifficultyName(int level) {
		return Component.m_237110_("gui.sarkazs_furnace_side_fables.world_difficulty.name", level);
	}

	/**
	 * Works like requireEra for stage ids: it sends an error message and returns null when the id
	 * is unknown.
	 */
	private static EraStage requireStage(CommandSourceStack source, String raw) {
		EraStage stage = EraStage.byId(raw);
		if (stage == null) {
			source.m_81352_(Component.m_237113_("Unknown era stage: " + raw));
		}
		return stage;
	}
}
