/*
 * Ties an animation to showing a second fragment inside the card fragment. When the animation
 * starts it hides the default card and the box view; when it ends it commits the prepared
 * transaction that adds the given fragment to the box container, swaps the scanner button to a
 * back arrow and reveals the container. Each callback returns early if the card fragment is
 * detached or has no activity.
 */
package app.privatra.ui.payment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import at.privatra.sdk.ui.BCFragmentCard;
import at.privatra.sdk.ui.R;

public class CardTransitionListener extends AnimatorListenerAdapter {
    public final Fragment arrowFragment;
    public final BCFragmentCard cardFragment;
    public final FragmentTransaction transaction;

    public CardTransitionListener(BCFragmentCard cardFragment, FragmentTransaction transaction, Fragment fragment) {
        this.cardFragment = cardFragment;
        this.transaction = transaction;
        this.arrowFragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (!this.cardFragment.isAdded() || this.cardFragment.getActivity() == null) {
            return;
        }
        BCFragmentCard.getDefaultCard(this.cardFragment).setVisibility(View.GONE);
        BCFragmentCard.getPrivaTraBox(this.cardFragment).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.cardFragment.isAdded() || this.cardFragment.getActivity() == null) {
            return;
        }
        this.transaction.add(R.id.cardview_bluecodebox_container, this.arrowFragment, "bcfragmentscannertag");
        // commitAllowingStateLoss lets the commit proceed even after state was saved, and the back
        // stack entry lets Back remove the added fragment.
        this.transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).addToBackStack(null).commitAllowingStateLoss();
        // Runs pending child transactions at once so the added fragment exists before the
        // container is made visible.
        this.cardFragment.getChildFragmentManager().executePendingTransactions();
        BCFragmentCard.getScannerButton(this.cardFragment).setImageResource(R.drawable.privatra_sdk_ui_ic_arrow_back);
        BCFragmentCard.getPrivatraBoxContainer(this.cardFragment).setVisibility(View.VISIBLE);
    }
}
