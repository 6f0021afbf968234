/*
 * Fragment that lists the server's card sets. initViews takes the view model from the activity's
 * store, wires a CardAdapter with this fragment as its listener, and observes two streams. A new
 * card list replaces the adapter's items. A switch change goes to the view model, and when its
 * update returns on the status stream, the row's switch is enabled again and the row is redrawn.
 */
package app.card;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrerix.android.hyper.R;

import app.base.BaseFragment;
import app.base.ItemViewHolder;
import app.hyper.model.ObjectInfo;
import dagger.android.support.AndroidSupportInjection;

/**
 * The Cards tab: the card sets of the current server, each with a switch that turns it on or off.
 * It shares the activity's CardViewModel, so the activity sees each status update.
 */
public class CardView extends BaseFragment implements CardListener {
    /**
     * Set by CardViewMembersInjector during the injection in onAttach, which is why it is
     * package-private.
     */
    ViewModelProvider.Factory viewModelFactory;
    private CardViewModel viewModel;
    private CardAdapter adapter;
    private RecyclerView cardList;

    public static CardView newInstance() {
        return new CardView();
    }

    @Override
    public void onAttach(Context context) {
        // Runs before super.onAttach, so viewModelFactory is set before initViews reads it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_list;
    }

    @Override
    protected void initViews() {
        viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(CardViewModel.class);
        adapter = new CardAdapter(requireContext(), new int[]{R.layout.item_list_card});
        adapter.setListeners(this, homeListener);
        cardList = rootView.findViewById(R.id.rcyc_list_card);
        cardList.setLayoutManager(new LinearLayoutManager(requireContext()));
        cardList.setAdapter(adapter);
        // Observers bound to the view lifecycle are removed when the view is destroyed, so
        // recreating the view does not add duplicates.
        viewModel.getCardList().observe(getViewLifecycleOwner(), adapter::setItems);
        viewModel.getCardStatusUpdates().observe(getViewLifecycleOwner(), update -> {
            // Only the second element of the update, the adapter position, is used.
            int position = update.getSecond();
            // findViewHolderForAdapterPosition returns null when the row is not laid out, so
            // enableStateSwitch can receive null.
            adapter.enableStateSwitch((ItemViewHolder) cardList.findViewHolderForAdapterPosition(position));
            // Rebinds the row so that it shows the new state.
            adapter.notifyItemChanged(position);
        });
    }

    @Override
    public void onCardStateChanged(ObjectInfo objectInfo, int position) {
        viewModel.updateCardStatus(objectInfo, position);
    }

    @Override
    public void onRetry() {
        homeListener.onRetry();
    }
}
