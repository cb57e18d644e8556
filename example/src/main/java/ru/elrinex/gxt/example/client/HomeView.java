/*
 * Builds the whole home page once, in the constructor, as a scrolling flow container: the
 * fixed-size person grid slot, then the demo widgets. The combo box and the dual list fetch
 * persons through the injected delegate; the row editing grid and the time zone combo use only
 * local stores.
 */
package ru.elrinex.gxt.example.client;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.ViewImpl;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell.TriggerAction;
import com.sencha.gxt.core.client.dom.ScrollSupport.ScrollMode;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.container.FlowLayoutContainer;
import com.sencha.gxt.widget.core.client.container.SimpleContainer;
import com.sencha.gxt.widget.core.client.form.ComboBox;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;

import java.util.Arrays;
import java.util.Collections;

import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.gxt.client.ui.form.RemoteDualListField;
import ru.elrinex.gxt.client.ui.grid.RowEditingImprovedGrid;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.gxt.client.util.TimeZoneUtils;
import ru.elrinex.gxt.example.shared.Person;
import ru.elrinex.gxt.example.shared.PersonResource;

/**
 * The person grid's slot, then a person combo box, a dual list of persons, a row editing grid and
 * the time zones.
 */
public class HomeView extends ViewImpl implements HomePresenter.MyView {
    /**
     * Receives the grid presenter's view through setInSlot; its 700 by 360 pixel size bounds the
     * grid.
     */
    private final SimpleContainer gridSlot = new SimpleContainer();

    @Inject
    HomeView(ResourceDelegate<PersonResource> resourceDelegate, PersonProperties properties, GMessages messages) {
        FlowLayoutContainer page = new FlowLayoutContainer();
        page.setScrollMode(ScrollMode.AUTO);
        gridSlot.setPixelSize(700, 360);
        page.add(gridSlot);

        RemoteComboBox<Person, Integer, PersonResource> combo =
                new RemoteComboBox<Person, Integer, PersonResource>(properties.key(), properties.nameLabel(), resourceDelegate) {
                };
        combo.setFilterField("name");
        combo.setSortField("name");
        // Added to the combo's queries, so even the first one carries filters=[enabled::true];
        // typing ra gives filters=[name:contains:*ra*, enabled::true].
        combo.addFilterConfig(FilterConfigFactory.createFilterConfig("enabled", "", "true", "boolean"));
        combo.setId("personCombo");
        combo.setMinListWidth(320);
        ((ComboBox<Person>) combo).getCell().getPagingToolBar().setId("comboPaging");
        page.add(new FieldLabel(combo, "Person"));

        RemoteDualListField<Person, Integer, PersonResource> dualList =
                new RemoteDualListField<Person, Integer, PersonResource>(properties.key(), properties.name(), resourceDelegate) {
                };
        dualList.setMessages(messages);
        dualList.setLoadMask(true);
        // Starts with ids 1 and 2 already assigned; as the store key is the id, ExampleIT expects
        // the server's Alice 1 to appear only once in the dual list.
        dualList.setValue(Arrays.asList(person(1, "Alice 1"), person(2, "Bob 2")));
        dualList.setId("personDualList");
        dualList.setPixelSize(500, 200);
        page.add(dualList);

        ColumnConfig<Person, String> nameColumn = new ColumnConfig<>(properties.name(), 200, "Name");
        // A local store keyed by id with three rows built here; no resource delegate is given to
        // this grid.
        Grid<Person> rowGrid = new Grid<>(new ListStore<>(properties.key()),
                new ColumnModel<>(Collections.<ColumnConfig<Person, ?>>singletonList(nameColumn)));
        rowGrid.getStore().addAll(Arrays.asList(person(1, "One"), person(2, "Two"), person(3, "Three")));
        rowGrid.setId("rowGrid");
        rowGrid.setPixelSize(300, 150);
        // createEntity gives a blank Person for each added row; validate returns false when the
        // name is null or empty.
        RowEditingImprovedGrid<Person> editing = new RowEditingImprovedGrid<Person>(rowGrid) {
            @Override
            public Person createEntity() {
                return new Person();
            }

            @Override
            public boolean validate(Person item) {
                return item.getName() != null && !item.getName().isEmpty();
            }
        };
        // The name column is the only editable one, edited as plain text.
        editing.addEditor(nameColumn, new TextField());
        FlowLayoutContainer rowGridBox = new FlowLayoutContainer();
        rowGridBox.add(rowGrid);
        // The box is 40 pixels taller than the 150 pixel grid; ExampleIT finds the add and delete
        // toolbar buttons after the grid inside it.
        rowGridBox.setPixelSize(300, 190);
        page.add(rowGridBox);

        ListStore<TimeZoneUtils.TimeZone> zones = new ListStore<>(TimeZoneUtils.TimeZone::getId);
        zones.addAll(TimeZoneUtils.getAvailableTimeZones());
        // Labels each zone as its id and standard offset, the offset cast to int; the first entry
        // reads Africa/Abidjan (0).
        ComboBox<TimeZoneUtils.TimeZone> timeZones = new ComboBox<>(zones, zone -> zone.getId() + " (" + (int) zone.getStdOffset() + ")");
        // The trigger shows the whole list instead of filtering it by the typed text.
        timeZones.setTriggerAction(TriggerAction.ALL);
        timeZones.setId("timeZones");
        timeZones.getListView().setId("timeZoneList");
        page.add(new FieldLabel(timeZones, "Time zone"));
        initWidget(page);
    }

    private static Person person(int id, String name) {
        Person person = new Person();
        person.setId(id);
        person.setName(name);
        return person;
    }

    @Override
    public void setInSlot(Object slot, IsWidget content) {
        // Only SLOT_GRID is handled; content for any other slot is ignored.
        if (slot == HomePresenter.SLOT_GRID) {
            gridSlot.setWidget(content);
        }
    }
}
