/*
 * Robolectric tests that drive the shopping screens (the home list, the search tab, the product
 * list, product details and the cart) and check what they show and send against the server reached
 * through RetroClient's ApiInterface. Each test first calls pickBranch, logs a user in with
 * loggedInUser when the cart is involved, opens an activity, clicks its views and compares the
 * outcome with data fetched directly with blocking calls. The server cart is state the tests share
 * with the app: helpers change it (seed, remove) and read it back (cart, qty, total) while the
 * screen is open. Rows are found by their text after listed waits for an adapter with rows and row
 * forces a full layout. Product list screens get their source from the "From" extra built by list.
 */
package com.evvarix.grocmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.models.CartDetailsBean;
import com.evvarix.grocmart.models.CategoryBean;
import com.evvarix.grocmart.models.LoginBean;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.models.SubCategoryBean;
import com.evvarix.grocmart.models.TopSellBean;
import com.evvarix.grocmart.retrofitpack.ApiInterface;
import com.evvarix.grocmart.retrofitpack.RetroClient;
import com.roughike.bottombar.BottomBar;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 5, 8, 9, 10 and 14: adding to the cart, search, product list, product details and the cart. */
public class ShoppingTest extends AppTestBase {
    /**
     * Tapping the cart icon on the home list adds the product with quantity 1 on the server,
     * updates the badge to the number of cart rows, and swaps the row's add icon for the added
     * mark.
     */
    @Test
    public void homeCartIconAddsToServerCartAndRefreshesBadgeAndRow() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        HomeActivity home = open(HomeActivity.class, null);
        RecyclerView list = listed(home, R.id.recyclerview_list);
        ProductBean banana = product("Banana");
        row(list, "Banana").findViewById(R.id.add_to_cart).performClick();
        // The add finishes after the click returns, so the server cart is polled until a banana
        // entry exists before its quantity is read.
        waitFor(() -> qty(user, banana.getProductId()) != null);
        assertEquals("1", qty(user, banana.getProductId()));
        assertBadge(home, user);
        assertAdded(row(list, "Banana"), R.id.added_cart, R.id.add_to_cart);
        // Apple is the second product, so removing Banana and adding Apple must move the mark from
        // one row to the other.
        assertRemovedLosesMark(home, list, user, banana, product("Apple"), R.id.add_to_cart);
    }

    @Test
    public void searchListAddButtonAddsToServerCartAndRefreshesBadgeAndRow() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        HomeActivity home = open(HomeActivity.class, null);
        // The search tab shows its own recyclerview_list, and its rows are added through txt_view
        // rather than add_to_cart.
        RecyclerView list = listed(searchTab(home), R.id.recyclerview_list);
        ProductBean tomato = product("Tomato");
        row(list, "Tomato").findViewById(R.id.txt_view).performClick();
        waitFor(() -> qty(user, tomato.getProductId()) != null);
        assertBadge(home, user);
        assertAdded(row(list, "Tomato"), R.id.added_cart, R.id.add_to_cart);
        assertRemovedLosesMark(home, list, user, tomato, product("Banana"), R.id.txt_view);
    }

    /**
     * Without a logged-in user, adding from the home list and from the search list both show the
     * server's refusal as a toast, and the row stays unmarked.
     */
    @Test
    public void addToCartLoggedOutShowsServerRefusalOnHomeAndSearch() throws Exception {
        pickBranch();
        ProductBean banana = product("Banana");
        // The expected message is fetched by sending the server an add with an empty user id, so
        // the test does not fix the server's wording.
        String refusal = api().addToCart("1", "", banana.getProductId(), banana.getProductName(), "1", "1",
                banana.getPrice(), "cart").blockingFirst().getMessage();
        HomeActivity home = open(HomeActivity.class, null);
        row(listed(home, R.id.recyclerview_list), "Banana").findViewById(R.id.add_to_cart).performClick();
        waitFor(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset so the second wait cannot be met by the toast left over from the home
        // click.
        ShadowToast.reset();
        row(listed(searchTab(home), R.id.recyclerview_list), "Banana").findViewById(R.id.txt_view).performClick();
        waitFor(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, row(listed(home, R.id.recyclerview_list), "Banana")
                .findViewById(R.id.add_to_cart).getVisibility());
    }

    /**
     * The search tab shows a category grid, a top-seller list and name suggestions, and its search
     * button starts a product list or refuses empty input.
     */
    @Test
    public void searchTabShowsCategoriesTopSellersSuggestionsAndStartsSearch() throws Exception {
        pickBranch();
        HomeActivity home = open(HomeActivity.class, null);
        searchTab(home);
        RecyclerView grid = listed(home, R.id.rv_recent_search);
        List<String> tiles = new ArrayList<>();
        String fruitsId = null;
        // The expected tiles follow server order: each category title followed by its subcategory
        // titles.
        for (CategoryBean c : api().getCategories("1", "1").blockingFirst().getData()) {
            tiles.add(c.getTitle());
            for (SubCategoryBean s : c.getSubCat()) {
                tiles.add(s.getTitle());
                // The conditional keeps the previous value when the title differs, so fruitsId
                // ends as the id of the last "Fresh Fruits" subcategory, or null if there is none.
                fruitsId = s.getTitle().equals("Fresh Fruits") ? s.getId() : fruitsId;
            }
        }
        // The grid has one item per category plus one per subcategory; for example, two categories
        // with three subcategories each give 8 items.
        assertEquals(tiles.size(), grid.getAdapter().getItemCount());
        for (String tile : tiles) {
            assertNotNull(tile, row(grid, tile));
        }
        row(grid, "Fresh Fruits").performClick();
        Intent category = nextStarted(home);
        assertEquals("FromCategory", category.getStringExtra("From"));
        assertEquals(fruitsId, category.getStringExtra("CategoryId"));

        RecyclerView top = listed(home, R.id.recyclerview_list);
        List<TopSellBean> sellers = api().getTopSellingProducts("1", "1", "0").blockingFirst().getData();
        assertEquals(sellers.size(), top.getAdapter().getItemCount());
        row(top, sellers.get(0).getProductName()).performClick();
        // The top seller's end date must reach the started activity inside its ProductBean extra.
        assertEquals(sellers.get(0).getEndDate(), opened(home).getEndDate());

        AutoCompleteTextView box = home.findViewById(R.id.edittext);
        box.setText("Ap");
        // Typing "Ap" must produce exactly two suggestions, "Apple" first and "App" second.
        waitFor(() -> box.getAdapter().getCount() == 2);
        assertEquals("Apple", box.getAdapter().getItem(0));
        assertEquals("App", box.getAdapter().getItem(1));

        box.setText("");
        home.findViewById(R.id.img_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty box the search button starts nothing and puts the prompt text somewhere in
        // the window.
        assertNull(nextStarted(home));
        assertTrue(texts(home.getWindow().getDecorView()).contains("Please enter something"));

        box.setText("Rice");
        home.findViewById(R.id.img_search).performClick();
        Intent search = nextStarted(home);
        assertEquals(ProductLstActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("search", search.getStringExtra("From"));
        assertEquals("Rice", search.getStringExtra("searchValue"));
    }

    /**
     * A product list opened for category 1 shows every product the server returns for that
     * category, and adding a row marks it once the server has the item.
     */
    @Test
    public void productListFromCategoryShowsServerRowsAndAddsRowToCart() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        List<ProductBean> expected = api().getProducts("1", "1", "1", "").blockingFirst().getData();
        ProductLstActivity screen = open(ProductLstActivity.class, list("FromCategory", "CategoryId", "1"));
        RecyclerView grid = listed(screen, R.id.product_lst_rv);
        assertEquals(expected.size(), grid.getAdapter().getItemCount());
        for (ProductBean p : expected) {
            assertNotNull(p.getProductName(), row(grid, p.getProductName()));
        }
        // The second product is used, so the list must hold at least two rows.
        View row = row(grid, expected.get(1).getProductName());
        row.findViewById(R.id.add_to_cart).performClick();
        waitFor(() -> qty(user, expected.get(1).getProductId()) != null);
        // The server update and the row's mark can land at different times, so each is waited for
        // separately.
        waitFor(() -> row.findViewById(R.id.added_cart).getVisibility() == View.VISIBLE);
        assertAdded(row, R.id.added_cart, R.id.add_to_cart);
    }

    /**
     * The added marks are recomputed from the server cart when the list screen comes back after a
     * pause.
     */
    @Test
    public void productListShownAgainMarksOnlyWhatIsStillInTheCart() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        ProductBean apple = product("Apple");
        seed(user, apple, "1");
        // The activity is built directly with Robolectric rather than with open, so the controller
        // is kept for the pause and resume below.
        ActivityController<ProductLstActivity> screen =
                Robolectric.buildActivity(ProductLstActivity.class, list("FromCategory", "CategoryId", "1")).setup();
        RecyclerView grid = listed(screen.get(), R.id.product_lst_rv);
        waitForRequests();
        assertAdded(row(grid, "Apple"), R.id.added_cart, R.id.add_to_cart);
        remove(user, apple);
        // Apple was removed on the server while the screen was open, so after resuming the
        // arguments to assertAdded are reversed: add_to_cart visible and added_cart gone.
        screen.pause().resume();
        waitForRequests();
        assertAdded(row(grid, "Apple"), R.id.add_to_cart, R.id.added_cart);
    }

    /**
     * The top-seller, deal-of-day and search sources each fill the list with exactly the server's
     * products, and top-seller and deal rows pass the end date on to details.
     */
    @Test
    public void productListShowsTopSellersDealsAndSearchResultsFromServer() throws Exception {
        pickBranch();
        List<String> sellers = new ArrayList<>(), deals = new ArrayList<>(), found = new ArrayList<>();
        for (TopSellBean t : api().getTopSellingProducts("1", "1", "0").blockingFirst().getData()) {
            sellers.add(t.getProductName());
        }
        api().getDealOfDayProducts("1", "1").blockingFirst().getData().forEach(d -> deals.add(d.getProductName()));
        // Search results come from the product call with an empty category and the search word.
        api().getProducts("1", "", "1", "Rice").blockingFirst().getData().forEach(p -> found.add(p.getProductName()));
        assertListShows(list("FromTopSell"), sellers);
        assertListShows(list("FromDeal"), deals);
        assertOpensWithEndDate("FromTopSell", api().getTopSellingProducts("1", "1", "0").blockingFirst().getData().get(0));
        assertOpensWithEndDate("FromDeal", api().getDealOfDayProducts("1", "1").blockingFirst().getData().get(0));
        assertListShows(list("search", "searchValue", "Rice"), found);
    }

    /**
     * A logged-out add on the list shows a login prompt, starts LoginActivity and closes the list,
     * and a search with no results shows the no-records layout and the server's message.
     */
    @Test
    public void productListLoggedOutSendsToLoginAndEmptySearchShowsNoRecords() throws Exception {
        pickBranch();
        ProductLstActivity screen = open(ProductLstActivity.class, list("FromCategory", "CategoryId", "1"));
        row(listed(screen, R.id.product_lst_rv), "Apple").findViewById(R.id.add_to_cart).performClick();
        assertEquals("Please login to your account and proceed!!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The expected message is whatever the server returns for the search "zzz".
        String none = api().getProducts("1", "", "1", "zzz").blockingFirst().getMessage();
        ProductLstActivity empty = open(ProductLstActivity.class, list("search", "searchValue", "zzz"));
        waitFor(() -> empty.findViewById(R.id.no_records_lay).getVisibility() == View.VISIBLE);
        assertEquals(none, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Product details shows the product's name, price, unit, unit value and description, and lists
     * the products of its category as related items.
     */
    @Test
    public void productDetailsShowsProductAndOpensRelatedProduct() throws Exception {
        pickBranch();
        ProductBean tomato = product("Tomato");
        ProductDetails details = open(ProductDetails.class, details(tomato));
        assertEquals(tomato.getProductName(), text(details, R.id.product_name_tv));
        assertEquals(tomato.getPrice(), text(details, R.id.price_tv));
        assertEquals(tomato.getUnit(), text(details, R.id.unit_tv));
        assertEquals(tomato.getUnitValue(), text(details, R.id.unit_val_tv));
        assertEquals(tomato.getProductDescription(), text(details, R.id.product_description));
        List<ProductBean> related = api().getProducts("1", tomato.getCategoryId(), "1", "").blockingFirst().getData();
        RecyclerView rv = listed(details, R.id.rv_related);
        assertEquals(related.size(), rv.getAdapter().getItemCount());
        // The first related product is skipped if it is the tomato itself, so the clicked row is
        // always a different product.
        ProductBean other = related.get(0).getProductId().equals(tomato.getProductId()) ? related.get(1) : related.get(0);
        row(rv, other.getProductName()).performClick();
        Intent next = nextStarted(details);
        assertEquals(ProductDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(other.getProductId(), ((ProductBean) next.getSerializableExtra("ProductBean")).getProductId());
        assertEquals(other.getEndDate(), ((ProductBean) next.getSerializableExtra("ProductBean")).getEndDate());
        // Opening a related product starts a new details screen with that product and closes the
        // current one.
        assertTrue(details.isFinishing());
    }

    /**
     * The stepper starts at 1 and minus cannot go below it. Three plus taps and one minus give 1 +
     * 3 - 1 = 3, and adding to the cart stores 3 on the server.
     */
    @Test
    public void productDetailsStepperStopsAtOneAndAddsChosenQuantity() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        ProductBean tomato = product("Tomato");
        ProductDetails details = open(ProductDetails.class, details(tomato));
        details.findViewById(R.id.minus_iv).performClick();
        assertEquals("1", text(details, R.id.product_qty_tv));
        details.findViewById(R.id.add_iv).performClick();
        details.findViewById(R.id.add_iv).performClick();
        details.findViewById(R.id.add_iv).performClick();
        details.findViewById(R.id.minus_iv).performClick();
        assertEquals("3", text(details, R.id.product_qty_tv));
        details.findViewById(R.id.txt_addtocart).performClick();
        waitFor(() -> qty(user, tomato.getProductId()) != null);
        assertEquals("3", qty(user, tomato.getProductId()));
    }

    /**
     * One plus tap raises the quantity to 2. Buy now passes the product and that quantity as the
     * string "2" to MyAddresses and closes details.
     */
    @Test
    public void productDetailsBuyNowOpensAddressesWithProductAndQuantity() throws Exception {
        pickBranch();
        loggedInUser();
        ProductBean banana = product("Banana");
        ProductDetails details = open(ProductDetails.class, details(banana));
        details.findViewById(R.id.add_iv).performClick();
        details.findViewById(R.id.txt_buynow).performClick();
        Intent next = nextStarted(details);
        assertEquals(MyAddresses.class.getName(), next.getComponent().getClassName());
        assertEquals("FromProductDetails", next.getStringExtra("From"));
        assertEquals(banana.getProductId(), ((ProductBean) next.getSerializableExtra("ProductBean")).getProductId());
        assertEquals("2", next.getStringExtra("SingleProductQty"));
        assertTrue(details.isFinishing());
    }

    /**
     * For a product already in the cart, details hides add to cart and both stepper buttons but
     * keeps buy now.
     */
    @Test
    public void productDetailsOfProductInCartHidesStepper() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        ProductBean onion = product("Onion");
        seed(user, onion, "1");
        ProductDetails details = open(ProductDetails.class, details(onion));
        waitFor(() -> details.findViewById(R.id.txt_addtocart).getVisibility() == View.GONE);
        assertEquals(View.GONE, details.findViewById(R.id.minus_iv).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.add_iv).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.txt_buynow).getVisibility());
    }

    /**
     * From a cart opened with from=productdetails, the up button starts a details screen. Adding
     * from that screen must leave the server cart empty.
     */
    @Test
    public void myCartUpOpensDetailsWithoutProductWhereAddToCartSendsNothing() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        MyCart cart = open(MyCart.class, new Intent().putExtra("from", "productdetails"));
        shadowOf(cart).clickMenuItem(android.R.id.home);
        ProductDetails details = open(ProductDetails.class, nextStarted(cart));
        details.findViewById(R.id.txt_addtocart).performClick();
        // Pending requests are waited out so an add sent late would still be seen before the cart
        // is checked.
        waitForRequests();
        assertTrue(cart(user).isEmpty());
    }

    /**
     * The cart lists each server row with its quantity, shows the summed total, and checkout
     * passes that total to MyAddresses.
     */
    @Test
    public void myCartShowsServerRowsWithTotalAndChecksOut() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        seed(user, product("Apple"), "2");
        seed(user, product("Banana"), "1");
        MyCart cart = open(MyCart.class, new Intent(RuntimeEnvironment.getApplication(), MyCart.class).putExtra("from", "home"));
        RecyclerView rv = listed(cart, R.id.rv_cart_items);
        List<CartDetailsBean> rows = cart(user);
        assertEquals(rows.size(), rv.getAdapter().getItemCount());
        for (CartDetailsBean b : rows) {
            assertEquals(b.getQty(), ((TextView) row(rv, b.getProductName()).findViewById(R.id.qtyTextView)).getText().toString());
        }
        assertEquals(total(user), text(cart, R.id.total_price));
        assertEquals(View.GONE, cart.findViewById(R.id.no_items_in_cart_lay).getVisibility());
        cart.findViewById(R.id.ln_checkout).performClick();
        Intent next = nextStarted(cart);
        assertEquals(MyAddresses.class.getName(), next.getComponent().getClassName());
        assertEquals("FromCart", next.getStringExtra("From"));
        assertEquals(total(user), next.getStringExtra("TotalPrice"));
    }

    /**
     * Plus and minus on a cart row update the server quantity and the shown total together, and
     * minus at quantity 1 changes nothing.
     */
    @Test
    public void myCartPlusMinusUpdateServerAndTotalAndMinusStopsAtOne() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        ProductBean banana = product("Banana");
        seed(user, product("Apple"), "1");
        seed(user, banana, "1");
        MyCart cart = open(MyCart.class, null);
        RecyclerView rv = listed(cart, R.id.rv_cart_items);
        row(rv, "Banana").findViewById(R.id.plusImageView).performClick();
        waitFor(() -> "2".equals(qty(user, banana.getProductId())) && total(user).equals(text(cart, R.id.total_price)));
        row(rv, "Banana").findViewById(R.id.minusImageView).performClick();
        waitFor(() -> "1".equals(qty(user, banana.getProductId())) && total(user).equals(text(cart, R.id.total_price)));
        // Earlier requests are settled first, so the checks below see only the effect of the third
        // click.
        waitForRequests();
        row(rv, "Banana").findViewById(R.id.minusImageView).performClick();
        waitForRequests();
        assertEquals("1", qty(user, banana.getProductId()));
        assertEquals("1", ((TextView) row(rv, "Banana").findViewById(R.id.qtyTextView)).getText().toString());
        assertEquals(total(user), text(cart, R.id.total_price));
    }

    /**
     * Delete asks for confirmation; accepting it empties the server cart, shows the empty layout
     * and hides checkout. A cart opened fresh on an empty server cart shows the same state.
     */
    @Test
    public void myCartDeleteAsksThenRemovesAndEmptyCartShowsEmptyLayout() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        seed(user, product("Apple"), "1");
        MyCart cart = open(MyCart.class, null);
        row(listed(cart, R.id.rv_cart_items), "Apple").findViewById(R.id.delete_iv).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to remove?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> cart(user).isEmpty()
                && cart.findViewById(R.id.no_items_in_cart_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.findViewById(R.id.checkout_LL).getVisibility());

        MyCart fresh = open(MyCart.class, null);
        waitFor(() -> fresh.findViewById(R.id.no_items_in_cart_lay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fresh.findViewById(R.id.checkout_LL).getVisibility());
    }

    /**
     * Reads the ProductBean extra from the next intent the activity started.
     */
    private static ProductBean opened(Activity activity) {
        return (ProductBean) nextStarted(activity).getSerializableExtra("ProductBean");
    }

    /**
     * Each call fetches the service again from RetroClient, and the tests use it only with
     * blockingFirst, so every request completes before the next step.
     */
    private static ApiInterface api() {
        return RetroClient.getApiService();
    }

    /**
     * The main looper is idled after launch, so work the activity posted during creation has run
     * before the test touches its views.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = launch(screen, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Position 2 of the BottomBar is the search tab. The same activity is returned so the call can
     * be nested inside listed.
     */
    private static HomeActivity searchTab(HomeActivity home) {
        ((BottomBar) home.findViewById(R.id.bottombar)).getTabAtPosition(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The list under id once its adapter has rows. */
    private static RecyclerView listed(Activity activity, int id) throws Exception {
        // An adapter that exists but is still empty does not count, so callers get a list that has
        // loaded its rows.
        waitFor(() -> {
            RecyclerView rv = activity.findViewById(id);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return activity.findViewById(id);
    }

    /** Lays out every row and returns the one showing the given text, or null. */
    private static View row(RecyclerView rv, String text) {
        // An exact 4000 by 20000 pixel measure binds every row that fits in that height, so
        // lookups do not depend on the emulated screen size.
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The row's text gets a leading newline and the search text is wrapped in newlines, so
            // only a whole newline-delimited entry matches; for example, "App" does not match a
            // row whose entry is "Apple".
            if (("\n" + texts(rv.getChildAt(i))).contains("\n" + text + "\n")) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Checks that the first id is visible and the second is gone; swapping the arguments checks
     * that a row is not marked.
     */
    private static void assertAdded(View row, int added, int add) {
        assertEquals(View.VISIBLE, row.findViewById(added).getVisibility());
        assertEquals(View.GONE, row.findViewById(add).getVisibility());
    }

    /** Removes one product on the server, adds another from the list, and checks only the new one is marked. */
    private static void assertRemovedLosesMark(HomeActivity home, RecyclerView list, LoginBean user, ProductBean gone,
            ProductBean added, int addButton) throws Exception {
        // The old product is removed first, so the refresh caused by the new add must drop its
        // mark.
        remove(user, gone);
        row(list, added.getProductName()).findViewById(addButton).performClick();
        waitFor(() -> row(list, added.getProductName()).findViewById(R.id.added_cart).getVisibility() == View.VISIBLE);
        assertBadge(home, user);
        assertAdded(row(list, gone.getProductName()), R.id.add_to_cart, R.id.added_cart);
    }

    private static void assertBadge(Activity activity, LoginBean user) throws Exception {
        // The expected badge is the number of server cart rows, counted once before waiting for
        // the badge to become visible with that text.
        String count = String.valueOf(cart(user).size());
        waitFor(() -> {
            TextView badge = activity.findViewById(R.id.cart_badge);
            return badge.getVisibility() == View.VISIBLE && count.equals(badge.getText().toString());
        });
    }

    /**
     * listed only waits for a non-empty list, so this waits again for the exact count before
     * looking up each name.
     */
    private static void assertListShows(Intent intent, List<String> names) throws Exception {
        RecyclerView grid = listed(open(ProductLstActivity.class, intent), R.id.product_lst_rv);
        waitFor(() -> grid.getAdapter().getItemCount() == names.size());
        for (String name : names) {
            assertNotNull(name, row(grid, name));
        }
    }

    /** A row of the list from this source opens the product's details with its end date. */
    private static void assertOpensWithEndDate(String from, ProductBean p) throws Exception {
        ProductLstActivity screen = open(ProductLstActivity.class, list(from));
        row(listed(screen, R.id.product_lst_rv), p.getProductName()).performClick();
        assertEquals(p.getEndDate(), opened(screen).getEndDate());
    }

    /**
     * Extras are read as key and value pairs, so they must come in even numbers; an odd count
     * makes extras[i + 1] go out of bounds.
     */
    private static Intent list(String from, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductLstActivity.class).putExtra("From", from);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static Intent details(ProductBean product) {
        return new Intent(RuntimeEnvironment.getApplication(), ProductDetails.class).putExtra("ProductBean", product);
    }

    /**
     * The search may return several products for a name, so only an exact name match is taken. An
     * AssertionError naming the product is thrown when none matches.
     */
    private static ProductBean product(String name) {
        for (ProductBean p : api().getProducts("1", "", "1", name).blockingFirst().getData()) {
            if (p.getProductName().equals(name)) {
                return p;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Adds the product straight to the user's server cart with the given quantity and waits for
     * the response. The response itself is not checked.
     */
    private static void seed(LoginBean user, ProductBean p, String qty) {
        api().addToCart("1", user.getUserId(), p.getProductId(), p.getProductName(), qty, "1", p.getPrice(), "cart")
                .blockingFirst();
    }

    private static List<CartDetailsBean> cart(LoginBean user) {
        return api().cart("1", "1", user.getUserId()).blockingFirst().getData();
    }

    /**
     * Every cart row holding the product is removed through updateCart with its sno, so duplicate
     * rows go as well.
     */
    private static void remove(LoginBean user, ProductBean p) {
        for (CartDetailsBean b : cart(user)) {
            if (b.getProductId().equals(p.getProductId())) {
                api().updateCart(b.getSno(), "0", "remove").blockingFirst();
            }
        }
    }

    /**
     * Returns the quantity of the first matching cart row, or null when the product is not in the
     * cart, which the waits treat as "not added yet".
     */
    private static String qty(LoginBean user, String productId) {
        for (CartDetailsBean b : cart(user)) {
            if (b.getProductId().equals(productId)) {
                return b.getQty();
            }
        }
        return null;
    }

    /** The server cart's total as MyCart shows it: sum of price x quantity. */
    private static String total(LoginBean user) {
        float sum = 0;
        for (CartDetailsBean b : cart(user)) {
            sum += Integer.parseInt(b.getQty()) * Float.parseFloat(b.getPrice());
        }
        return "" + sum;
    }

    /**
     * Reads the current text of the TextView with this id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
