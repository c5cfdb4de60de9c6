// Stand-in for snownee.jade.api.IToggleableProvider: a provider the player may switch off
package snownee.jade.api;

public interface IToggleableProvider extends IJadeProvider {
    default boolean isRequired() {
        return false;
    }

    default boolean enabledByDefault() {
        return true;
    }
}
