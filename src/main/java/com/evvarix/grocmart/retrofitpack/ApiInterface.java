/*
 * Declares the shop server's HTTP endpoints as a Retrofit interface: each method's annotations
 * give a path relative to the Retrofit base URL, and each parameter becomes a form field, a query
 * parameter or a multipart part. Every method returns an RxJava Observable, so no request is sent
 * until it is subscribed, and the response body is converted into the named model. Most calls are
 * form-encoded POSTs keyed by vendor_id, branch_id and user_id. Two are GETs, one POST has no body
 * fields, and two are multipart.
 */
package com.evvarix.grocmart.retrofitpack;

import com.evvarix.grocmart.models.AddAddressResponse;
import com.evvarix.grocmart.models.AddToCartResponse;
import com.evvarix.grocmart.models.AppVersionResponse;
import com.evvarix.grocmart.models.AvailBranchsResponse;
import com.evvarix.grocmart.models.AvailableLocationResponse;
import com.evvarix.grocmart.models.CartDetailsResponse;
import com.evvarix.grocmart.models.ChangePasswordResponse;
import com.evvarix.grocmart.models.DealProductResponse;
import com.evvarix.grocmart.models.DeleteAddressResponse;
import com.evvarix.grocmart.models.ForgetPasswordResponse;
import com.evvarix.grocmart.models.GetAddressResponse;
import com.evvarix.grocmart.models.GetAvailableLocationResponse;
import com.evvarix.grocmart.models.GetCategoryResponse;
import com.evvarix.grocmart.models.GetOneAddressResponse;
import com.evvarix.grocmart.models.GetProductsResponse;
import com.evvarix.grocmart.models.GetProfileResponse;
import com.evvarix.grocmart.models.GetShopResponse;
import com.evvarix.grocmart.models.LoginResponse;
import com.evvarix.grocmart.models.OrdersResponse;
import com.evvarix.grocmart.models.RegisterResponse;
import com.evvarix.grocmart.models.RelatedItemsResponse;
import com.evvarix.grocmart.models.SendOrderResponse;
import com.evvarix.grocmart.models.SentOtpResponse;
import com.evvarix.grocmart.models.SingleOrderResponse;
import com.evvarix.grocmart.models.TopSellProductResponse;
import com.evvarix.grocmart.models.UpdateCartResponse;
import com.evvarix.grocmart.models.UpdateProfilePicResponse;
import com.evvarix.grocmart.models.UpdateProfileResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import org.json.JSONArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * A GET with no parameters, so every caller receives the same shop list.
     */
    @GET("index.php/Api/shop")
    Observable<GetShopResponse> getShops();

    @GET("index.php/Api/app_version")
    Observable<AppVersionResponse> appVersion();

    /**
     * Posts to the Shop_Api controller rather than Api, and decodes into OrdersResponse, the same
     * model that myOrders returns, even though it is keyed by one sale_id instead of a user_id.
     */
    @FormUrlEncoded
    @POST("index.php/Shop_Api/order_user")
    Observable<OrdersResponse> orderDetails(@Field("sale_id") String saleId);

    /**
     * Sends the same sale_id as orderDetails but to order_details, and decodes into
     * SingleOrderResponse instead.
     */
    @FormUrlEncoded
    @POST("index.php/Shop_Api/order_details")
    Observable<SingleOrderResponse> singelOrder(@Field("sale_id") String saleId);

    /**
     * Takes the same four fields as sendOtp plus otp; the parameters are all Strings, so swapping
     * two arguments compiles and sends wrong values without error.
     */
    @FormUrlEncoded
    @POST("index.php/Api/signup")
    Observable<RegisterResponse> register(@Field("user_name") String userName,
                                          @Field("user_mobile") String userMobile,
                                          @Field("user_email") String userEmail,
                                          @Field("password") String password,
                                          @Field("otp") String otp);

    @FormUrlEncoded
    @POST("index.php/Api/forgot_password")
    Observable<ForgetPasswordResponse> forgetPassword(@Field("email") String email);

    /**
     * The email and password travel as plain form fields in the request body.
     */
    @FormUrlEncoded
    @POST("index.php/Api/login")
    Observable<LoginResponse> login(@Field("user_email") String userEmail,
                                    @Field("password") String password);

    @FormUrlEncoded
    @POST("index.php/Api/send_otp")
    Observable<SentOtpResponse> sendOtp(@Field("user_name") String userName,
                                        @Field("user_mobile") String userMobile,
                                        @Field("user_email") String userEmail,
                                        @Field("password") String password);

    @FormUrlEncoded
    @POST("index.php/Api/send_order")
    Observable<SendOrderResponse> sendOrder(@Field("vendor_id") String vendorId,
                                            @Field("branch_id") String branchId,
                                            @Field("user_id") String userId,
                                            @Field("location") String location,
                                            @Field("socity_id") String societyId,
                                            @Field("payment_method") String paymentMethod,
                                            @Field("data") JSONArray jsonArray,
                                            @Field("payment_id") String paymentId,
                                            @Field("coupon_code")String couponCode,
                                            @Field("discount_amount")String discountAmount,
                                            @Field("clear_cart")String clearCart);

    @FormUrlEncoded
    @POST("index.php/Api/get_userdata")
    Observable<GetProfileResponse> getProfile(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("index.php/Api/get_address")
    Observable<GetAddressResponse> getAddress(@Field("user_id") String userId);

    @FormUrlEncoded
    @POST("index.php/Api/deal_product")
    Observable<DealProductResponse> getDealOfDayProducts( @Field("vendor_id") String vendorId,
                                                          @Field("branch_id") String branchId);

    /**
     * Adds a sort field to the vendor and branch pair; it is passed to the server unchanged.
     */
    @FormUrlEncoded
    @POST("index.php/Api/top_selling_product")
    Observable<TopSellProductResponse> getTopSellingProducts(@Field("vendor_id") String vendorId, @Field("branch_id") String branchId,
                                                             @Field("sort") String sort);

    /**
     * The same get_products path and fields as getRelatedItems; only the response model differs.
     * Any change to the path or fields has to be made in both methods, or the two lists will
     * diverge. A null search is omitted from the form.
     */
    @FormUrlEncoded
    @POST("index.php/Api/get_products")
    Observable<GetProductsResponse> getProducts(@Field("vendor_id") String vendorId,
                                                @Field("cat_id") String catId,
                                                @Field("branch_id") String branchId,
                                                @Field("search") String search);

    /**
     * Reuses get_products so that related items can be decoded into RelatedItemsResponse.
     */
    @FormUrlEncoded
    @POST("index.php/Api/get_products")
    Observable<RelatedItemsResponse> getRelatedItems(@Field("vendor_id") String vendorId,
                                                        @Field("cat_id") String catId,
                                                        @Field("branch_id") String branchId,
                                                        @Field("search") String search);

    @FormUrlEncoded
    @POST("index.php/Api/get_categories")
    Observable<GetCategoryResponse> getCategories(@Field("vendor_id") String vendorId,
                                                  @Field("branch_id") String branchId);

    /**
     * Price and qty are sent as caller-formatted strings, and the server receives them exactly as
     * passed; status is also free text.
     */
    @FormUrlEncoded
    @POST("index.php/Api/add_cart")
    Observable<AddToCartResponse> addToCart(@Field("vendor_id") String vendorId,
                                            @Field("user_id") String userId,
                                            @Field("product_id") String productId,
                                            @Field("product_name") String productName,
                                            @Field("qty") String qty,
                                            @Field("branch_id") String branchId,
                                            @Field("price") String price,
                                            @Field("status") String status);

    @FormUrlEncoded
    @POST("index.php/Api/cart")
    Observable<CartDetailsResponse> cart(@Field("vendor_id") String vendorId,
                                         @Field("branch_id") String branchId,
                                         @Field("user_id") String userId);

    /**
     * Looks up branches from a location value alone, with no vendor or user context.
     */
    @FormUrlEncoded
    @POST("index.php/Api/get_avail_branch")
    Observable<AvailBranchsResponse> branches(@Field("location") String location);

    @POST("index.php/Api/get_avail_location")
    Observable<GetAvailableLocationResponse> availableLocations();

    @FormUrlEncoded
    @POST("index.php/Api/get_society")
    Observable<AvailableLocationResponse> getAvailableLocation(@Field("vendor_id") String vendorId,
                                                               @Field("branch_id") String branchId);

    /**
     * Eight String fields in fixed order; editAddress repeats them but inserts location_id before
     * state, so copying a call between the two needs care.
     */
    @FormUrlEncoded
    @POST("index.php/Api/add_address")
    Observable<AddAddressResponse> addAddress(@Field("user_id") String userId,
                                              @Field("pincode") String pincode,
                                              @Field("socity_id") String societyId,
                                              @Field("house_no") String houseNo,
                                              @Field("receiver_name") String receiverName,
                                              @Field("receiver_mobile") String receiverMobile,
                                              @Field("alternate_mobile") String alternateMobile,
                                              @Field("state") String state);

    @Multipart
    @POST("index.php/Api/update_profile_pic")
    Observable<UpdateProfilePicResponse> updateProfilePic(@Query("user_id") String userId,
                                                          @Part MultipartBody.Part image);

    /**
     * The cart row is identified by the sno form field, passed as id, not by product or user; qty
     * and status overwrite that row.
     */
    @FormUrlEncoded
    @POST("index.php/Api/update_cart")
    Observable<UpdateCartResponse> updateCart(@Field("sno") String id,
                                              @Field("qty") String qty,
                                              @Field("status") String status);

    /**
     * The current and new passwords are both plain form fields, checked only by the server.
     */
    @FormUrlEncoded
    @POST("index.php/Api/change_password")
    Observable<ChangePasswordResponse> changePassword(@Field("user_id") String userId,
                                                      @Field("current_password") String currentPassword,
                                                      @Field("new_password") String newPassword);

    /**
     * Posts to update_userdata as a form, with image sent as a text value.
     */
    @FormUrlEncoded
    @POST("index.php/Api/update_userdata")
    Observable<UpdateProfileResponse> updateProfile(@Field("user_id") String userId,
                                                    @Field("user_fullname") String fullname,
                                                    @Field("user_mobile") String mobile,
                                                    @Field("image") String image,
                                                    @Field("email") String email);

    /**
     * Hits the same update_userdata path as updateProfile, but puts the text values in the URL
     * query, where Retrofit percent-encodes them, and sends the image file as a multipart part.
     */
    @Multipart
    @POST("index.php/Api/update_userdata")
    Observable<UpdateProfileResponse> updateAllDetails(@Query("user_id") String userId,
                                                       @Query("user_fullname") String fullname,
                                                       @Query("user_mobile") String mobile,
                                                       @Query("email") String email,
                                                       @Part MultipartBody.Part image);

    /**
     * Returns the same OrdersResponse model as orderDetails, keyed by user_id.
     */
    @FormUrlEncoded
    @POST("index.php/Api/my_orders")
    Observable<OrdersResponse> myOrders(@Field("user_id") String userId);

    /**
     * Deletes by location_id alone; no user_id is sent with it.
     */
    @FormUrlEncoded
    @POST("index.php/Api/delete_address")
    Observable<DeleteAddressResponse> deleteAddress(@Field("location_id") String locationId);

    /**
     * Needs both user_id and location_id to fetch one stored address.
     */
    @FormUrlEncoded
    @POST("index.php/Api/get_individual")
    Observable<GetOneAddressResponse> getOne(@Field("user_id") String userId,
                                             @Field("location_id") String locationId);

    /**
     * Same fields as addAddress with location_id added to choose the address to change; state
     * comes last, after location_id.
     */
    @FormUrlEncoded
    @POST("index.php/Api/edit_address")
    Observable<AddAddressResponse> editAddress(@Field("user_id") String userId,
                                               @Field("pincode") String pincode,
                                               @Field("socity_id") String societyId,
                                               @Field("house_no") String houseNo,
                                               @Field("receiver_name") String receiverName,
                                               @Field("receiver_mobile") String receiverMobile,
                                               @Field("alternate_mobile") String alternateMobile,
                                               @Field("location_id") String locationId,
                                               @Field("state") String state);
}
