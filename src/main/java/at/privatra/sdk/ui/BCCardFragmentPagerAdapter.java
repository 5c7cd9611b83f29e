/*
 * Provides the pages of a pager: one BCFragmentCard per BCCardImpl in cards, plus a trailing page
 * with a null card when BCUtilTokenHandler says the default card is shown. The constructor
 * registers the adapter as the token SDK's payment callback. Each payment or notification event is
 * posted to handler; when it runs, the card ID is resolved to a position, the fragment registered
 * there is found, paymentRequestListener is told the position and the fragment handles the event.
 * updateCards merges in a new list while keeping the existing card objects, with their barcodes,
 * for IDs already present.
 */
package at.privatra.sdk.ui;

import app.privatra.ui.payment.RegisteredFragmentPagerAdapter;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import at.privatra.sdk.token.BCCard;
import at.privatra.sdk.token.BCCardState;
import at.privatra.sdk.token.BCMerchantTokenMessage;
import at.privatra.sdk.token.BCNotificationType;
import at.privatra.sdk.token.BCTokenManager;
import at.privatra.sdk.ui.features.cards.BCUICardOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the payment screen: one {@link BCFragmentCard} per card, plus the default ("add card") card at the end
 * when the wallet shows it. Receives the payment events of the token SDK and hands them to the page of their card.
 */
public class BCCardFragmentPagerAdapter extends RegisteredFragmentPagerAdapter<BCFragmentCard> implements BCTokenManager.BCTokenPaymentCallback {

    /**
     * Page order: positions 0 to size minus 1 map to these cards. updateCards replaces this list
     * object, so a reference taken earlier keeps the old list.
     */
    public List<BCCardImpl> cards = new ArrayList<>();
    /**
     * All fragment updates from barcode and payment callbacks run through this handler.
     */
    public final Handler handler;
    public final BCFragmentCard.BCCardMenuClickListener menuClickListener;
    public final BCFragmentCard.BCPaymentResultListener paymentResultListener;
    public final BCPaymentRequestListener paymentRequestListener;
    public final BCNotificationListener notificationListener;
    public final BCFragmentCard.BCCrashReportListener crashReportListener;
    public final BCFragmentCard.BCBarcodeExpiredListener barcodeExpiredListener;
    public final BCFragmentCard.BCCardInternalListener cardInternalListener;
    public final BCUICardOverlay.BCUICardOverlayCallback overlayCallback;

    public BCCardFragmentPagerAdapter(FragmentManager fm, Handler handler, BCFragmentCard.BCCardMenuClickListener menuClickListener, BCFragmentCard.BCPaymentResultListener paymentResultListener, BCPaymentRequestListener paymentRequestListener, BCNotificationListener notificationListener, BCFragmentCard.BCCrashReportListener crashReportListener, BCFragmentCard.BCBarcodeExpiredListener barcodeExpiredListener, BCFragmentCard.BCCardInternalListener cardInternalListener, BCUICardOverlay.BCUICardOverlayCallback overlayCallback) {
        super(fm);
        this.handler = handler;
        this.menuClickListener = menuClickListener;
        this.paymentResultListener = paymentResultListener;
        this.paymentRequestListener = paymentRequestListener;
        this.notificationListener = notificationListener;
        this.crashReportListener = crashReportListener;
        this.barcodeExpiredListener = barcodeExpiredListener;
        this.cardInternalListener = cardInternalListener;
        this.overlayCallback = overlayCallback;
        // From here on, payment events from the token SDK arrive in the callback methods of this
        // adapter.
        BCUtilTokenHandler.getInstance().setBCTokenPaymentCallback(this);
    }

