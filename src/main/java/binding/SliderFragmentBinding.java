/*
 * Wraps a fragment_slider view tree: bind looks up the three filter check boxes once, and callers
 * reach them through the public fields. Callers set the lifecycle owner, then the view model, then
 * the click listener. setViewModel copies the three filter flags onto the boxes at once. When an
 * owner is already set, it also keeps copying them on every change of the flag map. Clicks only go
 * to the listener, so the binding never writes back to the view model.
 */
package binding;

import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.LifecycleOwner;

import app.calendar.events.EventViewModel;
import com.ralrerix.android.hyper.R;

/**
 * Binding of layout fragment_slider, written as data binding would generate it (the databinding
 * runtime is not served here): the three filter boxes, checked from the view model's filter flags
 * (and kept so while the lifecycle owner lives), and clicks sent to the click listener.
 */
public class SliderFragmentBinding {
    public final CheckBox scanEventDetails;
    public final CheckBox scanEventTitle;
    public final CheckBox scanSender;
    private final View root;
    /**
     * Must be set before setViewModel; an owner set later is never used to observe the flags.
     */
    private LifecycleOwner lifecycleOwner;
    private EventViewModel viewModel;

    private SliderFragmentBinding(View root) {
        this.root = root;
        scanEventDetails = root.findViewById(R.id.scan_event_details);
        scanEventTitle = root.findViewById(R.id.scan_event_title);
        scanSender = root.findViewById(R.id.scan_sender);
    }

    public static SliderFragmentBinding bind(View root) {
        return new SliderFragmentBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setViewModel(EventViewModel viewModel) {
        this.viewModel = viewModel;
        scanEventTitle.setChecked(viewModel.isTitleFilterOn());
        scanEventDetails.setChecked(viewModel.isDescriptionFilterOn());
        scanSender.setChecked(viewModel.isAttendeesFilterOn());
        if (lifecycleOwner != null) {
            // A key missing from the map, or mapped to null, unchecks its box, because
            // Boolean.TRUE.equals is false for both.
            viewModel.getFilterFlagsLiveData().observe(lifecycleOwner, flags -> {
                scanEventTitle.setChecked(Boolean.TRUE.equals(flags.get("title")));
                scanEventDetails.setChecked(Boolean.TRUE.equals(flags.get("description")));
                scanSender.setChecked(Boolean.TRUE.equals(flags.get("attendees")));
            });
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        scanEventTitle.setOnClickListener(clickListener);
        scanEventDetails.setOnClickListener(clickListener);
        scanSender.setOnClickListener(clickListener);
    }
}
