/*
 * Builds the add, confirmed-delete, select-all, enable and disable actions for a grid presenter.
 * Each action reads the presenter only when it runs: its current selection, its property access
 * for ids and the enabled flag, and its resource delegate for REST calls. Server results come back
 * through RestCallback and become LOCAL EntityModifiedEvents fired from the presenter, so handlers
 * registered on that presenter as source see them. A label is read from GMessages once, when its
 * action is created, so setMessages affects only actions created after it.
 */
package ru.elrinex.gxt.client.action;

import com.google.inject.Inject;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.widget.core.client.Dialog.PredefinedButton;
import com.sencha.gxt.widget.core.client.box.ConfirmMessageBox;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.gxt.client.data.HasEnabledProperties;
import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * Creates the actions of a grid presenter. The changes they make on the server come back to the
 * grid as LOCAL EntityModifiedEvents fired from the presenter.
 */
public class EntityActionFactory<T, ID, R extends AbstractCrudResource<T, ID>, E extends AbstractEditorPresenter<T, ID, R>> {
    /**
     * Not final, because setMessages may replace it; actions already created keep the label they
     * read when they were made.
     */
    private GMessages messages;

    @Inject
    public EntityActionFactory(GMessages messages) {
        this.messages = messages;
    }

    /**
     * A null value keeps the messages given before.
     */
    public void setMessages(GMessages messages) {
        if (messages != null) {
            this.messages = messages;
        }
    }

    public EntityAction createAddGridEntityAction(AbstractGridPresenter<T, ID, R, E> presenter) {
        return new EntityAction(messages.add()) {
            @Override
            public void execute() {
                presenter.addEntity();
            }
        };
    }

    public EntityAction createConfirmedDeleteGridEntityAction(AbstractGridPresenter<T, ID, R, E> presenter) {
        return new EntityAction(messages.delete()) {
            @Override
            public void execute() {
                // The selection is read before the dialog opens, and that same list is handed to
                // delete once the user answers.
                List<T> selected = presenter.getSelected();
                // With nothing selected there is no dialog and no request.
                if (selected.isEmpty()) {
                    return;
                }
                ConfirmMessageBox box = new ConfirmMessageBox(messages.delete(), messages.deleteConfirmation());
                // Any other way of hiding the box, such as NO or closing it, deletes nothing.
                box.addDialogHideHandler(event -> {
                    if (event.getHideButton() == PredefinedButton.YES) {
                        delete(presenter, selected);
                    }
                });
                box.show();
            }
        };
    }

    /**
     * One entity is deleted by its id, several by the list of their ids.
     */
    private void delete(AbstractGridPresenter<T, ID, R, E> presenter, List<T> entities) {
        // Ids are read through the presenter's id value provider in selection order; for example,
        // entities with ids 3 and 5 give [3, 5].
        List<ID> ids = new ArrayList<>();
        entities.forEach(entity -> ids.add(presenter.getPropertyAccess().id().getValue(entity)));
        // DELETED is fired for the original entities only after the call succeeds; on failure,
        // RestCallback's default onFailure runs and no event is fired.
        R resource = presenter.getResourceDelegate().withCallback(new RestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                entities.forEach(entity -> EntityModifiedEvent.fireLocal(presenter, EntityModifiedEvent.Action.DELETED, entity));
            }
        });
        // For example, ids [3] call delete(3), while [3, 5] call delete([3, 5]).
        if (ids.size() == 1) {
            resource.delete(ids.get(0));
        } else {
            resource.delete(ids);
        }
    }

    public EntityAction createSelectAllGridEntityAction(AbstractGridPresenter<T, ID, R, E> presenter) {
        return new EntityAction(messages.selectAll()) {
            @Override
            public void execute() {
                presenter.selectAll();
            }
        };
    }

    public EntityAction createEnableGridEntityAction(AbstractGridPresenter<T, ID, R, E> presenter) {
        return createSetEnabledAction(presenter, messages.enable(), true);
    }

    public EntityAction createDisableGridEntityAction(AbstractGridPresenter<T, ID, R, E> presenter) {
        return createSetEnabledAction(presenter, messages.disable(), false);
    }

    /**
     * Sets the enabled property of the selected entities and saves them all at once.
     */
    @SuppressWarnings("unchecked")
    private EntityAction createSetEnabledAction(AbstractGridPresenter<T, ID, R, E> presenter, String text, boolean enabled) {
        return new EntityAction(text) {
            @Override
            public void execute() {
                List<T> selected = presenter.getSelected();
                // Unchecked cast: the presenter's property access must also implement
                // HasEnabledProperties, or a ClassCastException is thrown when the action runs,
                // not when it is created.
                ValueProvider<T, Boolean> enabledProperty = ((HasEnabledProperties<T>) presenter.getPropertyAccess()).enabled();
                // The flag is set in place on the selected entities, and saveAll then sends them
                // all in one request.
                selected.forEach(entity -> enabledProperty.setValue(entity, enabled));
                presenter.getResourceDelegate().withCallback(new RestCallback<List<T>>() {
                    @Override
                    public void onSuccess(List<T> saved) {
                        // UPDATED is fired for each entity the server returns, not for the local
                        // ones, so listeners get the saved state.
                        saved.forEach(entity -> EntityModifiedEvent.fireLocal(presenter, EntityModifiedEvent.Action.UPDATED, entity));
                    }
                }).saveAll(selected);
            }
        };
    }
}
