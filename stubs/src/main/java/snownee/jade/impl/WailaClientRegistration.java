// Stand-in for snownee.jade.impl.WailaClientRegistration: keeps the registered tooltip components
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IWailaClientRegistration;

public class WailaClientRegistration implements IWailaClientRegistration {
    private final List<Map.Entry<Class<? extends Block>, IBlockComponentProvider>> blockComponents = new ArrayList<>();
    private final List<Map.Entry<Class<? extends Entity>, IEntityComponentProvider>> entityComponents = new ArrayList<>();

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockComponents.add(Map.entry(blockClass, provider));
    }

    @Override
    public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
        entityComponents.add(Map.entry(entityClass, provider));
    }

    /**
     * Providers come back in registration order in this stub, unlike Jade, which orders them by
     * priority and skips those turned off in its config.
     */
    public List<IBlockComponentProvider> getBlockComponents(Block block) {
        return blockComponents.stream().filter(e -> e.getKey().isInstance(block)).map(Map.Entry::getValue).toList();
    }

    public List<IEntityComponentProvider> getEntityComponents(Entity entity) {
        return entityComponents.stream().filter(e -> e.getKey().isInstance(entity)).map(Map.Entry::getValue).toList();
    }
}
