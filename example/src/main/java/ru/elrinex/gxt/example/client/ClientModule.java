/*
 * Gin setup for the example client: the default GWTP bindings with home as default, error and
 * unauthorized place, the REST dispatcher, the home presenter with its view and proxy, and the
 * entity factory.
 */
package ru.elrinex.gxt.example.client;

import com.gwtplatform.dispatch.rest.client.RestApplicationPath;
import com.gwtplatform.dispatch.rest.client.gin.RestDispatchAsyncModule;
import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;
import com.gwtplatform.mvp.client.gin.DefaultModule;

import ru.elrinex.gxt.client.util.EntityClassFactory;
import ru.elrinex.gxt.example.shared.Person;

public class ClientModule extends AbstractPresenterModule {
    @Override
    protected void configure() {
        install(new DefaultModule.Builder().defaultPlace("home").errorPlace("home").unauthorizedPlace("home").build());
        install(new RestDispatchAsyncModule.Builder().build());
        // Root for every REST resource path, so PersonResource's /persons is requested as
        // /api/persons.
        bindConstant().annotatedWith(RestApplicationPath.class).to("/api");
        bindPresenter(HomePresenter.class, HomePresenter.MyView.class, HomeView.class, HomePresenter.MyProxy.class);
        bind(EntityClassFactory.class).to(PersonClassFactory.class);
    }

    public static class PersonClassFactory implements EntityClassFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T create(Class<T> entityClass) {
            // Only Person is known; any other class, for example String, ends in an
            // IllegalArgumentException naming it.
            if (entityClass == Person.class) {
                return (T) new Person();
            }
            throw new IllegalArgumentException("No entity " + entityClass.getName());
        }
    }
}
