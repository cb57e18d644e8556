/*
 * Base presenter for a paged grid of entities that are read and changed through a REST CRUD
 * resource. The constructor builds a paging loader and a ListStore keyed by the entity key, then
 * hands both to the view. Setter injection then supplies messages, the editor provider, the entity
 * factory and the action factory. Wiring the action factory adds toolbar and context-menu actions
 * whose registrations wait in a list until onBind registers them. Once bound, the presenter loads
 * data, opens an editor when an entity is selected and keeps the store in step with
 * EntityModifiedEvents; adding an entity opens an editor on a phantom and reloads the grid after
 * its first save.
 */
package ru.elrinex.gxt.client.widget.grid;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.HandlerRegistration;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.PresenterWidget;
import com.gwtplatform.mvp.client.View;
import com.sencha.gxt.data.shared.ListStore;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ru.elrinex.gxt.client.action.EntityActionFactory;
import ru.elrinex.gxt.client.data.HasEnabledProperties;
import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.event.EntitySelectedEvent;
import ru.elrinex.gxt.client.event.ShowMainViewportEvent;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.ui.grid.menu.GridContextMenu;
import ru.elrinex.gxt.client.util.EntityClassFactory;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

public abstract class AbstractGridPresenter<T,
        ID,
        R extends AbstractCrudResource<T, ID>,
        E extends AbstractEditorPresenter<T, ID, R>>
        extends PresenterWidget<AbstractGridPresenter.MyView<T>>
        implements EntityModifiedEvent.EntityModifiedHandler<T> {

    private static final Logger logger = Logger.getLogger(AbstractGridPresenter.class.getName());

    /**
     * Contract the grid view must meet: selection, binding of store and loader, and masking; it
     * also fires the entity-select events that onBind turns into editor calls.
     */
    protected interface MyView<T> extends View, EntitySelectedEvent.HasEntitySelectHandlers<T> {
        void selectAll();

        List<T> getSelected();

        void setStore(ListStore<T> store);

        void setLoader(RestPagingLoader<T, ?, ?> loader);

        void mask(String message);

        void unmask();
    }

    /**
     * Class passed to entityClassFactory by addEntity() to create a blank entity.
     */
    protected Class<T> entityClass;
    protected ResourceDelegate<R> resourceDelegate;
    protected RestPagingLoader<T, ID, R> loader;
    protected ImprovedPropertyAccess<T, ID> propertyAccess;
    protected ListStore<T> store;
    protected Provider<E> editorProvider;

    private GMessages messages;
    protected EntityClassFactory entityClassFactory;
    protected EntityActionFactory<T, ID, R, E> entityActionFactory;
    /**
     * Registrations collected during injection, before the presenter is bound; onBind hands each
     * to registerHandler so they are removed when the presenter unbinds.
     */
    protected List<HandlerRegistration> handlerRegistrations = new ArrayList<>();
    /**
     * Same object as the view, cast so the add and delete buttons and the context menu can be
     * reached; the constructor's cast fails unless the view is an AbstractGridView.
     */
    private AbstractGridView abstractGridView;

    @Inject
    protected AbstractGridPresenter(EventBus eventBus, MyView<T> view,
                                    Class<T> entityClass,
                                    ResourceDelegate<R> resourceDelegate,
                                    ImprovedPropertyAccess<T, ID> propertyAccess) {
        super(eventBus, view);
        this.abstractGridView = (AbstractGridView) view;
        this.entityClass = entityClass;
        this.resourceDelegate = resourceDelegate;
        this.propertyAccess = propertyAccess;
        // createRestPagingLoader is overridable and runs here from the constructor, so an override
        // executes before any subclass fields are initialised.
        this.loader = createRestPagingLoader();
        // Keying the store by propertyAccess.key() is what lets onEntityModified find an existing
        // row from an event's entity.
        this.store = new ListStore<>(propertyAccess.key());
        getView().setStore(store);
        getView().setLoader(loader);
    }

    protected RestPagingLoader<T, ID, R> createRestPagingLoader() {
        // Anonymous loader that supplies the id property path as its default sort field.
        return new RestPagingLoader<T, ID, R>(resourceDelegate) {
            @Override
            protected String getDefaultSortField() {
                return propertyAccess.id().getPath();
            }
        };
    }

    /**
     * The action factory receives the messages field as it stands when this method runs, so the
     * order of injection decides which messages it gets; the actions it builds are only collected
     * here and become live in onBind.
     */
    @Inject
    public void setEntityActionFactory(EntityActionFactory<T, ID, R, E> entityActionFactory) {
        entityActionFactory.setMessages(messages);
        this.entityActionFactory = entityActionFactory;
        makeContextMenu();
        handlerRegistrations.add(abstractGridView.addButton.addAction(entityActionFactory.createAddGridEntityAction(this)));
        handlerRegistrations.add(abstractGridView.deleteButton.addAction(entityActionFactory.createConfirmedDeleteGridEntityAction(this)));
    }

    /**
     * Stores the injected messages only if none are set yet, so a value given earlier through
     * setMessages is kept.
     */
    @Inject
    public void injectMessages(GMessages messages) {
        if (this.messages == null) {
            this.messages = messages;
        }
    }

    public void setMessages(GMessages messages) {
        this.messages = messages;
    }

    public GMessages getMessages() {
        return messages;
    }

    @Inject
    public void setEditorProvider(Provider<E> editorProvider) {
        this.editorProvider = editorProvider;
    }

    @Inject
    public void setEntityClassFactory(EntityClassFactory entityClassFactory) {
        this.entityClassFactory = entityClassFactory;
    }

    @Override
    protected void onBind() {
        // Listens to modification events from any source; events from a new entity's editor are
        // also seen by the FirstSaveHandler added in addEntity.
        addRegisteredHandler(EntityModifiedEvent.getType(), this);

        handlerRegistrations.forEach(this::registerHandler);

        addRegisteredHandler(ShowMainViewportEvent.getType(), event -> {
                loader.load();
        });

        registerHandler(getView().addEntitySelectHandler(event -> {
            editEntity(event.getEntity());
        }));
        View view = getView();
        // Both checks are needed: the cast requires AbstractGridViewWithUiHandlers, and that view
        // creates its drag source and drop target only when it also implements
        // HasDragAndDropUIHandlers.
        if (view instanceof HasDragAndDropUIHandlers && view instanceof AbstractGridViewWithUiHandlers) {
            AbstractGridViewWithUiHandlers abstractGridViewWithUiHandlers = (AbstractGridViewWithUiHandlers) getView();
            registerHandler(abstractGridViewWithUiHandlers.addGridDropTargetDropHandler());
            registerHandler(abstractGridViewWithUiHandlers.addDragAndDropOnOffButtonSelectHandler());
            registerHandler(abstractGridViewWithUiHandlers.addDragAndDropResultSaveButtonSelectHandler());
        }

        // Initial load runs last, after every handler is in place.
        preLoad();
    }

    /**
     * Hook for the first load on bind; subclasses can override it to change or delay loading.
     */
    protected void preLoad() {
        loader.load();
    }

    /**
     * Select-all and delete are always added; enable and disable items, behind a separator, appear
     * only when the property access implements HasEnabledProperties.
     */
    protected void makeContextMenu() {
        GridContextMenu gridContextMenu = abstractGridView.gridContextMenu;
        handlerRegistrations.add(gridContextMenu.addMenuItem(entityActionFactory.createSelectAllGridEntityAction(this)));
        handlerRegistrations.add(gridContextMenu.addMenuItem(entityActionFactory.createConfirmedDeleteGridEntityAction(this)));
        if (propertyAccess instanceof HasEnabledProperties) {
            gridContextMenu.addSeparator();
            handlerRegistrations.add(gridContextMenu.addMenuItem(entityActionFactory.createEnableGridEntityAction(this)));
            handlerRegistrations.add(gridContextMenu.addMenuItem(entityActionFactory.createDisableGridEntityAction(this)));
        }
    }

    /**
     * Gets an editor from the provider and lets subclasses attach handlers through
     * addPresenterHandlers before it is optionally shown in the popup slot.
     */
    protected E createEditorPresenter(boolean addToPopupSlot) {
        E presenter = editorProvider.get();
        addPresenterHandlers(presenter);
        if (addToPopupSlot) {
            addToPopupSlot(presenter);
        }
        return presenter;
    }

    protected void addPresenterHandlers(E editorPresenter) {
        // Override to implement editor presenter specific stuff
    }

    public E editEntity(T entity) {
        return editEntity(entity, true);
    }

    /**
     * Editor is decorated for editing an existing entry before edit() loads the entity into it.
     */
    public E editEntity(T entity, boolean addToPopupSlot) {
        E presenter = createEditorPresenter(addToPopupSlot);
        presenter.decorateEditEntryView();
        presenter.edit(entity);
        return presenter;
    }

    /**
     * Creates a blank instance of entityClass and opens it in a popup editor.
     */
    public E addEntity() {
        T entity = entityClassFactory.create(entityClass);
        return addEntity(entity);
    }

    public E addEntity(T entity) {
        return addEntity(entity, true);
    }

    /**
     * The editor works on a phantom entity; a FirstSaveHandler bound to this editor as event
     * source reloads the grid once the entity is first saved.
     */
    public E addEntity(T entity, boolean addToPopupSlot) {
        E editorPresenter = createEditorPresenter(addToPopupSlot);
        editorPresenter.decorateAddEntryView();
        editorPresenter.editPhantom(entity);
        FirstSaveHandler firstSaveHandler = new FirstSaveHandler();
        HandlerRegistration handlerRegistration = getEventBus().addHandlerToSource(EntityModifiedEvent.getType(), editorPresenter, firstSaveHandler);
        // The handler keeps its own registration so it can remove itself after the first event.
        firstSaveHandler.setHandlerRegistration(handlerRegistration);
        // Also registered with the presenter so the listener is removed on unbind even if the
        // entity is never saved.
        registerHandler(handlerRegistration);
        return editorPresenter;
    }

    /**
     * One-shot listener for a single new entity's editor.
     */
    private class FirstSaveHandler implements EntityModifiedEvent.EntityModifiedHandler<T> {
        private HandlerRegistration handlerRegistration;

        public HandlerRegistration getHandlerRegistration() {
            return handlerRegistration;
        }

        public void setHandlerRegistration(HandlerRegistration handlerRegistration) {
            this.handlerRegistration = handlerRegistration;
        }

        @Override
        public void onEntityModified(EntityModifiedEvent<T> event) {
            logger.log(Level.INFO, "First entity save, reload grid (" + event.getEntity()+ ")");
            // A reload is used because onEntityModified ignores CREATED events, so the new row
            // would not otherwise appear.
            loader.load();
            // After removal, later saves from the same editor reach only onEntityModified and
            // update the row in place.
            handlerRegistration.removeHandler();
        }
    }

    /**
     * Keeps the current page in step with edits: creations are skipped, and updates or deletions
     * apply only to entities already present in the store.
     */
    @Override
    public void onEntityModified(EntityModifiedEvent<T> event) {
        if (event.getAction().equals(EntityModifiedEvent.Action.CREATED)) {
            return;
        } else {
            // Lookup by key; an entity outside the loaded page gives null and the event is
            // ignored.
            T found = store.findModelWithKey(propertyAccess.key().getKey(event.getEntity()));
            if (found == null) {
                return;
            }
            switch(event.getAction()) {
                case UPDATED:
                    // update() replaces the stored model that has the same key as the event's
                    // entity.
                    store.update(event.getEntity());
                    store.commitChanges();
                    break;
                case DELETED:
                    store.remove(found);
                    store.commitChanges();
                    break;
                default:
                    break;
            }
        }
    }

    public void mask(String s) {
        getView().mask(s);
    }

    public void unmask() {
        getView().unmask();
    }

    public ImprovedPropertyAccess<T, ID> getPropertyAccess() {
        return propertyAccess;
    }

    public ResourceDelegate<R> getResourceDelegate() {
        return resourceDelegate;
    }

    public List<T> getSelected() {
        return getView().getSelected();
    }

    public void selectAll() {
        getView().selectAll();
    }
}
