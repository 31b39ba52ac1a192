/*
 * Hosts the main shopping screen: a navigation drawer with the signed-in user's name, email and
 * picture, a bottom bar that swaps four fragments into one frame, and a toolbar cart badge.
 * onCreate reads the saved branch, login ids and profile from shared preferences, sends the user
 * to location selection when no branch is stored, wires the drawer and tab listeners and starts an
 * update check. The tab history list storePosition is written by storeTheOrder on each tab switch
 * and read by onBackPressed to step back through tabs. onResume resets to the home tab and
 * refetches the cart, whose result feeds the badge and any registered OnCartItemsChanged listener.
 */
package com.evvarix.grocmart;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evvarix.grocmart.fragments.GeneralFragment;
import com.evvarix.grocmart.fragments.HomeFragment;
import com.evvarix.grocmart.fragments.SearchFragment;
import com.evvarix.grocmart.fragments.WishListFragment;
import com.evvarix.grocmart.helper.ForceUpdateChecker;
import com.evvarix.grocmart.helper.GlobalSharedPrefManager;
import com.evvarix.grocmart.models.CartDetailsBean;
import com.evvarix.grocmart.models.CartDetailsResponse;
import com.evvarix.grocmart.models.LoginBean;
import com.evvarix.grocmart.retrofitpack.RetroClient;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.jgabrielfreitas.core.BlurImageView;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Implements the update listener so the checker started in onCreate can call back into
 * onUpdateNeeded with a store link and a flag telling whether the update is required.
 */
public class HomeActivity extends AppCompatActivity implements ForceUpdateChecker.OnUpdateNeededListener {
    RelativeLayout rlParent;
    /**
     * Collects the subscription of every cart request. clear disposes all of them but leaves the
     * container able to accept later ones, unlike dispose.
     */
    CompositeDisposable requests = new CompositeDisposable();
    Button btnLoginNow;
    private DrawerLayout drawer;
    FrameLayout frameLayout;
    BottomBar bottomBar;

    ActionBarDrawerToggle actionBarDrawerToggle;

    LinearLayout lnMyProfile, lnMyOrders, lnMyCart, lnOffers, lnPopularProduct, lnAddress, lnCategories, lnSelectShop;

    TextView navNameTv, navEmailTv, txtPrivacyPolicy;
    PorterShapeImageView imgPic, imProfilePic;
    /**
     * Shop id from the global preference manager, sent together with branchId and userId on each
     * cart request.
     */
    String getShopId = "";

    BlurImageView imgHeaderBack;

    /**
     * Position of the tab whose fragment is showing: 0 home, 1 wish list, 2 search, 3 general. The
     * tab listener compares against it to skip a swap when the chosen tab is already shown.
     */
    int currentPosition = 0;

    /**
     * Tab history as position strings, most recent last, each position at most once. onCreate
     * seeds it with "0" so home sits at the bottom of the stack.
     */
    ArrayList<String> storePosition;
    public String userId = "";

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView textCartItemCount;
    /**
     * Cart line count last given to the badge; being static, it is shared by every instance of
     * this activity.
     */
    static int itemCount;

