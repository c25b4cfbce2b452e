/*
 * Adapts two Firebase component factories to one ComponentFactory type. kind 0 passes name,
 * payload as a Component, and the container to ComponentMonitor.a; any other kind passes them to
 * LibraryVersionComponent.a with payload as a VersionExtractor.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.tracing.ComponentMonitor;

public final class ComponentFactoryAdapter implements ComponentFactory {
    public final int kind;
    public final String name;
    public final Object payload;

    public ComponentFactoryAdapter(Object payload, String name, int kind) {
        this.kind = kind;
        this.name = name;
        this.payload = payload;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        switch (kind) {
            case 0:
                // payload is cast only when create runs, so a payload of the wrong type for kind
                // fails here with ClassCastException.
                return ComponentMonitor.a(name, (Component) payload, componentContainer);
            default:
                return LibraryVersionComponent.a(name, (LibraryVersionComponent.VersionExtractor) payload, componentContainer);
        }
    }
}
