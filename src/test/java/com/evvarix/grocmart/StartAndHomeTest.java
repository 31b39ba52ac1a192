/*
 * Robolectric tests of the app's start screens and home screen, each checking what a screen shows
 * and saves against what the shop API returns for the same query. A test sets or picks the saved
 * LocationName, ShopId and BranchId preferences and launches an activity. It then waits in rows()
 * until a server-filled RecyclerView holds the expected count and is laid out, clicks rows or
 * buttons, and checks the preferences written and the next intent started. The update-prompt tests
 * raise the version through System properties that the shop server reads on each app_version call,
 * and restore() clears them after every test. The bottom-bar helpers idle the main looper before
 * reading the fragment container, and the dialog helpers act on the latest AlertDialog.
 */
package com.evvarix.grocmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.fragments.GeneralFragment;
import com.evvarix.grocmart.fragments.HomeFragment;
import com.evvarix.grocmart.fragments.SearchFragment;
import com.evvarix.grocmart.fragments.WishListFragment;
import com.evvarix.grocmart.models.AvailBranchesBean;
import com.evvarix.grocmart.models.CategoryBean;
import com.evvarix.grocmart.models.GetAvailableLocationBean;
import com.evvarix.grocmart.models.LoginBean;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.models.ShopDetailsBean;
import com.evvarix.grocmart.models.SubCategoryBean;
import com.evvarix.grocmart.models.TopSellBean;
import com.evvarix.grocmart.retrofitpack.ApiInterface;
import com.evvarix.grocmart.retrofitpack.RetroClient;
import com.roughike.bottombar.BottomBar;


import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 1-4, 6, 7, 21, 23: choosing location, branch and shop, the home screen, its tabs and drawer, the update prompt. */
public class StartAndHomeTest extends AppTestBase {
    /**
     * Runs after every test, pass or fail, so a version code or force flag set by one update test
     * cannot reach the next one; System properties last for the whole JVM.
     */
    @After
    public void restore() {
        System.clearProperty("shopapi.version_code");
        System.clearProperty("shopapi.force_update");
    }

