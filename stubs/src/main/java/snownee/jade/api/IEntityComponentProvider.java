// Stand-in for snownee.jade.api.IEntityComponentProvider: tooltip provider for entities
package snownee.jade.api;

public interface IEntityComponentProvider extends IComponentProvider<EntityAccessor> {
}
