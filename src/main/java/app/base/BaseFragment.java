/*
 * Base fragment that inflates the subclass layout, records the inflating context and the host
 * BaseActivity, and then calls initViews. Unless a listener was set first, it takes the host as
 * its HomeView listener.
 */
package app.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import home.cards.HomeView;

import com.ralrerix.android.hyper.ui.home.HomeActivity;

public abstract class BaseFragment extends Fragment {
    /**
     * Holds the runtime subclass name, not BaseFragment's own.
     */
    public final String className = getClass().getName();
    protected BaseActivity activity;
    protected Context context;
    protected HomeView homeListener;
    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The host is stored before initViews, and onCreateView has already run by this point.
        // initViews can therefore use activity, context and rootView together. The host must be a
        // BaseActivity or the cast throws.
        this.activity = (BaseActivity) getActivity();
        initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast to HomeActivity only when no listener was supplied. Calling setListener
        // before attaching lets the fragment live in other activities; otherwise a
        // non-HomeActivity host throws ClassCastException.
        if (this.homeListener == null) {
            this.homeListener = (HomeActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        this.context = layoutInflater.getContext();
        return this.rootView;
    }

    protected boolean isNetworkConnected() {
        // Needs the fragment to be attached: getActivity is null when it is detached.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void setListener(HomeView homeView) {
        this.homeListener = homeView;
    }
}
