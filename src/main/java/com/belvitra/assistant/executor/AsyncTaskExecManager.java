/*
 * Binds PlatformSupportManager to AsyncTaskExecInterface and hands a DefaultAsyncTaskExecInterface
 * instance to the superclass constructor.
 */
package com.belvitra.assistant.executor;

public final class AsyncTaskExecManager extends PlatformSupportManager<AsyncTaskExecInterface> {

  public AsyncTaskExecManager() {
    super(AsyncTaskExecInterface.class, new DefaultAsyncTaskExecInterface());
  }

}
