/*
 * Holds the client HUD placement and visibility settings in a Forge config spec that is built once
 * in the static initializer. The getters read live values through the spec handles, and the
 * setters write through those same handles. Each of the five HUDs has an X/Y pair where -1 is both
 * the default and the lower bound. resetHudPositions writes -1 back to every pair. The
 * collectibles particle toggle lives in a separate section.
 */
package com.gallevia.themassestravels.client.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ModClientConfig {
	/**
	 * Must stay equal to the file name literal passed to registerConfig in the mod class, because
	 * that literal is the one actually used.
	 */
	public static final String FILE_NAME = "sarkazs_furnace_side_fables-client.toml";
	public static final ForgeConfigSpec SPEC;
	/**
	 * The handles can only be read after the loader has loaded the spec; Forge throws if get is
	 * called earlier.
	 */
	private static final Values VALUES;

	static {
		// Values must be constructed before build() so that every define call lands inside the
		// built spec.
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		VALUES = new Values(builder);
		SPEC = builder.build();
	}

	private ModClientConfig() {
	}

	public static int thoughtHudX() {
		return VALUES.thoughtHudX.get();
	}

	public static int thoughtHudY() {
		return VALUES.thoughtHudY.get();
	}

	/**
	 * The two axes are stored independently, so a HUD is placed with both coordinates set
	 * together.
	 */
	public static void setThoughtHudPosition(int x, int y) {
		VALUES.thoughtHudX.set(x);
		VALUES.thoughtHudY.set(y);
	}

	public static int darkHudX() {
		return VALUES.darkHudX.get();
	}

	public static int darkHudY() {
		return VALUES.darkHudY.get();
	}

	public static void setDarkHudPosition(int x, int y) {
		VALUES.darkHudX.set(x);
		VALUES.darkHudY.set(y);
	}

	public static int combustionHudX() {
		return VALUES.combustionHudX.get();
	}

	public static int combustionHudY() {
		return VALUES.combustionHudY.get();
	}

	public static void setCombustionHudPosition(int x, int y) {
		VALUES.combustionHudX.set(x);
		VALUES.combustionHudY.set(y);
	}

	public static int corrosionHudX() {
		return VALUES.corrosionHudX.get();
	}

	public static int corrosionHudY() {
		return VALUES.corrosionHudY.get();
	}

	public static void setCorrosionHudPosition(int x, int y) {
		VALUES.corrosionHudX.set(x);
		VALUES.corrosionHudY.set(y);
	}

	public static int vitalsHudX() {
		return VALUES.vitalsHudX.get();
	}

	public static int vitalsHudY() {
		return VALUES.vitalsHudY.get();
	}

	public static void setVitalsHudPosition(int x, int y) {
		VALUES.vitalsHudX.set(x);
		VALUES.vitalsHudY.set(y);
	}

	/**
	 * Since -1 is each coordinate's default, this returns every HUD to its default anchor.
	 */
	public static void resetHudPositions() {
		setThoughtHudPosition(-1, -1);
		setDarkHudPosition(-1, -1);
		setCombustionHudPosition(-1, -1);
		setCorrosionHudPosition(-1, -1);
		setVitalsHudPosition(-1, -1);
	}

	/**
	 * A single boolean backs this method, and it is stored in the file under the key
	 * thoughtLoadHidden.
	 */
	public static boolean statusHudsHidden() {
		return VALUES.thoughtHudHidden.get();
	}

	public static void setStatusHudsHidden(boolean hidden) {
		VALUES.thoughtHudHidden.set(hidden);
	}

	public static boolean collectibleParticlesHidden() {
		return VALUES.collectibleParticlesHidden.get();
	}

	public static void setCollectibleParticlesHidden(boolean hidden) {
		VALUES.collectibleParticlesHidden.set(hidden);
	}

	/**
	 * Groups the spec handles so they are created in one pass against the builder. Several file
	 * keys differ from the field names, for example thoughtHudX is stored as thoughtLoadX.
	 */
	private static final class Values {
		private final ForgeConfigSpec.IntValue thoughtHudX;
		private final ForgeConfigSpec.IntValue thoughtHudY;
		private final ForgeConfigSpec.IntValue darkHudX;
		private final ForgeConfigSpec.IntValue darkHudY;
		private final ForgeConfigSpec.IntValue combustionHudX;
		private final ForgeConfigSpec.IntValue combustionHudY;
		private final ForgeConfigSpec.IntValue corrosionHudX;
		private final ForgeConfigSpec.IntValue corrosionHudY;
		private final ForgeConfigSpec.IntValue vitalsHudX;
		private final ForgeConfigSpec.IntValue vitalsHudY;
		private final ForgeConfigSpec.BooleanValue thoughtHudHidden;
		private final ForgeConfigSpec.BooleanValue collectibleParticlesHidden;

		private Values(ForgeConfigSpec.Builder builder) {
			// Keys defined between this push and the matching pop are nested under hud, for
			// example hud.thoughtLoadX. Each push needs a pop before the next section begins.
			builder.push("hud");
			// defineInRange takes the key, the default, the minimum and the maximum, so the
			// default is -1 and the allowed range is -1 to 16384.
			this.thoughtHudX = builder.comment("思绪负载 HUD 标签的 X 坐标；-1 使用默认锚点。范围：-1 - 16384。")
					.defineInRange("thoughtLoadX", -1, -1, 16384);
			this.thoughtHudY = builder.comment("思绪负载 HUD 标签的 Y 坐标；-1 使用默认锚点。范围：-1 - 16384。")
					.defineInRange("thoughtLoadY", -1, -1, 16384);
			this.darkHudX = builder.comment("凋亡损失 HUD 的 X 坐标；-1 使用物品栏左侧默认锚点。范围：-1 - 16384。")
					.defineInRange("darkHudX", -1, -1, 16384);
			this.darkHudY = builder.comment("凋亡损失 HUD 的 Y 坐标；-1 使用物品栏左侧默认锚点。范围：-1 - 16384。")
					.defineInRange("darkHudY", -1, -1, 16384);
			this.combustionHudX = builder.comment("灼燃 HUD 的 X 坐标；-1 使用凋亡 HUD 左侧默认锚点。范围：-1 - 16384。")
					.defineInRange("combustionHudX", -1, -1, 16384);
			this.combustionHudY = builder.comment("灼燃 HUD 的 Y 坐标；-1 使用物品栏默认锚点。范围：-1 - 16384。")
					.defineInRange("combustionHudY", -1, -1, 16384);
			this.corrosionHudX = builder.comment("侵蚀 HUD 的 X 坐标；-1 使用灼燃 HUD 左侧默认锚点。范围：-1 - 16384。")
					.defineInRange("corrosionHudX", -1, -1, 16384);
			this.corrosionHudY = builder.comment("侵蚀 HUD 的 Y 坐标；-1 使用物品栏默认锚点。范围：-1 - 16384。")
					.defineInRange("corrosionHudY", -1, -1, 16384);
			this.vitalsHudX = builder.comment("目标生命/护盾 HUD 的 X 坐标；-1 悬浮在思绪 HUD 上方。范围：-1 - 16384。")
					.defineInRange("vitalsHudX", -1, -1, 16384);
			this.vitalsHudY = builder.comment("目标生命/护盾 HUD 的 Y 坐标；-1 悬浮在思绪 HUD 上方。范围：-1 - 16384。")
					.defineInRange("vitalsHudY", -1, -1, 16384);
			this.thoughtHudHidden = builder.comment("是否隐藏思绪负载与凋亡损伤 HUD；魂灵卷册界面始终显示。")
					.define("thoughtLoadHidden", false);
			builder.pop();

			// The second section places the particle toggle at collectibles.haloParticlesHidden.
			builder.push("collectibles");
			this.collectibleParticlesHidden = builder.comment("是否隐藏光环藏品粒子效果。")
					.define("haloParticlesHidden", false);
			builder.pop();
		}
	}
}
