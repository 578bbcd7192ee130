package app.observers;

import jd.t_2;

public abstract class ValueObserver<T> implements t_2<T> {
    public abstract void handleError(Throwable throwable);

    public abstract void handleValue(T value);

    @Override
    public void b(md.a_2 disposable) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable error) {
        this.handleError(error);
    }

    @Override
    public void d(T value) {
        this.handleValue(value);
    }
}
