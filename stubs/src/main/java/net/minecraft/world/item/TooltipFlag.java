// Stand-in for net.minecraft.world.item.TooltipFlag: normal or advanced tooltips.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default f_256752_ = new Default(false); // NORMAL
    Default f_256730_ = new Default(true); // ADVANCED

    boolean m_7050_(); // isAdvanced

    boolean m_257552_(); // isCreative

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        public Default(boolean advanced) {
            this(advanced, false);
        }

        @Override
        public boolean m_7050_() {
            return advanced;
        }

        @Override
        public boolean m_257552_() {
            return creative;
        }
    }
}
