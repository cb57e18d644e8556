/*
 * Signal without payload, keyed by one static Type. getAssociatedType returns that same instance,
 * so handlers added with getType receive every fired instance.
 */
package ru.elrinex.gxt.client.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * The application's main viewport was shown; grids load again.
 */
public class ShowMainViewportEvent extends GwtEvent<ShowMainViewportEvent.ShowMainViewportHandler> {

    public interface ShowMainViewportHandler extends EventHandler {
        void onShowMainViewport(ShowMainViewportEvent event);
    }

    /**
     * Created once when the class loads and shared by every instance of the event.
     */
    private static final Type<ShowMainViewportHandler> TYPE = new Type<>();

    public static Type<ShowMainViewportHandler> getType() {
        return TYPE;
    }

    @Override
    public Type<ShowMainViewportHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(ShowMainViewportHandler handler) {
        handler.onShowMainViewport(this);
    }
}
