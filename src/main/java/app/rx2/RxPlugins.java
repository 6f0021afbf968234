package app.rx2;

import reactive.TaskScheduler;

import functional.ThrowingFunction;

import util.ErrorReporter;

import java.util.concurrent.Callable;

/**
 * Optional hooks applied to schedulers when they are created.
 */
public final class RxPlugins {
  /**
   * Both hooks are volatile and are copied into a local before use. This keeps a concurrent change
   * from swapping them between the null check and the call.
   */
  private static volatile ThrowingFunction<TaskScheduler, TaskScheduler>
          computeHook;
  private static volatile ThrowingFunction<Callable<TaskScheduler>, TaskScheduler>
          initHook;

  /**
   * Any Throwable from the function, checked or not, goes through ErrorReporter.propagate and the
   * result is thrown.
   */
  static <T, R> R applyUnchecked(ThrowingFunction<T, R> f, T t) {
    try {
      return f.apply(t);
    } catch (Throwable ex) {
      throw ErrorReporter.propagate(ex);
    }
  }

  /**
   * The hook receives the Callable itself rather than its result. A null scheduler from the hook
   * is rejected.
   */
  static TaskScheduler applyInitHook(ThrowingFunction<Callable<TaskScheduler>, TaskScheduler> initHook, Callable<TaskScheduler> initValue) {
    TaskScheduler sh = applyUnchecked(initHook, initValue);
    if (sh == null) {
      throw new NullPointerException("Scheduler Callable returned null");
    }
    return sh;
  }

  static TaskScheduler callInit(Callable<TaskScheduler> initValue) {
    try {
      TaskScheduler sh = initValue.call();
      if (sh == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
      return sh;
    } catch (Throwable ex) {
      throw ErrorReporter.propagate(ex);
    }
  }

  public static TaskScheduler initScheduler(Callable<TaskScheduler> scheduler) {
    if (scheduler == null) {
      throw new NullPointerException("scheduler == null");
    }

    ThrowingFunction<Callable<TaskScheduler>, TaskScheduler> f = initHook;
    if (f == null) {
      return callInit(scheduler);
    }
    return applyInitHook(f, scheduler);
  }

  /**
   * With no hook installed, the same scheduler is returned unchanged.
   */
  public static TaskScheduler onComputationScheduler(TaskScheduler scheduler) {
    if (scheduler == null) {
      throw new NullPointerException("scheduler == null");
    }
    ThrowingFunction<TaskScheduler, TaskScheduler> f = computeHook;
    if (f == null) {
      return scheduler;
    }
    return applyUnchecked(f, scheduler);
  }
}
