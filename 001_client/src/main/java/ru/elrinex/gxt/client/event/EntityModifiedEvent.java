/*
 * Carries one entity change through GWT's event system: the action, a LOCAL or REMOTE source type,
 * and the entity. A single raw Type serves every entity class and getType casts it, so handlers
 * for different T share one key and must check the entity they receive. fireLocal and fireRemote
 * fire through any HasHandlers, such as a presenter or an event bus method reference, and that
 * source decides which handlers see the event.
 */
package ru.elrinex.gxt.client.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HasHandlers;

/**
 * An entity was created, updated or deleted. LOCAL events carry the entity as it now is;
 * REMOTE ones tell that the backend copy changed and should be loaded again.
 */
public class EntityModifiedEvent<T> extends GwtEvent<EntityModifiedEvent.EntityModifiedHandler<T>> {

    public enum Action {CREATED, UPDATED, DELETED}

    public enum SourceType {LOCAL, REMOTE}

    public interface EntityModifiedHandler<T> extends EventHandler {
        void onEntityModified(EntityModifiedEvent<T> event);
    }

    /**
     * One key for every T; generics are erased, so the cast in getType is unchecked.
     */
    private static final Type<EntityModifiedHandler<?>> TYPE = new Type<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> Type<EntityModifiedHandler<T>> getType() {
        return (Type) TYPE;
    }

    /**
     * Fires from the given source, so handlers added for that source catch it.
     */
    public static <T> void fireLocal(HasHandlers source, Action action, T entity) {
        source.fireEvent(new EntityModifiedEvent<>(action, SourceType.LOCAL, entity));
    }

    /**
     * Same as fireLocal, but marked REMOTE, for a change whose new state must be loaded from the
     * backend.
     */
    public static <T> void fireRemote(HasHandlers source, Action action, T entity) {
        source.fireEvent(new EntityModifiedEvent<>(action, SourceType.REMOTE, entity));
    }

    private final Action action;
    private final SourceType sourceType;
    private final T entity;

    public EntityModifiedEvent(Action action, SourceType sourceType, T entity) {
        this.action = action;
        this.sourceType = sourceType;
        this.entity = entity;
    }

    public Action getAction() {
        return action;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public T getEntity() {
        return entity;
    }

    @Override
    public Type<EntityModifiedHandler<T>> getAssociatedType() {
        return getType();
    }

    @Override
    protected void dispatch(EntityModifiedHandler<T> handler) {
        handler.onEntityModified(this);
    }
}
