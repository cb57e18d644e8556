/*
 * Dual list field whose left "available" list is loaded from a REST CRUD resource while the right
 * "assigned" list holds the field's value. The loader refills the available store each time the
 * widget is attached, and a store-change handler then removes every item whose key is already
 * assigned, so no item shows on both sides. Both stores sort locally by the same value provider
 * and direction that the loader reports as its defaults. The constructor also rebuilds the layout
 * so each list sits under a label.
 */
package ru.elrinex.gxt.client.ui.form;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.Store;
import com.sencha.gxt.data.shared.event.StoreDataChangeEvent;
import com.sencha.gxt.data.shared.loader.BeforeLoadEvent;
import com.sencha.gxt.data.shared.loader.LoadEvent;
import com.sencha.gxt.data.shared.loader.LoadExceptionEvent;
import com.sencha.gxt.data.shared.loader.LoadHandler;
import com.sencha.gxt.data.shared.loader.LoadResultListStoreBinding;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;
import com.sencha.gxt.widget.core.client.ListView;
import com.sencha.gxt.widget.core.client.form.DualListField;
import com.sencha.gxt.widget.core.client.form.FieldLabel;

import java.util.List;

import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

public abstract class RemoteDualListField<T, ID, R extends AbstractCrudResource<T, ID>> extends DualListField<T, String> {

    /**
     * Loader for the available list; it is also handed to the from view and exposed through
     * getLoader.
     */
    RestPagingLoader<T, ID, R> loader;
    /**
     * Shared by both stores and used to match assigned items against loaded ones by key.
     */
    ModelKeyProvider<T> keyProvider;
    ValueProvider<T, String> valueProvider;

    private boolean loadMask = false;

    /**
     * Masks the available list while a request runs and unmasks it on success or failure, so a
     * failed load does not leave it masked; it acts only when loadMask is on, and the mask text
     * needs messages to be injected.
     */
    private class LoaderListener implements LoadHandler<LoadConfig, PagingLoadResult<T>>,
            BeforeLoadEvent.BeforeLoadHandler<LoadConfig>,
            LoadExceptionEvent.LoadExceptionHandler<LoadConfig> {

        @Override
        public void onLoad(LoadEvent<LoadConfig, PagingLoadResult<T>> event) {
            if (isLoadMask())
                getFromView().unmask();
        }

        @Override
        public void onBeforeLoad(BeforeLoadEvent<LoadConfig> event) {
            if (isLoadMask())
                getFromView().mask(messages.loadingMaskText());
        }

        @Override
        public void onLoadException(LoadExceptionEvent<LoadConfig> event) {
            if (isLoadMask())
                getFromView().unmask();
        }
    }

    private LoaderListener loaderListener = new LoaderListener();

    private GMessages messages;

    protected FieldLabel fromLabel = new FieldLabel();
    protected FieldLabel toLabel = new FieldLabel();

    public RemoteDualListField(ModelKeyProvider<T> keyProvider, ValueProvider<T, String> valueProvider,
                               ResourceDelegate<R> resourceDelegate) {
        super(new ListStore<T>(keyProvider), new ListStore<T>(keyProvider), valueProvider, new TextCell());
        this.keyProvider = keyProvider;
        this.valueProvider = valueProvider;

        loader = new RestPagingLoader<T, ID, R>(resourceDelegate) {

            @Override
            protected String getDefaultSortField() {
                return RemoteDualListField.this.getSortValueProvider().getPath();
            }

            @Override
            protected SortDir getDefaultSortDir() {
                return RemoteDualListField.this.getSortDir();
            }
        };
        loader.addLoadHandler(new LoadResultListStoreBinding<>(getFromStore()));
        loader.addBeforeLoadHandler(loaderListener);
        loader.addLoadExceptionHandler(loaderListener);
        loader.addLoadHandler(loaderListener);
        getFromView().setLoader(loader);

        setEnableDnd(true);
        setMode(DualListField.Mode.APPEND);

        // Remote sort is off, so both stores sort locally by getSortValueProvider and getSortDir,
        // which subclasses may override.
        loader.setRemoteSort(false);
        getFromStore().addSortInfo(new Store.StoreSortInfo<T>(getSortValueProvider(), getSortDir()));
        getToStore().addSortInfo(new Store.StoreSortInfo<T>(getSortValueProvider(), getSortDir()));

        // Double-click works like the arrow buttons: the available list moves its selection right,
        // and the assigned list moves it left.
        getFromView().addHandler(this::onFromDoubleClick, DoubleClickEvent.getType());
        getToView().addHandler(this::onToDoubleClick, DoubleClickEvent.getType());

        // Adding a list to a new column detaches it from this panel, so with the buttons at index
        // 1 the inserts at 0, 2 and then 1 leave the order available column, buttons, assigned
        // column.
        HorizontalPanel widget = (HorizontalPanel) getWidget();
        wrapSidePanel(fromLabel, 0, getFromView(), widget);
        wrapSidePanel(toLabel, 2, getToView(), widget);
        wrapButtonPanel(widget);
        // Runs whenever the loader refills the available list, removing duplicates of assigned
        // items.
        getFromStore().addStoreDataChangeHandler(this::onFromStoreDataChanged);
    }

