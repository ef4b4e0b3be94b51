package app.bootstrap;

import presenter.PresenterCore;
import presenter.PresenterShell;
import screen.ScreenContext;

public final class ScreenWiring {

    /**
     * Both presenters are built here and no reference to either is kept after the constructor
     * returns.
     */
    public ScreenWiring(ScreenContext coreContext, ScreenContext shellContext) {
        // Instances are created only for their constructor side effects.
        new PresenterCore(coreContext);
        new PresenterShell(shellContext);
    }
}
