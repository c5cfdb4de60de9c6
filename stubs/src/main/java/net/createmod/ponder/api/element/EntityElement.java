// Stand-in for net.createmod.ponder.api.element.EntityElement: an entity shown in a scene
package net.createmod.ponder.api.element;

public interface EntityElement {
}
