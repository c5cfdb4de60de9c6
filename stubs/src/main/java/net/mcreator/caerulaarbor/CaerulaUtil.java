// Stand-in for Caerula Arbor's net.mcreator.caerulaarbor.CaerulaUtil: each player's life and shield points
package net.mcreator.caerulaarbor;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

public final class CaerulaUtil {
    private CaerulaUtil() {
    }

    /** The points live in the player's persistent data; a player starts with 3 of 3 life and no shield. */
    public static final class PlayerData {
        private static final String LIFE = "caerula_arbor:life";
        private static final String MAX_LIFE = "caerula_arbor:max_life";
        private static final String SHIELD = "caerula_arbor:shield";
        private static final int DEFAULT_LIFE = 3;

        static {
            // Classes of a mod that is not installed cannot be loaded in the real game.
            if (!ModList.get().isLoaded("caerula_arbor")) {
                throw new IllegalStateException("caerula_arbor is not installed");
            }
        }

        private PlayerData() {
        }

        public static boolean giveLifePoint(Player player, int amount, String reason) {
            setLifePoint(player, getLifePoint(player) + amount);
            return true;
        }

        public static boolean giveShieldPoint(Player player, int amount, String reason) {
            setShieldPoint(player, getShieldPoint(player) + amount);
            return true;
        }

        public static int getLifePoint(Player player) {
            return player.getPersistentData().m_128441_(LIFE) ? player.getPersistentData().m_128451_(LIFE) : getMaxLifePoint(player);
        }

        public static void setLifePoint(Player player, int value) {
            player.getPersistentData().m_128405_(LIFE, Math.max(0, Math.min(getMaxLifePoint(player), value)));
        }

        public static int getMaxLifePoint(Player player) {
            return player.getPersistentData().m_128441_(MAX_LIFE) ? player.getPersistentData().m_128451_(MAX_LIFE) : DEFAULT_LIFE;
        }

        public static void setMaxLifePoint(Player player, int value) {
            player.getPersistentData().m_128405_(MAX_LIFE, Math.max(1, value));
        }

        public static int getShieldPoint(Player player) {
            return player.getPersistentData().m_128451_(SHIELD);
        }

        public static void setShieldPoint(Player player, int value) {
            player.getPersistentData().m_128405_(SHIELD, Math.max(0, value));
        }
    }
}
