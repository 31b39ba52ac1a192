/*
 * Stand-in for the shop's PHP API, which cannot be had here: own code written from the app's
 * callers. Keeps the tables in memory (seeded from shop-data.json) and does the work of each call.
 */
package com.evvarix.grocmart.shopapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.util.stream.Collectors.toList;

/** The shop's tables and the answer to each API call. */
final class ShopData {

    // Row keys of the app's models, per reply.
    private static final List<String> PRODUCT = keys("product_id product_name product_description product_image"
            + " category_id title price deal_price unit_value unit increament in_stock stock rewards status start_date"
            + " start_time end_date end_time");
    private static final List<String> DEAL = without(PRODUCT, "category_id", "stock");
    private static final List<String> CART = keys("sgst added_date product_image created_at cgst increament in_stock"
            + " product_name igst unit category_id sno user_id price vendor_id product_id qty unit_value"
            + " product_description rewards status");
    private static final List<String> LOGIN = keys("user_email wallet user_id user_image user_phone user_fullname rewards");
    private static final List<String> PROFILE = keys("user_fullname user_email user_phone user_image");
    private static final List<String> ADDRESS = keys("store_id pincode socity_id user_id house_no alternate_mobile"
            + " receiver_name state receiver_mobile location_id");
    private static final List<String> ORDER = keys("sale_id note delivery_address assign_to total_rewards new_store_id"
            + " total_items location_id bank pay_status payment_id user_phone receiver_name is_paid payment_method email"
            + " total_kg pincode socity_name socity_id coupon_code mobile user_fullname receiver_mobile delivery_date"
            + " delivery_charge user_id total_amount vendor_id confirm_date process_date paid_amount house_no on_date"
            + " status user_image");
    private static final List<String> ORDER_ITEM = keys("sale_id product_image created_at qty_in_kg increament in_stock"
            + " sale_item_id product_name unit category_id price product_id qty vendor_id unit_value product_description"
            + " rewards");

    /** The seed file's shape. */
    private static class Seed {
        JsonObject app_version;
        List<String> locations;
        List<Map<String, String>> shops, branches, areas, products;
        List<Category> categories;
    }

    /** Served as it is: id, title, image, sub_cat. */
    private static class Category {
        String id, title, image;
        List<Category> sub_cat;
    }

    final List<String> outbox = new CopyOnWriteArrayList<>();
    private final Seed seed;
    private final Map<String, String> parentCategory = new HashMap<>();
    private final List<Map<String, String>> users = new ArrayList<>(), carts = new ArrayList<>(),
            addresses = new ArrayList<>(), orders = new ArrayList<>(), orderItems = new ArrayList<>();
    /** Pending sign-ups: email to {mobile, code}. */
    private final Map<String, String[]> otps = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Random random = new Random();

