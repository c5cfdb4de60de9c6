// Stand-in for software.bernie.geckolib.cache.object.BakedGeoModel: the baked bones of a model
package software.bernie.geckolib.cache.object;

import java.util.List;

public record BakedGeoModel(List<GeoBone> topLevelBones) {
}
