/*
 * Supplies a Runnable on demand; getTask is annotated as never returning null.
 */
package app.tasks;

import io.reactivex.annotations.NonNull;

public interface RunnableProvider {

    @NonNull
    Runnable getTask();
}
