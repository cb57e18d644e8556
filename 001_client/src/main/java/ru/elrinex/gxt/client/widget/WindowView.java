/*
 * Adapts a GXT Window to GWTP's PopupView. initWidget must receive a Window; show, hide, center
 * and setPosition then forward to it, and its hide handler calls the close handler that GWTP set.
 * Auto-hide on navigation is a NavigationEvent handler on the event bus, added and removed as the
 * flag changes.
 */
package ru.elrinex.gxt.client.widget;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.HandlerRegistration;
import com.gwtplatform.mvp.client.PopupView;
import com.gwtplatform.mvp.client.PopupViewCloseHandler;
import com.gwtplatform.mvp.client.ViewImpl;
import com.gwtplatform.mvp.client.proxy.NavigationEvent;
import com.gwtplatform.mvp.client.view.PopupPositioner;
import com.sencha.gxt.widget.core.client.Window;

/**
 * A popup view whose widget is a GXT Window. Hiding the window, by code or by its close tool,
 * tells GWTP, which then removes the presenter from its popup slot.
 */
public class WindowView extends ViewImpl implements PopupView {
    private final EventBus eventBus;
    private Window window;
    private PopupViewCloseHandler closeHandler;
    private HandlerRegistration navigationRegistration;

    public WindowView(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    protected void initWidget(IsWidget widget) {
        super.initWidget(widget);
        // Throws ClassCastException if the widget is not a Window, and every other method needs
        // window, so none may run before initWidget.
        window = (Window) widget.asWidget();
        window.addHideHandler(event -> {
            // A hide before GWTP sets a close handler only closes the window.
            if (closeHandler != null) {
                closeHandler.onClose();
            }
        });
    }

    @Override
    public void hide() {
        window.hide();
    }

    @Override
    public void setAutoHideOnNavigationEventEnabled(boolean autoHide) {
        // The stored registration makes repeated calls harmless: true twice adds one handler, and
        // false with none registered does nothing.
        if (autoHide && navigationRegistration == null) {
            navigationRegistration = eventBus.addHandler(NavigationEvent.getType(), event -> hide());
        } else if (!autoHide && navigationRegistration != null) {
            navigationRegistration.removeHandler();
            navigationRegistration = null;
        }
    }

    @Override
    public void setCloseHandler(PopupViewCloseHandler popupViewCloseHandler) {
        closeHandler = popupViewCloseHandler;
    }

    @Override
    public void show() {
        window.show();
    }

    @Override
    public void showAndReposition() {
        show();
    }

    /**
     * The window places itself.
     */
    @Override
    public void setPopupPositioner(PopupPositioner popupPositioner) {
    }

    @Override
    public void setPosition(int left, int top) {
        window.setPagePosition(left, top);
    }

    @Override
    public void center() {
        window.center();
    }
}
