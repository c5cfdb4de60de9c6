// Stand-in for snownee.jade.api.config.IPluginConfig: plugin option values
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

public interface IPluginConfig {
    boolean get(ResourceLocation key);
}
