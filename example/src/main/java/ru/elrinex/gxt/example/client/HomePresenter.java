/*
 * Presenter for the home place, revealed into the root layout. The injected person grid presenter
 * goes into SLOT_GRID once when the presenter binds, and every reveal fires ShowMainViewportEvent
 * on the event bus.
 */
package ru.elrinex.gxt.example.client;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.mvp.client.Presenter;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.annotations.NameToken;
import com.gwtplatform.mvp.client.annotations.ProxyStandard;
import com.gwtplatform.mvp.client.presenter.slots.SingleSlot;
import com.gwtplatform.mvp.client.proxy.ProxyPlace;

import ru.elrinex.gxt.client.event.ShowMainViewportEvent;

/**
 * The one page: the person grid in its slot; the view holds the other widgets.
 */
public class HomePresenter extends Presenter<HomePresenter.MyView, HomePresenter.MyProxy> {
    public interface MyView extends View {
    }

    @ProxyStandard
    @NameToken("home")
    public interface MyProxy extends ProxyPlace<HomePresenter> {
    }

    public static final SingleSlot<PersonGridPresenter> SLOT_GRID = new SingleSlot<>();

    private final PersonGridPresenter grid;

    @Inject
    HomePresenter(EventBus eventBus, MyView view, MyProxy proxy, PersonGridPresenter grid) {
        super(eventBus, view, proxy, RevealType.RootLayout);
        this.grid = grid;
    }

    @Override
    protected void onBind() {
        super.onBind();
        // Set on bind, not on reveal, so the grid is placed only once.
        setInSlot(SLOT_GRID, grid);
    }

    @Override
    protected void onReveal() {
        super.onReveal();
        // ExampleIT expects the grid to load its first page again on this event, so opening the
        // page requests it twice.
        fireEvent(new ShowMainViewportEvent());
    }
}
