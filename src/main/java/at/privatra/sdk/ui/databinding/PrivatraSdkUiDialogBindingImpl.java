/*
 * Connects one dialog view model to the dialog layout's icon, title, message and two buttons, and
 * routes button clicks back to the model. setViewModel and property-change notifications set bits
 * in dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock, reads only the model properties whose bits are set and pushes them into the views.
 * The click listeners are created once in the constructor and read mViewModel at click time, so
 * they keep working when the model is replaced.
 */
package at.privatra.sdk.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PrivatraSdkUiDialogBindingImpl extends PrivatraSdkUiDialogBinding implements com.jalmevio.privatra.generated.callback.OnClickListener.Listener {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView messageView;
    /**
     * mCallback1 carries source id 1 and mCallback2 source id 2; _internalCallbackOnClick
     * dispatches these to the negative and positive handlers.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    /**
     * 512 is 0x200, the full-rebind bit. Every mask tested in executeBindings includes it, so the
     * next pass rereads all properties and also reattaches the click listeners, which no other bit
     * does.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = (long) 512;
        }
        super.requestRebind();
    }

    public PrivatraSdkUiDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the six tagged views of the layout into an array indexed 0 to 5, in
        // the order the casts of the next constructor expect.
        this(bindingComponent, root, (Object[])mapBindings(bindingComponent, root, 6, null, null));
    }

    public PrivatraSdkUiDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the view model registered in
        // setViewModel.
        super(bindingComponent, root, 1
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            );
        // The per-view tags are cleared once the views are mapped, and setRootTag then records
        // this binding on the root view.
        this.activityCoordinatorLayout.setTag(null);
        this.iconView = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleView = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.titleView.setTag(null);
        this.messageView = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.messageView.setTag(null);
        this.negativeButton.setTag(null);
        this.positiveButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.jalmevio.privatra.generated.callback.OnClickListener(this, 2);
        // Marks everything pending and requests a rebind, so the first executeBindings pass fills
        // every view and attaches the click listeners.
        invalidateAll();
    }

    // Callback for Methods
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel viewModel = mViewModel;

        // A null model makes a click do nothing rather than throw.
        switch(sourceId) {
            case 1: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onNegativeClicked();
                }
                break;
            }
            case 2: {

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.onPositiveClicked();
                }
                break;
            }
        }
    }

    // this is the data flags to represent the changed variables
    public long dirtyFlags = -1;

    /**
     * Each mask combines one property bit with the view-model bit 0x1 and the full-rebind bit
     * 0x200. For example, 0x281 is 0x200 | 0x80 | 0x1, so the positive button text is reread after
     * a full rebind, after a new model or after a positiveButtonText notification, and skipped
     * otherwise.
     */
    @Override
    public void executeBindings() {
        // Copying and zeroing the flags under the lock means a change notified during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelPositiveButtonText = null;
        android.content.res.ColorStateList viewModelTextColor = null;
        java.lang.String viewModelTitle = null;
        int viewModelIcon = 0;
        java.lang.String viewModelNegativeButtonText = null;
        android.content.res.ColorStateList viewModelIconColor = null;
        android.content.res.ColorStateList viewModelBackgroundColor = null;
        android.text.Spanned viewModelMessage = null;
        // viewModel.negativeButtonText != null
        boolean viewModelNegativeButtonTextJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel viewModel = mViewModel;


        // 0x3ff covers all ten bits, so the model is read only when some bit is pending.
        if ((dirtyFlags & (0x3ffL)) != 0) {


                // read viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
            if ((dirtyFlags & (0x281L)) != 0) {

                // With a null model every local keeps its default, and those defaults are still
                // applied below: null texts and colors, and icon resource 0.
                if(viewModelJavaLangObjectNull) {
                    // read viewModel.positiveButtonText
                    viewModelPositiveButtonText = viewModel.getPositiveButtonText();
                }
            }
            if ((dirtyFlags & (0x205L)) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.iconColor
                    viewModelIconColor = viewModel.getIconColor();
                }
            }
            if ((dirtyFlags & (0x241L)) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.backgroundColor
                    viewModelBackgroundColor = viewModel.getBackgroundColor();
                }
            }
            if ((dirtyFlags & (0x211L)) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.message
                    viewModelMessage = viewModel.getMessage();
                }
            }
            if ((dirtyFlags & (0x301L)) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.textColor
                    viewModelTextColor = viewModel.getTextColor();
                }
            }
            // The negative button's visibility comes from its text. The null check runs even when
            // the model is null, and then gives false.
            if ((dirtyFlags & (0x221L)) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.negativeButtonText
                    viewModelNegativeButtonText = viewModel.getNegativeButtonText();
                }


                // read viewModel.negativeButtonText != null
                viewModelNegativeButtonTextJavaLangObjectNull = (viewModelNegativeButtonText) != (null);
            }
            if ((dirtyFlags & (0x209L)) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
            }
            if ((dirtyFlags & (0x203L)) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.icon
                    viewModelIcon = viewModel.getIcon();
                }
            }
        }
        // Each view update uses the same mask as the read that produced its value, so a value is
        // written only in a pass that read it.
        if ((dirtyFlags & (0x203L)) != 0) {

            this.iconView.setImageResource(viewModelIcon);
        }
        if ((dirtyFlags & (0x205L)) != 0) {

            at.privatra.sdk.ui.presentation.binding.BCUICommonBindingAdaptersKt.setBackgroundTint(this.iconView, viewModelIconColor);
        }
        if ((dirtyFlags & (0x209L)) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTitle);
        }
        if ((dirtyFlags & (0x211L)) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, viewModelMessage);
        }
        // The text and its visibility share mask 0x221, so a null negativeButtonText both clears
        // the text and passes false to booleanVisibility.
        if ((dirtyFlags & (0x221L)) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.negativeButton, viewModelNegativeButtonText);
            at.privatra.sdk.ui.presentation.binding.BCUICommonBindingAdaptersKt.booleanVisibility(this.negativeButton, viewModelNegativeButtonTextJavaLangObjectNull);
        }
        // Only the full-rebind bit attaches the listeners; a new model alone (bit 0x1) does not,
        // because the callbacks look up mViewModel when clicked.
        if ((dirtyFlags & (0x200L)) != 0) {

            this.negativeButton.setOnClickListener(mCallback1);
            this.positiveButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & (0x241L)) != 0) {

            at.privatra.sdk.ui.presentation.binding.BCUICommonBindingAdaptersKt.setBackgroundTint(this.positiveButton, viewModelBackgroundColor);
        }
        if ((dirtyFlags & (0x281L)) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positiveButton, viewModelPositiveButtonText);
        }
        if ((dirtyFlags & (0x301L)) != 0) {

            this.positiveButton.setTextColor(viewModelTextColor);
        }
    }

    /**
     * Any set bit counts as pending, including the full-rebind bit left by invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 0 is the only registration, made in setViewModel. A true result from
     * onChangeViewModel tells the base class a rebind is needed; any other field id returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel viewModel = (at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel) object;
                return onChangeViewModel(fieldId);
            }
        }
        return false;
    }

    // Process dataBinding Changes on viewModel bound objects
    public final boolean onChangeViewModel(int fieldId) {
        // BR._all sets only the view-model bit, but 0x1 is part of every property mask, so all
        // properties are reread.
        if (fieldId == at.privatra.sdk.ui.BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == at.privatra.sdk.ui.BR.icon) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == at.privatra.sdk.ui.BR.iconColor) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == at.privatra.sdk.ui.BR.title) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == at.privatra.sdk.ui.BR.message) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == at.privatra.sdk.ui.BR.negativeButtonText) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == at.privatra.sdk.ui.BR.backgroundColor) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == at.privatra.sdk.ui.BR.positiveButtonText) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == at.privatra.sdk.ui.BR.textColor) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel viewModel) {
        // updateRegistration moves the property-change listener from the old model to the new one
        // in slot 0, so later notifications from the model reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // The bit is set before requestRebind so the scheduled pass sees the new model;
            // notifyPropertyChanged then informs observers of the binding itself.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(at.privatra.sdk.ui.BR.viewModel);
        super.requestRebind();
    }

    /**
     * Generic entry point by property id. Only BR.viewModel is accepted, and any other id returns
     * false without touching state; a variable of the wrong type fails in the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (at.privatra.sdk.ui.BR.viewModel == variableId) {
            setViewModel((at.privatra.sdk.ui.presentation.viewmodles.dialogs.BCUIDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.icon
        flag 2 (0x4L): viewModel.iconColor
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.message
        flag 5 (0x20L): viewModel.negativeButtonText
        flag 6 (0x40L): viewModel.backgroundColor
        flag 7 (0x80L): viewModel.positiveButtonText
        flag 8 (0x100L): viewModel.textColor
        flag 9 (0x200L): full rebind (set by invalidateAll)
    flag mapping end*/
}
