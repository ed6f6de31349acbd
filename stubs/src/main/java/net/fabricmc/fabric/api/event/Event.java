// Stand-in for Fabric API's Event (see README): registered listeners, in order, for the host to call.
package net.fabricmc.fabric.api.event;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** The listeners in registration order; the host calls each one. */
    public List<T> listeners() { return Collections.unmodifiableList(listeners); }
}
