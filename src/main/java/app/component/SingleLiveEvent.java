package app.component;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Delivers each set value at most once, to whichever wrapped observer reaches it first.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

  // Set for each new value, cleared once an observer has received it.
  private final AtomicBoolean pending = new AtomicBoolean(false);

  private void dispatchPendingValue(final Observer<? super T> observer,
                                    final T value) {

    // The atomic swap lets only one observer consume a value even when several are registered.
    if (pending.compareAndSet(true, false)) {
      observer.onChanged(value);
    }
  }

  @Override
  public void observe(
      final LifecycleOwner owner,
      final Observer<? super T> observer) {

    // Extra observers still register, but only the first to run receives each value.
    if (hasActiveObservers()) {
      HyperLog.warning(
          "Multiple observers registered but only one will "
              + "be notified of changes.");
    }

    super.observe(owner, new Observer<T>() {
      @Override
      public void onChanged(T t) {
        dispatchPendingValue(observer, t);
      }
    });
  }

  @Override
  public void setValue(T value) {
    // The flag must be raised before dispatch, or observers would see the value as already
    // consumed.
    pending.set(true);
    super.setValue(value);
  }

  /**
   * Whether the current value has already reached an observer (an observer that stays registered
   * gets the next value too).
   */
  public boolean isDispatched() {
    return getValue() != null && !pending.get();
  }
}
