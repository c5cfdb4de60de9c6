// Stand-in for snownee.jade.api.theme.IThemeHelper: tooltip theme colours
package snownee.jade.api.theme;

import snownee.jade.impl.theme.ThemeHelper;

public interface IThemeHelper {
    static IThemeHelper get() {
        return ThemeHelper.INSTANCE;
    }

    int getNormalColor();
}
