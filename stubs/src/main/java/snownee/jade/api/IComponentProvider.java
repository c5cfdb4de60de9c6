// Stand-in for snownee.jade.api.IComponentProvider: client-side tooltip provider
package snownee.jade.api;

import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;

public interface IComponentProvider<T extends Accessor<?>> extends IToggleableProvider {
    void appendTooltip(ITooltip tooltip, T accessor, IPluginConfig config);

    default IElement getIcon(T accessor, IPluginConfig config, IElement currentIcon) {
        return null;
    }
}
