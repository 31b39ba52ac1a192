/*
 * Shows a list of orders, one row each with sale id, date, payment method, total and a colored
 * status label, and opens OrderDetailActivity when a row is tapped. During binding each row view
 * is tagged with its sale id, so the click handler reads the order's id from the tapped view and
 * not from a position that may have changed. The constructor keeps the list it is given, and
 * redrawing goes through notifyDataSetChanged.
 */
package com.evvarix.grocmart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.OrderDetailActivity;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.models.DealProductBean;
import com.evvarix.grocmart.models.OrdersBean;
import com.evvarix.grocmart.models.TopSellBean;

import java.util.ArrayList;

public class MyOrderLstadpater extends RecyclerView.Adapter<MyOrderLstadpater.MyViewHolder> {

    /**
     * Used to resolve colors, show toasts and start the detail screen, so it must be able to start
     * activities.
     */
    Context context;

    OnItemClickListener onItemClickListener;

    ArrayList<OrdersBean> ordersBeans = new ArrayList<>();

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyOrderLstadpater(Context context, ArrayList<OrdersBean> ordersBeans) {
        this.context = context;
        this.ordersBeans = ordersBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_orders_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The tag is set on every bind, so a recycled row view always carries the sale id of the
        // order it shows now.
        holder.itemView.setTag(ordersBeans.get(position).getSaleId());

        // Status codes "0" to "4" each map to a label and a color. Any other code only shows a "No
        // Status" toast, and txtStatus keeps the text and color from the order this holder showed
        // before.
        String status = ordersBeans.get(position).getStatus();

        if (status.equalsIgnoreCase("0")){
            holder.txtStatus.setText("Pending");
            holder.txtStatus.setTextColor(Color.GRAY);
        }else if (status.equalsIgnoreCase("1")){
            holder.txtStatus.setText("Confirm");
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.green_600));

        }else if (status.equalsIgnoreCase("2")){
            holder.txtStatus.setText("In Progress");
            holder.txtStatus.setTextColor(Color.BLUE);

        }else if (status.equalsIgnoreCase("3")){
            holder.txtStatus.setText("Cancel");
            holder.txtStatus.setTextColor(Color.RED);
        }else if (status.equalsIgnoreCase("4")){
            holder.txtStatus.setText("Delivered");
            holder.txtStatus.setTextColor(Color.GREEN);

        }else Toast.makeText(context, "No Status", Toast.LENGTH_SHORT).show();


        holder.txtTransNo.setText(ordersBeans.get(position).getSaleId());
        // Concatenating with "" turns the value into a String whatever its type, so setText always
        // gets text here.
        holder.txtPaymentDate.setText(""+ordersBeans.get(position).getOnDate());
        holder.txtPaymentMode.setText(ordersBeans.get(position).getPaymentMethod());
        holder.txtTotalAmnt.setText(""+ordersBeans.get(position).getTotalAmount());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the sale id stored when the row was bound.
                String orderId = view.getTag().toString();

                Intent i = new Intent(context, OrderDetailActivity.class);
                // The detail screen gets the sale id under the key "saleId".
                i.putExtra("saleId", orderId);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ordersBeans.size();
    }

    /**
     * Redraws every row from ordersBeans, which is the list shown.
     */
    public void manualChanges(ArrayList<TopSellBean> topSellBeans, ArrayList<DealProductBean> dealProductBeans) {
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onAddToCartClicked();
    }

    /**
     * Holds the five TextViews, looked up once per inflated row so binding does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTransNo;
        TextView txtPaymentDate;
        TextView txtPaymentMode;
        TextView txtTotalAmnt;
        TextView txtStatus;

        public MyViewHolder(View view) {
            super(view);
            txtTransNo = view.findViewById(R.id.txt_trans_no);
            // The ids are used as they stand: the total binds to textView156, the payment mode to
            // statusTextView1 and the date to textView160.
            txtTotalAmnt = view.findViewById(R.id.textView156);
            txtPaymentMode = view.findViewById(R.id.statusTextView1);
            txtPaymentDate = view.findViewById(R.id.textView160);
            txtStatus = view.findViewById(R.id.txt_status);
        }
    }
}
