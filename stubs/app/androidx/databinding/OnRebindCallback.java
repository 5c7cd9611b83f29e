// Stand-in for androidx.databinding.OnRebindCallback (databinding-runtime, not served); used by
// bindingcollectionadapter2's BindingRecyclerViewAdapter.
package androidx.databinding;

public abstract class OnRebindCallback<T extends ViewDataBinding> {
    public boolean onPreBind(T binding) {
        return true;
    }

    public void onCanceled(T binding) {
    }

    public void onBound(T binding) {
    }
}
