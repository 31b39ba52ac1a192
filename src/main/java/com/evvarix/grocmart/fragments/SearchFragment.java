/*
 * Runs the search screen: a text box with autocomplete suggestions from a fixed word list, and a
 * search icon that opens ProductLstActivity with the typed text. It also loads the shop's
 * categories into a four-column grid and its top-selling products into a list whose buttons add an
 * item to the cart. Cart contents come from HomeActivity, read once and then pushed through a
 * listener that rebuilds the product id list and refreshes the product adapter. The keyboard is
 * forced open when the view is created and hidden from the focused view when it is destroyed.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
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
import com.evvarix.grocmart.adapter.HomeTopSellSearchAdapter;
import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.helper.ParseValues;
import com.evvarix.grocmart.models.AddToCartResponse;
import com.evvarix.grocmart.models.CartDetailsBean;
import com.evvarix.grocmart.models.CategoryBean;
import com.evvarix.grocmart.models.GetCategoryResponse;
import com.evvarix.grocmart.models.RecentSearch;
import com.evvarix.grocmart.models.SubCatDisplayBean;
import com.evvarix.grocmart.models.TopSellBean;
import com.evvarix.grocmart.models.TopSellProductResponse;
import com.evvarix.grocmart.retrofitpack.RetroClient;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
    AutoCompleteTextView edtSearch;
    RecyclerView rvRecentSearch;
    /**
     * Holds the subscriptions of the two loading calls, cleared in onDestroyView so late answers
     * are dropped.
     */
    CompositeDisposable requests = new CompositeDisposable();
    ArrayList<RecentSearch> recentSearches = new ArrayList<>();
    private View view;
    ArrayList<TopSellBean> topSellBeans = new ArrayList<>();
    private HomeTopSellSearchAdapter homeTopSellAdapter;
    RecyclerView topSellRv;
    ParseValues parseValues;
    /**
     * The suggestion source for the autocomplete box; with the threshold of 1 set below, typing
     * "A" offers "Apple" and "App".
     */
    String[] fruits = {"Apple", "App", "Banana", "Cherry", "Date", "Grape", "Kiwi", "Mango", "Pear"};
    SharedPreferences preferences;
    String userId = "";
    ArrayList<CartDetailsBean> cartDetailsBeans = new ArrayList<>();
    /**
     * Product ids from the cart, each once, rebuilt by addToProductIdLst by clearing and refilling
     * this same list object.
     */
    ArrayList<String> cartProductIdLst = new ArrayList<>();
    String shopId = "";
    /**
     * Empty when no branch is stored; it is then sent as an empty value in both loading requests.
     */
    String branchId = "";
    ImageView imgSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        rvRecentSearch = view.findViewById(R.id.rv_recent_search);
        edtSearch = view.findViewById(R.id.edittext);
        topSellRv = view.findViewById(R.id.recyclerview_list);
        imgSearch = view.findViewById(R.id.img_search);
        // An empty box shows a snackbar and nothing opens; text of only spaces is not empty and is
        // sent as the search value.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtSearch.getText().toString().equalsIgnoreCase("")) {
                    Snackbar.make(view, "Please enter something", Snackbar.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), ProductLstActivity.class);
                    intent.putExtra("From", "search");
                    // The raw typed text is passed untrimmed, marked as a search by the "From"
                    // extra.
                    intent.putExtra("searchValue", edtSearch.getText().toString());
                    startActivity(intent);
                }
            }
        });
        preferences = getActivity().getSharedPreferences("GROCMART", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        branchId = preferences.getString("BranchId", "");
        parseValues = new ParseValues();
        // Built here but attached only after the threshold is set at the end of onCreateView.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getActivity(), R.layout.search_items, fruits);

        // Focus goes to the search box before the keyboard is forced open below, so typing lands
        // there.
        edtSearch.requestFocus();
        edtSearch.setFocusable(true);
        // Both calls use this shopId and the branchId read above; their answers may arrive in any
        // order.
        shopId = GlobalSharedPrefManager.getInstance(getActivity()).getShopId();
        getCategories(shopId);
        getTopSellProducts(shopId);
        // The casts assume the host is HomeActivity; the ids are built before any product answer
        // can arrive.
        if (getActivity() != null) {
            cartDetailsBeans = ((HomeActivity) getActivity()).getCartDetailsBeans();
            addToProductIdLst();
            ((HomeActivity) getActivity()).setOnCartItemsChanged(new HomeActivity.OnCartItemsChanged() {
                @Override
                public void onCartChanged(ArrayList<CartDetailsBean> cartDetailsBeans) {
                    // The new list replaces the field, the ids are rebuilt, and the list is
                    // refreshed so cart state is current.
                    SearchFragment.this.cartDetailsBeans = cartDetailsBeans;
                    addToProductIdLst();
                    setToHomeTopSellAdapter();
                }
            });
        }
        showInputMethod();
        // Suggestions start after the first typed character.
        edtSearch.setThreshold(1);
        edtSearch.setAdapter(adapter);
        return view;
    }

    /**
     * Rebuilds the list from the cart, each id once. Example: cart ids 3, 3, 8 give 3, 8.
     */
    private void addToProductIdLst() {
        cartProductIdLst.clear();
        for (int i = 0; i < cartDetailsBeans.size(); i++) {
            if (!cartProductIdLst.contains(cartDetailsBeans.get(i).getProductId())) {
                cartProductIdLst.add(cartDetailsBeans.get(i).getProductId());
            }
        }
    }

    private void getTopSellProducts(String shopId) {
        // Loads the top-selling products; the request runs on a new thread and its result is
        // handled on the main thread.
        RetroClient.getApiService().getTopSellingProducts(shopId, branchId, "0").subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TopSellProductResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.e("error", "--subscribed");
                        requests.add(d);
                    }

                    @Override
                    public void onNext(TopSellProductResponse topSellProductResponse) {
                        // A negative answer is ignored here, so the list stays empty or keeps its
                        // last contents.
                        if (topSellProductResponse.isResponse()) {
                            topSellBeans = (ArrayList<TopSellBean>) topSellProductResponse.getData();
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


    private void setToHomeTopSellAdapter() {
        // The first answer creates the adapter and attaches the add-to-cart listener; later calls,
        // including cart changes, pass the cart beans and ids through manualChanges.
        if (homeTopSellAdapter != null) {
            homeTopSellAdapter.manualChanges(topSellBeans, cartDetailsBeans, cartProductIdLst);
        } else {
            homeTopSellAdapter = new HomeTopSellSearchAdapter(getActivity(), topSellBeans, cartDetailsBeans, cartProductIdLst);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            topSellRv.setLayoutManager(mLayoutManager);
            topSellRv.setItemAnimator(new DefaultItemAnimator());
            topSellRv.setAdapter(homeTopSellAdapter);
            homeTopSellAdapter.setOnItemClickListener(new HomeTopSellSearchAdapter.OnItemClickListener() {
                @Override
                public void onAddToCartClicked(String productId, String name, String price) {
                    addToCart(productId, name, price);
                }
            });
        }
    }

    private void getCategories(String shopId) {
        // A positive answer with an empty category list leaves the grid untouched and shows no
        // toast; a negative one shows the server message.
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

    /**
     * Replaced by a new adapter each time categories load.
     */
    HomeCategoryAdapter mAdapter;

    public void setToHomeCategoryAdapter(ArrayList<SubCatDisplayBean> subCatDisplayBeans) {
        mAdapter = new HomeCategoryAdapter(getActivity(), subCatDisplayBeans);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
        // The categories are shown in the rv_recent_search view as four columns; for example, nine
        // items make rows of 4, 4 and 1.
        rvRecentSearch.setLayoutManager(mLayoutManager);
        rvRecentSearch.setItemAnimator(new DefaultItemAnimator());
        rvRecentSearch.setAdapter(mAdapter);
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

    public void makeToast(String message) {
        // Answers can arrive after detachment, when getActivity() returns null; the toast is then
        // skipped.
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which onDestroyView
        // does.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that arrive after this view is gone must not reach it.
        requests.clear();
        // The keyboard is hidden through the window token of whichever view has focus; with no
        // focused view it is left as it is.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
