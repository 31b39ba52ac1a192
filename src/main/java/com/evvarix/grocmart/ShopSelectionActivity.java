/*
 * Lets the user pick one shop from a list fetched from the server, saves that choice and then
 * moves on to the home screen. onCreate binds the views and starts getShopsCall, whose answer
 * arrives on the main thread. A good answer fills a two-column grid through setToRecycler;
 * otherwise the empty-state image and a message are shown. Tapping a grid item stores its id in
 * the activity and turns the continue card green. The continue button proceeds only once an id is
 * stored, writing it to shared preferences and restarting the task at HomeActivity.
 */
package com.evvarix.grocmart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.adapter.ShopLstAdapter;
import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.models.GetShopResponse;
import com.evvarix.grocmart.models.ShopDetailsBean;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ShopSelectionActivity extends AppCompatActivity {


    RecyclerView shopDetailsRv;
    /**
     * Holds the shop request's Disposable, added in onSubscribe, so onDestroy can drop it.
     */
    CompositeDisposable requests = new CompositeDisposable();
    CardView continueLay;
    Button continueBtn;
    ShopLstAdapter shopLstAdapter;
    /**
     * Starts empty so it is never null, and is replaced as a whole by the server's list on a good
     * answer.
     */
    ArrayList<ShopDetailsBean> shopDetailsBeans;
    TextView txtMessage;
    ImageView imgNoShopBg;
    LinearLayout lnProgress;


    /**
     * Stays at -1 until a grid item is tapped.
     */
    int selectionPositionGlo=-1;
    /**
     * Empty until a grid item is tapped; the continue button checks this string, not the position,
     * to decide whether to proceed.
     */
    String selectedShopId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_selection);
        shopDetailsRv=findViewById(R.id.shops_details_rv);
        continueLay=findViewById(R.id.continue_lay);
        continueBtn=findViewById(R.id.continue_btn);
        imgNoShopBg=findViewById(R.id.img_no_shops_bg);
        txtMessage=findViewById(R.id.txt_message);
        lnProgress=findViewById(R.id.ln_pro);
        shopDetailsBeans=new ArrayList<>();


        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty id means no shop was tapped, so the user is asked to pick one instead
                // of continuing.
                if(!selectedShopId.equalsIgnoreCase("")){

                    GlobalSharedPrefManager.getInstance(ShopSelectionActivity.this).setShopId(selectedShopId);
                    // The screen finishes first, and the flags below clear the whole task, so
                    // going back from the home screen does not return to this list.
                    finish();
                    Intent in=new Intent(ShopSelectionActivity.this, HomeActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
                    startActivity(in);
                }else {
                    Toast.makeText(ShopSelectionActivity.this, "Please, select shop", Toast.LENGTH_SHORT).show();
                }




            }
        });



        // The list is fetched once per creation; the progress layout stays visible until one of
        // the callbacks below hides it.
        getShopsCall();
    }

    @Override
    protected void onDestroy() {
        // Answers that arrive after this screen is gone must not reach its views.
        requests.clear();
        super.onDestroy();
    }








    /**
     * A new adapter and layout manager are built on each call, so calling it again replaces the
     * whole grid rather than adding to it.
     */
    public void setToRecycler(final ArrayList<ShopDetailsBean> shopDetailsBeans){

        GridLayoutManager layoutManager=new GridLayoutManager(this,2);
        shopLstAdapter=new ShopLstAdapter(this,shopDetailsBeans);
        shopDetailsRv.setLayoutManager(layoutManager);
        shopDetailsRv.setAdapter(shopLstAdapter);
        shopLstAdapter.setOnItemClickListener(new ShopLstAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int selectPosition, String shopId) {


                // The id is kept in the activity because the continue button reads it from here,
                // not from the adapter.
                selectedShopId=shopId;
                selectionPositionGlo=selectPosition;

                shopLstAdapter.manualChanges(selectPosition);

                // Once set, the green colour is never turned back in this class, because a tap can
                // change the selection but nothing here clears it.
                continueLay.setCardBackgroundColor(getResources().getColor(R.color.green_600));
                continueBtn.setTextColor(Color.WHITE);


            }
        });




    }




    public void getShopsCall(){


        // Network work runs on a new thread and results are observed on the main thread, because
        // every callback below touches views.
        RetroClient
                .getApiService().
                getShops().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetShopResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(GetShopResponse getShopResponse) {

                        // When the server's flag is false, the server's own message is shown both
                        // on screen and as a toast, with the empty-state image.
                        if (getShopResponse.isResponse()) {

                            // The cast assumes getData returns an ArrayList; any other List type
                            // would throw ClassCastException here.
                            shopDetailsBeans = (ArrayList<ShopDetailsBean>) getShopResponse.getData();
                            setToRecycler(shopDetailsBeans);
                            lnProgress.setVisibility(View.GONE);


                        } else {
                            imgNoShopBg.setVisibility(View.VISIBLE);
                            txtMessage.setVisibility(View.VISIBLE);
                            txtMessage.setText(getShopResponse.getMessage());
                            makeToast(getShopResponse.getMessage());
                            lnProgress.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure leaves the grid empty and shows a fixed retry message;
                        // nothing here retries on its own.
                        Log.e("error", "--" + e.getMessage());
                        imgNoShopBg.setVisibility(View.VISIBLE);
                        txtMessage.setVisibility(View.VISIBLE);
                        txtMessage.setText("Please try agani !!");
                        makeToast("Please try again");
                        lnProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The message is shown with the application context rather than the activity.
     */
    public void makeToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }


}
