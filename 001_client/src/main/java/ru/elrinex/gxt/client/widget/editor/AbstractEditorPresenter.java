/*
 * Drives a popup entity editor whose view wraps a GWT editor driver. edit either shows the given
 * entity or, when needReloadOnEdit is true, fetches it by id through the resource delegate,
 * masking the view meanwhile. The save buttons flush the driver and either report editor errors in
 * an alert or send the entity through the delegate's save. On success the view shows the returned
 * entity, an EntityModifiedEvent is fired as local or remote, and save-and-close hides the window.
 * Incoming events for the same id from other sources refresh or reload the view; all handlers are
 * registered in onBind.
 */
package ru.elrinex.gxt.client.widget.editor;

import com.google.gwt.core.client.GWT;
import com.google.gwt.editor.client.EditorError;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.PopupView;
import com.gwtplatform.mvp.client.PresenterWidget;
import com.sencha.gxt.widget.core.client.box.AlertMessageBox;
import com.sencha.gxt.widget.core.client.box.ConfirmMessageBox;
import com.sencha.gxt.widget.core.client.event.SelectEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * Popup editor for one entity, loaded and saved through a REST CRUD resource. It also follows
 * EntityModifiedEvents for the entity it edits.
 */
public abstract class AbstractEditorPresenter<T, ID, R extends AbstractCrudResource<T, ID>>
        extends PresenterWidget<AbstractEditorPresenter.MyView<T, ID>>
        implements EntityModifiedEvent.EntityModifiedHandler<T> {

    private static final Logger logger = Logger.getLogger(AbstractEditorPresenter.class.getName());

    protected Class<T> entityClass;

    /**
     * Each request chains withCallback with get or save; the callback masks and unmasks the view
     * around it.
     */
    protected ResourceDelegate<R> resourceDelegate;

    // если true, то при начале редактирования записи идет загрузка с бэкенда
    private boolean needReloadOnEdit = true;

    private GMessages messages;

    /**
     * Its id() reads the entity's id for comparing events, fetching by id and reloading; the same
     * instance is handed to the view.
     */
    protected ImprovedPropertyAccess<T, ID> propertyAccess;

    // true при локальных изменения. false при удаленных
    private boolean isEntityModifiedLocal = false;

    // true после «сохранить и закрыть»: окно закроется после успешного сохранения
    private boolean hideOnSaveSuccess = false;

    /**
     * driverFlushEntity writes the current field values into the edited object and returns it; the
     * presenter also calls it just to read the current id.
     */
    protected interface MyView<T, ID> extends PopupView {

        HandlerRegistration addSaveSelectHandler(SelectEvent.SelectHandler handler);
        HandlerRegistration addSaveAndCloseSelectHandler(SelectEvent.SelectHandler handler);
        boolean driverHasErrors();
        List<EditorError> getDriverErrors();
        T driverFlushEntity();
        void edit(T entity);
        void show();
        void hide();
        void mask(String message);
        void unmask();

        void setPropertyAccess(ImprovedPropertyAccess<T, ID> propertyAccess);
    }

    protected AbstractEditorPresenter(EventBus eventBus,
                                      MyView<T, ID> view,
                                      Class<T> entityClass,
                                      ResourceDelegate<R> resourceDelegate,
                                      ImprovedPropertyAccess<T, ID> propertyAccess) {
        super(eventBus, view);

        this.entityClass = entityClass;
        this.resourceDelegate = resourceDelegate;
        this.propertyAccess = propertyAccess;

        getView().setPropertyAccess(propertyAccess);
    }

    @Inject
    public void setMessages(GMessages messages) {
        this.messages = messages;
    }

    public boolean isNeedReloadOnEdit() {
        return needReloadOnEdit;
    }

    public void setNeedReloadOnEdit(boolean needReloadOnEdit) {
        this.needReloadOnEdit = needReloadOnEdit;
    }

    @Override
    protected void onBind() {
        // Registered through the presenter so the event-bus handler is dropped again on unbind.
        addRegisteredHandler(EntityModifiedEvent.getType(), this);
        registerHandler(getView().addSaveSelectHandler(this::handleSave));
        registerHandler(getView().addSaveAndCloseSelectHandler(this::handleSaveAndClose));
    }

    @Override
    protected void onReveal() {
        getView().show();
    }

    @Override
    protected void onReset() {
        getView().hide();
    }

    @Override
    public void onEntityModified(EntityModifiedEvent<T> event) {
        // Skips events fired by this presenter's own saveEntity, which passes itself as the
        // source.
        if (event.getSource() == this) return;
        // Events for other entities of the same type leave the edited one alone.
        if (!Objects.equals(propertyAccess.id().getValue(event.getEntity()),
                propertyAccess.id().getValue(getView().driverFlushEntity()))) return;
        logger.log(Level.INFO, "Handle entity modified event from " + event.getSource());

        // A local change replaces the edited entity directly; a remote one is fetched again from
        // the backend.
        if (event.getSourceType().equals(EntityModifiedEvent.SourceType.LOCAL)) {
            getView().edit(event.getEntity());
        } else if (isVisible()) {
            ConfirmMessageBox confirmMessageBox = new ConfirmMessageBox("",
                    messages.editor_entityWasChangedOnBackendAndWillBeReloaded());
            // reload runs on any hide of the dialog, whichever button closes it.
            confirmMessageBox.addDialogHideHandler(e -> reload());
            confirmMessageBox.show();
        } else {
            reload();
        }
    }

    /**
     * Masks with the loading text, calls get(id), and on success loads the result into the view;
     * on failure it only unmasks.
     */
    public void editWithId(ID id) {
        getView().mask(messages.loadingMaskText());
        resourceDelegate.withCallback(new RestCallback<T>() {
            @Override
            public void onSuccess(T entity) {
                getView().edit(entity);
                getView().unmask();
            }

            @Override
            public void onFailure(Throwable caught) {
                // TODO Mask indeed, but the dialog with error is not shown
                getView().unmask();
            }
        }).get(id);
    }

    /**
     * Shows the entity as given without a backend fetch, whatever needReloadOnEdit says.
     */
    public void editPhantom(T entity) {
        getView().edit(entity);
    }

    public void edit(T entity) {
        if (needReloadOnEdit)
            editWithId(propertyAccess.id().getValue(entity));
        else
            getView().edit(entity);
    }

    public void reload() {
        // Takes the id from the driver's current state, so the entity being edited is fetched
        // again.
        editWithId(propertyAccess.id().getValue(getView().driverFlushEntity()));
    }

    // TODO Move to "common"?
    public void handleSaveAndClose(SelectEvent event) {
        // Set true only when no editor errors were found and a save was sent; the success callback
        // reads it to decide whether to hide.
        hideOnSaveSuccess = saveOrError();
    }

    public void handleSave(SelectEvent event) {
        // Cleared so an earlier save-and-close cannot make this plain save hide the window.
        hideOnSaveSuccess = false;
        saveOrError();
    }

    // TODO Move to "common"?
    private boolean saveOrError() {
        // Flush comes first because the driver's error state is produced by the flush.
        T entity = getView().driverFlushEntity();
        if (getView().driverHasErrors()) {
            onEditorErrors(getView().getDriverErrors());
            return false;
        }
        saveEntity(entity);
        // True means the request was sent, not that it succeeded. Save-and-close hides the window
        // only once the save succeeds.
        return true;
    }

    // TODO Move to "common"?
    public void saveEntity(T entity) {
        // Masks with the saving text while the request runs; the masked view also disables its
        // save buttons.
        getView().mask(messages.savingMaskText());
        resourceDelegate.withCallback(new RestCallback<T>() {
            @Override
            public void onSuccess(T entity) {
                logger.log(Level.INFO, "Entity modified success: " + entity.toString());
                getView().edit(entity);
                getView().unmask();

                // The source is this presenter, so onEntityModified ignores the event while other
                // listeners get it.
                if (isEntityModifiedLocal) {
                    EntityModifiedEvent.fireLocal(AbstractEditorPresenter.this,
                            EntityModifiedEvent.Action.UPDATED, entity);
                } else {
                    EntityModifiedEvent.fireRemote(AbstractEditorPresenter.this,
                            EntityModifiedEvent.Action.UPDATED, entity);
                }
                if (hideOnSaveSuccess) {
                    getView().hide();
                }
            }

            @Override
            public void onFailure(Throwable caught) {
                logger.log(Level.WARNING, "Entity modified failure: " + caught.toString());
                getView().unmask();
                // On failure the window stays open, and the exception message is shown in an
                // alert.
                new AlertMessageBox(messages.saveError(), caught.getMessage()).show();
            }
        }).save(entity);
    }

    /**
     * Each error is formatted as path and message; e.g. errors "name: required" and "age: invalid"
     * give "name: required<br>age: invalid" in the alert and a newline-joined log line.
     */
    public void onEditorErrors(List<EditorError> errors) {
        List<String> errorsText = new ArrayList<>();
        errors.forEach(error -> errorsText.add(error.getAbsolutePath() + ": " + error.getMessage()));
        new AlertMessageBox(messages.editor_validationError(), String.join("<br>", errorsText)).show();
        GWT.log("validation errors, could not save: " + String.join("\n", errorsText));
    }

    /**
     * Empty hooks that subclasses may override.
     */
    public void decorateAddEntryView() {
    }

    public void decorateEditEntryView() {
    }

    @Override
    public void removeFromParentSlot() {
        super.removeFromParentSlot();
        // Unbinding after removal releases the event-bus and button handlers added in onBind.
        unbind();
    }

    /**
     * Chooses whether successful saves fire local or remote EntityModifiedEvents.
     */
    public void setEntityModifiedLocal(boolean entityModifiedLocal) {
        isEntityModifiedLocal = entityModifiedLocal;
    }
}
