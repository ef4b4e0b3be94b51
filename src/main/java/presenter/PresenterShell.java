/*
 * Keeps the ScreenContext passed to its constructor in a final field; it has no other members.
 */
package presenter;

import screen.ScreenContext;

/**
 * Presenter built on its screen context.
 */
public final class PresenterShell {
    public final ScreenContext context;

    public PresenterShell(ScreenContext context) {
        this.context = context;
    }
}