    @Override
    public Fragment getItem(final int position) {
        // On the default card page getCardImpl returns null, so no barcode is requested and the
        // fragment gets a null card.
        BCCardImpl card = getCardImpl(position);
        if (card != null && (card.getState() == BCCardState.ACTIVE || card.getState() == BCCardState.PREVIEW)) {
            // Only ACTIVE and PREVIEW cards ask for a barcode. The listener captures this position
            // and looks up the fragment only when the barcode changes, so it updates whichever
            // fragment is registered there at that moment. It skips the update while no fragment
            // is registered or its privaTraBox is not yet set.
            card.requestBarcode(new BCCardImpl.OnBarcodeChangedListener() {
                @Override
                public void onBarcodeChanged() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            BCFragmentCard fragment = getRegisteredFragment(position);
                            if (fragment != null && fragment.privaTraBox != null) {
                                BCFragmentCard.updateBarcode(fragment);
                            }
                        }
                    });
                }
            });
        }
        return BCFragmentCard.newInstance(card, menuClickListener, paymentResultListener, notificationListener, crashReportListener, barcodeExpiredListener, cardInternalListener, overlayCallback);
    }

    @Override
    public int getCount() {
        // For example, three cards with the default card shown give four pages.
        return cards.size() + (BCUtilTokenHandler.getInstance().isShowDefaultCard() ? 1 : 0);
    }

    /**
     * Appends without checking for IDs already in the list, unlike updateCards.
     */
    public void addCards(List<BCCardImpl> newCards) {
        cards.addAll(newCards);
    }

    /**
     * Takes the new card list, keeping the existing card objects (and their barcodes) of cards that stay.
     *
     * @return true if cards were added or removed
     */
    public boolean updateCards(List<BCCardImpl> newCards) {
        // Starts as true only when the sizes differ, and becomes true once an unknown ID appears.
        // Reordering the same cards alone returns false. Example: old list A, B and new list B, C
        // keeps the old B object refreshed with the new data, adds C and returns true.
        boolean changed = newCards.size() != cards.size();
        List<BCCardImpl> updated = new ArrayList<>(newCards.size());
        for (BCCardImpl newCard : newCards) {
            // A card with a null ID never matches, so it is always treated as added.
            int position = getCardPosition(newCard.getId());
            if (position < 0) {
                changed = true;
                updated.add(newCard);
            } else {
                cards.get(position).updateCard(newCard);
                updated.add(cards.get(position));
            }
        }
        cards = updated;
        return changed;
    }

    public boolean removeCard(BCCard card) {
        // Matches by ID rather than by object, so any BCCard with the same ID removes the entry;
        // returns false when the ID is not listed.
        int position = getCardPosition(card.getId());
        if (position < 0) {
            return false;
        }
        cards.remove(position);
        return true;
    }

    public boolean hasCards() {
        return !cards.isEmpty();
    }

    public List<BCCard> getCards() {
        List<BCCard> result = new ArrayList<>(cards.size());
        for (BCCardImpl card : cards) {
            result.add(card.getBCCard());
        }
        return result;
    }

    public List<BCCardImpl> getActiveCardList() {
        List<BCCardImpl> result = new ArrayList<>();
        for (BCCardImpl card : cards) {
            // Keeps the order of cards and includes each card whose wrapped BCCard reports
            // isActive.
            if (card.getBCCard().isActive()) {
                result.add(card);
            }
        }
        return result;
    }

    /**
     * @return the card at the position, null for the default card
     */
    public BCCardImpl getCardImpl(int position) {
        // Any position outside the list gives null, including the default card page and negative
        // values.
        return position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    public int getCardPosition(BCCardImpl card) {
        // Relies on the equals of BCCardImpl; returns -1 when the card is absent.
        return cards.indexOf(card);
    }

    public int getCardPosition(String cardId) {
        for (int i = 0; i < cards.size(); i++) {
            // Returns the first index whose non-null ID equals cardId, or -1; a null cardId always
            // gives -1.
            if (cards.get(i).getId() != null && cards.get(i).getId().equals(cardId)) {
                return i;
            }
        }
        return -1;
    }

    public int getOnboardingCardPosition() {
        for (int i = 0; i < cards.size(); i++) {
            // Returns the first card in the ONBOARDING state, or -1 when there is none.
            if (cards.get(i).getState() == BCCardState.ONBOARDING) {
                return i;
            }
        }
        return -1;
    }

    public void hideUnreadMessagesBagde() {
        // Only fragments registered with the adapter right now are touched; pages built later are
        // not affected by this call.
        for (int i = 0; i < registeredFragments.size(); i++) {
            BCFragmentCard fragment = registeredFragments.valueAt(i);
            if (fragment.menuBadge != null) {
                fragment.menuBadge.setVisibility(View.GONE);
            }
        }
    }

    public void onBarcodeExpired(String cardId) {
        // An unknown ID yields position -1, which is passed to getRegisteredFragment unchanged;
        // nothing happens when no fragment comes back.
        BCFragmentCard fragment = getRegisteredFragment(getCardPosition(cardId));
        if (fragment != null) {
            fragment.onBarcodeExpired();
        }
    }

    public void startMCommerceSession(int position) {
        BCFragmentCard fragment = getRegisteredFragment(position);
        if (fragment != null) {
            // The mCommerce state is set on the fragment before the session starts.
            BCFragmentCard.setMCommerceState(fragment);
            fragment.startMCommerce();
        }
    }

    @Override
    public void onRequestPaymentConfirmation(final String cardId, final long transactionId, final boolean confirmationRequired, final int amount, final String merchant, final String currency, final boolean animated, final int[] tippingPercentValues) {
        // Posting moves the work onto the handler's thread. The position is looked up only when
        // the runnable runs, so a card removed in between may find no fragment, and the event then
        // does nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int position = getCardPosition(cardId);
                BCFragmentCard fragment = getRegisteredFragment(position);
                if (fragment != null) {
                    // The confirmation request uses its own listener method, called before the
                    // fragment shows the request; the other payment events use
                    // onPaymentRequestReceived.
                    paymentRequestListener.onPaymentConfirmationRequestReceived(position);
                    fragment.onRequestPaymentConfirmation(cardId, transactionId, confirmationRequired, amount, merchant, currency, animated, tippingPercentValues);
                }
            }
        });
    }

    @Override
    public void onPaymentDidSucceed(final String cardId, final int amount, final String currency, final String merchant) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int position = getCardPosition(cardId);
                BCFragmentCard fragment = getRegisteredFragment(position);
                if (fragment != null) {
                    paymentRequestListener.onPaymentRequestReceived(position);
                    fragment.onPaymentDidSucceed(cardId, amount, currency, merchant);
                }
            }
        });
    }

    @Override
    public void onPaymentDidFail(final String cardId, final int amount, final String currency, final String merchant) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int position = getCardPosition(cardId);
                BCFragmentCard fragment = getRegisteredFragment(position);
                if (fragment != null) {
                    paymentRequestListener.onPaymentRequestReceived(position);
                    fragment.onPaymentDidFail(cardId, amount, currency, merchant);
                }
            }
        });
    }

    @Override
    public void onMerchantTokenUpdate(final BCMerchantTokenMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int position = getCardPosition(message.getCardId());
                BCFragmentCard fragment = getRegisteredFragment(position);
                if (fragment != null) {
                    paymentRequestListener.onPaymentRequestReceived(position);
                    fragment.onMerchantTokenUpdate(message);
                }
            }
        });
    }

    @Override
    public void onReceiveNotification(String cardId, final long notificationId, final String title, final String message, final BCNotificationType type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // notificationListener may be null, in which case the notification is ignored;
                // otherwise it is forwarded with isError set to false.
                if (notificationListener != null) {
                    notificationListener.onReceiveNotification(notificationId, title, message, false, type);
                }
            }
        });
    }

    /**
     * Receives the pager position of the card an event belongs to, before that card's fragment
     * handles the event.
     */
    public interface BCPaymentRequestListener {
        void onPaymentRequestReceived(int position);

        void onPaymentConfirmationRequestReceived(int position);
    }

    /**
     * Receives notifications passed on by onReceiveNotification, with an error flag and a type.
     */
    public interface BCNotificationListener {
        void onReceiveNotification(long notificationId, String title, String message, boolean isError, BCNotificationType notificationType);
    }
}
