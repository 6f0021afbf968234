/*
 * Routes scheduler creation and computation-scheduler lookup through optional hook functions held
 * in volatile fields. When a hook is null, the callable is invoked directly or the scheduler is
 * returned unchanged; otherwise the hook's result is used. Both entry points reject a null input
 * with NullPointerException, and initScheduler also rejects a null created scheduler on either
 * path. Throwables raised along the way leave through Exceptions.propagate.
 */
package app.rx2;

import io.reactivex.Scheduler;

import functional.ThrowingFunction;

import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

/**
 * Optional hooks applied to schedulers when they are created.
 */
public final class RxPlugins {
  private static volatile ThrowingFunction<Scheduler, Scheduler>
          computeHook;
  private static volatile ThrowingFunction<Callable<Scheduler>, Scheduler>
          initHook;

  /**
   * Any Throwable from the function, checked or not, goes through Exceptions.propagate and the
   * result is thrown.
   */
  static <T, R> R applyUnchecked(ThrowingFunction<T, R> f, T t) {
    try {
      return f.apply(t);
    } catch (Throwable ex) {
      throw Exceptions.propagate(ex);
    }
  }

  static Scheduler applyInitHook(ThrowingFunction<Callable<Scheduler>, Scheduler> initHook, Callable<Scheduler> initValue) {
    Scheduler sh = applyUnchecked(initHook, initValue);
    // A hook that returns null is handled the same way as a callable that returns null in
    // callInit.
    if (sh == null) {
      throw new NullPointerException("Scheduler Callable returned null");
    }
    return sh;
  }

  static Scheduler callInit(Callable<Scheduler> initValue) {
    try {
      Scheduler sh = initValue.call();
      if (sh == null) {
        // This is thrown inside the try, so it also passes through Exceptions.propagate before
        // leaving.
        throw new NullPointerException("Scheduler Callable returned null");
      }
      return sh;
    } catch (Throwable ex) {
      throw Exceptions.propagate(ex);
    }
  }

  public static Scheduler initScheduler(Callable<Scheduler> scheduler) {
    if (scheduler == null) {
      throw new NullPointerException("scheduler == null");
    }

    // The volatile field is read once into a local, so the null check and the call use the same
    // hook even if the field changes concurrently.
    ThrowingFunction<Callable<Scheduler>, Scheduler> f = initHook;
    if (f == null) {
      return callInit(scheduler);
    }
    return applyInitHook(f, scheduler);
  }

  public static Scheduler onComputationScheduler(Scheduler scheduler) {
    if (scheduler == null) {
      throw new NullPointerException("scheduler == null");
    }
    // The field is read once, as in initScheduler; with no hook, the given scheduler is returned
    // as is.
    ThrowingFunction<Scheduler, Scheduler> f = computeHook;
    if (f == null) {
      return scheduler;
    }
    return applyUnchecked(f, scheduler);
  }
}
