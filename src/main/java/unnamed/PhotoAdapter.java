/*
 * The photo strip of TravelFragment: each entry is a map with the picture's "path" and its
 * stamped "date"; an entry without a path (the first) shows the add tile. A tap on any tile goes
 * to the click listener with its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.galtetro.servicesupport.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    public ArrayList<HashMap<String, String>> photos;
    public Repository clickListener;
    public Context context;

    public PhotoAdapter(ArrayList<HashMap<String, String>> photos, Repository clickListener, Context context) {
        this.photos = photos;
        this.clickListener = clickListener;
        this.context = context;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forms_row_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, final int position) {
        HashMap<String, String> photo = photos.get(position);
        String path = photo.get("path");
        if (path == null || path.isEmpty()) {
            holder.imageView.setImageResource(R.drawable.add_button);
            holder.dateView.setText("");
        } else {
            Glide.with(context).load(new File(path)).placeholder(R.drawable.ic_image_placeholder).into(holder.imageView);
            holder.dateView.setText(photo.get("date"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView dateView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.photo_image);
            dateView = itemView.findViewById(R.id.photo_date_text);
        }
    }
}
