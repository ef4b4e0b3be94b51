package screen;

/**
 * What a presenter works on.
 */
public interface ScreenContext {
}
