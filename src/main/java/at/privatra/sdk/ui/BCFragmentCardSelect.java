/*
 * Fragment that lists the given cards in a single-column RecyclerView and passes a tapped card on
 * to a callback. newInstance puts the list and callback straight into fields rather than into
 * arguments, so it must be used before the view is created. onCreateView hands the list to
 * BCCardSelectRecyclerAdapter with this fragment as its listener, and onSelectedCard relays the
 * adapter's pick to the callback.
 */
package at.privatra.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * This is a fragment to select a card.
 */
public class BCFragmentCardSelect extends BCPermissionFragment
		implements BCCardSelectRecyclerAdapter.CardSelectSelectionListener {

	/**
	 * Fragment Tag
	 */
	public static final String BLUCODE_UI_SDK_FRAGMENT_CARDSELECT_TAG = "bcfragmentcardselecttag";

	/**
	 * Implemented by the host; this fragment invokes only onSelectedCard.
	 */
	public interface BCFragmentCardSelectCallback {
		void onSelectedCard(BCCardImpl card);
		void hideCardSelectFragment();
	}

	public RecyclerView recyclerView;
	public BCFragmentCardSelectCallback callback;
	public List<BCCardImpl> cards;

	/**
	 * Creates a new instance
	 *
	 * @param cards    List of available cards
	 * @param callback for Fragment
	 */
	public static BCFragmentCardSelect newInstance(List<BCCardImpl> cards, BCFragmentCardSelectCallback callback) {
		BCFragmentCardSelect fragmentCardSelect = new BCFragmentCardSelect();

		fragmentCardSelect.cards = cards;
		fragmentCardSelect.callback = callback;

		return fragmentCardSelect;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.privatra_sdk_ui_fragment_cardselect, container, false);

		this.recyclerView = v.findViewById(R.id.fragment_cardselect_recyclerview);

		// Lets the RecyclerView skip re-measuring itself when adapter contents change.
		recyclerView.setHasFixedSize(true);

		// A span count of 1 makes the grid a plain vertical list, one card per row.
		GridLayoutManager lm = new GridLayoutManager(getContext(), 1);
		recyclerView.setLayoutManager(lm);

		BCCardSelectRecyclerAdapter adapter = new BCCardSelectRecyclerAdapter(cards, this);
		recyclerView.setAdapter(adapter);

		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		TextView headerText = view.findViewById(R.id.fragment_cardselect_list_header);
		headerText.setText(R.string.privatra_sdk_ui_mCommerce_select_card);
	}

	@Override
	public void onSelectedCard(int position, BCCardImpl card) {
		// The position from the adapter is dropped, and callback must already be set by
		// newInstance or this throws a NullPointerException.
		callback.onSelectedCard(card);
	}
}
