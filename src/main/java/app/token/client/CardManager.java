/*
 * Keeps the stored cards of an unlocked session in memory, keyed by card reference, and writes
 * every change back to storage under the current key. Each public operation first calls
 * checkUnlocked and then loadCards, so setKey must have run; the cache is then read once and kept
 * until lock or reset clears both key and cache. Each card's barcode list works as a queue:
 * prepareOnlineCode drops expired entries, getOnlineCode takes the head, and storeCodeData saves
 * the shortened list.
 */
package app.token.client;

import android.text.TextUtils;

import at.privatra.sdk.token.BCCard;
import at.privatra.sdk.token.BCCardState;
import at.privatra.sdk.token.BCLog;
import at.privatra.sdk.token.BCTokenException;
import at.privatra.sdk.token.BCTokenSDKLockedException;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CardManager {

    public CardStorage storage;
    /**
     * Key passed to storage on every load and save; null means locked.
     */
    public byte[] key;
    /**
     * Cache in storage order, null until loadCards runs; every save writes all its values in this
     * order.
     */
    public LinkedHashMap<String, CardDto> cardsById;

    public CardManager(CardStorage storage) {
        super();
        this.storage = storage;
        reset();
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void lock() {
        key = null;
        cardsById = null;
    }

    public void checkUnlocked() throws BCTokenException {
        if (key == null) {
            throw new BCTokenSDKLockedException();
        }
    }

    public final void reset() {
        key = null;
        cardsById = null;
    }

    /**
     * Reads storage only while the cache is null, so storage changes made elsewhere are not seen
     * until lock or reset. If two stored cards share a reference, the later one replaces the
     * earlier value but keeps the first one's position.
     */
    public final void loadCards() {
        if (cardsById == null) {
            LinkedList<CardDto> list = storage.loadCards(key);
            cardsById = new LinkedHashMap<>();
            for (CardDto dto : list) {
                cardsById.put(dto.getReference(), dto);
            }
        }
    }

    /**
     * Returns and consumes the first barcode of the card, or null when the card is unknown or has
     * none left. For example, with barcodes [A, B, C] it returns A and saves [B, C].
     */
    public String getOnlineCode(String cardReference) throws BCTokenException {
        checkUnlocked();
        loadCards();

        if (cardsById.containsKey(cardReference)) {
            LinkedList<BarcodeToken> barcodes = cardsById.get(cardReference).getOfflineBarcodes();
            if (barcodes != null && barcodes.size() > 0) {
                BarcodeToken barcodeToken = barcodes.pop();
                BCLog.d(TAG, "Pop barcode for " + cardReference);
                storeCodeData(cardReference, barcodes);
                return barcodeToken.getBarcode();
            }
        }
        BCLog.d(TAG, "Pop barcode for " + cardReference + ": null");
        return null;
    }

    public void removeCard(String cardReference) throws BCTokenException {
        checkUnlocked();
        loadCards();

        if (cardsById.remove(cardReference) != null) {
            storage.saveCards(key, new LinkedList<>(cardsById.values()));
        }
    }

    /**
     * Keeps only barcodes whose validUntil is strictly after now; entries without a date are
     * dropped as well. Nothing is saved when the card is unknown or its list is null or empty.
     */
    public void prepareOnlineCode(String reference) throws BCTokenException {
        checkUnlocked();
        loadCards();

        BCLog.d(TAG, "Validate barcodes for " + reference);
        if (cardsById.containsKey(reference)) {
            LinkedList<BarcodeToken> barcodeTokens = cardsById.get(reference).getOfflineBarcodes();
            if (barcodeTokens != null && barcodeTokens.size() > 0) {
                Date now = new Date(System.currentTimeMillis());
                LinkedList<BarcodeToken> newBarcodes = new LinkedList<>();
                for (BarcodeToken barcodeToken : barcodeTokens) {
                    if (barcodeToken.getValidUntil() != null && barcodeToken.getValidUntil().after(now)) {
                        newBarcodes.addLast(barcodeToken);
                    }
                }
                storeCodeData(reference, newBarcodes);
            }
        }
    }

    public List<BCCard> getCards() throws BCTokenException {
        checkUnlocked();
        loadCards();

        LinkedList<BCCard> list = new LinkedList<>();
        for (Map.Entry<String, CardDto> entry : cardsById.entrySet()) {
            // push inserts at the front, so the result is in reverse cache order: cards X then Y
            // come back as [Y, X].
            list.push(entry.getValue().toCard());
        }
        return list;
    }

    public BCCard getCard(String cardReference) throws BCTokenException {
        checkUnlocked();
        loadCards();

        CardDto dto = cardsById.get(cardReference);
        return (dto != null) ? dto.toCard() : null;
    }

    /**
     * Looks up by reference but returns the card's id, or null when the reference is unknown.
     */
    public String getCardReference(String cardReference) throws BCTokenException {
        checkUnlocked();
        loadCards();

        CardDto dto = cardsById.get(cardReference);
        return (dto != null) ? dto.getId() : null;
    }


    /**
     * Joins all of the card's barcodes with commas without consuming any; [A, B, C] gives "A,B,C",
     * and an unknown card or null list gives an empty string.
     */
    public String getOfflineCode(String cardReference) throws BCTokenException {
        checkUnlocked();
        loadCards();

        StringBuilder sb = new StringBuilder();
        if (cardsById.containsKey(cardReference)) {
            LinkedList<BarcodeToken> barcodes = cardsById.get(cardReference).getOfflineBarcodes();
            if (barcodes != null) {
                boolean first = true;
                for (BarcodeToken b : barcodes) {
                    if (first) {
                        first = false;
                    } else {
                        sb.append(",");
                    }
                    sb.append(b.getBarcode());
                }
            }
        }
        return sb.toString();
    }

    public LinkedList<UsedToken> getUsedTokens(String reference) throws BCTokenException {
        checkUnlocked();
        loadCards();

        if (cardsById.containsKey(reference)) {
            LinkedList<UsedToken> tokens = cardsById.get(reference).getUsedTokens();
            if (tokens != null) {
                // The card's own list is returned, so changes made by the caller reach the cached
                // card.
                return tokens;
            }
        }
        return new LinkedList<>();
    }

    /**
     * Replaces the whole cache with the payload in payload order. Cards missing from the payload
     * or marked DELETED disappear, known references keep their existing object updated by
     * copyFrom, and new references are added as given.
     */
    public void setCards(LinkedList<CardDto> payload) throws BCTokenException {
        checkUnlocked();
        loadCards();

        LinkedHashMap<String, CardDto> newCardsById = new LinkedHashMap<>();
        for (CardDto item : payload) {
            // valueOf throws IllegalArgumentException for a state string that names no BCCardState
            // constant, which stops the update before the cache is replaced or anything is saved.
            if (BCCardState.valueOf(item.getState()) == BCCardState.DELETED) {
                // Deleted cards are removed from local storage.
                continue;
            }
            if (cardsById.containsKey(item.getReference())) {
                CardDto existing = cardsById.get(item.getReference());
                existing.copyFrom(item);
                newCardsById.put(existing.getReference(), existing);
            } else {
                newCardsById.put(item.getReference(), item);
            }
        }
        cardsById = newCardsById;
        storage.saveCards(key, new LinkedList<>(cardsById.values()));
    }

    public void updateCard(CardDto card) throws BCTokenException {
        checkUnlocked();
        loadCards();

        if (cardsById.containsKey(card.getReference())) {
            CardDto existing = cardsById.get(card.getReference());
            existing.copyFrom(card);
        } else {
            cardsById.put(card.getReference(), card);
        }
        storage.saveCards(key, new LinkedList<>(cardsById.values()));
    }

    /**
     * Both storeCodeData overloads ignore unknown references and save nothing in that case.
     */
    public void storeCodeData(String cardReference, LinkedList<BarcodeToken> barcodes) throws BCTokenException {
        checkUnlocked();
        loadCards();

        if (cardsById.containsKey(cardReference)) {
            CardDto card = cardsById.get(cardReference);
            card.setOfflineBarcodes(barcodes);
            storage.saveCards(key, new LinkedList<>(cardsById.values()));
            BCLog.d(TAG, "Stored barcodes for " + cardReference + " in shared preferences");
        }
    }

    public void storeCodeData(String cardReference, String portalUrl) throws BCTokenException {
        checkUnlocked();
        loadCards();

        if (cardsById.containsKey(cardReference)) {
            CardDto card = cardsById.get(cardReference);
            card.setPortalUrl(portalUrl);
            storage.saveCards(key, new LinkedList<>(cardsById.values()));
            BCLog.d(TAG, "Stored portalUrl for " + cardReference + " in shared preferences " + portalUrl);
        }
    }

    public void addUsedToken(String cardReference, UsedToken token) throws BCTokenException {
        checkUnlocked();
        loadCards();

        if (cardsById.containsKey(cardReference)) {
            CardDto dto = cardsById.get(cardReference);
            LinkedList<UsedToken> tokens = dto.getUsedTokens();
            if (tokens == null) {
                tokens = new LinkedList<>();
            }
            tokens.add(token);
            cardsById.get(cardReference).setUsedTokens(tokens);
            storage.saveCards(key, new LinkedList<>(cardsById.values()));
            BCLog.d(TAG, "Stored used tokens for " + cardReference + " in shared preferences " + TextUtils.join(", ", tokens));
        }
    }

    /**
     * Sets a new empty list instead of clearing the old one, so a list taken earlier from
     * getUsedTokens keeps its entries.
     */
    public void clearUsedTokens(String cardReference) throws BCTokenException {
        checkUnlocked();
        loadCards();

        if (cardsById.containsKey(cardReference)) {
            CardDto dto = cardsById.get(cardReference);
            LinkedList<UsedToken> usedTokens = new LinkedList<>();
            dto.setUsedTokens(usedTokens);
            storage.saveCards(key, new LinkedList<>(cardsById.values()));
            BCLog.d(TAG, "Cleared used tokens for " + cardReference + " in shared preferences");
        }
    }

    private static final String TAG = "BCTokenCardManager";
}
