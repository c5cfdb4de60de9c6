// Stand-in for net.minecraft.world.inventory.DataSlot: one synced int of a menu.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int prevValue;

    public abstract int m_6501_(); // get

    public abstract void m_6422_(int value); // set

    public boolean m_39409_() { // checkAndClearUpdateFlag
        int value = m_6501_();
        boolean changed = value != prevValue;
        prevValue = value;
        return changed;
    }

    public static DataSlot m_39401_() { // standalone
        return new DataSlot() {
            private int value;

            @Override
            public int m_6501_() {
                return value;
            }

            @Override
            public void m_6422_(int value) {
                this.value = value;
            }
        };
    }
}
