// Stand-in for net.createmod.ponder.api.registration.PonderSceneRegistrationHelper: keeps the registered storyboards
package net.createmod.ponder.api.registration;

import java.util.ArrayList;
import java.util.List;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;

public class PonderSceneRegistrationHelper<T> {
    private final List<StoryBoardEntry<T>> storyBoards = new ArrayList<>();

    @SafeVarargs
    public final MultiSceneBuilder forComponents(T... components) {
        return new MultiSceneBuilder(List.of(components));
    }

    public List<StoryBoardEntry<T>> getStoryBoards() {
        return storyBoards;
    }

    @FunctionalInterface
    public interface StoryBoard {
        void program(SceneBuilder scene, SceneBuildingUtil util);
    }

    public record StoryBoardEntry<T>(List<T> components, String schematicPath, StoryBoard storyBoard) {
    }

    public final class MultiSceneBuilder {
        private final List<T> components;

        private MultiSceneBuilder(List<T> components) {
            this.components = components;
        }

        public MultiSceneBuilder addStoryBoard(String schematicPath, StoryBoard storyBoard) {
            storyBoards.add(new StoryBoardEntry<>(components, schematicPath, storyBoard));
            return this;
        }
    }
}
