/*
 * Adds two stat bars for this mod's Tetra item effects to the stat views of Tetra's
 * WorkbenchStatsGui and HoloStatsGui, on the client only. Client setup checks that Tetra is loaded
 * and then defers registration with enqueueWork. registerStatBars resolves every Tetra class,
 * constructor, field and method by reflection, so no Tetra type appears in any signature here.
 * registerBar builds a level getter, a tooltip getter and a GuiStatBar for one effect, then passes
 * that same bar object to both static addBar methods.
 */
package com.gallevia.themassestravels.compat.tetra;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.slf4j.Logger;

@Mod.EventBusSubscriber(modid = "sarkazs_furnace_side_fables", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class TetraEffectStats {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String FINALE_EFFECT_KEY = "sarkazs_furnace_side_fables:finale_refusal";
    private static final String THOUGHT_EFFECT_KEY = "sarkazs_furnace_side_fables:thought_correction";

    private TetraEffectStats() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Without Tetra, the Class.forName lookups below would throw; this check skips the attempt
        // and its log line.
        if (!ModList.get().isLoaded("tetra")) {
            return;
        }
        event.enqueueWork(TetraEffectStats::registerStatBars);
    }

    /**
     * All lookups finish before either bar is built, so a missing class or signature stops both
     * bars. A failure inside the second registerBar call still leaves the first bar added.
     */
    private static void registerStatBars() {
        try {
            Class<?> itemEffectClass = Class.forName("se.mickelus.tetra.effect.ItemEffect");
            Method itemEffectGet = itemEffectClass.getMethod("get", String.class);

            Class<?> statGetterClass = Class.forName("se.mickelus.tetra.gui.stats.getter.IStatGetter");
            Class<?> statFormatClass = Class.forName("se.mickelus.tetra.gui.stats.getter.IStatFormat");
            Class<?> statGetterEffectLevel = Class.forName("se.mickelus.tetra.gui.stats.getter.StatGetterEffectLevel");
            Class<?> statGetterEffectEfficiency = Class.forName("se.mickelus.tetra.gui.stats.getter.StatGetterEffectEfficiency");
            Class<?> labelGetterBasic = Class.forName("se.mickelus.tetra.gui.stats.getter.LabelGetterBasic");
            Class<?> tooltipGetterMultiValue = Class.forName("se.mickelus.tetra.gui.stats.getter.TooltipGetterMultiValue");

            Class<?> guiStatBarClass = Class.forName("se.mickelus.tetra.gui.stats.bar.GuiStatBar");
            Class<?> guiStatBaseClass = Class.forName("se.mickelus.tetra.gui.stats.bar.GuiStatBase");
            Class<?> workbenchStatsGui = Class.forName("se.mickelus.tetra.blocks.workbench.gui.WorkbenchStatsGui");
            Class<?> holoStatsGui = Class.forName("se.mickelus.tetra.items.modular.impl.holo.gui.craft.HoloStatsGui");

            Constructor<?> levelGetterCtor = statGetterEffectLevel.getConstructor(itemEffectClass, double.class);
            Constructor<?> efficiencyGetterCtor = statGetterEffectEfficiency.getConstructor(itemEffectClass, double.class);

            // Both are static fields, read with a null receiver; the same format object is reused
            // for every tooltip value.
            Object noDecimalFormat = statFormatClass.getField("noDecimal").get(null);
            Object integerLabel = labelGetterBasic.getField("integerLabel").get(null);

            // Reflective constructor lookup matches parameter types exactly, so the array classes
            // must be IStatGetter[] and IStatFormat[], not Object[]; zero-length arrays supply
            // those classes.
            Class<?> statGetterArrayClass = Array.newInstance(statGetterClass, 0).getClass();
            Class<?> statFormatArrayClass = Array.newInstance(statFormatClass, 0).getClass();
            Constructor<?> tooltipCtor = tooltipGetterMultiValue.getConstructor(String.class, statGetterArrayClass, statFormatArrayClass);

            Method workbenchAddBar = workbenchStatsGui.getMethod("addBar", guiStatBaseClass);
            Method holoAddBar = holoStatsGui.getMethod("addBar", guiStatBaseClass);

            // Finale refusal: the second double bar argument is 23, and the tooltip shows only the
            // effect level.
            registerBar(guiStatBarClass, guiStatBaseClass, itemEffectGet, levelGetterCtor, tooltipCtor,
                    statGetterClass, statFormatClass, noDecimalFormat, integerLabel, labelGetterBasic,
                    tooltipGetterMultiValue, workbenchAddBar, holoAddBar,
                    FINALE_EFFECT_KEY,
                    "sarkazs_furnace_side_fables.effect.finale_refusal.name",
                    "sarkazs_furnace_side_fables.effect.finale_refusal.tooltip",
                    23d, false, efficiencyGetterCtor);

            // Thought correction: the second double bar argument is 3, and withEfficiency adds the
            // effect efficiency as a second tooltip value.
            registerBar(guiStatBarClass, guiStatBaseClass, itemEffectGet, levelGetterCtor, tooltipCtor,
                    statGetterClass, statFormatClass, noDecimalFormat, integerLabel, labelGetterBasic,
                    tooltipGetterMultiValue, workbenchAddBar, holoAddBar,
                    THOUGHT_EFFECT_KEY,
                    "sarkazs_furnace_side_fables.effect.thought_correction.name",
                    "sarkazs_furnace_side_fables.effect.thought_correction.tooltip",
                    3d, true, efficiencyGetterCtor);
        } catch (Throwable throwable) {
            // Catching Throwable also covers errors such as NoSuchMethodError or failed class
            // loading, not only the checked reflection exceptions; all of them are logged at info
            // level, and the bars are then skipped.
            LOGGER.info("Tetra effect stat bars unavailable: {}", throwable.toString());
        }
    }

    private static void registerBar(Class<?> guiStatBarClass, Class<?> guiStatBaseClass,
                                    Method itemEffectGet, Constructor<?> levelGetterCtor,
                                    Constructor<?> tooltipCtor, Class<?> statGetterClass,
                                    Class<?> statFormatClass, Object noDecimalFormat,
                                    Object integerLabel, Class<?> labelGetterBasic,
                                    Class<?> tooltipGetterMultiValue, Method workbenchAddBar,
                                    Method holoAddBar, String effectKey, String labelKey,
                                    String tooltipKey, double maxValue, boolean withEfficiency,
                                    Constructor<?> efficiencyGetterCtor) throws Exception {
        // ItemEffect.get is static, hence the null receiver; the returned effect object is shared
        // by the level getter, by the optional efficiency getter and, through them, by the
        // tooltip.
        Object effect = itemEffectGet.invoke(null, effectKey);
        Object levelGetter = levelGetterCtor.newInstance(effect, 1d);
        Object[] statGetters;
        Object[] statFormats;

        // Both arrays are built with the same length and order: two entries (level, then
        // efficiency) with efficiency, and one entry (level) without it.
        if (withEfficiency && efficiencyGetterCtor != null) {
            Object efficiencyGetter = efficiencyGetterCtor.newInstance(effect, 1d);
            // Arrays are created with Array.newInstance so their runtime type matches the tooltip
            // constructor's parameters; a plain Object[] would be rejected by newInstance.
            statGetters = (Object[]) Array.newInstance(statGetterClass, 2);
            Array.set(statGetters, 0, levelGetter);
            Array.set(statGetters, 1, efficiencyGetter);

            statFormats = (Object[]) Array.newInstance(statFormatClass, 2);
            Array.set(statFormats, 0, noDecimalFormat);
            Array.set(statFormats, 1, noDecimalFormat);
        } else {
            statGetters = (Object[]) Array.newInstance(statGetterClass, 1);
            Array.set(statGetters, 0, levelGetter);

            statFormats = (Object[]) Array.newInstance(statFormatClass, 1);
            Array.set(statFormats, 0, noDecimalFormat);
        }

        Object tooltipGetter = tooltipCtor.newInstance(tooltipKey, statGetters, statFormats);

        // The bar reads its value from the same level getter that comes first in the tooltip, with
        // integerLabel as its label; its two double arguments are 0 and maxValue.
        Object bar = guiStatBarClass.getConstructor(int.class, int.class, int.class, String.class,
                double.class, double.class, boolean.class, boolean.class, boolean.class,
                statGetterClass, labelGetterBasic, tooltipGetterMultiValue)
                .newInstance(0, 0, 59, labelKey, 0d, maxValue,
                        false, false, false, levelGetter, integerLabel, tooltipGetter);

        // Both stat views receive the same bar instance, through static addBar methods.
        workbenchAddBar.invoke(null, bar);
        holoAddBar.invoke(null, bar);
    }
}