    @Override
    protected void onResize(int width, int height) {
        // Leave room for the labels above the lists
        height = height - fromLabel.getOffsetHeight();
        super.onResize(width, height);
    }

    /**
     * Injected through a method, so the label texts and the loading mask text are not available
     * until the injector calls it.
     */
    @Inject
    public void setMessages(GMessages messages) {
        this.messages = messages;
        toLabel.setText(messages.assigned());
        fromLabel.setText(messages.available());
    }

    public boolean isLoadMask() {
        return loadMask;
    }

    public void setLoadMask(boolean loadMask) {
        this.loadMask = loadMask;
    }

    public RestPagingLoader<T, ID, R> getLoader() {
        return loader;
    }

    protected void onFromDoubleClick(DoubleClickEvent event) {
        onRight();
    }

    protected void onToDoubleClick(DoubleClickEvent event) {
        onLeft();
    }

    // Drops already assigned items from the list of available ones
    protected void onFromStoreDataChanged(StoreDataChangeEvent<T> event) {
        List<T> toStoreItems = getToStore().getAll();
        int foundCount;
        // Each assigned item is looked up by key among the available ones and removed, and the
        // store is committed after each removal; for example, assigned keys 3 and 7 against loaded
        // keys 1 to 10 leave eight available items.
        for (T toItem : toStoreItems) {
            foundCount = 0;
            T found = getFromStore().findModelWithKey(keyProvider.getKey(toItem));
            if (found != null) {
                foundCount++;
                getFromStore().remove(found);
            }
            if (foundCount > 0) {
                getFromStore().commitChanges();
            }
        }
    }

    protected ValueProvider<T, String> getValueProvider() {
        return valueProvider;
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        // Every attach starts a fresh load, so reattaching the field refreshes the available list.
        loader.load();
    }

    @Override
    public void setValue(List<T> value) {
        // The assigned store is filled before the base class handles the value, so later loads
        // filter the available list against it.
        getToStore().replaceAll(value);
        super.setValue(value);
    }

    protected ValueProvider<T, String> getSortValueProvider() {
        return getValueProvider();
    }

    protected SortDir getSortDir() {
        return SortDir.ASC;
    }

    private void wrapSidePanel(FieldLabel label, int beforeIndex, ListView<T, String> view,
                                             HorizontalPanel parent) {
        VerticalPanel panel = new VerticalPanel();
        panel.add(label);
        panel.add(view);
        parent.insert(panel, beforeIndex);
    }

    private void wrapButtonPanel(HorizontalPanel parent) {
        VerticalPanel panel = new VerticalPanel();
        FieldLabel spacer = new FieldLabel();
        // The spacer matches the label height, margins included, so the buttons line up with the
        // lists instead of the labels.
        spacer.setHeight(fromLabel.getOffsetHeight(true));
        spacer.setWidth(1);
        panel.add(spacer);
        panel.add(parent.getWidget(1));
        parent.insert(panel, 1);
    }


}
