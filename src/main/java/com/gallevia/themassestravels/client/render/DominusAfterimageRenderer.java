/*
 * Draws an afterimage entity as a translucent, single-colour copy of its owner player. Each frame
 * the incoming buffer source is wrapped so that every vertex colour becomes the fixed RGB tint,
 * with its alpha scaled by 0.55. When the yes_steve_model mod is loaded and the owner is present
 * in the client level, drawing is first handed by reflection to that mod's renderer. It uses a
 * cached RemotePlayer proxy that borrows the owner's capability state for the frame. If that path
 * is unavailable or fails, the standard player model with an armor layer and a held-item layer
 * draws it, and the item layer unwraps the tint. A client event subscriber denies name tags for
 * the cached proxy players.
 */
package com.gallevia.themassestravels.client.render;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;
import com.gallevia.themassestravels.content.theresis.common.entity.DominusAfterimageEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderNameTagEvent;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT)
public final class DominusAfterimageRenderer
		extends
		LivingEntityRenderer<DominusAfterimageEntity, PlayerModel<DominusAfterimageEntity>> {
	/**
	 * Every vertex colour sent through TintedVertexConsumer is replaced by these RGB values, and
	 * the incoming alpha is multiplied by TINT_ALPHA and rounded, e.g. 255 becomes round(140.25) =
	 * 140.
	 */
	private static final int TINT_RED = 199;
	private static final int TINT_GREEN = 162;
	private static final int TINT_BLUE = 166;
	private static final float TINT_ALPHA = 0.55F;
	/**
	 * Checked through ModList; when this mod is not loaded, resolveYsmOwner returns null and the
	 * standard model path runs.
	 */
	private static final String YSM_MOD_ID = "yes_steve_model";

	public DominusAfterimageRenderer(EntityRendererProvider.Context context) {
		// The player model is built from the baked ModelLayers.f_171162_ root with the boolean
		// false, and 0.0F is passed as the last constructor argument.
		super(context, new AfterimagePlayerModel(
				context.m_174027_().m_171103_(ModelLayers.f_171162_)), 0.0F);
		// Layers are registered in order, armor first, then the held-item layer.
		m_115326_(new HumanoidArmorLayer<>(this,
				new HumanoidModel<>(context.m_174027_()
						.m_171103_(ModelLayers.f_171164_)),
				new HumanoidModel<>(context.m_174027_()
						.m_171103_(ModelLayers.f_171165_)),
				context.m_266367_()));
		m_115326_(new OpaqueSwordLayer(this, context.m_234598_()));
	}

	@Override
	public void m_7392_(DominusAfterimageEntity entity, float entityYaw,
			float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		// One wrapper is created per frame and passed to both the proxy path and super, so both
		// draw through the tint.
		TintedBufferSource spectralBuffers = new TintedBufferSource(
				bufferSource);
		AbstractClientPlayer ysmOwner = resolveYsmOwner(entity);
		// The proxy path is tried only when an owner player was resolved; a false result falls
		// through to super in the same frame.
		if (ysmOwner != null && renderYsmOwnerAtAfterimage(entity, ysmOwner,
				partialTick, poseStack, spectralBuffers)) {
			return;
		}
		// The fixed light value 15728880 is passed in place of packedLight, so the light level the
		// caller supplies is ignored.
		super.m_7392_(entity, entityYaw, partialTick, poseStack,
				spectralBuffers, 15728880);
	}

	@Override
	protected RenderType m_7225_(DominusAfterimageEntity entity,
			boolean bodyVisible, boolean translucent, boolean glowing) {
		// The render type is built from the same skin texture by RenderType.m_110473_, the factory
		// KuilongBossRenderer also uses for its translucent bone.
		return RenderType.m_110473_(m_5478_(entity));
	}

	@Override
	public ResourceLocation m_5478_(DominusAfterimageEntity entity) {
		// The owner's PlayerInfo from the connection supplies the skin when both exist; otherwise
		// DefaultPlayerSkin is asked with the owner UUID, or with a zero UUID when the afterimage
		// has no owner.
		UUID ownerId = entity.ownerId();
		if (ownerId != null && Minecraft.m_91087_().m_91403_() != null) {
			PlayerInfo playerInfo = Minecraft.m_91087_().m_91403_()
					.m_104949_(ownerId);
			if (playerInfo != null) {
				return playerInfo.m_105337_();
			}
		}
		return DefaultPlayerSkin
				.m_118627_(ownerId == null ? new UUID(0L, 0L) : ownerId);
	}

	@Override
	protected boolean m_6512_(DominusAfterimageEntity entity) {
		return false;
	}

	/**
	 * Returns null when the mod is absent, the afterimage has no owner, or there is no client
	 * level. The local player is matched by UUID first, then the level's player lookup is used,
	 * and only an AbstractClientPlayer result is accepted.
	 */
	private static AbstractClientPlayer resolveYsmOwner(
			DominusAfterimageEntity entity) {
		if (!ModList.get().isLoaded(YSM_MOD_ID) || entity.ownerId() == null
				|| Minecraft.m_91087_().f_91073_ == null) {
			return null;
		}
		AbstractClientPlayer localPlayer = Minecraft.m_91087_().f_91074_;
		if (localPlayer != null && entity.ownerId().equals(localPlayer.m_20148_())) {
			return localPlayer;
		}
		return Minecraft.m_91087_().f_91073_.m_46003_(
				entity.ownerId()) instanceof AbstractClientPlayer player
						? player : null;
	}

	private static boolean renderYsmOwnerAtAfterimage(
			DominusAfterimageEntity afterimage, AbstractClientPlayer owner,
			float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource) {
		return YsmAfterimageProxy.render(afterimage, owner, partialTick,
				poseStack, bufferSource);
	}

	/**
	 * The event is denied only for entities held in the proxy cache, so other entities' name tags
	 * are left as they were.
	 */
	@SubscribeEvent
	public static void onRenderNameTag(RenderNameTagEvent event) {
		if (YsmAfterimageProxy.isProxy(event.getEntity())) {
			event.setResult(Event.Result.DENY);
		}
	}

	/**
	 * Hands out a tinting wrapper for every render type it is asked for, while untinted() exposes
	 * the wrapped source for OpaqueSwordLayer.
	 */
	private static final class TintedBufferSource implements MultiBufferSource {
		private final MultiBufferSource delegate;

		private TintedBufferSource(MultiBufferSource delegate) {
			this.delegate = delegate;
		}

		@Override
		public VertexConsumer m_6299_(RenderType renderType) {
			return new TintedVertexConsumer(delegate.m_6299_(renderType));
		}

		private MultiBufferSource untinted() {
			return delegate;
		}
	}

	/**
	 * All reflection results live in static fields: the capability is looked up once at class
	 * initialization, and the renderer methods on the first successful initializeRenderer call.
	 * Both are then reused for later frames.
	 */
	private static final class YsmAfterimageProxy {
		private static final Logger LOGGER = LogUtils.getLogger();
		private static final String CAPABILITY_PROVIDER = "com.elfmcys.yesstevemodel.O0OooOo0oOOoOoOoOooO000o";
		private static final String RENDERER_HOLDER = "com.elfmcys.yesstevemodel.OOoO00ooO00OOO00O0o0000O";
		private static final String RENDERER_TYPE = "com.elfmcys.yesstevemodel.o0ooO0o0ooo000OOO0o0oo0o";
		/**
		 * One proxy per owner UUID, pruned by getProxy whenever its level no longer matches the
		 * current client level.
		 */
		private static final Map<UUID, AfterimageRemotePlayer> PROXIES = new HashMap<>();
		/**
		 * Null when the provider class cannot be loaded or declares no static Capability field,
		 * and in that case render returns false on every call.
		 */
		private static final Capability<?> YSM_CAPABILITY = findCapability();
		private static Method ysmRendererAccessor;
		private static Method ysmRendererMethod;
		/**
		 * Keeps the warning to at most one log entry however many reflective calls fail.
		 */
		private static boolean reflectionWarningLogged;

		private static boolean render(DominusAfterimageEntity afterimage,
				AbstractClientPlayer owner, float partialTick,
				PoseStack poseStack, MultiBufferSource bufferSource) {
			// Returns true only when the reflective render call completed; every false return
			// makes the caller draw the standard model instead.
			if (YSM_CAPABILITY == null || Minecraft.m_91087_().f_91073_ == null) {
				return false;
			}
			AfterimageRemotePlayer proxy = getProxy(
					Minecraft.m_91087_().f_91073_, owner);
			Object ownerCapability = capabilityOf(owner);
			Object proxyCapability = capabilityOf(proxy);
			if (proxy == null || ownerCapability == null || proxyCapability == null) {
				return false;
			}
			// Looked up again on every call by shape alone, and any public void method taking one
			// argument of the capability's own class is taken.
			Method moveFrom = findMoveFrom(proxyCapability.getClass());
			if (moveFrom == null || !initializeRenderer()) {
				return false;
			}
			// The proxy is moved into the afterimage's position and pose before the owner's state
			// is transferred, so the reflective renderer sees both together.
			prepareProxy(proxy, afterimage);
			// Borrow the owner's YSM state for this frame and hand it back afterwards.
			boolean transferred = false;
			try {
				// transferred becomes true only after this invoke returns, so the finally block
				// moves state back to the owner only when it was actually moved out.
				moveFrom.invoke(proxyCapability, ownerCapability);
				transferred = true;
				// The accessor is a static no-argument method invoked with a null receiver to
				// obtain the renderer instance. The render method then gets the proxy, the
				// afterimage's yaw, the partial tick, the pose stack, the tinted buffers and the
				// fixed light value.
				ysmRendererMethod.invoke(ysmRendererAccessor.invoke(null), proxy,
						afterimage.m_146908_(), partialTick, poseStack,
						bufferSource, 15728880);
				return true;
			} catch (ReflectiveOperationException | RuntimeException exception) {
				logReflectionFailure(exception);
				return false;
			} finally {
				if (transferred) {
					try {
						moveFrom.invoke(ownerCapability, proxyCapability);
					} catch (ReflectiveOperationException | RuntimeException exception) {
						logReflectionFailure(exception);
					}
				}
			}
		}

		/**
		 * Proxies built for an earlier level are dropped on the next lookup, whichever owner they
		 * belong to.
		 */
		private static AfterimageRemotePlayer getProxy(ClientLevel level,
				AbstractClientPlayer owner) {
			PROXIES.values().removeIf(cached -> cached.m_9236_() != level);
			AfterimageRemotePlayer proxy = PROXIES.get(owner.m_20148_());
			if (proxy == null) {
				// The proxy is built with the owner's m_36316_ profile and cached under the
				// owner's UUID, so later frames reuse it.
				proxy = new AfterimageRemotePlayer(level, owner.m_36316_());
				PROXIES.put(owner.m_20148_(), proxy);
			}
			return proxy;
		}

		private static void prepareProxy(AfterimageRemotePlayer proxy,
				DominusAfterimageEntity afterimage) {
			float fixedYaw = afterimage.m_146908_();
			proxy.m_6034_(afterimage.m_20185_(), afterimage.m_20186_(),
					afterimage.m_20189_());
			// The previous-position fields get the same coordinates as the current position, so
			// any partial tick places the proxy at the same point.
			proxy.f_19854_ = afterimage.m_20185_();
			proxy.f_19855_ = afterimage.m_20186_();
			proxy.f_19856_ = afterimage.m_20189_();
			proxy.m_20256_(Vec3.f_82478_);
			proxy.m_20124_(Pose.STANDING);
			proxy.m_6858_(false);
			proxy.m_20260_(false);
			proxy.m_20282_(false);
			proxy.m_6853_(true);
			// The yaw setters and each of the following fields receive the one fixedYaw value, so
			// nothing is left holding an older angle between frames.
			proxy.m_146922_(fixedYaw);
			proxy.m_5616_(fixedYaw);
			proxy.f_20883_ = fixedYaw;
			proxy.f_19859_ = fixedYaw;
			proxy.f_20886_ = fixedYaw;
			proxy.f_20884_ = fixedYaw;
			// m_146926_ and the next three float fields are zeroed along with the boolean and int
			// that follow.
			proxy.m_146926_(0.0F);
			proxy.f_19860_ = 0.0F;
			proxy.f_20921_ = 0.0F;
			proxy.f_20920_ = 0.0F;
			proxy.f_20911_ = false;
			proxy.f_20913_ = 0;
			proxy.f_267362_.m_267566_(0.0F, -proxy.f_267362_.m_267756_());
			proxy.f_267362_.m_267771_(0.0F);
			proxy.f_19797_ = afterimage.f_19797_;
			proxy.m_20340_(false);
			// Every EquipmentSlot is copied, empty stacks included, so items from an earlier
			// afterimage on the same proxy are overwritten.
			for (EquipmentSlot slot : EquipmentSlot.values()) {
				proxy.m_8061_(slot, afterimage.m_6844_(slot));
			}
			proxy.setRightClickAnimation(isCasting(afterimage));
		}

		/**
		 * The cast window is the 56 ticks from castStartedAt, checked against the level's m_46467_
		 * value. For example, a start of 100 with a current value of 130 gives 30, which counts as
		 * casting, while 156 gives 56, which does not. A negative start or a negative elapsed
		 * value also gives false.
		 */
		private static boolean isCasting(DominusAfterimageEntity afterimage) {
			long startedAt = afterimage.castStartedAt();
			long elapsed = afterimage.m_9236_().m_46467_() - startedAt;
			return startedAt >= 0L && elapsed >= 0L && elapsed < 56L;
		}

		private static Object capabilityOf(AbstractClientPlayer player) {
			// An absent capability becomes null, which render treats as a reason to return false.
			return player.getCapability(YSM_CAPABILITY).orElse(null);
		}

		/**
		 * Takes the first static field whose type is Capability or a subtype.
		 * Class.getDeclaredFields returns fields in no particular order, so with several such
		 * fields the choice follows that order.
		 */
		private static Capability<?> findCapability() {
			try {
				Class<?> providerClass = Class.forName(CAPABILITY_PROVIDER);
				for (Field field : providerClass.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers())
							&& Capability.class.isAssignableFrom(field.getType())) {
						field.setAccessible(true);
						return (Capability<?>) field.get(null);
					}
				}
			} catch (ReflectiveOperationException | RuntimeException ignored) {
				// YSM not available.
			}
			return null;
		}

		/**
		 * Searches public methods only, including inherited ones, and returns the first match.
		 */
		private static Method findMoveFrom(Class<?> capabilityClass) {
			for (Method method : capabilityClass.getMethods()) {
				if (method.getReturnType() == void.class
						&& method.getParameterCount() == 1
						&& method.getParameterTypes()[0] == capabilityClass) {
					method.setAccessible(true);
					return method;
				}
			}
			return null;
		}

		/**
		 * Returns early only when both methods are cached. If the accessor is found but the render
		 * method is not, the whole lookup runs again on the next call.
		 */
		private static boolean initializeRenderer() {
			if (ysmRendererAccessor != null && ysmRendererMethod != null) {
				return true;
			}
			try {
				Class<?> holderClass = Class.forName(RENDERER_HOLDER);
				Class<?> rendererClass = Class.forName(RENDERER_TYPE);
				// The accessor is the first static, no-argument method of the holder class whose
				// return type is exactly the renderer class.
				for (Method method : holderClass.getDeclaredMethods()) {
					if (Modifier.isStatic(method.getModifiers())
							&& method.getParameterCount() == 0
							&& method.getReturnType() == rendererClass) {
						method.setAccessible(true);
						ysmRendererAccessor = method;
						break;
					}
				}
				if (ysmRendererAccessor == null) {
					return false;
				}
				for (Method method : rendererClass.getMethods()) {
					Class<?>[] parameters = method.getParameterTypes();
					// The render method must match this six-parameter signature type for type,
					// with a void return.
					if (method.getReturnType() == void.class
							&& parameters.length == 6
							&& parameters[0] == Player.class
							&& parameters[1] == float.class
							&& parameters[2] == float.class
							&& parameters[3] == PoseStack.class
							&& parameters[4] == MultiBufferSource.class
							&& parameters[5] == int.class) {
						method.setAccessible(true);
						ysmRendererMethod = method;
						break;
					}
				}
				return ysmRendererMethod != null;
			} catch (ReflectiveOperationException | RuntimeException exception) {
				logReflectionFailure(exception);
				return false;
			}
		}

		/**
		 * Any later failures are silent once the flag is set.
		 */
		private static void logReflectionFailure(Throwable throwable) {
			if (!reflectionWarningLogged) {
				reflectionWarningLogged = true;
				LOGGER.warn("Unable to isolate YSM rendering for Dominus afterimages; using the static fallback renderer.",
						throwable);
			}
		}

		/**
		 * True only for entities stored as values in the proxy cache.
		 */
		private static boolean isProxy(Entity entity) {
			return PROXIES.containsValue(entity);
		}

		private static final class AfterimageRemotePlayer extends RemotePlayer {
			private AfterimageRemotePlayer(ClientLevel level, GameProfile profile) {
				super(level, profile);
			}

			/**
			 * While active, m_6672_ is called for the main hand only when m_6117_ reports false,
			 * so repeated frames during a cast do not call it again. Flag 1 is set and flag 2
			 * cleared. While inactive, m_5810_ runs only if m_6117_ reports true, and both flags
			 * are cleared.
			 */
			private void setRightClickAnimation(boolean active) {
				if (active) {
					if (!m_6117_()) {
						m_6672_(InteractionHand.MAIN_HAND);
					}
					m_21155_(1, true);
					m_21155_(2, false);
					return;
				}
				if (m_6117_()) {
					m_5810_();
				}
				m_21155_(1, false);
				m_21155_(2, false);
			}
		}
	}

	/**
	 * Forwards every call unchanged except the two colour methods, which replace red, green and
	 * blue with the tint and scale alpha.
	 */
	private static final class TintedVertexConsumer implements VertexConsumer {
		private final VertexConsumer delegate;

		private TintedVertexConsumer(VertexConsumer delegate) {
			this.delegate = delegate;
		}

		@Override
		public VertexConsumer m_5483_(double x, double y, double z) {
			delegate.m_5483_(x, y, z);
			// Returns this rather than the delegate's result so that chained calls keep passing
			// through the wrapper and stay tinted.
			return this;
		}

		@Override
		public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
			delegate.m_6122_(TINT_RED, TINT_GREEN, TINT_BLUE,
					Math.round(alpha * TINT_ALPHA));
			return this;
		}

		@Override
		public VertexConsumer m_7421_(float u, float v) {
			delegate.m_7421_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_7122_(int u, int v) {
			delegate.m_7122_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_7120_(int u, int v) {
			delegate.m_7120_(u, v);
			return this;
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z) {
			delegate.m_5601_(x, y, z);
			return this;
		}

		@Override
		public void m_5752_() {
			delegate.m_5752_();
		}

		@Override
		public void m_7404_(int red, int green, int blue, int alpha) {
			// The same substitution as m_6122_, e.g. alpha 128 becomes round(70.4) = 70.
			delegate.m_7404_(TINT_RED, TINT_GREEN, TINT_BLUE,
					Math.round(alpha * TINT_ALPHA));
		}

		@Override
		public void m_141991_() {
			delegate.m_141991_();
		}
	}

	private static final class AfterimagePlayerModel
			extends PlayerModel<DominusAfterimageEntity> {
		private AfterimagePlayerModel(ModelPart root) {
			super(root, false);
		}

		/**
		 * After the normal setup, the three rotation fields of f_102811_ are zeroed and m_104315_
		 * copies its transform onto f_103375_, so the second part follows the reset first part.
		 */
		@Override
		public void m_6973_(DominusAfterimageEntity entity, float limbSwing,
				float limbSwingAmount, float ageInTicks, float netHeadYaw,
				float headPitch) {
			super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks,
					netHeadYaw, headPitch);
			this.f_102811_.f_104203_ = 0.0F;
			this.f_102811_.f_104204_ = 0.0F;
			this.f_102811_.f_104205_ = 0.0F;
			this.f_103375_.m_104315_(this.f_102811_);
		}
	}

	/**
	 * Draws the entity's m_21205_ stack with the shared ItemInHandRenderer, and draws nothing when
	 * the stack reports m_41619_.
	 */
	private static final class OpaqueSwordLayer
			extends RenderLayer<DominusAfterimageEntity, PlayerModel<DominusAfterimageEntity>> {
		private final ItemInHandRenderer itemInHandRenderer;

		private OpaqueSwordLayer(
				RenderLayerParent<DominusAfterimageEntity, PlayerModel<DominusAfterimageEntity>> parent,
				ItemInHandRenderer itemInHandRenderer) {
			super(parent);
			this.itemInHandRenderer = itemInHandRenderer;
		}

		@Override
		public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource,
				int packedLight, DominusAfterimageEntity entity, float limbSwing,
				float limbSwingAmount, float partialTick, float ageInTicks,
				float netHeadYaw, float headPitch) {
			ItemStack sword = entity.m_21205_();
			if (sword.m_41619_()) {
				return;
			}
			// The push here is paired with the pop at the end, so the arm transform, the rotations
			// (-90 and 180 degrees) and the offset of 1/16, 1/8 and -5/8 never reach later layers.
			poseStack.m_85836_();
			this.m_117386_().m_6002_(HumanoidArm.RIGHT, poseStack);
			poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
			poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
			poseStack.m_252880_(0.0625F, 0.125F, -0.625F);
			// The item is drawn with the unwrapped buffers, so it skips the tint and the alpha
			// scaling; a buffer source that is not a TintedBufferSource is used as it is.
			MultiBufferSource originalBuffers = bufferSource instanceof TintedBufferSource tinted
					? tinted.untinted() : bufferSource;
			this.itemInHandRenderer.m_269530_(entity, sword,
					ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false, poseStack,
					originalBuffers, 15728880);
			poseStack.m_85849_();
		}
	}
}
