// Stand-in for torchesbecomesunlight's story line of a singleton boss: the id of its current chapter
package com.freefish.torchesbecomesunlight.server.gameframework.entitysingleton;

public class EntityStoryLineManager {
    private String currentId = "empty";

    public String getCurrentId() {
        return currentId;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }
}
