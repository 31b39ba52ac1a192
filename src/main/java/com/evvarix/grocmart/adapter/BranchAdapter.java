/*
 * Lists available store branches with a name and a remotely loaded picture, and turns a tap on a
 * branch into the app's chosen shop. The tap writes the vendor and branch ids to the "GROCMART"
 * shared preferences, finishes the current screen and then starts HomeActivity, so the ids are
 * saved before the home screen starts.
 */
package com.evvarix.grocmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmart.HomeActivity;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.AvailBranchesBean;

import java.util.ArrayList;

public class BranchAdapter extends RecyclerView.Adapter<BranchAdapter.MyViewHolder> {
    Context context;
    ArrayList<AvailBranchesBean> availBranchesBeans;
    OnItemClickListener onItemClickListener;
    /**
     * Starts at -1, meaning no selection; manualChanges stores a new index and redraws all rows.
     */
    int selectedPosition = -1;
    SharedPreferences.Editor editor;

    public BranchAdapter(Context context, ArrayList<AvailBranchesBean> availBranchesBeans) {
        this.context = context;
        this.availBranchesBeans = availBranchesBeans;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.branch_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txtBranchName.setText(availBranchesBeans.get(position).getStoreName());
        // The image file name is appended to the store uploads path. Glide shows the logo drawable
        // if the load fails and caches both the original and the resized images on disk.
        String imageUrl = "https://media.example/uploads/store/"+ availBranchesBeans.get(position).getUserImage();
        Log.e("Image", "========= " + imageUrl);
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(holder.itemView)
                .load(imageUrl)
                .apply(requestOptions)
                .into(holder.imgBranchPic);

        // The position is kept as a string tag and parsed back in the click handler to pick the
        // tapped branch.
        holder.itemView.setTag("" + position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pos = Integer.parseInt(v.getTag().toString());

                // apply() writes to disk in the background but updates the in-memory preferences
                // at once, so later reads in this process see the new ShopId and BranchId.
                editor = context.getSharedPreferences("GROCMART", Context.MODE_PRIVATE).edit();
                editor.putString("ShopId", availBranchesBeans.get(pos).getVendorId());
                editor.putString("BranchId", availBranchesBeans.get(pos).getBranchId());
                editor.apply();

                ((Activity) context).finish();
                Intent intent = new Intent(context, HomeActivity.class);
                // CLEAR_TOP removes screens above an existing HomeActivity, and NEW_TASK allows
                // the start from this context; the current screen was already finished just above.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    public void manualChanges(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return availBranchesBeans.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgBranchPic;
        public TextView txtBranchName;

        public MyViewHolder(View itemView) {
            super(itemView);

            imgBranchPic = itemView.findViewById(R.id.img_branch_pic);
            txtBranchName = itemView.findViewById(R.id.txt_branch_name);

        }
    }

    /**
     * Callback for a branch tap, carrying the branch's index and shop id; it is registered through
     * setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String shop_id);
    }
}
