/*
 * Holds three checkboxes that choose which event fields are scanned, each mapped to a filter
 * setter on EventViewModel. The view model is taken from the host activity, so filter state is
 * shared with anything else using that activity's instance. initViews injects, binds the layout
 * and passes this fragment to the binding as click listener. The perform* methods let callers
 * toggle a box in code.
 */
package com.ralrerix.android.hyper.ui.slider

import android.view.View
import android.widget.CheckBox
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.calendar.events.EventViewModel
import dagger.android.support.AndroidSupportInjection
import binding.SliderFragmentBinding
import com.ralrerix.android.hyper.R
import javax.inject.Inject

class SliderFragment : BaseFragment(), View.OnClickListener {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Null until initViews binds it, so the perform* calls do nothing before then.
     */
    private var binding: SliderFragmentBinding? = null
    private lateinit var eventViewModel: EventViewModel

    fun performEventDetailsClick() {
        // performClick toggles the checkbox as a tap would.
        binding?.scanEventDetails?.performClick()
    }

    fun performEventTitleClick() {
        binding?.scanEventTitle?.performClick()
    }

    fun performSenderClick() {
        binding?.scanSender?.performClick()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The cast assumes these ids are CheckBox views; isChecked already reflects the new
            // state.
            R.id.scan_event_title -> eventViewModel.setTitleFilter((v as CheckBox).isChecked)
            R.id.scan_event_details -> eventViewModel.setDescriptionFilter((v as CheckBox).isChecked)
            R.id.scan_sender -> eventViewModel.setAttendeesFilter((v as CheckBox).isChecked)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_slider
    }

    override fun initViews() {
        AndroidSupportInjection.inject(this)

        // Scoped to the activity, so sibling fragments receive the same instance.
        eventViewModel = ViewModelProvider(activity, viewModelFactory).get(EventViewModel::class.java)
        binding = SliderFragmentBinding.bind(rootView)
        // A lifecycle owner lets LiveData expressions in the layout update the views.
        binding?.setLifecycleOwner(this)
        binding?.setViewModel(eventViewModel)
        binding?.setClickListener(this)
    }
}
