/*
 * Runs at most one action. create keeps its action pending; add(Condition) runs that action when
 * the condition holds and clears it either way, and add(Action) runs the pending action or, with
 * none, its own. After any run, every add does nothing.
 */
package app;

/**
 * A chain of alternative actions: an action followed by a condition runs only when the condition
 * holds; an action added after a failed condition (or first, with none after it) runs at once.
 * The first action that runs ends the chain.
 */
public final class ActionChain {

    public interface Action {
        void run();
    }

    public interface Condition {
        boolean test();
    }

    private Action pending;
    private boolean done;

    private ActionChain() {
    }

    public static ActionChain create(Action first) {
        ActionChain chain = new ActionChain();
        chain.pending = first;
        return chain;
    }

    public ActionChain add(Condition condition) {
        if (!done && pending != null && condition.test()) {
            pending.run();
            done = true;
        }
        // Cleared after a failing condition too, so create(a), then a failing condition, then
        // add(b) runs b and never a.
        pending = null;
        return this;
    }

    public ActionChain add(Action action) {
        if (done) {
            return this;
        }
        // An earlier action with no condition after it comes first.
        (pending != null ? pending : action).run();
        done = true;
        return this;
    }
}
