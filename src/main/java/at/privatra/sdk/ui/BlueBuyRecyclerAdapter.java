/*
 * Drives a single RecyclerView through two screens: first a list of vending machines, then the
 * products of one chosen machine. The state field decides which list getItemCount,
 * onBindViewHolder and the row click handler read, so all three must agree on the current state.
 * Tapping a row hands the machine or product to the selection listener, and a caller switches into
 * product mode with setVendingMachine and back with resetVendingMachine. Neither state change
 * notifies the RecyclerView, so the caller must trigger a refresh afterwards.
 */
package at.privatra.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.privatra.sdk.bluetooth.BCVendingMachine;
import at.privatra.sdk.bluetooth.BCVendingMachineProduct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlueBuyRecyclerAdapter extends RecyclerView.Adapter<BlueBuyRecyclerAdapter.ViewHolder> {

    /**
     * Supplies the Context used for drawables and strings during binding and receives row taps, so
     * it must be set before any row is bound.
     */
    public BlueBuyAdapterSelectionListener selectionListener;

    /**
     * Rows shown in machine mode; callers fill it directly, and its size is the item count in that
     * mode.
     */
    public List<BCVendingMachine> vendingMachines = new ArrayList<>();

    /**
     * Machine whose products are listed; it must be non-null while state is PRODUCTS, because
     * counting, binding and clicks all read its products.
     */
    public BCVendingMachine vendingMachine;

    public AdapterState state;

    public BlueBuyRecyclerAdapter(BlueBuyRecyclerAdapter.BlueBuyAdapterSelectionListener listener) {
        this.selectionListener = listener;
        this.state = AdapterState.VENDING_MACHINES;
    }

    public AdapterState getBlueBuyState() {
        return state;
    }

    @Override
    public int getItemViewType(int position) {
        // Both modes use the same cell layout, and its resource id doubles as the view type that
        // onCreateViewHolder inflates.
        return R.layout.privatra_sdk_ui_cell_bluebuy;
    }

    public void resetVendingMachine() {
        this.state = AdapterState.VENDING_MACHINES;
        this.vendingMachine = null;
    }

    /**
     * Switches to product mode; the rows on screen do not change until the RecyclerView is
     * notified.
     */
    public void setVendingMachine(BCVendingMachine vendingMachine) {
        this.state = AdapterState.PRODUCTS;
        this.vendingMachine = vendingMachine;
    }

    public BCVendingMachine getVendingMachine() {
        return vendingMachine;
    }

    @Override
    public BlueBuyRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(viewType, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (state) {
            case VENDING_MACHINES:
                BCVendingMachine vendingMachine = vendingMachines.get(position);
                Drawable d = ContextCompat.getDrawable(
                        selectionListener.getContext(),
                        R.drawable.privatra_sdk_ui_ic_arrow_forward);
                // The forward arrow is tinted with the blue colour on each bind; only machine rows
                // show it.
                DrawableCompat.setTint(DrawableCompat.wrap(d), ContextCompat.getColor(selectionListener.getContext(), R.color.blue_code_blue));
                // Holders are recycled between modes, so any product image a holder may still
                // carry is cleared here.
                holder.mImageView.setImageDrawable(null);
                holder.mTextView.setText(vendingMachine.getName());
                holder.mImageButton.setVisibility(View.VISIBLE);
                holder.mImageButton.setImageDrawable(d);
                break;
            case PRODUCTS:
                BCVendingMachineProduct product = (BCVendingMachineProduct) this.vendingMachine.getProducts().get(position);
                ImageLoader.getInstance().displayImage(product.getImageUrl(), holder.mImageView);
                // Combines whole euros and cents: amount 3 with amountDecimal 5 gives (300 + 5) /
                // 100.0 = 3.05, shown as the euro string followed by " 3.05"; the default locale
                // may print a comma instead of the point.
                float price = ((product.getAmount())*100 + (product.getAmountDecimal()))/100.0F;
                String productPrice = selectionListener.getContext().getString(R.string.privatra_sdk_ui_payment_euro) + String.format(Locale.getDefault(), " %.2f", price);
                holder.mTextView.setText(productPrice);
                // The arrow is hidden for products and made visible again in the machine case,
                // since the same holder may be reused in either mode.
                holder.mImageButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        switch (state) {
            case VENDING_MACHINES:
                return vendingMachines.size();
            case PRODUCTS:
                return vendingMachine.getProducts().size();
            // Not reached with the two current states; it only completes the switch.
            default:
                return 0;
        }
    }

    public List<BCVendingMachine> getVendingMachines() {
        return vendingMachines;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public TextView mTextView;
        public ImageView mImageButton;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state is read at tap time, not bind time, so a tap is routed by the mode
                    // the adapter is in now.
                    switch (stateOf(BlueBuyRecyclerAdapter.this)) {
                        case VENDING_MACHINES:
                            selectVendingMachine(getAdapter(), getAdapterPosition());
                            break;
                        case PRODUCTS:
                            selectProduct(getAdapter(), getAdapterPosition());
                            break;
                    }
                }
            });
            mImageView = view.findViewById(R.id.cell_bluebuy_image);
            mTextView = view.findViewById(R.id.cell_bluebuy_text);
            mImageButton = view.findViewById(R.id.cell_bluebuy_select);
        }

        final BlueBuyRecyclerAdapter getAdapter() {
            return BlueBuyRecyclerAdapter.this;
        }
    }

    public interface BlueBuyAdapterSelectionListener {
        Context getContext();
        void onSelectedVendingMachine(BCVendingMachine vendingMachine);
        void onSelectedProduct(BCVendingMachineProduct product);
    }

    /**
     * Looks the machine up by the row's current adapter position and passes it to the listener.
     */
    public static void selectVendingMachine(final BlueBuyRecyclerAdapter adapter, int adapterPosition) {
        adapter.selectionListener.onSelectedVendingMachine(adapter.vendingMachines.get(adapterPosition));
    }

    public static void selectProduct(final BlueBuyRecyclerAdapter adapter, int adapterPosition) {
        // The element of getProducts() is cast to BCVendingMachineProduct, as in onBindViewHolder,
        // so that list must hold only that type.
        adapter.selectionListener.onSelectedProduct((BCVendingMachineProduct) adapter.vendingMachine.getProducts().get(adapterPosition));
    }

    public static AdapterState stateOf(final BlueBuyRecyclerAdapter adapter) {
        return adapter.state;
    }

    public enum AdapterState {
        VENDING_MACHINES, PRODUCTS
    }

}
