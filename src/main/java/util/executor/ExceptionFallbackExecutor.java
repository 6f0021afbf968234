package util.executor;

import callback.ErrorReporter;
import callback.FallbackAction;
import callback.FallbackCondition;

import java.util.concurrent.Executor;

/**
 * Executor that, when the delegate throws a RuntimeException on submit, runs the fallback if the
 * condition holds or reports the error otherwise.
 */
public final class ExceptionFallbackExecutor implements Executor {
	/**
	 * Executor to which the actual tasks are delegated.
	 */
	public final Executor delegate;
	
	/**
	 * Predicate determining if the fallback action should be executed
	 * when the delegated execution throws.
	 */
	public final FallbackCondition condition;
	
	/**
	 * Action executed if the delegated execution throws
	 * an exception and the condition holds.<br>
	 * The exception is re-thrown afterwards.
	 */
	public final FallbackAction fallback;

	/**
	 * ErrorReporter to which the exception is reported
	 * when the condition does not hold.
	 */
	public final ErrorReporter errorReporter;

	@Override
	public final void execute(final Runnable cmd) {
		// The fields are copied to locals once, so all four references come from a single read for
		// this call.
		final Executor delegate = this.delegate;
		final FallbackCondition condition = this.condition;
		final FallbackAction fallback = this.fallback;
		final ErrorReporter errorReporter = this.errorReporter;
		try {
			delegate.execute(cmd);
		}
		catch (final RuntimeException e) {
			if (condition.isMet())
				fallback.run();
			else
				errorReporter.report(e);
			// The exception is always re-thrown after the fallback or the report, so callers still
			// see the failure.
			throw e;
		}
	}

	public ExceptionFallbackExecutor(final Executor delegate,
	                                 final FallbackCondition condition,
	                                 final FallbackAction fallback,
	                                 final ErrorReporter errorReporter) {
		this.delegate = delegate;
		this.condition = condition;
		this.fallback = fallback;
		this.errorReporter = errorReporter;
	}
}
