package common;

/**
 * Shared base of the executor classes in app.executor; it holds no members of its own.
 */
public abstract class Checks {
}
