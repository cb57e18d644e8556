/*
 * Carries the entity a user picked for editing. AbstractGridView fires it from the grid on a row
 * double-click, and HasEntitySelectHandlers lets a view offer registration for it.
 */
package ru.elrinex.gxt.client.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerRegistration;

/**
 * An entity was chosen to be edited, as by a double-click on its grid row.
 */
public class EntitySelectedEvent<T> extends GwtEvent<EntitySelectedEvent.EntitySelectHandler<T>> {

    public interface EntitySelectHandler<T> extends EventHandler {
        void onEntitySelected(EntitySelectedEvent<T> event);
    }

    public interface HasEntitySelectHandlers<T> {
        HandlerRegistration addEntitySelectHandler(EntitySelectHandler<T> handler);
    }

    /**
     * A single key for every T that getType casts, so a handler typed for one entity class also
     * receives the events of another fired from the same source.
     */
    private static final Type<EntitySelectHandler<?>> TYPE = new Type<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Type<EntitySelectHandler<T>> getType() {
        return (Type) TYPE;
    }

    private final T entity;

    public EntitySelectedEvent(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }

    @Override
    public Type<EntitySelectHandler<T>> getAssociatedType() {
        return getType();
    }

    @Override
    protected void dispatch(EntitySelectHandler<T> handler) {
        handler.onEntitySelected(this);
    }
}
