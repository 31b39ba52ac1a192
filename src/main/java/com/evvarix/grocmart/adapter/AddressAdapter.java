/*
 * Shows saved delivery addresses in a list and turns a tap on a row into the next checkout step:
 * either the cart review or a single-product review, depending on the flag given at construction.
 * Each row's more-options icon opens a popup menu to edit or delete that address. Deletion calls
 * the remote API through RxJava and, on success, reopens the address list screen. Every navigation
 * path finishes the hosting screen before starting the next one, so the context passed in must be
 * an Activity.
 */
package com.evvarix.grocmart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.AddAddress;
import com.evvarix.grocmart.MyAddresses;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.ReviewOrderActivity;
import com.evvarix.grocmart.models.DeleteAddressResponse;
import com.evvarix.grocmart.models.GetAddressBean;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {

    /**
     * Used both to start screens and, cast to Activity, to call finish(), so a non-Activity
     * context would throw ClassCastException on any tap.
     */
    Context context;
    ArrayList<GetAddressBean> getAddressBeans = new ArrayList<>();
    /**
     * True when the address is picked for a whole-cart order and false for a single product; it
     * decides which extras go to ReviewOrderActivity.
     */
    boolean getFrom;
    /**
     * getProductBean and singleQty travel only with the single-product path and getTotalPrice only
     * with the cart path; all three are passed through untouched.
     */
    ProductBean getProductBean;
    String getTotalPrice, singleQty;

    public AddressAdapter(ArrayList<GetAddressBean> getAddressBeans, Context context, boolean getFrom, ProductBean getProductBean, String getTotalPrice, String singleQty) {
        this.getAddressBeans = getAddressBeans;
        this.context = context;
        this.getFrom = getFrom;
        this.getProductBean = getProductBean;
        this.getTotalPrice = getTotalPrice;
        this.singleQty = singleQty;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // State and pincode get a leading comma so they read as one line after the city text, e.g.
        // the city, then ", Kerala", then ", 682001".
        holder.txtHouseNo.setText(getAddressBeans.get(position).getHouseNo());
        holder.txtCity.setText(getAddressBeans.get(position).getSocityId());
        holder.txtState.setText(", " + getAddressBeans.get(position).getState());
        holder.txtPincode.setText(", " + getAddressBeans.get(position).getPincode());
        holder.txtMobile.setText(getAddressBeans.get(position).getReceiverMobile());
        holder.txtAlterMobile.setText(getAddressBeans.get(position).getAlternateMobile());
        holder.txtName.setText("Name " + getAddressBeans.get(position).getReceiverName());


        // The location id rides on the icon's tag, so the click handler reads the id of the row as
        // last bound rather than a captured position.
        holder.imageMoreOption.setTag(getAddressBeans.get(position).getLocationId());
        holder.imageMoreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Declared final so the menu listener below can use it; the tag is always set
                // during bind before any click can happen.
                final String id = view.getTag().toString();

                //creating a popup menu
                PopupMenu popup = new PopupMenu(context, view);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            // Edit closes this screen and opens AddAddress, passing the location
                            // id under the "edit" extra.
                            case R.id.action_edit:
                                ((Activity) context).finish();

                                Intent intent = new Intent(context, AddAddress.class);
                                intent.putExtra("edit", id);
                                context.startActivity(intent);
                                break;
                            case R.id.action_delete:
                                deleteAddress(id);
                                break;
                        }
                        // Returning true marks every menu click as handled, including ids that
                        // neither case matches.
                        return true;
                    }
                });
                //displaying the popup
                popup.getMenuInflater().inflate(R.menu.popup_items, popup.getMenu());

                popup.show();
            }
        });

        // The position is stored as a tag and parsed back on click; manualChanges calls
        // notifyDataSetChanged, which rebinds the rows so the tags follow the current list.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int position = Integer.parseInt(view.getTag().toString());
                ((Activity) context).finish();
                // Both branches send the same address extras. The cart branch adds TotalPrice, the
                // other adds the ProductBean and SingleProductQty, and From is "FromCart" or
                // "SelectAddress" to mark which set was sent.
                if (getFrom) {
                    Intent intent = new Intent(context, ReviewOrderActivity.class);
                    intent.putExtra("From", "FromCart");
                    // SelectedAddress joins house number, location id and state with single
                    // spaces, e.g. "12B", "7" and "Kerala" give "12B 7 Kerala".
                    intent.putExtra("SelectedAddress", getAddressBeans.get(position).getHouseNo() + " " + getAddressBeans.get(position).getLocationId() + " " + getAddressBeans.get(position).getState());
                    intent.putExtra("SelectedPin", getAddressBeans.get(position).getPincode());
                    intent.putExtra("SelectedName", getAddressBeans.get(position).getReceiverName());
                    intent.putExtra("SelectedMobile", getAddressBeans.get(position).getReceiverMobile());
                    intent.putExtra("SelectedLocationId", getAddressBeans.get(position).getLocationId());
                    intent.putExtra("TotalPrice", getTotalPrice);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ReviewOrderActivity.class);
                    intent.putExtra("From", "SelectAddress");
                    intent.putExtra("ProductBean", getProductBean);
                    intent.putExtra("SelectedAddress", getAddressBeans.get(position).getHouseNo() + " " + getAddressBeans.get(position).getLocationId() + " " + getAddressBeans.get(position).getState());
                    intent.putExtra("SelectedPin", getAddressBeans.get(position).getPincode());
                    intent.putExtra("SelectedName", getAddressBeans.get(position).getReceiverName());
                    intent.putExtra("SelectedMobile", getAddressBeans.get(position).getReceiverMobile());
                    intent.putExtra("SelectedLocationId", getAddressBeans.get(position).getLocationId());
                    intent.putExtra("SingleProductQty", singleQty);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Subscribes once per call. The request runs on a fresh thread and results are handled on the
     * main thread, so toasts and activity calls run on the UI thread.
     */
    private void deleteAddress(String addressId) {

        Observable<DeleteAddressResponse> observable = RetroClient.getApiService().deleteAddress(addressId);

        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteAddressResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(DeleteAddressResponse deleteAddressResponse) {
                        // On a positive response the list is refreshed by finishing this screen
                        // and starting MyAddresses again, rather than by removing the row from
                        // this adapter; otherwise the server's message is shown.
                        if (deleteAddressResponse.isResponse()) {

                            ((Activity) context).finish();

                            Intent intent = new Intent(context, MyAddresses.class);
                            context.startActivity(intent);

                        } else {
                            makeToast(deleteAddressResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures land here; the user sees only a generic retry
                        // toast and the cause goes to the log.
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    private void makeToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the backing list reference rather than copying it, then redraws every row, which
     * also resets the position tags used by the click handlers.
     */
    public void manualChanges(ArrayList<GetAddressBean> getAddressBeans) {
        this.getAddressBeans = getAddressBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getAddressBeans.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding needs no repeated findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtHouseNo, txtCity, txtState, txtPincode, txtMobile, txtAlterMobile, txtName;
        ImageView imageMoreOption;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtHouseNo = itemView.findViewById(R.id.txt_hosue_no);
            txtCity = itemView.findViewById(R.id.city);
            txtState = itemView.findViewById(R.id.state);
            txtPincode = itemView.findViewById(R.id.pincode);
            txtMobile = itemView.findViewById(R.id.mobile);
            txtAlterMobile = itemView.findViewById(R.id.altermobile);
            txtName = itemView.findViewById(R.id.name);
            imageMoreOption = itemView.findViewById(R.id.img_more_option);
        }
    }
}
