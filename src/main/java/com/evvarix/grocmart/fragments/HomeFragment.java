/*
 * Builds the home screen of a grocery shop from several independent server calls. On view creation
 * it reads branch, user and location from the "GROCMART" preferences and the shop id from
 * GlobalSharedPrefManager. It then starts RxJava requests for nearby branches (only when a
 * location name is stored), categories, top-selling products and deal-of-the-day products, each
 * answered on the main thread. Top-sell and deal answers share one list adapter, which whichever
 * answer comes first creates and later answers update. Cart contents come from HomeActivity, read
 * once and then pushed through a listener that rebuilds the product id list and refreshes that
 * adapter.
 */
package com.evvarix.grocmart.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.HomeActivity;
import com.evvarix.grocmart.ProductLstActivity;
import com.evvarix.grocmart.R;
import com.evvarix.grocmart.adapter.HomeCategoryAdapter;
import com.evvarix.grocmart.adapter.HomeTopSellAdapter;
import com.evvarix.grocmart.adapter.NearByShopsAdapter;
import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.helper.ParseValues;
import com.evvarix.grocmart.models.AddToCartResponse;
import com.evvarix.grocmart.models.AvailBranchesBean;
import com.evvarix.grocmart.models.AvailBranchsResponse;
import com.evvarix.grocmart.models.CartDetailsBean;
import com.evvarix.grocmart.models.CategoryBean;
import com.evvarix.grocmart.models.DealProductBean;
import com.evvarix.grocmart.models.DealProductResponse;
import com.evvarix.grocmart.models.GetCategoryResponse;
import com.evvarix.grocmart.models.SubCatDisplayBean;
import com.evvarix.grocmart.models.TopSellBean;
import com.evvarix.grocmart.models.TopSellProductResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class HomeFragment extends Fragment {
    private HomeCategoryAdapter mAdapter;
    /**
     * Holds the subscriptions of the loading calls; clear() in onDestroyView disposes them but
     * keeps the container usable, so a new onCreateView can add to it again.
     */
    CompositeDisposable requests = new CompositeDisposable();
    private RecyclerView topSellRv;
    private RecyclerView categoryRv;
    private View view;
    private LinearLayout linearLayout;
    private HomeTopSellAdapter homeTopSellAdapter;
    /**
     * Both product lists start empty in onCreateView, so the shared adapter can be built when only
     * one of the two answers has arrived; each answer replaces its list outright.
     */
    ArrayList<TopSellBean> topSellBeans;
    ArrayList<DealProductBean> dealProductBeans;
    ProgressBar progressBar;
    ParseValues parseValues;
    TextView txtNoTopSelling;
    SharedPreferences preferences;
    /**
     * Empty when no user id is stored; it is sent as it is with every add-to-cart request.
     */
    String userId = "";
    /**
     * Replaced by the list object HomeActivity hands over, first in onCreateView and then on every
     * cart change.
     */
    ArrayList<CartDetailsBean> cartDetailsBeans = new ArrayList<>();
    /**
     * Product ids taken from the cart, with no duplicates. Only addToProductIdLst writes here, and
     * it rebuilds the whole list.
     */
    ArrayList<String> cartProductIdLst = new ArrayList<>();
    /**
     * Read once in onCreateView and reused by addToCart, so cart requests go to the same shop the
     * screen was loaded for.
     */
    String shopId = "";
    NearByShopsAdapter nearByShopsAdapter;
    ArrayList<AvailBranchesBean> shopDetailsBeans = new ArrayList<>();
    RecyclerView rvNearShops;
    String branchId = "";
    /**
     * An empty value means no location is stored, and the nearby branch lookup is skipped.
     */
    String getLocation = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Keeps the soft keyboard closed whenever this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        linearLayout = view.findViewById(R.id.main);
        topSellRv = view.findViewById(R.id.recyclerview_list);

        categoryRv = view.findViewById(R.id.category_rv);
        progressBar = view.findViewById(R.id.progress_bar);
        txtNoTopSelling = view.findViewById(R.id.txt_no_top_selling_poducts);
        topSellBeans = new ArrayList<>();
        dealProductBeans = new ArrayList<>();
        parseValues = new ParseValues();
        // Missing keys read back as empty strings, which then go to the server unchanged in the
        // requests below.
        preferences = getActivity().getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        branchId = preferences.getString("BranchId", "");
        userId = preferences.getString("userId", "");

        rvNearShops = view.findViewById(R.id.rv_nearby_shops);
        getLocation = preferences.getString("LocationName", "");
        // equalsIgnoreCase("") is an exact empty check, so a location of only spaces still
        // triggers the lookup.
        if (!getLocation.equalsIgnoreCase("")) {
            getShopsCall();
        }
        // All three calls below use this shopId and the branchId read above; their answers may
        // arrive in any order.
        shopId = GlobalSharedPrefManager.getInstance(getActivity()).getShopId();
        getCategories(shopId);
        getTopSellProducts(shopId);
        getDealOfDayProducts(shopId);
        // The casts below assume the host activity is HomeActivity; with no activity, cart data
        // stays empty and no listener is set.
        if (getActivity() != null) {
            cartDetailsBeans = ((HomeActivity) getActivity()).getCartDetailsBeans();
            // The ids are built before any product answer can arrive, so the adapter starts with
            // the current cart.
            addToProductIdLst();
            ((HomeActivity) getActivity()).setOnCartItemsChanged(new HomeActivity.OnCartItemsChanged() {
                @Override
                public void onCartChanged(ArrayList<CartDetailsBean> cartDetailsBeans) {
                    // The new list replaces the field, the ids are rebuilt from it, and the
                    // product list is refreshed so items in the cart show their current state.
                    HomeFragment.this.cartDetailsBeans = cartDetailsBeans;
                    addToProductIdLst();
                    setToHomeTopSellAdapter();
                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Answers that arrive after this view is gone must not reach it.
        requests.clear();
        super.onDestroyView();
    }

    public void getShopsCall() {
        // Loads the branches for the stored location name; the request runs on a new thread and
        // its result is delivered on the main thread.
        RetroClient.getApiService().branches(getLocation)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AvailBranchsResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        // Registering the subscription lets onDestroyView drop an answer that
                        // comes after the view is gone.
                        requests.add(d);
                    }

                    @Override
                    public void onNext(AvailBranchsResponse shopsResponse) {
                        // The progress bar is hidden on both paths; only a positive answer
                        // replaces the branch list, and a negative one shows the server message as
                        // a toast.
                        if (shopsResponse.isResponse()) {
                            progressBar.setVisibility(View.GONE);
                            // The cast assumes the response data is an ArrayList.
                            shopDetailsBeans = (ArrayList<AvailBranchesBean>) shopsResponse.getData();
                            setToRecycler();
                        } else {
                            progressBar.setVisibility(View.GONE);
                            makeToast(shopsResponse.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Network or parse failures also hide the progress bar, then show a
                        // generic retry toast.
                        progressBar.setVisibility(View.GONE);
                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    private void setToRecycler() {
        // A new horizontal layout manager and adapter are made on each call, so a repeat answer
        // replaces the whole list.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        nearByShopsAdapter = new NearByShopsAdapter(getActivity(), shopDetailsBeans);
        rvNearShops.setLayoutManager(layoutManager);
        rvNearShops.setAdapter(nearByShopsAdapter);
    }

    /**
     * Rebuilds the list from the cart, each id once. Example: cart ids 5, 7, 5 give 5, 7. Each
     * contains check scans the whole list.
     */
    private void addToProductIdLst() {
        cartProductIdLst.clear();
        for (int i = 0; i < cartDetailsBeans.size(); i++) {
            if (!cartProductIdLst.contains(cartDetailsBeans.get(i).getProductId())) {
                cartProductIdLst.add(cartDetailsBeans.get(i).getProductId());
            }
        }
    }

    private void getCategories(String shopId) {
        // The categories for this shop and branch; an answer that is positive but has an empty
        // list leaves the grid untouched and shows no toast.
        RetroClient.getApiService().getCategories(shopId, branchId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetCategoryResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(GetCategoryResponse getCategoryResponse) {
                        if (getCategoryResponse.isResponse()) {
                            ArrayList<CategoryBean> categoryBeans = (ArrayList<CategoryBean>) getCategoryResponse.getData();
                            if (categoryBeans.size() > 0) {
                                // ParseValues turns the category beans into the SubCatDisplayBean
                                // items the grid displays.
                                ArrayList<SubCatDisplayBean> subCatDisplayBeans = parseValues
                                        .convertAllCatAndSubCateToSingleCat(categoryBeans);
                                setToHomeCategoryAdapter(subCatDisplayBeans);
                            }
                        } else {
                            makeToast(getCategoryResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {


                    }
                });

    }

    private void getTopSellProducts(String shopId) {
        // Loads the top-selling products for this shop and branch.
        RetroClient.getApiService().getTopSellingProducts(shopId, branchId, "0")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TopSellProductResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(TopSellProductResponse topSellProductResponse) {
                        if (topSellProductResponse.isResponse()) {
                            // The new list replaces the old one before the shared adapter is built
                            // or updated.
                            topSellBeans = (ArrayList<TopSellBean>) topSellProductResponse.getData();
                            setToHomeTopSellAdapter();
                        } else {
                            // A negative answer shows the server message in place of the list;
                            // setToHomeTopSellAdapter hides this text again, so a later deal
                            // answer removes it.
                            txtNoTopSelling.setVisibility(View.VISIBLE);
                            txtNoTopSelling.setText(topSellProductResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getDealOfDayProducts(String shopId) {
        RetroClient.getApiService().getDealOfDayProducts(shopId, branchId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DealProductResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(DealProductResponse dealProductResponse) {
                        // A negative deal answer is ignored, and the top-sell part is shown alone.
                        if (dealProductResponse.isResponse()) {
                            dealProductBeans = (ArrayList<DealProductBean>) dealProductResponse.getData();
                            setToHomeTopSellAdapter();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void makeToast(String message) {
        // Answers can arrive after the fragment is detached, when getActivity() returns null; the
        // toast is then skipped.
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public void setToHomeCategoryAdapter(ArrayList<SubCatDisplayBean> subCatDisplayBeans) {
        mAdapter = new HomeCategoryAdapter(getActivity(), subCatDisplayBeans);
        // Four columns, so for example ten category items fill three rows of 4, 4 and 2.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
        categoryRv.setLayoutManager(mLayoutManager);
        categoryRv.setItemAnimator(new DefaultItemAnimator());
        categoryRv.setAdapter(mAdapter);
        // A tap opens the product list for that category, marked as coming from a category by the
        // "From" extra.
        mAdapter.setOnItemClickListener(new HomeCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, SubCatDisplayBean subCatDisplayBean) {
                Intent intent = new Intent(getActivity(), ProductLstActivity.class);
                intent.putExtra("From", "FromCategory");
                intent.putExtra("CategoryId", subCatDisplayBean.getId());
                startActivity(intent);
            }
        });
    }

    public void setToHomeTopSellAdapter() {
        // Hidden on every call, because at least one product answer has just succeeded.
        txtNoTopSelling.setVisibility(View.GONE);
        // The first answer builds the adapter; for example, if top sellers come first it starts
        // with those and an empty deal list, and the deal answer then goes through manualChanges
        // with both lists.
        if (homeTopSellAdapter != null) {
            // Updates pass the cart beans themselves, while the constructor below takes the id
            // list.
            homeTopSellAdapter.manualChanges(topSellBeans, dealProductBeans, cartDetailsBeans);
        } else {
            homeTopSellAdapter = new HomeTopSellAdapter(getActivity(), topSellBeans, dealProductBeans, cartProductIdLst);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            topSellRv.setLayoutManager(mLayoutManager);
            topSellRv.setItemAnimator(new DefaultItemAnimator());
            topSellRv.setAdapter(homeTopSellAdapter);
            // The add-to-cart listener is set only once, when the adapter is created, and routes
            // every button press to addToCart.
            homeTopSellAdapter.setOnItemClickListener(new HomeTopSellAdapter.OnItemClickListener() {
                @Override
                public void onAddToCartClicked(String productId, String name, String price) {
                    addToCart(productId, name, price);
                }
            });
        }
    }

    /**
     * Adds quantity "1" of the given product to the cart. On success it asks the host activity to
     * reload the cart details.
     */
    private void addToCart(String productId, String name, String price) {
        // Sends shop, user, product, name, quantity "1", branch and price, with "cart" as the last
        // argument.
        RetroClient.getApiService().addToCart(shopId, userId, productId, name, "1", branchId
                , price, "cart").subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddToCartResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                    }

                    @Override
                    public void onNext(AddToCartResponse addToCartResponse) {
                        if (addToCartResponse.isResponse()) {
                            // The cast assumes the host is HomeActivity; when the fragment is
                            // detached nothing is reloaded.
                            if (getActivity() != null)
                                ((HomeActivity) getActivity()).getCartDetailsApiCall();
                        } else {
                            makeToast(addToCartResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e("error", "--" + e.getMessage());
                        makeToast("Please try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
