/*
 * Shows recent searches, each row a name plus an image set from a drawable resource id in a
 * PorterShapeImageView. The adapter keeps the list it is given and has no method of its own to
 * replace it.
 */
package com.evvarix.grocmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.RecentSearch;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import java.util.List;

public class RecentSearchAdapter  extends RecyclerView.Adapter<RecentSearchAdapter.MyViewHolder> {

    Context context;
    private List<RecentSearch> recentSearches;

    public RecentSearchAdapter(Context context, List<RecentSearch> recentSearches) {
        this.recentSearches = recentSearches;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_search_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        RecentSearch recentSearch = recentSearches.get(position);
        holder.name.setText(recentSearch.getName());
        // setImageResource takes an int resource id, so getImage supplies a drawable id, not a
        // path or a URL.
        holder.image.setImageResource(recentSearch.getImage());
    }


    @Override
    public int getItemCount() {
        // The count follows the list passed in, so the owner must call a notify method for changes
        // to that list to appear.
        return recentSearches.size();
    }

    /**
     * Caches the shaped image view and the name view of one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        PorterShapeImageView image;
        TextView name;


        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.product_iv);
            name = view.findViewById(R.id.name);
        }
    }
}