    String fbLoginId = "", fbName = "", fbEmail = "", fbPic = "";
    String googleLoginId = "", googleName = "", googleEmail = "", googlePic = "";
    RelativeLayout rlLoginNow, rlPro;
    Toolbar toolbar;
    /**
     * Current cart lines. Each request clears this list in place, and a successful response
     * replaces the field with the response's list.
     */
    ArrayList<CartDetailsBean> cartDetailsBeans = new ArrayList<>();
    String branchId = "";
    /**
     * Single listener slot: setOnCartItemsChanged overwrites any earlier listener, and while it is
     * null no one is told about cart results.
     */
    OnCartItemsChanged onCartItemsChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);

        // Location name passed in by the screen that started this one; the field itself is
        // declared near the end of the class.
        getLocation = getIntent().getStringExtra("LocationName");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("GrocMart");
        }

        navNameTv = findViewById(R.id.nav_name_tv);
        navEmailTv = findViewById(R.id.nav_email_tv);

        txtPrivacyPolicy = findViewById(R.id.txt_nav_privacy_policy);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.company.example/privacy-policy");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        });

        lnMyProfile = findViewById(R.id.ln_my_profile);
        lnOffers = findViewById(R.id.ln_offers);
        lnPopularProduct = findViewById(R.id.ln_popular_products);
        lnCategories = findViewById(R.id.ln_categories);
        lnAddress = findViewById(R.id.ln_address);
        lnMyOrders = findViewById(R.id.ln_my_orders);
        lnMyCart = findViewById(R.id.ln_my_cart);

        rlLoginNow = findViewById(R.id.rl_login_now);

        rlPro = findViewById(R.id.rl_pr);

        btnLoginNow = findViewById(R.id.btn_login_now);

        imProfilePic = findViewById(R.id.pol);

        lnSelectShop = findViewById(R.id.ln_select_shop);

        // Finishes this screen before opening login, so pressing back in login does not return
        // here.
        btnLoginNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        // All session data comes from the private GROCMART preferences. Missing values default to
        // an empty string, which is why every check below tests against empty rather than null.
        preferences = getSharedPreferences("GROCMART", MODE_PRIVATE);
        branchId = preferences.getString("BranchId", "");
        fbLoginId = preferences.getString("fbLoginId", "");
        googleLoginId = preferences.getString("googleLoginId", "");
        // Social details are applied before the profile block below, which may then overwrite the
        // name and email labels with the stored profile's non-empty values and always reloads the
        // picture.
        if (!fbLoginId.equalsIgnoreCase("")) {
            setFbDetails();
        }
        if (!googleLoginId.equalsIgnoreCase("")) {
            setGoogleDetails();
        }
        imgHeaderBack = findViewById(R.id.img_header_back);
        imgHeaderBack.setBlur(5);
        storePosition = new ArrayList<>();
        // With only home in the history, the first back press from home falls through to the
        // default back behaviour.
        storePosition.add("0");
        getShopId = GlobalSharedPrefManager.getInstance(this).getShopId();

        // Without a stored branch the user is sent to LocationSelection with the task cleared.
        // finish only marks the activity for closing, so the rest of onCreate still runs after
        // this block.
        if (branchId.equalsIgnoreCase("")) {
            makeToast("Please, select location");
            Intent intent = new Intent(HomeActivity.this, LocationSelection.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            finish();
            startActivity(intent);
        }

        // Registers this activity as the listener that receives onUpdateNeeded when the check
        // finds a newer version.
        ForceUpdateChecker.with(this).onUpdateNeeded(this).check();

        // Login state is decided in order: a non-empty profile userId, then fbLoginId, then
        // googleLoginId. Any one of them shows the profile header and the My Profile row and hides
        // the login prompt.
        if (GlobalSharedPrefManager.getInstance(HomeActivity.this).getUserProfileDetails() != null) {
            LoginBean loginBean = GlobalSharedPrefManager.getInstance(HomeActivity.this).getUserProfileDetails();
            userId = loginBean.getUserId();

            String userName = loginBean.getUserFullname();
            String userEmail = loginBean.getUserEmail();
            // The stored image value is appended to a fixed upload path to form the picture
            // address.
            String userImage = "https://shop.example/uploads/profile/" + loginBean.getUserImage();

            if (!userId.equalsIgnoreCase("")) {
                rlPro.setVisibility(View.VISIBLE);
                rlLoginNow.setVisibility(View.GONE);
                lnMyProfile.setVisibility(View.VISIBLE);
            } else if (!fbLoginId.equalsIgnoreCase("")) {
                rlPro.setVisibility(View.VISIBLE);
                lnMyProfile.setVisibility(View.VISIBLE);
                rlLoginNow.setVisibility(View.GONE);
            } else if (!googleLoginId.equalsIgnoreCase("")) {
                rlPro.setVisibility(View.VISIBLE);
                lnMyProfile.setVisibility(View.VISIBLE);
                rlLoginNow.setVisibility(View.GONE);
            } else {
                rlPro.setVisibility(View.GONE);
                lnMyProfile.setVisibility(View.GONE);
                rlLoginNow.setVisibility(View.VISIBLE);
            }

            if (!userName.equalsIgnoreCase("")) {
                navNameTv.setText(userName);
            }
            if (!userEmail.equalsIgnoreCase("")) {
                navEmailTv.setText(userEmail);
            }

            Log.e("ima", "=========== " + userImage);

            // Placeholder and error both use the logo, so an empty or failing image name still
            // shows a picture. DiskCacheStrategy.ALL caches both the downloaded data and the
            // resized result.
            RequestOptions myOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.logo1)
                    .error(R.drawable.logo1)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
            Glide.with(HomeActivity.this)
                    .load(userImage).apply(myOptions).fitCenter().into(imProfilePic);
        } else {
            rlLoginNow.setVisibility(View.VISIBLE);
            rlPro.setVisibility(View.GONE);
        }

        // These four drawer rows are hidden for every user, whatever the login state.
        lnOffers.setVisibility(View.GONE);
        lnPopularProduct.setVisibility(View.GONE);
        lnAddress.setVisibility(View.GONE);
        lnCategories.setVisibility(View.GONE);

        setActions();

        toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        // The toggle ties the toolbar's navigation button to the drawer. Each open or close
        // invalidates the options menu, asking the framework to prepare it again.
        actionBarDrawerToggle = new ActionBarDrawerToggle(HomeActivity.this,
                drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();// creates call to onPrepareOptionsMenu()
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();// creates call to onPrepareOptionsMenu()
            }
        };

        drawer.addDrawerListener(actionBarDrawerToggle);

        frameLayout = findViewById(R.id.framelayout);

        bottomBar = findViewById(R.id.bottombar);

        // Centres each tab's content vertically; the loop covers however many tabs the layout
        // defines.
        for (int i = 0; i < bottomBar.getTabCount(); i++) {
            bottomBar.getTabAtPosition(i).setGravity(Gravity.CENTER_VERTICAL);
        }
        // Each case records the tab in the history, swaps in a new fragment and updates
        // currentPosition. Choosing the tab already shown does nothing, so a reselect never stacks
        // a fresh fragment.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.home:

                        if (currentPosition != 0) {
                            storeTheOrder("" + 0);
                            currentPosition = 0;
                            replace_fragment(new HomeFragment());
                        }
                        break;

                    case R.id.search:
                        if (currentPosition != 2) {
                            storeTheOrder("" + 2);
                            replace_fragment(new SearchFragment());
                            currentPosition = 2;
                        }
                        break;

                    case R.id.setting:
                        if (currentPosition != 3) {
                            storeTheOrder("" + 3);
                            replace_fragment(new GeneralFragment());
                            currentPosition = 3;
                        }
                        break;

                    case R.id.shortlist:
                        if (currentPosition != 1) {
                            storeTheOrder("" + 1);
                            replace_fragment(new WishListFragment());
                            currentPosition = 1;
                        }
                        break;
                }
            }
        });

        // Closes this screen before opening location selection, so it is not left beneath that
        // screen in the back stack.
        lnSelectShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(HomeActivity.this, LocationSelection.class);
                startActivity(intent);
            }
        });

        // Shows the home fragment and records position 0; onResume calls this again on every
        // return to the screen.
        initialBottomBarSetUp();
    }

    @Override
    protected void onDestroy() {
        // Answers that arrive after this screen is gone must not reach its views.
        requests.clear();
        super.onDestroy();
    }

    /**
     * Does nothing while userId is empty. Otherwise the list is emptied in place first, so
     * getCartDetailsBeans returns an empty list while the request is in flight. The request runs
     * on a new thread and its callbacks on the main thread, where views can be touched.
     */
    public void getCartDetailsApiCall() {
        if (userId != null && !userId.equalsIgnoreCase("")) {
            cartDetailsBeans.clear();
            RetroClient.getApiService().cart(getShopId, branchId, userId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CartDetailsResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.e("error", "--subscribed");
                            // Registering the disposable lets onDestroy cancel a request that is
                            // still in flight.
                            requests.add(d);

                        }

                        @Override
                        public void onNext(CartDetailsResponse cartDetailsResponse) {

                            // When the response flag is false the cleared list is kept, so the
                            // listener and the badge below are told the cart is empty, and the
                            // badge hides.
                            if (cartDetailsResponse.isResponse()) {
                                cartDetailsBeans = (ArrayList<CartDetailsBean>) cartDetailsResponse.getData();
                            } else {
                                Log.e("cart ", " -- " + cartDetailsResponse.getMessage());
                            }
                            if (onCartItemsChanged != null) {
                                onCartItemsChanged.onCartChanged(cartDetailsBeans);
                            }
                            setupBadge();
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

    private void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the drawer header from the googleName, googleEmail and googleProfilePic preferences,
     * and clears a label whose value is empty so no earlier text stays. onCreate calls it after
     * setFbDetails, so when both ids are stored these values win.
     */
    private void setGoogleDetails() {
        googleEmail = preferences.getString("googleEmail", "");
        googleName = preferences.getString("googleName", "");
        googlePic = preferences.getString("googleProfilePic", "");
        rlPro.setVisibility(View.VISIBLE);
        rlLoginNow.setVisibility(View.GONE);
        if (!googleName.equalsIgnoreCase("")) {
            navNameTv.setText(googleName);
        } else {
            navNameTv.setText("");
        }

        if (!googleEmail.equalsIgnoreCase("")) {
            navEmailTv.setText(googleEmail);
        } else {
            navEmailTv.setText("");
        }

        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logo1)
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        Glide.with(HomeActivity.this)
                .load(googlePic).apply(myOptions).fitCenter().into(imProfilePic);
    }

    /**
     * Same steps as setGoogleDetails but reading the fb keys; onCreate calls it only when
     * fbLoginId is non-empty.
     */
    private void setFbDetails() {
        fbName = preferences.getString("fbName", "");

        fbEmail = preferences.getString("fbEmail", "");

        fbPic = preferences.getString("fbProfilePic", "");

        rlPro.setVisibility(View.VISIBLE);
        rlLoginNow.setVisibility(View.GONE);

        if (!fbName.equalsIgnoreCase("")) {
            navNameTv.setText(fbName);
        } else {
            navNameTv.setText("");
        }
        if (!fbEmail.equalsIgnoreCase("")) {
            navEmailTv.setText(fbEmail);
        } else {
            navEmailTv.setText("");
        }

        RequestOptions myOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.logo1)
                .error(R.drawable.logo1)
                .diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        Glide.with(HomeActivity.this)
                .load(fbPic).apply(myOptions).fitCenter().into(imProfilePic);

    }

    /**
     * On first start this follows onCreate and repeats its initialBottomBarSetUp call. On each
     * return it forces the home tab and refetches the cart, so the badge reflects changes made on
     * other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initialBottomBarSetUp();
        // initialBottomBarSetUp has already set currentPosition to 0, so the listener's guard
        // skips a second fragment swap when tab 0 is selected here.
        bottomBar.selectTabAtPosition(0);
        getCartDetailsApiCall();
    }

    private void setActions() {

        // Most drawer rows finish this screen before starting their target. The My Orders row does
        // not, so back from orders returns here.
        lnMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawers();
                finish();
                Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        lnOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        lnPopularProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        lnCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        lnAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(HomeActivity.this, MyAddresses.class);
                startActivity(intent);
            }
        });

        lnMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, MyOrders.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        // Finishes this screen first, unlike the toolbar basket, which opens MyCart and leaves
        // this screen beneath it.
        lnMyCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(HomeActivity.this, MyCart.class);
                intent.putExtra("from", "home");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });


    }

    /**
     * Moves "0" to the end of the history and puts a new HomeFragment in the frame even if one is
     * already shown, because it skips the currentPosition check the tab listener makes.
     */
    public void initialBottomBarSetUp() {
        storeTheOrder("" + 0);
        currentPosition = 0;
        replace_fragment(new HomeFragment());
    }

    /**
     * Binds textCartItemCount from the basket's custom action view and calls setupBadge at once,
     * so a count fetched before the menu existed still appears. A custom action view takes its own
     * clicks, so they are forwarded to onOptionsItemSelected by hand.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_basket, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_basket);
        View actionView = menuItem.getActionView();
        textCartItemCount = actionView.findViewById(R.id.cart_badge);
        setupBadge();
        actionView.findViewById(R.id.cart_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return true;
    }

    /**
     * Opens MyCart, keeping this screen beneath it, for any of the three login kinds. A guest gets
     * a toast, and the call falls through to the superclass, which gives the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_basket) {
            if (!userId.equalsIgnoreCase("")) {
                Intent intent = new Intent(HomeActivity.this, MyCart.class);
                intent.putExtra("from", "home");
                startActivity(intent);
                return true;
            } else if (!fbLoginId.equalsIgnoreCase("")) {
                Intent intent = new Intent(HomeActivity.this, MyCart.class);
                intent.putExtra("from", "home");
                startActivity(intent);
                return true;
            } else if (!googleLoginId.equalsIgnoreCase("")) {
                Intent intent = new Intent(HomeActivity.this, MyCart.class);
                intent.putExtra("from", "home");
                startActivity(intent);
                return true;
            } else {
                Toast.makeText(this, "Please login to your account", Toast.LENGTH_LONG).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts cart lines, not quantities: three lines give a badge of 3, and zero hides it. Before
     * onCreateOptionsMenu has run the view is null, so only itemCount changes until the menu binds
     * the view and calls this again.
     */
    private void setupBadge() {
        itemCount = cartDetailsBeans.size();
        if (textCartItemCount != null) {
            if (itemCount == 0) {
                if (textCartItemCount.getVisibility() != View.GONE) {
                    textCartItemCount.setVisibility(View.GONE);
                }
            } else {
                textCartItemCount.setText(String.valueOf(itemCount));
                if (textCartItemCount.getVisibility() != View.VISIBLE) {
                    textCartItemCount.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Steps back one tab in the history instead of leaving while more than the home entry remains.
     */
    @Override
    public void onBackPressed() {
        Log.d("lst", "--" + storePosition);

        // storePosition holds the tab history, most recent last
        if (storePosition.size() > 1) {
            // Example: history [0, 2, 1] with the wish list showing. Last is "1" and second last
            // is 2; removing "1" leaves [0, 2] and tab 2 is selected. Removal is by value, which
            // works because storeTheOrder keeps each position only once.
            String lastPostion = storePosition.get(storePosition.size() - 1);
            int secondLastPostion = Integer.parseInt(storePosition.get(storePosition.size() - 2));
            storePosition.remove(lastPostion);

            // Only the bar's selection is changed here; the fragment swap and the re-recording of
            // the tab are left to the tab selection listener.
            switch (secondLastPostion) {
                case 0:
                    bottomBar.selectTabAtPosition(0);
                    break;


                case 1:
                    bottomBar.selectTabAtPosition(1);
                    break;

                case 2:
                    bottomBar.selectTabAtPosition(2);
                    break;

                case 3:
                    bottomBar.selectTabAtPosition(3);
                    break;

            }
        } else {
            // With only one entry left, the default back behaviour closes the screen.
            super.onBackPressed();
        }


    }

    /**
     * commit schedules the swap to run later on the main thread instead of at once, and it throws
     * IllegalStateException if called after the activity has saved its state.
     */
    public void replace_fragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.framelayout, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Moves a position to the end of the history by removing any earlier copy first, so each value
     * appears at most once and the four tab positions give at most four entries. Example: [0, 1,
     * 2] with "1" gives [0, 2, 1]. The null check covers calls made before onCreate creates the
     * list.
     */
    public void storeTheOrder(String positionStr) {
        if (storePosition != null) {
            storePosition.remove(positionStr);
            storePosition.add(positionStr);
        }
    }

    String getLocation = "";

    @Override
    public void onUpdateNeeded(final String updateUrl, boolean remote) {
        Log.e("remote", "---" + remote);
        String text = "";
        String title = "";
        String negativeBtn = "";

        if (remote) {
            text = "Please, update app to new version to continue.";
            title = "Update needed";
            negativeBtn = "Exit";
        } else {
            text = "Download Latest version from play store.";
            title = "New version available";
            negativeBtn = "No, Thanks";
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(false)
                .setMessage(text)
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                redirectStore(updateUrl);
                            }
                        }).setNegativeButton(negativeBtn,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (remote) {
                                    finish();
                                } else {
                                    dialog.dismiss();
                                    addUpdateDialogShowTimeExpiry();
                                }
                            }
                        }).create();

        // A required prompt shows whenever the activity is not closing; an optional one also needs
        // showDialog to report that the snooze time has passed. The isFinishing check matters
        // because onCreate may already have called finish.
        if (remote) {
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            if (showDialog() && !isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Opens the given link in a new task. If no app can handle it, a fixed store listing link is
     * opened instead.
     */
    private void redirectStore(String updateUrl) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException error) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.friedzion.grocmart"));
            startActivity(intent);
        }
    }

    public void addUpdateDialogShowTimeExpiry() {
        SharedPreferences.Editor editor;
        editor = getSharedPreferences("GROCMART", MODE_PRIVATE).edit();
        // Stores an absolute epoch-millisecond time 2400 minutes, that is 40 hours, from now,
        // before which the optional prompt stays hidden.
        editor.putLong("updateDialogShowTimeExpiry", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(2400));
        editor.apply();
    }

    /**
     * Returns true when no time is stored (read back as -1) or the stored time has passed, and
     * false while it lies in the future. Example: a time one hour ahead gives false, and an hour
     * ago gives true.
     */
    public boolean showDialog() {
        long time = getSharedPreferences("GROCMART", MODE_PRIVATE).getLong("updateDialogShowTimeExpiry", -1);
        if (time != -1) {
            if (time <= System.currentTimeMillis()) {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }


    public void setOnCartItemsChanged(OnCartItemsChanged onCartItemsChanged) {
        this.onCartItemsChanged = onCartItemsChanged;

    }

    /**
     * Returns the live list, not a copy; the next cart request clears it in place or points the
     * field at a different list.
     */
    public ArrayList<CartDetailsBean> getCartDetailsBeans() {
        return cartDetailsBeans;
    }

    /**
     * Receives every cart result, including the emptied list kept when the response flag is false,
     * but not failed requests.
     */
    public interface OnCartItemsChanged {
        void onCartChanged(ArrayList<CartDetailsBean> cartDetails);
    }
}