    ShopData() {
        try (Reader in = new InputStreamReader(ShopData.class.getResourceAsStream("/shop-data.json"),
                StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read shop-data.json", e);
        }
        Map<String, String> titles = new HashMap<>();
        for (Category c : seed.categories) {
            titles.put(c.id, c.title);
            for (Category s : subs(c)) {
                titles.put(s.id, s.title);
                parentCategory.put(s.id, c.id);
            }
        }
        for (Map<String, String> p : seed.products) {
            p.putAll(map("title", titles.get(p.get("category_id")), "in_stock", toInt(p.get("stock")) > 0 ? "1" : "0",
                    "increament", "0", "rewards", "0", "status", "1"));
        }
    }

    /** Answers one call ("Api/login", "Shop_Api/order_user", ...); null when there is no such call. */
    synchronized Map<String, Object> call(String name, Map<String, String> q) {
        Map<String, String> user = find(users, "user_id", q.get("user_id"));
        switch (name) {
            case "Api/app_version": {
                Map<String, Object> r = ok("App version");
                String code = System.getProperty("shopapi.version_code");
                String force = System.getProperty("shopapi.force_update");
                JsonObject v = seed.app_version;
                r.put("version_code", code != null ? Integer.parseInt(code.trim()) : v.get("version_code").getAsInt());
                r.put("force_update", force != null ? Boolean.parseBoolean(force.trim())
                        : v.get("force_update").getAsBoolean());
                r.put("update_url", v.get("update_url").getAsString());
                return r;
            }
            case "Api/shop": return reply(true, "Shops", seed.shops);
            case "Api/get_avail_location":
                return reply(true, "Locations", seed.locations.stream().map(l -> map("location", l)).collect(toList()));
            case "Api/get_avail_branch": {
                List<Map<String, String>> rows = where(seed.branches, "branch_city", q.get("location"));
                return rows.isEmpty() ? fail("No branches available in this location") : reply(true, "Branches", rows);
            }
            case "Api/get_society":
                // The app always sends branch_id "1", so areas are matched on the vendor only.
                return reply(true, "Delivery areas", where(seed.areas, "vendor_id", q.get("vendor_id")));
            case "Api/get_categories": return reply(true, "Categories", categories(products(q)));
            case "Api/get_products": {
                String search = str(q.get("search")).trim().toLowerCase(), wanted = str(q.get("cat_id")).trim();
                List<Map<String, String>> rows = pickAll(products(q).stream().filter(p -> (wanted.isEmpty()
                        || wanted.equals(p.get("category_id")) || wanted.equals(parentCategory.get(p.get("category_id"))))
                        && p.get("product_name").toLowerCase().contains(search)), PRODUCT);
                return rows.isEmpty() ? fail("No products found") : reply(true, "Products", rows);
            }
            case "Api/top_selling_product": {
                Map<String, Integer> sold = new HashMap<>();
                orderItems.forEach(i -> sold.merge(i.get("product_id"), toInt(i.get("qty")), Integer::sum));
                return reply(true, "Top selling products", pickAll(products(q).stream().sorted(Comparator
                        .comparing((Map<String, String> p) -> -sold.getOrDefault(p.get("product_id"), 0))
                        .thenComparing(p -> toInt(p.get("product_id")))), PRODUCT));
            }
            case "Api/deal_product": {
                String today = date("yyyy-MM-dd");
                return reply(true, "Deal products", pickAll(products(q).stream().filter(p -> !blank(p.get("deal_price"))
                        && p.get("start_date").compareTo(today) <= 0 && p.get("end_date").compareTo(today) >= 0), DEAL));
            }
            case "Api/add_cart": return addCart(q);
            case "Api/cart":
                return reply(true, "Cart", pickAll(of(carts, "user_id", q.get("user_id")).stream()
                        .filter(c -> matches(q.get("vendor_id"), c.get("vendor_id"))
                                && matches(q.get("branch_id"), c.get("branch_id")))
                        .map(this::joinProduct), CART));
            case "Api/update_cart": {
                Map<String, String> c = find(carts, "sno", q.get("sno"));
                if (c != null && "remove".equalsIgnoreCase(q.get("status"))) {
                    carts.remove(c);
                    return ok("Item removed from cart");
                } else if (c != null && "cart".equalsIgnoreCase(q.get("status"))) {
                    c.put("qty", String.valueOf(toInt(q.get("qty"))));
                    return ok("Cart updated");
                }
                return fail(c == null ? "Cart item not found" : "Unknown cart status");
            }
            case "Api/send_otp": {
                String taken = taken(q);
                if (taken != null) {
                    return fail(taken);
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                otps.put(str(q.get("user_email")).toLowerCase(), new String[]{str(q.get("user_mobile")), code});
                send("SMS to " + q.get("user_mobile") + ": GrocMart verification code " + code);
                return ok("OTP sent to your mobile number");
            }
            case "Api/signup": {
                String[] otp = otps.get(str(q.get("user_email")).toLowerCase());
                if (otp == null || !otp[0].equals(q.get("user_mobile")) || !otp[1].equals(str(q.get("otp")).trim())) {
                    return fail("Invalid OTP");
                }
                String taken = taken(q);
                if (taken != null) {
                    return fail(taken);
                }
                otps.remove(str(q.get("user_email")).toLowerCase());
                users.add(map("user_id", nextId("user"), "user_fullname", str(q.get("user_name")),
                        "user_email", q.get("user_email"), "user_phone", q.get("user_mobile"),
                        "password", str(q.get("password")), "user_image", "", "wallet", "0", "rewards", "0"));
                return ok("Registered successfully");
            }
            case "Api/login": {
                Map<String, String> u = find(users, "user_email", q.get("user_email"));
                if (u == null || !u.get("password").equals(q.get("password"))) {
                    return fail("Invalid email or password");
                }
                return reply(true, "Login successful", rows(pick(u, LOGIN)));
            }
            case "Api/forgot_password": {
                Map<String, String> u = find(users, "user_email", q.get("email"));
                if (u == null) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("response", false);
                    r.put("error", "This email is not registered");
                    return r;
                }
                send("Mail to " + u.get("user_email") + ": GrocMart password reset requested for " + u.get("user_fullname"));
                return ok("Password reset mail sent");
            }
            case "Api/change_password":
                if (user == null || !user.get("password").equals(q.get("current_password"))) {
                    return fail("Current password is wrong");
                }
                user.put("password", q.get("new_password"));
                return ok("Password changed successfully");
            case "Api/get_userdata":
                return user == null ? fail("User not found") : reply(true, "Profile", rows(pick(user, PROFILE)));
            case "Api/update_userdata":
            case "Api/update_profile_pic":
                if (user == null) {
                    return fail("User not found");
                }
                if (name.equals("Api/update_userdata")) {
                    user.putAll(map("user_fullname", str(q.get("user_fullname")), "user_phone", str(q.get("user_mobile")),
                            "user_email", str(q.get("email"))));
                } else if (blank(q.get("image"))) {
                    return fail("Please select an image");
                }
                if (!blank(q.get("image"))) {
                    user.put("user_image", q.get("image"));
                }
                return ok("Profile updated successfully");
            case "Api/get_address":
                return reply(true, "Addresses", pickAll(of(addresses, "user_id", q.get("user_id")).stream(), ADDRESS));
            case "Api/get_individual": {
                Map<String, String> a = address(q);
                return a == null ? fail("Address not found") : reply(true, "Address", rows(pick(a, ADDRESS)));
            }
            case "Api/add_address":
            case "Api/edit_address": {
                boolean add = name.equals("Api/add_address");
                Map<String, String> a = add ? new HashMap<String, String>() : address(q);
                if (blank(q.get("user_id")) || a == null) {
                    return fail(a == null ? "Address not found" : "Please login first");
                }
                for (String k : ADDRESS) {
                    if (q.containsKey(k) && !k.equals("location_id")) {
                        a.put(k, q.get(k));
                    }
                }
                if (add) {
                    a.put("location_id", nextId("address"));
                    addresses.add(a);
                }
                return ok(add ? "Address added successfully" : "Address updated successfully");
            }
            case "Api/delete_address": {
                Map<String, String> a = find(addresses, "location_id", q.get("location_id"));
                return a != null && addresses.remove(a) ? ok("Address deleted") : fail("Address not found");
            }
            case "Api/send_order": return user == null ? fail("Please login first") : sendOrder(q, user);
            case "Api/my_orders": {
                List<Map<String, String>> rows = of(orders, "user_id", q.get("user_id")).stream()
                        .map(this::orderRow).collect(toList());
                Collections.reverse(rows);
                return reply(true, "Orders", rows);
            }
            case "Shop_Api/order_user": {
                Map<String, String> o = find(orders, "sale_id", q.get("sale_id"));
                return o == null ? fail("Order not found") : reply(true, "Order", rows(orderRow(o)));
            }
            case "Shop_Api/order_details": {
                List<Map<String, String>> rows = pickAll(of(orderItems, "sale_id", q.get("sale_id")).stream()
                        .map(this::joinProduct), ORDER_ITEM);
                return rows.isEmpty() ? fail("Order not found") : reply(true, "Order items", rows);
            }
            default: return null;
        }
    }

    /** Categories that have products in the list; a category keeps only such subcategories. */
    private List<Category> categories(List<Map<String, String>> products) {
        Set<String> used = products.stream().map(p -> p.get("category_id")).collect(Collectors.toSet());
        List<Category> out = new ArrayList<>();
        for (Category c : seed.categories) {
            Category copy = new Category();
            copy.id = c.id;
            copy.title = c.title;
            copy.image = c.image;
            copy.sub_cat = subs(c).stream().filter(s -> used.contains(s.id)).collect(toList());
            if (!copy.sub_cat.isEmpty() || used.contains(c.id)) {
                out.add(copy);
            }
        }
        return out;
    }

    private Map<String, Object> addCart(Map<String, String> q) {
        if (blank(q.get("user_id"))) {
            return fail("Please login first");
        } else if (find(seed.products, "product_id", q.get("product_id")) == null) {
            return fail("Product not found");
        }
        Map<String, String> row = map("user_id", q.get("user_id"), "product_id", q.get("product_id"),
                "vendor_id", str(q.get("vendor_id")), "branch_id", str(q.get("branch_id")));
        int qty = Math.max(1, toInt(q.get("qty")));
        for (Map<String, String> c : carts) {
            if (c.entrySet().containsAll(row.entrySet())) {
                c.put("qty", String.valueOf(toInt(c.get("qty")) + qty));
                return ok("Cart quantity updated");
            }
        }
        row.putAll(map("sno", nextId("cart"), "qty", String.valueOf(qty), "status", "cart", "sgst", "0", "cgst", "0",
                "igst", "0", "added_date", date("yyyy-MM-dd"), "created_at", date("yyyy-MM-dd HH:mm:ss")));
        carts.add(row);
        return ok("Product added to cart");
    }

    private String taken(Map<String, String> q) {
        if (find(users, "user_email", q.get("user_email")) != null) {
            return "This email is already registered";
        }
        return find(users, "user_phone", q.get("user_mobile")) != null ? "This mobile number is already registered" : null;
    }

    private Map<String, Object> sendOrder(Map<String, String> q, Map<String, String> user) {
        List<Map<String, String>> lines = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(str(q.get("data"))).getAsJsonArray()) {
                Map<String, String> line = new HashMap<>();
                for (String k : keys("product_id qty unit_value unit price")) {
                    JsonElement v = e.getAsJsonObject().get(k);
                    line.put(k, v == null || v.isJsonNull() ? "" : v.getAsString());
                }
                lines.add(line);
            }
        } catch (RuntimeException e) {
            return fail("Invalid order data");
        }
        if (lines.isEmpty()) {
            return fail("No items in the order");
        }
        Map<String, String> area = find(seed.areas, "socity_id", q.get("socity_id"));
        String saleId = nextId("order"), charge = area == null ? "0" : area.get("delivery_charge");
        double total = toDouble(charge);
        for (Map<String, String> line : lines) {
            total += toDouble(line.get("price")) * toDouble(line.get("qty"));
            line.putAll(map("sale_id", saleId, "sale_item_id", nextId("order_item"),
                    "created_at", date("yyyy-MM-dd HH:mm:ss")));
            orderItems.add(line);
        }
        Map<String, String> o = map("sale_id", saleId, "user_id", user.get("user_id"), "vendor_id", str(q.get("vendor_id")),
                "new_store_id", str(q.get("branch_id")), "location_id", str(q.get("location")),
                "socity_id", str(q.get("socity_id")), "socity_name", area == null ? "" : area.get("socity_name"),
                "delivery_charge", charge, "payment_method", str(q.get("payment_method")),
                "payment_id", str(q.get("payment_id")), "coupon_code", str(q.get("coupon_code")), "status", "0",
                "is_paid", "0", "assign_to", "0", "total_rewards", "0", "on_date", date("yyyy-MM-dd"),
                "total_items", String.valueOf(lines.size()),
                "total_amount", BigDecimal.valueOf(total).stripTrailingZeros().toPlainString());
        Map<String, String> address = find(addresses, "location_id", q.get("location"));
        if (address != null) {
            StringBuilder text = new StringBuilder();
            for (String k : keys("house_no socity_id state pincode")) {
                text.append(blank(address.get(k)) ? "" : (text.length() > 0 ? ", " : "") + address.get(k));
            }
            o.putAll(map("house_no", address.get("house_no"), "pincode", address.get("pincode"),
                    "receiver_name", address.get("receiver_name"), "receiver_mobile", address.get("receiver_mobile"),
                    "delivery_address", text.toString()));
        }
        orders.add(o);
        if ("Yes".equalsIgnoreCase(q.get("clear_cart"))) {
            carts.removeAll(of(carts, "user_id", user.get("user_id")));
        }
        return ok("Your order has been placed successfully");
    }

    private Map<String, String> orderRow(Map<String, String> o) {
        Map<String, String> row = new HashMap<>(o);
        Map<String, String> u = find(users, "user_id", o.get("user_id"));
        if (u != null) {
            row.putAll(map("user_fullname", u.get("user_fullname"), "user_phone", u.get("user_phone"),
                    "mobile", u.get("user_phone"), "email", u.get("user_email"), "user_image", u.get("user_image")));
        }
        return pick(row, ORDER);
    }

    /** The row's own values over its product's. */
    private Map<String, String> joinProduct(Map<String, String> row) {
        Map<String, String> p = find(seed.products, "product_id", row.get("product_id"));
        Map<String, String> out = p == null ? new HashMap<String, String>() : new HashMap<>(p);
        out.putAll(row);
        return out;
    }

    private Map<String, String> address(Map<String, String> q) {
        Map<String, String> a = find(addresses, "location_id", q.get("location_id"));
        return a != null && a.get("user_id").equals(q.get("user_id")) ? a : null;
    }

    /** Products of the vendor and branch asked for; one without branch_id is in every branch of its vendor. */
    private List<Map<String, String>> products(Map<String, String> q) {
        return where(seed.products, "vendor_id", q.get("vendor_id")).stream()
                .filter(p -> blank(p.get("branch_id")) || matches(q.get("branch_id"), p.get("branch_id"))).collect(toList());
    }

    private void send(String text) {
        System.out.println(text);
        outbox.add(text);
    }

    private String nextId(String table) {
        Integer last = lastIds.get(table);
        lastIds.put(table, last == null ? 1 : last + 1);
        return String.valueOf(lastIds.get(table));
    }

    private static Map<String, Object> reply(boolean ok, String message, List<?> data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("response", ok);
        r.put("message", message);
        if (data != null) {
            r.put("data", data);
        }
        return r;
    }

    private static Map<String, Object> ok(String message) {
        return reply(true, message, null);
    }

    static Map<String, Object> fail(String message) {
        return reply(false, message, null);
    }

    private static List<Category> subs(Category c) {
        return c.sub_cat == null ? new ArrayList<Category>() : c.sub_cat;
    }

    /** Rows whose key matches value (blank value: all rows). */
    private static List<Map<String, String>> where(List<Map<String, String>> table, String key, String value) {
        return table.stream().filter(row -> matches(value, row.get(key))).collect(toList());
    }

    /** Rows whose key matches value (blank value: none). */
    private static List<Map<String, String>> of(List<Map<String, String>> table, String key, String value) {
        return blank(value) ? new ArrayList<Map<String, String>>() : where(table, key, value);
    }

    private static Map<String, String> find(List<Map<String, String>> table, String key, String value) {
        List<Map<String, String>> rows = of(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static boolean matches(String wanted, String value) {
        return blank(wanted) || wanted.trim().equalsIgnoreCase(value);
    }

    private static Map<String, String> pick(Map<String, String> row, List<String> keys) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, str(row.get(k)));
        }
        return out;
    }

    private static List<Map<String, String>> pickAll(Stream<Map<String, String>> rows, List<String> keys) {
        return rows.map(row -> pick(row, keys)).collect(toList());
    }

    private static List<Map<String, String>> rows(Map<String, String> row) {
        return Collections.singletonList(row);
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static List<String> keys(String spaced) {
        return Arrays.asList(spaced.split(" "));
    }

    private static List<String> without(List<String> keys, String... dropped) {
        List<String> out = new ArrayList<>(keys);
        out.removeAll(Arrays.asList(dropped));
        return out;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s) {
        return (int) toDouble(s);
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String date(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
