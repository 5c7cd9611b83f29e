/*
 * Concrete card binding that locates the 29 id-bearing views of the card layout plus the root and
 * hands them to the parent constructor as typed fields. It observes no local fields, so
 * onFieldChange always reports no change. Its only variable is loading, which setVariable routes
 * to setLoading. Dirty state is a single long guarded by synchronizing on this: invalidateAll sets
 * it, hasPendingBindings tests it, and executeBindings clears it without touching any view.
 */
package at.privatra.sdk.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.privatra.sdk.ui.BR;
import at.privatra.sdk.ui.R;

public class PrivatraSdkUiFragmentCardBindingImpl extends PrivatraSdkUiFragmentCardBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Each entry sends a view id to a slot of the bindings array. Slot 0 is reserved for the
        // root, which is why mapBindings is asked for 30 slots to hold these 29 ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card, 1);
        sViewsWithIds.put(R.id.header, 2);
        sViewsWithIds.put(R.id.scanner_button, 3);
        sViewsWithIds.put(R.id.menu_button, 4);
        sViewsWithIds.put(R.id.warning_button, 5);
        sViewsWithIds.put(R.id.bank, 6);
        sViewsWithIds.put(R.id.bank_icon, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.bluecodebox, 9);
        sViewsWithIds.put(R.id.static_card, 10);
        sViewsWithIds.put(R.id.space, 11);
        sViewsWithIds.put(R.id.dummy_barcode_image, 12);
        sViewsWithIds.put(R.id.dummy_barcode_number, 13);
        sViewsWithIds.put(R.id.onboarding_button, 14);
        sViewsWithIds.put(R.id.default_card_button, 15);
        sViewsWithIds.put(R.id.suspended_text, 16);
        sViewsWithIds.put(R.id.suspended_button, 17);
        sViewsWithIds.put(R.id.tipping, 18);
        sViewsWithIds.put(R.id.tipping_text, 19);
        sViewsWithIds.put(R.id.tipping_group, 20);
        sViewsWithIds.put(R.id.tipping_button_0, 21);
        sViewsWithIds.put(R.id.tipping_button_10, 22);
        sViewsWithIds.put(R.id.tipping_button_15, 23);
        sViewsWithIds.put(R.id.tipping_button_20, 24);
        sViewsWithIds.put(R.id.tipping_values, 25);
        sViewsWithIds.put(R.id.tipping_value_0, 26);
        sViewsWithIds.put(R.id.tipping_value_10, 27);
        sViewsWithIds.put(R.id.tipping_value_15, 28);
        sViewsWithIds.put(R.id.tipping_value_20, 29);
    }

    public PrivatraSdkUiFragmentCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, null, sViewsWithIds));
    }
    public PrivatraSdkUiFragmentCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter list, not slot order, so each cast must read the
        // slot the map above gave that view. For example, R.id.bank maps to slot 6, so the first
        // argument is bindings[6] cast to TextView. The 0 declares no observed local fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (at.privatra.sdk.ui.PrivaTraBox) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.Button) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (at.privatra.sdk.ui.BCWidgetResizableTextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.Button) bindings[14]
            , (android.widget.ImageButton) bindings[3]
            , (android.view.View) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (android.widget.Button) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioButton) bindings[23]
            , (android.widget.RadioButton) bindings[24]
            , (info.hoang8f.android.segmented.SegmentedGroup) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageButton) bindings[5]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // The root ConstraintLayout's tag is cleared just above, and setRootTag then links this
        // binding to root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class sets, so after construction hasPendingBindings
                // stays true until executeBindings resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false, telling the caller this binding does not accept it;
        // a null value for loading is still passed on and stored.
        if (BR.loading == variableId) {
            setLoading((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable Boolean Loading) {
        this.mLoading = Loading;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares zero local fields, so there is no field slot to react to and
        // every call returns false.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // 0x2: everything invalidated
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
