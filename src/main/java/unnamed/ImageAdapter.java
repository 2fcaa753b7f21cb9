/*
 * Shows the photos taken for a screen as a strip of thumbnails. A tap reports the position to the
 * click listener, a long press to the long-click listener; either may be null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import in.galtetro.servicesupport.R;
import in.galtetro.servicesupport.model.ImageModel;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public Context context;
    public ArrayList<ImageModel> images;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(int position);
    }

    public ImageAdapter(Context context, ArrayList<ImageModel> images, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.clist_image_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        PermissionDialogs.loadImageInto(holder.imageView, images.get(position).getImagePath(), context);
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.clist_image);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClicked(getAdapterPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return longClickListener != null && longClickListener.onItemLongClicked(getAdapterPosition());
                }
            });
        }
    }
}
