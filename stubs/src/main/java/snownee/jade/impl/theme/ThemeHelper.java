// Stand-in for snownee.jade.impl.theme.ThemeHelper: the active theme's colours
package snownee.jade.impl.theme;

import snownee.jade.api.theme.IThemeHelper;

public class ThemeHelper implements IThemeHelper {
    public static final ThemeHelper INSTANCE = new ThemeHelper();
    /**
     * This colour stays fixed until set in this stub, unlike Jade, which reads it from the active
     * theme.
     */
    private int normalColor = 0xFFA0A0A0;

    @Override
    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }
}
