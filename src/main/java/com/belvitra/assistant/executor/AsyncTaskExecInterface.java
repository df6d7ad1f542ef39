/*
 * Declares one method that runs an AsyncTask, tying the varargs type to the task's first type
 * parameter.
 */
package com.belvitra.assistant.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    public <T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
