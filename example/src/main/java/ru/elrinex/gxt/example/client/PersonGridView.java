/*
 * The person grid view: an ImprovedGrid over a keyed local store with id, name, enabled and order
 * columns, plus the inherited toolbar, search field and pager. It saves a dragged order by sending
 * the whole list through PersonResource's saveAll.
 */
package ru.elrinex.gxt.example.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.UiHandlers;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;

import java.util.Arrays;
import java.util.List;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.gxt.client.widget.grid.AbstractGridViewWithUiHandlers;
import ru.elrinex.gxt.client.widget.grid.HasDragAndDropUIHandlers;
import ru.elrinex.gxt.example.shared.Person;
import ru.elrinex.gxt.example.shared.PersonResource;

public class PersonGridView extends AbstractGridViewWithUiHandlers<Person, Integer, ImprovedGrid<Person>, UiHandlers>
        implements HasDragAndDropUIHandlers {

    private final ResourceDelegate<PersonResource> resourceDelegate;

    @Inject
    PersonGridView(PersonProperties properties, ResourceDelegate<PersonResource> resourceDelegate) {
        // The ordering provider is the column order mode sorts by and renumbers.
        super(new ImprovedGrid<>(new ListStore<>(properties.key()), new ColumnModel<>(Arrays.<ColumnConfig<Person, ?>>asList(
                new ColumnConfig<>(properties.id(), 60, "Id"),
                new ColumnConfig<>(properties.name(), 200, "Name"),
                new ColumnConfig<>(properties.enabled(), 80, "Enabled"),
                new ColumnConfig<>(properties.ordering(), 80, "Order")))), properties.ordering());
        this.resourceDelegate = resourceDelegate;
        grid.setId("personGrid");
        addButton.setId("personAdd");
        deleteButton.setId("personDelete");
        quickSearchField.setId("personSearch");
        pagingToolBar.setId("personPaging");
        // Takes the last two toolbar widgets as the save-order and order-mode buttons; a widget
        // added after them would shift these ids.
        int buttons = topToolBar.getWidgetCount();
        topToolBar.getWidget(buttons - 2).getElement().setId("orderSave");
        topToolBar.getWidget(buttons - 1).getElement().setId("orderMode");
    }

    @Override
    protected void saveOrderedList(AsyncCallback callback, List<Person> entitiesList) {
        // One saveAll call with the whole list, for example [{id=3, ..., ordering=1}, {id=1, ...,
        // ordering=2}, ...] after dragging Carol 3 to the top.
        resourceDelegate.withCallback(callback).saveAll(entitiesList);
    }
}
