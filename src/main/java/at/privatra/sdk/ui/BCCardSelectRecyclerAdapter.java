/*
 * Adapts a list of BCCardImpl items for a RecyclerView. Each row shows the card's logo, loaded by
 * Universal Image Loader, and its display name. A tap reports the position and the card to
 * CardSelectSelectionListener. The layout resource id serves as the view type, so
 * onCreateViewHolder can inflate it directly.
 */
package at.privatra.sdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BCCardSelectRecyclerAdapter extends RecyclerView.Adapter<BCCardSelectRecyclerAdapter.ViewHolder> {
    public List<BCCardImpl> cards;
    public CardSelectSelectionListener selectionListener;

    public interface CardSelectSelectionListener {
        void onSelectedCard(int position, BCCardImpl card);

        Context getContext();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mImageView;

        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it reflects the holder's
                    // current place in the list.
                    selectionListener.onSelectedCard(getAdapterPosition(), cards.get(getAdapterPosition()));
                }
            });
            mImageView = (ImageView) itemView.findViewById(R.id.cell_image);
            mTextView = (TextView) itemView.findViewById(R.id.cell_text);
        }
    }

    public BCCardSelectRecyclerAdapter(List<BCCardImpl> cardList, CardSelectSelectionListener listener) {
        cards = cardList;
        selectionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout. Its id is returned here and inflated in onCreateViewHolder.
        return R.layout.privatra_sdk_ui_cell_cardselect;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BCCardImpl item = cards.get(position);

        // A null entry leaves the holder's existing image and text unchanged.
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getLogoHeaderUrl(), holder.mImageView);

            String displayName = "";
            // A name that is null or the text "null" in any case shows as empty. For example,
            // "NULL" becomes "".
            if (item.getDisplayName() != null && !item.getDisplayName().equalsIgnoreCase("null")) {
                displayName = item.getDisplayName();
            }
            holder.mTextView.setText(displayName);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ViewHolder(v);
    }
}
