// Stand-in for snownee.jade.api.IWailaClientRegistration: tooltip component registration
package snownee.jade.api;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;

/**
 * Jade's client registration also has icon and config methods such as registerBlockIcon. This stub
 * offers only component registration.
 */
public interface IWailaClientRegistration {
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);

    void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass);
}
