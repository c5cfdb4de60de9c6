// Stand-in for net.createmod.ponder.api.element.ElementLink: handle to an element created in a scene
package net.createmod.ponder.api.element;

import java.util.UUID;

public final class ElementLink<T> {
    private final UUID id = UUID.randomUUID();

    public UUID getId() {
        return id;
    }
}
