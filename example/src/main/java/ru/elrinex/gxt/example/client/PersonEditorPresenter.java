/*
 * Ties the generic editor presenter to Person: with Person.class, the PersonResource delegate and
 * the property access it loads an entity by id and saves it, which ExampleIT sees as get and save
 * requests.
 */
package ru.elrinex.gxt.example.client;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.gxt.example.shared.Person;
import ru.elrinex.gxt.example.shared.PersonResource;

public class PersonEditorPresenter extends AbstractEditorPresenter<Person, Integer, PersonResource> {
    @Inject
    PersonEditorPresenter(EventBus eventBus, PersonEditorView view, ResourceDelegate<PersonResource> resourceDelegate,
                          PersonProperties properties) {
        super(eventBus, view, Person.class, resourceDelegate, properties);
    }
}
