/*
 * Tests AbstractEditorPresenter on the JVM. The view, the property access and the messages are
 * dynamic proxies that log each call's name and arguments into calls. The resource stub logs get
 * and save and keeps the last callback. The view proxy answers "7" wherever that fits the return
 * type, so the editor holds entity 7. The init block binds the editor and then clears the log, so
 * each test sees only its own calls.
 */
package ru.elrinex.gxt.client.widget.editor;

import static org.junit.Assert.assertEquals;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.SimpleEventBus;
import com.gwtplatform.dispatch.client.DelegatingDispatchRequest;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.core.client.ValueProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * The editor presenter with a recording view; entities are id strings.
 */
public class AbstractEditorPresenterTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * The last callback from withCallback, completed by tests that finish a get or a save.
     */
    private AsyncCallback<String> callback;

    private class Resource implements AbstractCrudResource<String, String>, ResourceDelegate<Resource> {
        @SuppressWarnings("unchecked")
        public Resource withCallback(AsyncCallback<?> callback) {
            AbstractEditorPresenterTest.this.callback = (AsyncCallback<String>) callback;
            return this;
        }

        public String get(String id) {
            calls.add("get " + id);
            return null;
        }

        public String save(String entity) {
            calls.add("save " + entity);
            return null;
        }

        public PagingListResponse<String> list(Long offset, Integer limit, List<String> sorts, List<String> filters) {
            return null;
        }

        public List<String> saveAll(List<String> entity) {
            return null;
        }

        public void delete(String id) {
        }

        public void delete(List<String> ids) {
        }

        public ResourceDelegate<Resource> withDelegatingDispatchRequest(DelegatingDispatchRequest request) {
            return this;
        }

        public Resource withoutCallback() {
            return this;
        }

        public Resource getResource() {
            return this;
        }
    }

    @SuppressWarnings("unchecked")
    private <V> V recorder(Class<V> type, Object answer) {
        // Each call is logged as the method name plus its arguments in brackets, for example mask
        // [text].
        return (V) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            // Boolean methods return false, so driverHasErrors reports no errors. Other methods
            // return the answer when its type fits and null otherwise, so GMessages methods return
            // text.
            return method.getReturnType() == boolean.class ? false : method.getReturnType().isInstance(answer) ? answer : null;
        });
    }

    /**
     * Identity id: each entity string is its own id, under the path id.
     */
    private final ValueProvider<String, String> id = new ValueProvider<String, String>() {
        public String getValue(String object) {
            return object;
        }

        public void setValue(String object, String value) {
        }

        public String getPath() {
            return "id";
        }
    };

    private final SimpleEventBus eventBus = new SimpleEventBus();
    private final AbstractEditorPresenter<String, String, Resource> editor = new AbstractEditorPresenter<String, String, Resource>(
            eventBus, recorder(AbstractEditorPresenter.MyView.class, "7"), String.class, new Resource(),
            recorder(ImprovedPropertyAccess.class, id)) {
    };

    {
        editor.setMessages(recorder(GMessages.class, "text"));
        editor.bind();
        calls.clear();
    }

    @Test
    public void showsLocalChangesOfItsEntityFromOthersAndIgnoresItsOwn() {
        // An event fired from the editor itself is ignored, and nothing reaches the proxies.
        EntityModifiedEvent.fireLocal(editor, EntityModifiedEvent.Action.UPDATED, "7");
        assertEquals(Arrays.asList(), calls);
        EntityModifiedEvent.fireLocal(eventBus::fireEvent, EntityModifiedEvent.Action.UPDATED, "8");
        // A change to entity 8 from elsewhere leads only to two id calls and a driver flush, with
        // no edit.
        assertEquals(Arrays.asList("id", "id", "driverFlushEntity"), calls);
        EntityModifiedEvent.fireLocal(eventBus::fireEvent, EntityModifiedEvent.Action.UPDATED, "7");
        // The same entity 7 changed from elsewhere is pushed into the view with edit.
        assertEquals(Arrays.asList("id", "id", "driverFlushEntity", "edit [7]"), calls.subList(3, 7));
    }

    @Test
    public void reloadsAHiddenEditorOnARemoteChange() {
        EntityModifiedEvent.fireRemote(eventBus::fireEvent, EntityModifiedEvent.Action.UPDATED, "7");
        // A REMOTE change to entity 7 masks the view with the loading text and requests get 7.
        assertEquals(Arrays.asList("id", "id", "driverFlushEntity",
                "id", "driverFlushEntity", "loadingMaskText", "mask [text]", "get 7"), calls);
        callback.onSuccess("7");
        // Completing the get edits the returned entity and then removes the mask.
        assertEquals(Arrays.asList("edit [7]", "unmask"), calls.subList(8, 10));
    }

    @Test
    public void savedEntityIsAnnouncedFromTheEditor() {
        List<EntityModifiedEvent<String>> events = new ArrayList<>();
        eventBus.addHandlerToSource(EntityModifiedEvent.getType(), editor,
                (EntityModifiedEvent.EntityModifiedHandler<String>) events::add);
        // The save goes out only after a flush that reports no driver errors, under the saving
        // mask.
        editor.handleSave(null);
        assertEquals(Arrays.asList("driverFlushEntity", "driverHasErrors", "savingMaskText", "mask [text]", "save 7"), calls);
        callback.onSuccess("7");
        assertEquals(1, events.size());
        assertEquals(EntityModifiedEvent.Action.UPDATED, events.get(0).getAction());
        // The editor announces its own save as REMOTE, fired from itself.
        assertEquals(EntityModifiedEvent.SourceType.REMOTE, events.get(0).getSourceType());
    }
}
