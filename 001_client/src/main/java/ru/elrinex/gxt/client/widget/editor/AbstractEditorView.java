/*
 * Puts the subclass's content widget in a modal GXT window, above Save and Save-and-close buttons,
 * and hands editing to a SimpleBeanEditorDriver. edit sets the heading from the entity id and
 * loads the entity into the driver; flushing and error checks go straight to the driver. mask
 * disables the buttons at once and shows the window mask only after deferredMaskDelay through a
 * DeferredMaskTask; unmask cancels that task, removes the mask and re-enables the buttons.
 * setMessages and setPropertyAccess must run before edit, since the heading uses both.
 */
package ru.elrinex.gxt.client.widget.editor;

import com.google.gwt.core.client.GWT;
import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.EditorError;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.Component;
import com.sencha.gxt.widget.core.client.Window;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.SimpleContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.event.SelectEvent;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.util.DeferredMaskTask;
import ru.elrinex.gxt.client.util.SuperDevModeIndicator;
import ru.elrinex.gxt.client.widget.WindowView;

public class AbstractEditorView<T, ID> extends WindowView
        implements AbstractEditorPresenter.MyView<T, ID>, Editor<T> {

    /**
     * Passed to deferredMaskTask.delay on every mask call; 0 by default.
     */
    private int deferredMaskDelay = 0;

    /**
     * Masks the window with the text that mask stored just before scheduling.
     */
    protected DeferredMaskTask deferredMaskTask = new DeferredMaskTask() {
        @Override
        public void onExecute() {
            window.mask(getText());
        }
    };

    /**
     * Supplied by the constructor; its view type parameter ties it to a subclass of this view.
     */
    protected SimpleBeanEditorDriver<T, ? extends AbstractEditorView<T, ID>> driver;

    protected Window window = new Window();

    protected GMessages messages;

    /**
     * initWidget adds both save buttons; subclasses may add more components to disable while
     * masked.
     */
    protected List<Component> componentsToDisableDuringMask = new ArrayList<>();

    protected ImprovedPropertyAccess<T, ID> propertyAccess;

    @Ignore
    protected TextButton saveButton = new TextButton();
    @Ignore
    protected TextButton saveAndCloseButton = new TextButton();

    public AbstractEditorView(EventBus eventBus, SimpleBeanEditorDriver<T, ? extends AbstractEditorView<T, ID>> driver) {
        super(eventBus);
        this.driver = driver;
    }

    @Inject
    public void setMessages(GMessages messages) {
        this.messages = messages;

        // Button labels are set here, so they stay empty until messages are injected.
        saveButton.setText(messages.save());
        saveAndCloseButton.setText(messages.saveAndClose());
    }

    public int getDeferredMaskDelay() {
        return deferredMaskDelay;
    }

    public void setDeferredMaskDelay(int deferredMaskDelay) {
        this.deferredMaskDelay = deferredMaskDelay;
    }

    @Override
    public void setPropertyAccess(ImprovedPropertyAccess<T, ID> propertyAccess) {
        this.propertyAccess = propertyAccess;
    }

    @Override
    protected void initWidget(IsWidget widget) {
        // The given widget is wrapped; super.initWidget receives the window, not the widget
        // itself.
        VerticalLayoutContainer vlc = new VerticalLayoutContainer();
        window.setWidget(vlc);
        window.setModal(true);

        // Resize logging is added only in Super Dev Mode.
        if (SuperDevModeIndicator.INSTANCE.isSuperDevMode()) {
            window.addResizeHandler(event -> {
                if (widget instanceof Component) {
                    Component cmp = (Component) widget;
                    GWT.log("Window resized to " + event.getWidth() + "x" + event.getHeight() +
                            ", component size: " + cmp.getOffsetWidth() + "x" + cmp.getOffsetHeight());
                }
            });
        }
        // TODO Make the window resizable by setting minWidth and minHeight from a parent NavigationPanel
        // TODO Click on a menu in a navigation panel to pass them to the window

        SimpleContainer widgetContainer = new SimpleContainer();
        widgetContainer.setWidget(widget);
        // Layout data of 1 by 1 gives the content container the full width and height of the
        // layout.
        vlc.add(widgetContainer, new VerticalLayoutContainer.VerticalLayoutData(1d, 1d));

        window.addButton(saveButton);
        window.addButton(saveAndCloseButton);

        // Registered so mask and unmask disable and re-enable the save buttons.
        componentsToDisableDuringMask.add(saveButton);
        componentsToDisableDuringMask.add(saveAndCloseButton);

        super.initWidget(window);
    }

    @Override
    public void show() {
        window.show();
    }

    @Override
    public void hide() {
        window.hide();
    }

    @Override
    public void edit(T entity) {
        window.setHeadingText(getWindowHeading(entity));
        driver.edit(entity);
    }

    /**
     * A non-null id gives the id label plus the key, e.g. id 42 yields that label followed by ":
     * 42"; a null id gives the new-entity text.
     */
    public String getWindowHeading(T entity) {
        ID key = propertyAccess.id().getValue(entity);
        if (key != null) {
            return messages.id() + ": " + key;
        } else {
            return messages.newEntity();
        }
    }

    @Override
    public void mask(String text) {
        // The text is stored before scheduling, so onExecute reads it when the delay ends.
        deferredMaskTask.setText(text);
        componentsToDisableDuringMask.forEach(Component::disable);
        deferredMaskTask.delay(deferredMaskDelay);
    }

    @Override
    public void unmask() {
        // Cancelling first stops a pending mask from appearing after unmask has run.
        deferredMaskTask.cancel();
        window.unmask();
        componentsToDisableDuringMask.forEach(Component::enable);
    }

    @Override
    public boolean driverHasErrors() {
        return driver.hasErrors();
    }

    @Override
    public List<EditorError> getDriverErrors() {
        return driver.getErrors();
    }

    @Override
    public HandlerRegistration addSaveSelectHandler(SelectEvent.SelectHandler handler) {
        return saveButton.addSelectHandler(handler);
    }

    @Override
    public HandlerRegistration addSaveAndCloseSelectHandler(SelectEvent.SelectHandler handler) {
        return saveAndCloseButton.addSelectHandler(handler);
    }

    @Override
    public T driverFlushEntity() {
        return driver.flush();
    }
}
