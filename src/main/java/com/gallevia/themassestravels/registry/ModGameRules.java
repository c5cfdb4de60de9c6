/*
 * Creates three boolean game rules in the PLAYER category by calling GameRules.m_46189_ with a
 * rule name and a default value. The rules are EraEnabled and LianKillCreative, both defaulting to
 * true, and AncestorLauncherFriendlyFire, defaulting to false. The keys are built by static
 * initializers, which run when the class first loads. Calling the empty init() forces that
 * loading, so that is how the rules get created before they are needed.
 */
package com.gallevia.themassestravels.registry;

import net.minecraft.world.level.GameRules;

public final class ModGameRules {
    /**
     * The string is the rule name that commands and saved world rules use. Renaming it leaves
     * worlds that stored the old name without a value for this rule.
     */
    public static final GameRules.Key<GameRules.BooleanValue> ERA_ENABLED = GameRules.m_46189_(
            "EraEnabled",
            GameRules.Category.PLAYER,
            GameRules.BooleanValue.m_46250_(true));

    public static final GameRules.Key<GameRules.BooleanValue> LIAN_KILL_CREATIVE = GameRules.m_46189_(
            "LianKillCreative",
            GameRules.Category.PLAYER,
            GameRules.BooleanValue.m_46250_(true));

    public static final GameRules.Key<GameRules.BooleanValue> ANCESTOR_LAUNCHER_FRIENDLY_FIRE = GameRules.m_46189_(
            "AncestorLauncherFriendlyFire",
            GameRules.Category.PLAYER,
            GameRules.BooleanValue.m_46250_(false));

    private ModGameRules() {
    }

    /**
     * The body is deliberately empty. Calling it makes the JVM initialize the class, which runs
     * the static field initializers above and so creates all three rules.
     */
    public static void init() {
    }
}
