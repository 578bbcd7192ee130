/*
 * Adapts an RxJava Observer to two abstract callbacks. onNext hands each value to handleValue and
 * onError hands the throwable to handleError, while subscription and completion are ignored.
 */
package app.observers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ValueObserver<T> implements Observer<T> {
    public abstract void handleError(Throwable throwable);

    public abstract void handleValue(T value);

    /**
     * The Disposable is not kept, so a subclass cannot cancel the subscription through this class.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable error) {
        this.handleError(error);
    }

    @Override
    public void onNext(T value) {
        this.handleValue(value);
    }
}
