/*
 * Holds the ScreenContext given at construction in a final field and does nothing else with it.
 */
package presenter;

import screen.ScreenContext;

/**
 * Presenter built on its screen context.
 */
public final class PresenterCore {
    public final ScreenContext context;

    public PresenterCore(ScreenContext context) {
        this.context = context;
    }
}
