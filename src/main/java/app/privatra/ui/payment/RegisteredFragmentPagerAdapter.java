/*
 * Base pager adapter that remembers which fragment sits at each position while the pager keeps it
 * alive. Every page counts as changed on a data refresh, and no pager state is saved.
 */
package app.privatra.ui.payment;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Extends FragmentStatePagerAdapter and keeps track of the instantiated fragments.
 */
public abstract class RegisteredFragmentPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {
    public SparseArray<T> registeredFragments = new SparseArray<>();

    public RegisteredFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Unregistered before the parent destroys it, so lookups stop returning a fragment that is
        // being torn down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for any position that is not currently instantiated.
     */
    public T getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T fragment = (T) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    /**
     * POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged
     * instead of reusing them.
     */
    @Override
    public int getItemPosition(Object object) {
        // every page is treated as changed
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        // skips saving states
        return null;
    }
}
