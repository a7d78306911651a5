/*
 * Adapts AsyncTask so subclasses only write doTask, whose result call returns; exec returns this
 * and get gives null.
 */
package com.draveno.framework.task;

import com.badlogic.gdx.utils.async.AsyncTask;

public abstract class Task<T> implements AsyncTask<T> {

    public Task() {

    }

    public Task<T> exec() {
        return this;
    }

    public T get() {
        return null;
    }

    public T call() throws Exception {
        return doTask();
    }

    public abstract T doTask();
}
