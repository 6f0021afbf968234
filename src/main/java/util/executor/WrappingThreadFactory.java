package util.executor;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory that routes every task through ExecutorProvider.runTask before it runs on the
 * delegate's thread.
 */
public final class WrappingThreadFactory implements ThreadFactory {
	public final ThreadFactory delegate;

	@Override
	public final Thread newThread(final Runnable r) {
		// each new thread runs the task through ExecutorProvider's wrapper
		return delegate.newThread(() -> ExecutorProvider.runTask(r));
	}

	public WrappingThreadFactory(final ThreadFactory delegate) {
		this.delegate = delegate;
	}
}