    /**
     * With no saved location the home screen must not load: it shows a toast, finishes, and starts
     * LocationSelection. The second half checks that location rows follow server order and that
     * tapping row 1 stores that name and moves on to branches.
     */
    @Test
    public void firstStartAsksForLocationAndTapSavesIt() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        assertEquals("Please, select location", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        assertEquals(LocationSelection.class.getName(), nextStarted(home).getComponent().getClassName());

        List<GetAvailableLocationBean> locations = api().availableLocations().blockingFirst().getData();
        final LocationSelection screen = launch(LocationSelection.class, null);
        // rows() returns only once the adapter holds exactly one row per server location, so a
        // list of any other size never gets past this wait.
        RecyclerView rv = rows(screen, R.id.rv_location, locations.size());
        for (int i = 0; i < locations.size(); i++) {
            assertEquals(locations.get(i).getLocation() + "\n", texts(rv.getChildAt(i)));
        }
        // Row 1 is tapped rather than row 0, so a click that read the first item instead would
        // store the wrong name and fail the next check.
        rv.getChildAt(1).performClick();
        assertEquals(locations.get(1).getLocation(), prefs().getString("LocationName", ""));
        assertEquals(BranchsActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * A saved LocationName is needed first, since the branch list and the toolbar title come from
     * it; the server's second location is used. Tapping branch 1 must store its vendor id under
     * ShopId and its branch id under BranchId, start HomeActivity and finish the branch screen.
     */
    @Test
    public void branchTapSavesShopAndBranchAndOpensHome() throws Exception {
        String location = api().availableLocations().blockingFirst().getData().get(1).getLocation();
        prefs().edit().putString("LocationName", location).commit();
        List<AvailBranchesBean> branches = api().branches(location).blockingFirst().getData();

        BranchsActivity screen = launch(BranchsActivity.class, null);
        assertEquals(location, screen.getSupportActionBar().getTitle());
        RecyclerView rv = rows(screen, R.id.rv_branches, branches.size());
        for (int i = 0; i < branches.size(); i++) {
            assertEquals(branches.get(i).getStoreName() + "\n", texts(rv.getChildAt(i)));
        }
        rv.getChildAt(1).performClick();
        // ShopId receives the branch's vendor id here, while the shop selection test below stores
        // a store id under the same key.
        assertEquals(branches.get(1).getVendorId(), prefs().getString("ShopId", ""));
        assertEquals(branches.get(1).getBranchId(), prefs().getString("BranchId", ""));
        assertEquals(HomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Continue with nothing picked only shows a toast and starts nothing. After row 1 is picked
     * the list is laid out again so the rebound rows show the choice: the picked name turns white,
     * row 0 does not, and the continue card turns green_600.
     */
    @Test
    public void shopSelectionHighlightsAndContinueSavesShop() throws Exception {
        List<ShopDetailsBean> shops = api().getShops().blockingFirst().getData();
        ShopSelectionActivity screen = launch(ShopSelectionActivity.class, null);
        View continueBtn = screen.findViewById(R.id.continue_btn);
        continueBtn.performClick();
        assertEquals("Please, select shop", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(screen));

        RecyclerView rv = rows(screen, R.id.shops_details_rv, shops.size());
        assertEquals(shops.get(1).getStoreName(), shopName(rv, 1).getText().toString());
        rv.getChildAt(1).performClick();
        // The return value is not needed; calling rows() again measures and lays out the list, so
        // the rows rebound after the click carry their new colours before they are read.
        rows(screen, R.id.shops_details_rv, shops.size());
        assertEquals(Color.WHITE, shopName(rv, 1).getCurrentTextColor());
        assertFalse(Color.WHITE == shopName(rv, 0).getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.green_600),
                ((CardView) screen.findViewById(R.id.continue_lay)).getCardBackgroundColor().getDefaultColor());

        // The same continue view now succeeds because a shop is picked; it saves that shop's store
        // id and opens home.
        continueBtn.performClick();
        assertEquals(shops.get(1).getStoreId(), prefs().getString("ShopId", ""));
        assertEquals(HomeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    /**
     * Two products go into the user's cart first so the toolbar badge has something to count. The
     * cart size is read back from the server rather than assumed to be 2, because the server
     * raises the quantity of an existing row for the same user, product, vendor and branch instead
     * of adding a row. The badge is therefore compared with a count of rows, not units.
     */
    @Test
    public void homeScreenShowsServerListsAndBadgeAndOpensCategoryAndProduct() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        api().addToCart("1", user.getUserId(), "2", "Banana", "1", "1", "45", "cart").blockingFirst();
        api().addToCart("1", user.getUserId(), "3", "Tomato", "1", "1", "30", "cart").blockingFirst();
        final int cartRows = api().cart("1", "1", user.getUserId()).blockingFirst().getData().size();
        List<CategoryBean> categories = api().getCategories("1", "1").blockingFirst().getData();
        List<TopSellBean> top = api().getTopSellingProducts("1", "1", "0").blockingFirst().getData();
        List<AvailBranchesBean> nearby = api().branches("Chennai").blockingFirst().getData();

        final HomeActivity home = launch(HomeActivity.class, null);
        // The grid holds one tile per category plus one per subcategory, so its expected size
        // comes from tiles() and not categories.size(): two categories with three subcategories
        // between them give five tiles.
        RecyclerView grid = rows(home, R.id.category_rv, tiles(categories).size());
        RecyclerView topRv = rows(home, R.id.recyclerview_list, top.size());
        assertEquals(nearby.get(1).getStoreName() + "\n", texts(rows(home, R.id.rv_nearby_shops, nearby.size()).getChildAt(1)));
        assertTrue(texts(topRv.getChildAt(0)).startsWith(top.get(0).getProductName() + "\n"));
        // The badge is filled after its own cart request, so the test waits until it exists, is
        // shown and reads the row count, for example "2" when the two additions made new rows.
        waitFor(() -> badge(home) != null && badge(home).isShown() && badge(home).getText().toString().equals("" + cartRows));

        // Tile 1 is the first subcategory of the first category, because tiles() puts each
        // category before its subcategories: with a first category C holding S1 and S2, the tiles
        // begin C, S1, S2, so position 1 is S1. S1's id must go out as CategoryId, with From set
        // to FromCategory.
        grid.getChildAt(1).performClick();
        Intent category = nextStarted(home);
        assertEquals(ProductLstActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("FromCategory", category.getStringExtra("From"));
        assertEquals(categories.get(0).getSubCat().get(0).getId(), category.getStringExtra("CategoryId"));

        // A top-selling row opens ProductDetails with a serialized ProductBean. The end date is
        // checked as well as the id, so the bean must carry fields of the TopSellBean beyond the
        // id.
        topRv.getChildAt(0).performClick();
        Intent details = nextStarted(home);
        assertEquals(ProductDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(top.get(0).getProductId(), ((ProductBean) details.getSerializableExtra("ProductBean")).getProductId());
        assertEquals(top.get(0).getEndDate(), ((ProductBean) details.getSerializableExtra("ProductBean")).getEndDate());
    }

    /**
     * Checks that bottom-bar positions 0 to 3 open Home, Wish list, Search and General in that
     * order and mark their own tab selected, then walks the drawer entries and the intent each one
     * starts.
     */
    @Test
    public void tabsInOrderAndDrawerEntries() {
        pickBranch();
        loggedInUser();
        HomeActivity home = launch(HomeActivity.class, null);
        Class<?>[] screens = {HomeFragment.class, WishListFragment.class, SearchFragment.class, GeneralFragment.class};
        // Tapping from the last tab down to the first ends back on Home, and each tap after the
        // first leaves the tab just checked, so every one of them has to switch the fragment.
        for (int i : new int[]{3, 2, 1, 0}) {
            assertEquals(screens[i], tap(home, i).getClass());
            assertTrue(((BottomBar) home.findViewById(R.id.bottombar)).getTabAtPosition(i).isSelected());
        }

        home.findViewById(R.id.txt_nav_privacy_policy).performClick();
        Intent privacy = nextStarted(home);
        // The privacy entry opens a view intent on a fixed web address rather than an app screen.
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://www.company.example/privacy-policy", privacy.getDataString());
        home.findViewById(R.id.ln_my_orders).performClick();
        assertEquals(MyOrders.class.getName(), nextStarted(home).getComponent().getClassName());
        // My orders keeps the home screen alive; the finishing check at the end shows that at
        // least one of the later entries, Select shop or My profile, closes it.
        assertFalse(home.isFinishing());
        home.findViewById(R.id.ln_my_cart).performClick();
        Intent cart = nextStarted(home);
        assertEquals(MyCart.class.getName(), cart.getComponent().getClassName());
        assertEquals("home", cart.getStringExtra("from"));
        home.findViewById(R.id.ln_select_shop).performClick();
        assertEquals(LocationSelection.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.ln_my_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /**
     * This test signs no user in, and the wish-list fragment's whole view text must be the single
     * empty-list line.
     */
    @Test
    public void wishListTabShowsEmptyList() {
        pickBranch();
        HomeActivity home = launch(HomeActivity.class, null);
        Fragment wish = tap(home, 1);
        assertTrue(wish instanceof WishListFragment);
        assertEquals("Your wish list is empty\n", texts(wish.getView()));
    }

    /**
     * A server version code of 2 with no force flag brings up an optional prompt. Its negative
     * button stores a snooze time 40 hours ahead and closes the dialog, and a relaunch inside that
     * window shows no new dialog.
     */
    @Test
    public void optionalUpdatePromptSnoozesFortyHours() throws Exception {
        System.setProperty("shopapi.version_code", "2");
        pickBranch();
        launch(HomeActivity.class, null);
        AlertDialog dialog = updateDialog();
        assertEquals("Download Latest version from play store.", text(dialog, android.R.id.message));
        long before = System.currentTimeMillis();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        long expiry = prefs().getLong("updateDialogShowTimeExpiry", -1);
        // The expiry is bounded by the clock read just before the press and the one just after,
        // each plus 40 hours, so time spent inside the press is allowed for: pressing at t must
        // give t plus 144,000,000 ms.
        assertTrue(expiry >= before + TimeUnit.HOURS.toMillis(40) && expiry <= System.currentTimeMillis() + TimeUnit.HOURS.toMillis(40));
        assertFalse(dialog.isShowing());

        // Counting shown dialogs before and after the relaunch, with the app's requests allowed to
        // finish, proves that no further prompt appeared; checking the latest dialog alone could
        // not show that.
        int shown = ShadowDialog.getShownDialogs().size();
        launch(HomeActivity.class, null);
        waitForRequests();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * With force_update true the prompt is mandatory. Its positive button opens the update_url the
     * server reports and leaves home running, and on a second launch the negative button finishes
     * the activity.
     */
    @Test
    public void mandatoryUpdateExitFinishesAndUpdateOpensStore() throws Exception {
        System.setProperty("shopapi.version_code", "2");
        System.setProperty("shopapi.force_update", "true");
        pickBranch();
        HomeActivity home = launch(HomeActivity.class, null);
        AlertDialog dialog = updateDialog();
        assertEquals("Please, update app to new version to continue.", text(dialog, android.R.id.message));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(api().appVersion().blockingFirst().getUpdateUrl(), store.getDataString());
        assertFalse(home.isFinishing());

        HomeActivity again = launch(HomeActivity.class, null);
        // The new HomeActivity raises its own dialog, so the test waits until the latest dialog is
        // no longer the first one; pressing earlier would hit the dialog already handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        press(updateDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void shopsScreenShowsItsLayout() {
        // Only the static layout is checked: the toolbar title and a heading found somewhere in
        // the window's views.
        ShopsActivity screen = launch(ShopsActivity.class, null);
        assertEquals("Shops", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("GrocMart shops"));
    }

    /**
     * The expected order shows the second visit to tab 1 replacing the first instead of adding to
     * it. The history becomes Home, Search, Wish list, General, so back goes to Wish list, then
     * Search, then Home, and one more back finishes the activity.
     */
    @Test
    public void backWalksTheTabHistory() {
        pickBranch();
        HomeActivity home = launch(HomeActivity.class, null);
        tap(home, 1);
        tap(home, 2);
        tap(home, 1);
        tap(home, 3);
        Class<?>[] expected = {WishListFragment.class, SearchFragment.class, HomeFragment.class};
        for (Class<?> screen : expected) {
            // onBackPressed is called directly, so each step's fragment is read through shown(),
            // which idles the looper first.
            home.onBackPressed();
            assertEquals(screen, shown(home).getClass());
            assertFalse(home.isFinishing());
        }
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void expiredSnoozeShowsUpdatePromptAgain() throws Exception {
        System.setProperty("shopapi.version_code", "2");
        pickBranch();
        // A snooze that ended one second ago must no longer hold the prompt back.
        prefs().edit().putLong("updateDialogShowTimeExpiry", System.currentTimeMillis() - 1000).commit();
        launch(HomeActivity.class, null);
        assertTrue(updateDialog().isShowing());
    }

    @Test
    public void categoryGridPutsEachCategoryBeforeItsSubcategories() throws Exception {
        // Vendor 2 and branch 3 are saved directly instead of the picked branch, so the grid is
        // checked against a second shop's category list.
        prefs().edit().putString("LocationName", "Chennai").putString("ShopId", "2").putString("BranchId", "3").commit();
        List<String> expected = tiles(api().getCategories("2", "3").blockingFirst().getData());
        HomeActivity home = launch(HomeActivity.class, null);
        RecyclerView grid = rows(home, R.id.category_rv, expected.size());
        List<String> names = new ArrayList<>();
        // Reads every laid-out child, so all tiles must fit in the 6000-pixel-tall box rows() laid
        // the list out in.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        // Whole ordered lists are compared, so a missing, extra or moved tile fails, not only a
        // wrong count.
        assertEquals(expected, names);
    }

    /**
     * Expected data is fetched with blocking calls through RetroClient's service, with the same
     * query arguments the screen under test is checked against.
     */
    private static ApiInterface api() {
        return RetroClient.getApiService();
    }

    /** Waits for the list to hold count rows, then lays it out so its rows are bound. */
    private static RecyclerView rows(final Activity screen, final int id, final int count) throws Exception {
        // The count must match exactly, so an adapter that is still empty or holds a partial list
        // keeps the wait going.
        waitFor(() -> {
            RecyclerView rv = screen.findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
        });
        RecyclerView rv = screen.findViewById(id);
        // A RecyclerView creates and binds child views only during layout. Measuring at an exact
        // 1080 by 6000 pixels and laying it out makes getChildAt return bound rows for everything
        // that fits in that height; a row past it would stay uncreated.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** Titles in server order: each category, then its subcategories. */
    private static List<String> tiles(List<CategoryBean> categories) {
        List<String> out = new ArrayList<>();
        for (CategoryBean c : categories) {
            out.add(c.getTitle());
            // A category whose sub_cat is null adds only its own title instead of failing.
            if (c.getSubCat() != null) {
                for (SubCategoryBean s : c.getSubCat()) {
                    out.add(s.getTitle());
                }
            }
        }
        return out;
    }

    /**
     * Clicks the bottom-bar tab at a position and returns whatever fragment the container then
     * holds.
     */
    private static Fragment tap(HomeActivity home, int position) {
        ((BottomBar) home.findViewById(R.id.bottombar)).getTabAtPosition(position).performClick();
        return shown(home);
    }

    private static Fragment shown(HomeActivity home) {
        // Idling the main looper first lets work posted by the tab click, such as a fragment
        // transaction, run before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    private static TextView shopName(RecyclerView rv, int row) {
        return rv.getChildAt(row).findViewById(R.id.shop_name_tv);
    }

    private static TextView badge(HomeActivity home) {
        return home.findViewById(R.id.cart_badge);
    }

    private static AlertDialog updateDialog() throws Exception {
        // Waits for the newest dialog to be a shown AlertDialog, because the update prompt appears
        // only after the version request answers.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs what the button posted, so its effects are in place before
        // the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
