/*
 * Styles the rows of a spinner's drop-down list: each row comes from ArrayAdapter, is cast to a
 * TextView and gets a fixed size and gravity, and only the row at the spinner's current selection
 * gets the configured colour.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

public class DropDownAdapter<T> extends ArrayAdapter<T> {
    private Spinner spinner;
    private int textColor;

    public DropDownAdapter(Context context, int resource, List<T> objects, Spinner spinner, int textColor) {
        super(context, resource, objects);
        this.spinner = spinner;
        this.textColor = textColor;
    }

    @Override // android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The cast needs a resource layout whose root is a TextView, otherwise it throws
        // ClassCastException.
        TextView tv = (TextView) view;
        tv.setTextSize(14.0f);
        tv.setGravity(19);
        // The selection is read on every call, so the highlight follows the current selection
        // whenever rows are redrawn.
        if (position == this.spinner.getSelectedItemPosition()) {
            tv.setTextColor(this.textColor);
        } else {
            // opaque black
            tv.setTextColor(-16777216);
        }
        return view;
    }
}
