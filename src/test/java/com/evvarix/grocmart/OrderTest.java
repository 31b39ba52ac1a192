/*
 * Drives the address, checkout and order screens under Robolectric against the shop server that
 * AppTestBase starts, and checks both what the screens show and what the server stored. Private
 * helpers come in two kinds: API shortcuts that read or seed server state with blocking Retrofit
 * calls, and UI helpers that idle the main looper through waitFor until asynchronous answers reach
 * the views. Most tests run in one order: pickBranch and loggedInUser first, so the screens find a
 * branch and a login in shared preferences; then seeding through the API; then launching a screen
 * with the extras the app passes between screens. Each test creates its own user through
 * loggedInUser, so one test's addresses, cart and orders do not show up in another's.
 */
package com.evvarix.grocmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvarix.grocmart.adapter.MyOrderLstadpater;
import com.evvarix.grocmart.models.AvailableLocationBean;
import com.evvarix.grocmart.models.CartDetailsBean;
import com.evvarix.grocmart.models.GetAddressBean;
import com.evvarix.grocmart.models.GetOneAddressBean;
import com.evvarix.grocmart.models.LoginBean;
import com.evvarix.grocmart.models.OrdersBean;
import com.evvarix.grocmart.models.ProductBean;
import com.evvarix.grocmart.models.SingleOrderBean;
import com.evvarix.grocmart.retrofitpack.ApiInterface;
import com.evvarix.grocmart.retrofitpack.RetroClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class OrderTest extends AppTestBase {

    /**
     * Looks the service up on every call instead of keeping it, so each helper uses whatever
     * RetroClient hands out at that moment.
     */
    private static ApiInterface api() {
        return RetroClient.getApiService();
    }

    /**
     * blockingFirst waits for the first emission on the calling thread, so no looper idling is
     * needed, and a failed request throws here and fails the test.
     */
    private static List<GetAddressBean> addresses(LoginBean user) {
        return api().getAddress(user.getUserId()).blockingFirst().getData();
    }

    /**
     * The receiver name and mobile are built from the house number, so a house of "11" gives the
     * mobile "9840011". The method returns the last listed address, which relies on the server
     * listing a user's addresses in the order they were added.
     */
    private static GetAddressBean address(LoginBean user, String house) {
        api().addAddress(user.getUserId(), "600020", "Adyar", house, "Ravi " + house, "98400" + house, "", "Tamil Nadu").blockingFirst();
        List<GetAddressBean> all = addresses(user);
        return all.get(all.size() - 1);
    }

    /**
     * Shop "1" and branch "1" are the ids that pickBranch stores, so this reads the same cart the
     * screens show.
     */
    private static List<CartDetailsBean> cart(LoginBean user) {
        return api().cart("1", "1", user.getUserId()).blockingFirst().getData();
    }

    /**
     * Each test places at most one order per fresh user, so callers take get(0) as that order.
     */
    private static List<OrdersBean> orders(LoginBean user) {
        return api().myOrders(user.getUserId()).blockingFirst().getData();
    }

    /**
     * Returns the first search hit for the name in shop and branch "1", and throws
     * IndexOutOfBoundsException when nothing matches.
     */
    private static ProductBean product(String name) {
        return api().getProducts("1", "", "1", name).blockingFirst().getData().get(0);
    }

    /**
     * The review screen's spinner lists these areas after a leading placeholder entry, as the cart
     * test checks.
     */
    private static List<AvailableLocationBean> areas() {
        return api().getAvailableLocation("1", "1").blockingFirst().getData();
    }

    /**
     * Waits until the adapter holds exactly count rows, then measures and lays the list out
     * explicitly at 1080 by 6000 pixels. findViewByPosition only finds rows that a layout pass has
     * attached, and the tall height leaves room to bind every row these tests create.
     */
    private static RecyclerView list(android.app.Activity a, int id, final int count) throws Exception {
        final RecyclerView rv = a.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /**
     * Returns null for a position that was never laid out, so callers get the RecyclerView from
     * list first.
     */
    private static View row(RecyclerView rv, int i) {
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Throws if the id is missing or does not belong to a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the row's popup menu and taps the item with this title. */
    private static void popup(View row, String title) {
        // The click opens a popup menu in a window of its own, and idling the looper lets that
        // window attach before it is searched.
        row.findViewById(R.id.img_more_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads WindowManagerGlobal's private mViews list by reflection and takes its last entry
        // as the most recently added window, the popup.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // A null view is accepted here; the click still reaches the menu's item listener
                // with position i.
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that returns the first ListView under v, or null if there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
     * removes the intent it returns from the queue, so each started activity is returned only
     * once.
     */
    private static Intent started(final android.app.Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    /** Taps the first address row on MyAddresses (opened with these extras) and opens the review screen it starts. */
    private static ReviewOrderActivity review(Intent toAddresses) throws Exception {
        // Expects exactly one address row, so callers seed a single address before calling this.
        MyAddresses screen = launch(MyAddresses.class, toAddresses);
        row(list(screen, R.id.rv_address, 1), 0).performClick();
        Intent next = started(screen);
        assertEquals(ReviewOrderActivity.class.getName(), next.getComponent().getClassName());
        return launch(ReviewOrderActivity.class, next);
    }

    /**
     * The review screen reads these extras to check out one product at the given quantity instead
     * of the cart.
     */
    private static Intent singleProduct(ProductBean p, String qty) {
        return new Intent().putExtra("From", "FromProductDetails").putExtra("ProductBean", p).putExtra("SingleProductQty", qty);
    }

    /** Selects the spinner entry with this name and waits until the total reads expected. */
    private static void pickArea(final ReviewOrderActivity a, String name, final String expected) throws Exception {
        // Waits for more than the placeholder entry, then selects every index whose label matches,
        // so with duplicate names the last one wins. The total is compared as text: "" + double
        // gives "110.0" for a base of 90 and a charge of 20.0. waitFor fails after ten seconds if
        // the text never matches.
        final Spinner sp = a.findViewById(R.id.sp_available_area);
        waitFor(() -> sp.getAdapter() != null && sp.getAdapter().getCount() > 1);
        for (int i = 0; i < sp.getAdapter().getCount(); i++) {
            if (sp.getAdapter().getItem(i).equals(name)) {
                sp.setSelection(i);
            }
        }
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.txt_total).equals(expected));
    }

    private static void placeOrder(ReviewOrderActivity a) {
        // Clearing old toasts means getTextOfLatestToast reflects only this click, and it returns
        // null when the click showed none.
        ShadowToast.reset();
        a.findViewById(R.id.btn_place_order).performClick();
        // Runs main-looper work only; a network answer arrives later, so callers that need one use
        // waitFor or waitForRequests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myAddressesListsAddressesAndTapGoesToReviewWithExtras() throws Exception {
        // Seeds two addresses, so row 0 holds the first one and row 1 the second.
        pickBranch();
        LoginBean user = loggedInUser();
        GetAddressBean first = address(user, "11");
        GetAddressBean second = address(user, "12");
        MyAddresses screen = launch(MyAddresses.class, new Intent().putExtra("From", "FromCart").putExtra("TotalPrice", "150.0"));
        RecyclerView rv = list(screen, R.id.rv_address, 2);
        assertEquals("11", text(row(rv, 0), R.id.txt_hosue_no));
        // The row labels carry fixed prefixes, "Name " before the receiver and ", " before the
        // pincode.
        assertEquals("Name " + second.getReceiverName(), text(row(rv, 1), R.id.name));
        assertEquals(", " + second.getPincode(), text(row(rv, 1), R.id.pincode));
        assertEquals(first.getReceiverMobile(), text(row(rv, 0), R.id.mobile));

        // Tapping a row forwards From and TotalPrice from the incoming intent and adds the chosen
        // address's fields as Selected* extras.
        row(rv, 1).performClick();
        Intent next = started(screen);
        assertEquals(ReviewOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("FromCart", next.getStringExtra("From"));
        assertEquals(second.getLocationId(), next.getStringExtra("SelectedLocationId"));
        assertEquals(second.getReceiverName(), next.getStringExtra("SelectedName"));
        assertEquals(second.getReceiverMobile(), next.getStringExtra("SelectedMobile"));
        assertEquals(second.getPincode(), next.getStringExtra("SelectedPin"));
        assertEquals("150.0", next.getStringExtra("TotalPrice"));
        // The address screen closes itself after the tap.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noAddressOpensAddAddressWhichChecksFieldsAndSaves() throws Exception {
        // The fresh user has no addresses, so MyAddresses moves straight on to AddAddress.
        LoginBean user = loggedInUser();
        Intent checkout = new Intent().putExtra("From", "FromCart").putExtra("TotalPrice", "240");
        Intent next = started(launch(MyAddresses.class, checkout));
        assertEquals(AddAddress.class.getName(), next.getComponent().getClassName());
        AddAddress add = launch(AddAddress.class, next);
        int[] required = {R.id.edt_pincode, R.id.edt_society, R.id.edt_house_no, R.id.edt_receiver_name,
                R.id.edt_receiver_mobile, R.id.edt_state};
        String[] values = {"600040", "Anna Nagar", "7B", "Meena", "9840012345", "Tamil Nadu"};
        // Each round blanks one required field with a single space, which must count as empty, and
        // fills the other five. The blanked field must then show "Required" and nothing may be
        // started. setError(null) first clears errors left by the previous round.
        for (int empty = 0; empty < required.length; empty++) {
            for (int i = 0; i < required.length; i++) {
                EditText field = add.findViewById(required[i]);
                field.setError(null);
                field.setText(i == empty ? " " : values[i]);
            }
            add.findViewById(R.id.btn_save_address).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Required", String.valueOf(((EditText) add.findViewById(required[empty])).getError()));
            assertNull(nextStarted(add));
        }
        ((EditText) add.findViewById(R.id.edt_state)).setText(values[5]);
        add.findViewById(R.id.btn_save_address).performClick();
        // The alternate mobile was left empty and gets no error, so it is optional.
        assertNull(((EditText) add.findViewById(R.id.edt_alternate_mobile)).getError());
        // Saving returns to MyAddresses and carries From and TotalPrice forward, so the checkout
        // can go on.
        Intent back = started(add);
        assertEquals(MyAddresses.class.getName(), back.getComponent().getClassName());
        assertEquals("FromCart", back.getStringExtra("From"));
        assertEquals("240", back.getStringExtra("TotalPrice"));
        assertTrue(add.isFinishing());
        List<GetAddressBean> saved = addresses(user);
        assertEquals(1, saved.size());
        assertEquals("7B", saved.get(0).getHouseNo());
        // The society text is stored and read back through getSocityId.
        assertEquals("Anna Nagar", saved.get(0).getSocityId());
        assertEquals("Meena", saved.get(0).getReceiverName());
        assertEquals("9840012345", saved.get(0).getReceiverMobile());
        assertEquals("600040", saved.get(0).getPincode());
        assertEquals("Tamil Nadu", saved.get(0).getState());
    }

    @Test
    public void editFromRowMenuPrefillsAndSavesOnServer() throws Exception {
        LoginBean user = loggedInUser();
        GetAddressBean a = address(user, "21");
        // With no intent the screen is opened from outside a checkout.
        MyAddresses screen = launch(MyAddresses.class, null);
        popup(row(list(screen, R.id.rv_address, 1), 0), "Edit");
        Intent next = started(screen);
        assertEquals(AddAddress.class.getName(), next.getComponent().getClassName());
        // Edit passes the address's location id in the "edit" extra.
        assertEquals(a.getLocationId(), next.getStringExtra("edit"));

        final AddAddress edit = launch(AddAddress.class, next);
        final EditText house = edit.findViewById(R.id.edt_house_no);
        // The form is filled in asynchronously, so the test waits for the house number before
        // reading any field.
        waitFor(() -> house.getText().toString().equals("21"));
        assertEquals(a.getReceiverName(), ((EditText) edit.findViewById(R.id.edt_receiver_name)).getText().toString());
        assertEquals(a.getPincode(), ((EditText) edit.findViewById(R.id.edt_pincode)).getText().toString());
        assertEquals(a.getSocityId(), ((EditText) edit.findViewById(R.id.edt_society)).getText().toString());
        house.setText("21A");
        ((EditText) edit.findViewById(R.id.edt_receiver_name)).setText("Kumar");
        edit.findViewById(R.id.btn_save_address).performClick();
        Intent back = started(edit);
        assertEquals(MyAddresses.class.getName(), back.getComponent().getClassName());
        // The server copy shows the two edited fields changed, the mobile untouched, and still one
        // address, so the save updated the record instead of adding one.
        GetOneAddressBean saved = api().getOne(user.getUserId(), a.getLocationId()).blockingFirst().getData().get(0);
        assertEquals("21A", saved.getHouseNo());
        assertEquals("Kumar", saved.getReceiverName());
        assertEquals(a.getReceiverMobile(), saved.getReceiverMobile());
        assertEquals(1, addresses(user).size());

        // "Add new address" on the list it lands on adds an address and leaves the edited one alone.
        MyAddresses landed = launch(MyAddresses.class, back);
        // Waits for the list to load before pressing add.
        list(landed, R.id.rv_address, 1);
        landed.findViewById(R.id.btn_add_address).performClick();
        AddAddress add = launch(AddAddress.class, started(landed));
        // The new form starts empty even though this screen was reached from an edit.
        assertEquals("", ((EditText) add.findViewById(R.id.edt_house_no)).getText().toString());
        int[] fields = {R.id.edt_pincode, R.id.edt_society, R.id.edt_house_no, R.id.edt_receiver_name,
                R.id.edt_receiver_mobile, R.id.edt_state};
        String[] values = {"600041", "Besant Nagar", "9C", "Latha", "9840054321", "Tamil Nadu"};
        for (int i = 0; i < fields.length; i++) ((EditText) add.findViewById(fields[i])).setText(values[i]);
        add.findViewById(R.id.btn_save_address).performClick();
        // Placing the second address last lets all.get(1) below read it.
        assertEquals(MyAddresses.class.getName(), started(add).getComponent().getClassName());
        List<GetAddressBean> all = addresses(user);
        assertEquals(2, all.size());
        GetOneAddressBean kept = api().getOne(user.getUserId(), a.getLocationId()).blockingFirst().getData().get(0);
        assertEquals("21A", kept.getHouseNo());
        assertEquals("Kumar", kept.getReceiverName());
        assertEquals("9C", all.get(1).getHouseNo());
        assertEquals("Latha", all.get(1).getReceiverName());
    }

    @Test
    public void deleteFromRowMenuRemovesOnServer() throws Exception {
        LoginBean user = loggedInUser();
        GetAddressBean gone = address(user, "31");
        GetAddressBean kept = address(user, "32");
        MyAddresses screen = launch(MyAddresses.class, null);
        // Deletes row 0, which holds the first address added, and the screen then restarts itself
        // to show the new list.
        popup(row(list(screen, R.id.rv_address, 2), 0), "Delete");
        assertEquals(MyAddresses.class.getName(), started(screen).getComponent().getClassName());
        List<GetAddressBean> left = addresses(user);
        assertEquals(1, left.size());
        assertEquals(kept.getLocationId(), left.get(0).getLocationId());
        assertFalse(gone.getLocationId().equals(left.get(0).getLocationId()));
    }

    @Test
    public void cartFlowPlacesOrderAndEmptiesCart() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        api().addToCart("1", user.getUserId(), "2", "Banana", "2", "1", "45", "cart").blockingFirst();
        api().addToCart("1", user.getUserId(), "3", "Tomato", "1", "1", "30", "cart").blockingFirst();
        address(user, "41");
        List<CartDetailsBean> items = cart(user);
        // shown copies the total the screen is given: float arithmetic with the quantity rounded,
        // made into text with "" + float, so a row with qty 2 and price 45 gives "90.0". sum is
        // the double total the server should charge.
        float shown = 0;
        double sum = 0;
        for (CartDetailsBean c : items) {
            shown += Math.round(Float.parseFloat(c.getQty())) * Float.parseFloat(c.getPrice());
            sum += Double.parseDouble(c.getPrice()) * Double.parseDouble(c.getQty());
        }
        String total = "" + shown;
        // The screen shows the TotalPrice extra exactly as passed, as the check below confirms.
        ReviewOrderActivity review = review(new Intent().putExtra("From", "FromCart").putExtra("TotalPrice", total));

        RecyclerView rv = list(review, R.id.rv_check_out_list, items.size());
        for (int i = 0; i < items.size(); i++) {
            assertEquals(items.get(i).getProductName(), text(row(rv, i), R.id.txt_product_name));
            assertEquals(items.get(i).getQty(), text(row(rv, i), R.id.product_qty));
            assertEquals(items.get(i).getPrice(), text(row(rv, i), R.id.txt_product_price));
        }
        assertEquals(total, text(review.getWindow().getDecorView(), R.id.txt_total));
        List<AvailableLocationBean> areas = areas();
        Spinner sp = review.findViewById(R.id.sp_available_area);
        // The adapter's count is the areas plus one placeholder at index 0, so area i sits at
        // spinner item i + 1.
        waitFor(() -> sp.getAdapter() != null && sp.getAdapter().getCount() == areas.size() + 1);
        for (int i = 0; i < areas.size(); i++) {
            assertEquals(areas.get(i).getSocityName(), sp.getAdapter().getItem(i + 1));
        }
        AvailableLocationBean area = areas.get(areas.size() - 1);
        double charge = Double.parseDouble(area.getDeliveryCharge());
        // Choosing an area must raise the displayed total by exactly that area's delivery charge.
        pickArea(review, area.getSocityName(), "" + (Double.parseDouble(total) + charge));

        review.findViewById(R.id.rb_cash_on_delivery).performClick();
        placeOrder(review);
        assertEquals(CongratesActivity.class.getName(), started(review).getComponent().getClassName());
        OrdersBean order = orders(user).get(0);
        // The stored total is the exact item sum plus the charge, compared within 0.001 to absorb
        // rounding.
        assertEquals(sum + charge, Double.parseDouble(order.getTotalAmount()), 0.001);
        assertEquals(area.getSocityId(), order.getSocityId());
        assertEquals("Cash on Delivery", order.getPaymentMethod());
        assertEquals(String.valueOf(items.size()), order.getTotalItems());
        // A cart checkout empties the cart on the server.
        assertTrue(cart(user).isEmpty());
    }

    @Test
    public void singleProductFlowPlacesOrderForThatProduct() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        // The cart already holds a row before the single-product checkout, so the final size check
        // shows that this path leaves the cart untouched.
        api().addToCart("1", user.getUserId(), "3", "Tomato", "1", "1", "30", "cart").blockingFirst();
        address(user, "51");
        ProductBean p = product("Banana");
        ReviewOrderActivity review = review(singleProduct(p, "3"));
        View screen = review.getWindow().getDecorView();
        assertEquals(p.getProductName(), text(screen, R.id.txt_product_name));
        assertEquals("3", text(screen, R.id.product_qty));
        assertEquals(p.getPrice(), text(screen, R.id.txt_product_price));
        AvailableLocationBean area = areas().get(0);
        // The expected total is three times the product price plus the first area's charge.
        double base = 3 * Double.parseDouble(p.getPrice()), charge = Double.parseDouble(area.getDeliveryCharge());
        pickArea(review, area.getSocityName(), "" + (base + charge));

        review.findViewById(R.id.rb_cash_on_delivery).performClick();
        placeOrder(review);
        assertEquals(CongratesActivity.class.getName(), started(review).getComponent().getClassName());
        OrdersBean order = orders(user).get(0);
        assertEquals(base + charge, Double.parseDouble(order.getTotalAmount()), 0.001);
        // The order's line records this product at the quantity passed in the extra.
        SingleOrderBean line = api().singelOrder(order.getSaleId()).blockingFirst().getData().get(0);
        assertEquals(p.getProductId(), line.getProductId());
        assertEquals("3", line.getQty());
        assertEquals(1, cart(user).size());
    }

    @Test
    public void reviewOrderNeedsAreaAndCashOnDeliveryAndAddsOnlyTheChosenCharge() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        address(user, "61");
        ProductBean p = product("Tomato");
        ReviewOrderActivity review = review(singleProduct(p, "2"));
        View screen = review.getWindow().getDecorView();
        // Integer arithmetic gives a total with no ".0", so a price of 30 gives "60", and that is
        // how the screen shows the total while no area is chosen.
        String base = "" + 2 * Integer.parseInt(p.getPrice());
        List<AvailableLocationBean> areas = areas();
        AvailableLocationBean a = areas.get(0), b = areas.get(1);

        // With neither an area nor a payment method chosen, the area message comes first.
        placeOrder(review);
        assertEquals("Please select Available area to delivery", ShadowToast.getTextOfLatestToast());
        pickArea(review, a.getSocityName(), "" + (Double.parseDouble(base) + Double.parseDouble(a.getDeliveryCharge())));
        // The charge label shows the chosen area's charge after a fixed prefix.
        assertEquals("Delivery Charge for this area:" + a.getDeliveryCharge(), text(screen, R.id.txt_delivery_charge));
        pickArea(review, b.getSocityName(), "" + (Double.parseDouble(base) + Double.parseDouble(b.getDeliveryCharge())));
        // Choosing the placeholder again restores the plain total and hides the charge label, and
        // even with cash on delivery checked the area message returns.
        pickArea(review, "Select Area", base);
        assertEquals(View.GONE, review.findViewById(R.id.txt_delivery_charge).getVisibility());
        review.findViewById(R.id.rb_cash_on_delivery).performClick();
        placeOrder(review);
        assertEquals("Please select Available area to delivery", ShadowToast.getTextOfLatestToast());

        ((android.widget.RadioGroup) review.findViewById(R.id.rgrp_payment_option)).clearCheck();
        pickArea(review, b.getSocityName(), "" + (Double.parseDouble(base) + Double.parseDouble(b.getDeliveryCharge())));
        placeOrder(review);
        assertEquals("Please select payment method", ShadowToast.getTextOfLatestToast());
        review.findViewById(R.id.rb_cash_on_delivery).performClick();
        // Points the API base URL at port 1 on localhost so the order request fails.
        // waitForRequests then lets the failed call and its toast finish before the check.
        System.setProperty("grocmart.api.url", "http://127.0.0.1:1/");
        placeOrder(review);
        waitForRequests();
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        // Restores the server's address so later calls in this test and in other tests reach it.
        System.setProperty("grocmart.api.url", "http://127.0.0.1:" + server.getPort() + "/");
        review.findViewById(R.id.rb_online_payment).performClick();
        placeOrder(review);
        // Online payment is refused with a message of its own.
        assertEquals("Please select cash on delivery to proceed", ShadowToast.getTextOfLatestToast());
        // None of these attempts opened another screen or stored an order.
        assertNull(nextStarted(review));
        assertTrue(orders(user).isEmpty());
    }

    private static String placeOrderThroughApi(LoginBean user, String qty) throws Exception {
        GetAddressBean a = address(user, "71");
        ProductBean p = product("Apple");
        // The order payload is a JSON array with one line built from the product's own fields and
        // the given quantity.
        JSONArray data = new JSONArray().put(new JSONObject().put("product_id", p.getProductId()).put("qty", qty)
                .put("unit_value", p.getUnitValue()).put("unit", p.getUnit()).put("price", p.getPrice()));
        // Uses the first delivery area and cash on delivery, then returns the sale id of the
        // user's only order.
        api().sendOrder("1", "1", user.getUserId(), a.getLocationId(), areas().get(0).getSocityId(), "Cash on Delivery",
                data, "", "", "", "No").blockingFirst();
        return orders(user).get(0).getSaleId();
    }

    @Test
    public void myOrdersListsOrdersAndOpensOrderDetails() throws Exception {
        pickBranch();
        LoginBean user = loggedInUser();
        placeOrderThroughApi(user, "2");
        OrdersBean order = orders(user).get(0);
        MyOrders screen = launch(MyOrders.class, null);
        View r = row(list(screen, R.id.rv_my_orders, 1), 0);
        assertEquals(order.getSaleId(), text(r, R.id.txt_trans_no));
        // A newly placed order is listed as "Pending".
        assertEquals("Pending", text(r, R.id.txt_status));
        assertEquals(order.getTotalAmount(), text(r, R.id.textView156));
        assertEquals(order.getPaymentMethod(), text(r, R.id.statusTextView1));
        assertEquals(order.getOnDate(), text(r, R.id.textView160));

        r.performClick();
        Intent next = started(screen);
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getSaleId(), next.getStringExtra("saleId"));
        OrderDetailActivity detail = launch(OrderDetailActivity.class, next);
        final View d = detail.getWindow().getDecorView();
        // The detail screen loads the order asynchronously, so the test waits for the order id
        // before checking the other fields.
        waitFor(() -> text(d, R.id.txt_order_id).equals(order.getSaleId()));
        assertEquals(user.getUserFullname(), text(d, R.id.txt_order_user_name));
        assertEquals(order.getDeliveryAddress(), text(d, R.id.txt_address));
        // Requires a non-empty address so that the equality check above cannot pass on two empty
        // strings.
        assertFalse(order.getDeliveryAddress().isEmpty());
        assertEquals(order.getTotalAmount(), text(d, R.id.txt_order_amount));
        assertEquals(order.getDeliveryCharge(), text(d, R.id.delivery_charge_tv));
        assertEquals(user.getUserPhone(), text(d, R.id.txt_order_user_mobile));
        assertEquals(user.getUserEmail(), text(d, R.id.txt_order_user_email));
        assertEquals("Pending", text(d, R.id.txt_order_status));
        SingleOrderBean item = api().singelOrder(order.getSaleId()).blockingFirst().getData().get(0);
        View line = row(list(detail, R.id.product_details_rv, 1), 0);
        assertEquals(item.getProductName(), text(line, R.id.txt_product_name));
        assertEquals("2", text(line, R.id.txt_qty));
        // The line's sub total field shows the item price as the server returns it.
        assertEquals(item.getPrice(), text(line, R.id.txt_sub_total));
    }

    @Test
    public void orderStatusLabelsForEachCode() throws Exception {
        LoginBean user = loggedInUser();
        placeOrderThroughApi(user, "1");
        MyOrders screen = launch(MyOrders.class, null);
        RecyclerView parent = list(screen, R.id.rv_my_orders, 1);
        // Each case sets a status code on a fresh copy of the order and binds it through a new
        // adapter into the real list as parent, so no server change is needed. Code "7" is not one
        // of the listed codes and must show an empty label.
        String[][] cases = {{"0", "Pending"}, {"1", "Confirm"}, {"2", "In Progress"}, {"3", "Cancel"}, {"4", "Delivered"}, {"7", ""}};
        // A 0 entry means the colour is not checked, for codes "1" and "7".
        int[] colors = {Color.GRAY, 0, Color.BLUE, Color.RED, Color.GREEN, 0};
        for (int i = 0; i < cases.length; i++) {
            ArrayList<OrdersBean> rows = new ArrayList<>(orders(user));
            rows.get(0).setStatus(cases[i][0]);
            MyOrderLstadpater adapter = new MyOrderLstadpater(screen, rows);
            MyOrderLstadpater.MyViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            ShadowToast.reset();
            adapter.onBindViewHolder(holder, 0);
            TextView label = holder.itemView.findViewById(R.id.txt_status);
            assertEquals(cases[i][0], cases[i][1], label.getText().toString());
            if (colors[i] != 0) {
                assertEquals(colors[i], label.getCurrentTextColor());
            }
            // Only the unlisted code shows the "No Status" toast; for every other code no toast
            // may appear after the reset.
            assertEquals(cases[i][1].isEmpty() ? "No Status" : null, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void paymentConfirmOpensCongrates() throws Exception {
        PaymentActivity pay = launch(PaymentActivity.class, null);
        pay.findViewById(R.id.btn_confirm_and_checkout).performClick();
        // Confirming the payment opens the success screen and closes this one.
        assertEquals(CongratesActivity.class.getName(), started(pay).getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void congratesBackToShoppingOpensHome() throws Exception {
        CongratesActivity done = launch(CongratesActivity.class, null);
        done.findViewById(R.id.btn_back_to_shopping).performClick();
        Intent next = nextStarted(done);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is opened with FLAG_ACTIVITY_CLEAR_TOP, and the success screen finishes
        // itself.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(done.isFinishing());
    }
}
