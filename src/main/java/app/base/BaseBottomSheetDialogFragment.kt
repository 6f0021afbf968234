package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralrerix.android.hyper.R

/**
 * Base of the expanded header bottom sheets: inflates the sheet's layout, binds the title and the
 * divider every sheet layout holds, and lets the sheet bind the rest in [onContentReady].
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    lateinit var content: View
    lateinit var tvHeaderTitle: TextView
    lateinit var divider: View

    abstract fun getLayoutId(): Int

    abstract fun onContentReady()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        content = inflater.inflate(getLayoutId(), container, false)
        tvHeaderTitle = content.findViewById(R.id.tv_header_title)
        divider = content.findViewById(R.id.divider)
        return content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet that the fragment manager restores (after a rotation or a process restart) has
        // lost the data it was handed, so it closes.
        if (savedInstanceState == null) onContentReady() else dismiss()
    }
}
