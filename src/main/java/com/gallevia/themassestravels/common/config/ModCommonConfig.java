/*
 * Declares the mod's common config entries on a Forge config builder and exposes each one through
 * a static getter. The static block runs once, on first use of the class. It hands one builder to
 * Values, whose constructor defines every entry under one of three sections (empathy, amiya,
 * hiddenFinale), and only then builds SPEC from that builder. Values keeps the typed handles
 * private. Each public getter reads its handle on every call, so callers see the currently loaded
 * value rather than a copy taken at startup.
 */
package com.gallevia.themassestravels.common.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ModCommonConfig {
    /**
     * ForgeConfigSpec does not store a file name, so whoever registers SPEC has to supply this
     * string separately.
     */
    public static final String FILE_NAME = "sarkazs_furnace_side_fables-common.toml";

    /**
     * This spec has to be registered with Forge and loaded before any getter below can return a
     * value.
     */
    public static final ForgeConfigSpec SPEC;
    private static final Values VALUES;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Values must define its entries on this builder before build() runs. Building first would
        // give a spec with none of the entries, and the handles kept in VALUES would belong to no
        // spec.
        VALUES = new Values(builder);
        SPEC = builder.build();
    }

    private ModCommonConfig() {
    }

    /**
     * Each getter calls get() on its handle at call time, so a reloaded file takes effect on the
     * next call. Forge's get() throws while the spec is not yet loaded.
     */
    public static double empathyBonusHealth() {
        return VALUES.empathyBonusHealth.get();
    }

    public static boolean empathyEffectShareEnabled() {
        return VALUES.empathyEffectShareEnabled.get();
    }

    public static double empathyEffectShareRadius() {
        return VALUES.empathyEffectShareRadius.get();
    }

    /**
     * IntValue.get() returns an Integer, which is unboxed here; the same applies to the other int
     * getters.
     */
    public static int empathyEffectShareMaxTargets() {
        return VALUES.empathyEffectShareMaxTargets.get();
    }

    public static int empathyEffectShareIntervalTicks() {
        return VALUES.empathyEffectShareIntervalTicks.get();
    }

    public static int empathyEffectValidationIntervalTicks() {
        return VALUES.empathyEffectValidationIntervalTicks.get();
    }

    public static boolean empathyImmediateShareOnEffectAdded() {
        return VALUES.empathyImmediateShareOnEffectAdded.get();
    }

    public static int empathyBeneficialMinSourceDurationTicks() {
        return VALUES.empathyBeneficialMinSourceDurationTicks.get();
    }

    public static int empathyHarmfulMinSourceDurationTicks() {
        return VALUES.empathyHarmfulMinSourceDurationTicks.get();
    }

    public static int empathySharedEffectDurationTicks() {
        return VALUES.empathySharedEffectDurationTicks.get();
    }

    public static int empathyNightVisionSharedDurationTicks() {
        return VALUES.empathyNightVisionSharedDurationTicks.get();
    }

    public static int empathyBeneficialAmplifierReduction() {
        return VALUES.empathyBeneficialAmplifierReduction.get();
    }

    public static boolean empathyShareHarmfulEffectsAsSorrow() {
        return VALUES.empathyShareHarmfulEffectsAsSorrow.get();
    }

    public static int empathySorrowAmplifier() {
        return VALUES.empathySorrowAmplifier.get();
    }

    public static boolean empathySkipForgeBosses() {
        return VALUES.empathySkipForgeBosses.get();
    }

    public static int amiyaExtraTrueDamageCap() {
        return VALUES.amiyaExtraTrueDamageCap.get();
    }

    /**
     * May return an empty list, because the entry is defined with defineListAllowEmpty; no case
     * folding happens here.
     */
    public static List<? extends String> zephyrCrafterNames() {
        return VALUES.zephyrCrafterNames.get();
    }

    /**
     * Holds the typed handles returned by the builder. It is created once, in the static block,
     * and each field is assigned exactly once in the constructor.
     */
    private static final class Values {
        private final ForgeConfigSpec.DoubleValue empathyBonusHealth;

        private final ForgeConfigSpec.BooleanValue empathyEffectShareEnabled;
        private final ForgeConfigSpec.DoubleValue empathyEffectShareRadius;
        private final ForgeConfigSpec.IntValue empathyEffectShareMaxTargets;
        private final ForgeConfigSpec.IntValue empathyEffectShareIntervalTicks;
        private final ForgeConfigSpec.IntValue empathyEffectValidationIntervalTicks;
        private final ForgeConfigSpec.BooleanValue empathyImmediateShareOnEffectAdded;
        private final ForgeConfigSpec.IntValue empathyBeneficialMinSourceDurationTicks;
        private final ForgeConfigSpec.IntValue empathyHarmfulMinSourceDurationTicks;
        private final ForgeConfigSpec.IntValue empathySharedEffectDurationTicks;
        private final ForgeConfigSpec.IntValue empathyNightVisionSharedDurationTicks;
        private final ForgeConfigSpec.IntValue empathyBeneficialAmplifierReduction;
        private final ForgeConfigSpec.BooleanValue empathyShareHarmfulEffectsAsSorrow;
        private final ForgeConfigSpec.IntValue empathySorrowAmplifier;
        private final ForgeConfigSpec.BooleanValue empathySkipForgeBosses;

        private final ForgeConfigSpec.IntValue amiyaExtraTrueDamageCap;

        private final ForgeConfigSpec.ConfigValue<List<? extends String>> zephyrCrafterNames;

        /**
         * Sections are opened with push and closed with pop, so each key becomes
         * section-qualified; for example, bonusHealth is stored as empathy.bonusHealth. A push
         * without its matching pop would nest every later entry inside that section.
         */
        private Values(ForgeConfigSpec.Builder builder) {
            builder.push("empathy");
            // defineInRange records a default and bounds. A missing key takes the default (4.0
            // here). When Forge corrects the loaded file, a number outside the bounds is pulled to
            // the nearest bound, so 2000.0 becomes 1024.0.
            this.empathyBonusHealth = builder
                    .comment("装备或强制生效共感时增加的最大生命值。范围：0.0 - 1024.0。")
                    .defineInRange("bonusHealth", 4.0D, 0.0D, 1024.0D);
            this.empathyEffectShareEnabled = builder
                    .comment("是否让共感向附近友方共享药水效果。")
                    .define("effectShareEnabled", true);
            this.empathyEffectShareRadius = builder
                    .comment("共感共享药水效果的半径。范围：1.0 - 128.0。")
                    .defineInRange("effectShareRadius", 16.0D, 1.0D, 128.0D);
            this.empathyEffectShareMaxTargets = builder
                    .comment("每个共感来源一次最多影响的附近目标数。范围：1 - 64。")
                    .defineInRange("effectShareMaxTargets", 8, 1, 64);
            // The default of 20 ticks is one second at the server's normal 20 ticks per second,
            // and the maximum of 1200 is one minute.
            this.empathyEffectShareIntervalTicks = builder
                    .comment("共感周期性共享效果的服务器 tick 间隔。范围：1 - 1200。")
                    .defineInRange("effectShareIntervalTicks", 20, 1, 1200);
            this.empathyEffectValidationIntervalTicks = builder
                    .comment("共感效果状态清理与校验的服务器 tick 间隔。范围：1 - 1200。")
                    .defineInRange("effectValidationIntervalTicks", 40, 1, 1200);
            this.empathyImmediateShareOnEffectAdded = builder
                    .comment("获得新效果时是否立刻尝试通过共感共享。")
                    .define("immediateShareOnEffectAdded", true);
            // The upper bound of 120_000 ticks is 6000 seconds at 20 ticks per second. Unlike the
            // shared durations below, whose minimum is 1, this entry accepts 0.
            this.empathyBeneficialMinSourceDurationTicks = builder
                    .comment("增益效果可被共感共享前所需的最短剩余时间（tick）。范围：0 - 120000。")
                    .defineInRange("beneficialMinSourceDurationTicks", 40, 0, 120_000);
            this.empathyHarmfulMinSourceDurationTicks = builder
                    .comment("负面效果可触发共感悲伤共享前所需的最短剩余时间（tick）。范围：0 - 120000。")
                    .defineInRange("harmfulMinSourceDurationTicks", 40, 0, 120_000);
            this.empathySharedEffectDurationTicks = builder
                    .comment("通过共感共享的效果持续时间（tick）。范围：1 - 120000。")
                    .defineInRange("sharedEffectDurationTicks", 100, 1, 120_000);
            this.empathyNightVisionSharedDurationTicks = builder
                    .comment("夜视效果经共感共享后的专用持续时间（tick），用于减少闪烁。范围：1 - 120000。")
                    .defineInRange("nightVisionSharedDurationTicks", 220, 1, 120_000);
            this.empathyBeneficialAmplifierReduction = builder
                    .comment("共享增益效果时降低的等级数。范围：0 - 16。")
                    .defineInRange("beneficialAmplifierReduction", 1, 0, 16);
            this.empathyShareHarmfulEffectsAsSorrow = builder
                    .comment("是否将共享负面效果转化为“共感悲伤”。")
                    .define("shareHarmfulEffectsAsSorrow", true);
            this.empathySorrowAmplifier = builder
                    .comment("共享“共感悲伤”使用的效果等级。范围：0 - 16。")
                    .defineInRange("sorrowAmplifier", 0, 0, 16);
            this.empathySkipForgeBosses = builder
                    .comment("是否阻止强制共感作用于 forge:bosses 标签的实体。")
                    .define("skipForgeBosses", true);
            builder.pop();

            builder.push("amiya");
            this.amiyaExtraTrueDamageCap = builder
                    .comment("阿米娅终结曲弹按目标最大生命值计算的额外真实伤害上限。范围：1 - 10000。")
                    .defineInRange("extraTrueDamageCap", 25, 1, 10_000);
            builder.pop();

            builder.push("hiddenFinale");
            // An empty list counts as valid. The lambda checks each element and admits only String
            // instances, so numbers or nested lists in the TOML fail validation.
            this.zephyrCrafterNames = builder
                    .comment("合成「终结」时产物直接变为隐藏武器 Zephyr 的玩家名名单（不区分大小写）。")
                    .defineListAllowEmpty("zephyrCrafterNames", List.of("ExamplePlayerA", "ExamplePlayerB", "ExamplePlayerC"),
                                          o -> o instanceof String);
            builder.pop();
        }
    }
}
