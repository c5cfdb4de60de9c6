// Stand-in for snownee.jade.api.IBlockComponentProvider: tooltip provider for blocks
package snownee.jade.api;

public interface IBlockComponentProvider extends IComponentProvider<BlockAccessor> {
}
