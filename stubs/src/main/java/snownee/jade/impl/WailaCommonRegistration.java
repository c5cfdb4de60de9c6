// Stand-in for snownee.jade.impl.WailaCommonRegistration: keeps the registered server data providers
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaCommonRegistration;

public class WailaCommonRegistration implements IWailaCommonRegistration {
    private final List<Map.Entry<Class<? extends BlockEntity>, IServerDataProvider<BlockAccessor>>> blockDataProviders = new ArrayList<>();
    private final List<Map.Entry<Class<? extends Entity>, IServerDataProvider<EntityAccessor>>> entityDataProviders = new ArrayList<>();

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> dataProvider, Class<? extends BlockEntity> blockEntityClass) {
        blockDataProviders.add(Map.entry(blockEntityClass, dataProvider));
    }

    @Override
    public void registerEntityDataProvider(IServerDataProvider<EntityAccessor> dataProvider, Class<? extends Entity> entityClass) {
        entityDataProviders.add(Map.entry(entityClass, dataProvider));
    }

    /**
     * Providers come back in registration order in this stub, unlike Jade, which orders them by
     * priority and skips those turned off in its config.
     */
    public List<IServerDataProvider<BlockAccessor>> getBlockDataProviders(BlockEntity blockEntity) {
        return blockDataProviders.stream().filter(e -> e.getKey().isInstance(blockEntity)).map(Map.Entry::getValue).toList();
    }

    public List<IServerDataProvider<EntityAccessor>> getEntityDataProviders(Entity entity) {
        return entityDataProviders.stream().filter(e -> e.getKey().isInstance(entity)).map(Map.Entry::getValue).toList();
    }
}
