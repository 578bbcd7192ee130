package app.tasks;

import ld.e_2;

public interface RunnableProvider {

    @e_2
    Runnable getTask();
}
