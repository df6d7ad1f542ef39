package com.belvitra.assistant.executor;

import android.os.AsyncTask;

/**
 * Runs tasks on the platform's thread pool, so several may run at once.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {
	@Override
	public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
