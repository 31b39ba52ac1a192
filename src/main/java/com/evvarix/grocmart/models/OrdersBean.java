/*
 * Holds one order as sent in JSON. It carries ids for sale, user, vendor, store, location and
 * socity, the delivery address and receiver contact, and totals for amount, items, kg, rewards and
 * delivery charge. It also holds coupon, note, payment method and paid state, plus status and
 * stage dates. Gson fills each private field from its @SerializedName key, so the annotation, not
 * the field name, decides which key is read. String fields get the text of any JSON value, while
 * Object fields keep Gson's own decoding, so callers check their runtime type first.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

public class OrdersBean {

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public void setTotalRewards(String totalRewards) {
        this.totalRewards = totalRewards;
    }

    public String getTotalRewards() {
        return totalRewards;
    }

    public void setNewStoreId(String newStoreId) {
        this.newStoreId = newStoreId;
    }

    public String getNewStoreId() {
        return newStoreId;
    }

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setBank(Object bank) {
        this.bank = bank;
    }

    public Object getBank() {
        return bank;
    }

    public void setPayStatus(Object payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Returns the decoded value unchanged, so the caller sees whatever type Gson chose.
     */
    public Object getPayStatus() {
        return payStatus;
    }

    public void setPaymentId(Object paymentId) {
        this.paymentId = paymentId;
    }

    public Object getPaymentId() {
        return paymentId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public Object getEmail() {
        return email;
    }

    public void setTotalKg(String totalKg) {
        this.totalKg = totalKg;
    }

    public String getTotalKg() {
        return totalKg;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getPincode() {
        return pincode;
    }

    public void setSocityName(String socityName) {
        this.socityName = socityName;
    }

    public String getSocityName() {
        return socityName;
    }

    public void setSocityId(String socityId) {
        this.socityId = socityId;
    }

    public String getSocityId() {
        return socityId;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setMobile(Object mobile) {
        this.mobile = mobile;
    }

    public Object getMobile() {
        return mobile;
    }

    public void setUserFullname(String userFullname) {
        this.userFullname = userFullname;
    }

    public String getUserFullname() {
        return userFullname;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setDeliveryDate(Object deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Object getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setConfirmDate(Object confirmDate) {
        this.confirmDate = confirmDate;
    }

    public Object getConfirmDate() {
        return confirmDate;
    }

    public void setProcessDate(Object processDate) {
        this.processDate = processDate;
    }

    public Object getProcessDate() {
        return processDate;
    }

    public void setPaidAmount(Object paidAmount) {
        this.paidAmount = paidAmount;
    }

    public Object getPaidAmount() {
        return paidAmount;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImage() {
        return userImage;
    }

    /**
     * sale_id is text, so ids compare with equals; a JSON 101 is kept as "101".
     */
    @SerializedName("sale_id")
    private String saleId;

    @SerializedName("note")
    private String note;

    /**
     * The address arrives as one delivery_address string beside separate house_no, pincode and
     * socity fields; nothing here builds or checks one from the others.
     */
    @SerializedName("delivery_address")
    private String deliveryAddress;

    @SerializedName("assign_to")
    private String assignTo;

    @SerializedName("total_rewards")
    private String totalRewards;

    /**
     * new_store_id is a separate key from vendor_id, and nothing here links the two.
     */
    @SerializedName("new_store_id")
    private String newStoreId;

    @SerializedName("total_items")
    private String totalItems;

    @SerializedName("location_id")
    private String locationId;

    /**
     * Like every Object field here, this can hold a String, Double, Boolean, map, list or null
     * depending on the JSON; a JSON 1 comes back as Double 1.0, not Integer.
     */
    @SerializedName("bank")
    private Object bank;

    @SerializedName("pay_status")
    private Object payStatus;

    @SerializedName("payment_id")
    private Object paymentId;

    @SerializedName("user_phone")
    private String userPhone;

    @SerializedName("receiver_name")
    private String receiverName;

    /**
     * Paid state as text: a JSON 1 becomes "1" and a JSON true becomes "true", so checks compare
     * strings.
     */
    @SerializedName("is_paid")
    private String isPaid;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("email")
    private Object email;

    /**
     * Totals such as total_kg, total_items and total_rewards are text, so summing orders means
     * parsing each one; for example "2.5" plus "1.5" gives 4.0 as a double.
     */
    @SerializedName("total_kg")
    private String totalKg;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("socity_name")
    private String socityName;

    @SerializedName("socity_id")
    private String socityId;

    /**
     * A missing or JSON null coupon_code leaves this null, so code reading it needs a null check.
     */
    @SerializedName("coupon_code")
    private String couponCode;

    @SerializedName("mobile")
    private Object mobile;

    @SerializedName("user_fullname")
    private String userFullname;

    @SerializedName("receiver_mobile")
    private String receiverMobile;

    /**
     * Stage dates are Object: JSON null decodes to null and a date string arrives as String, so
     * casting without an instanceof check can throw ClassCastException.
     */
    @SerializedName("delivery_date")
    private Object deliveryDate;

    /**
     * Delivery charge and total_amount are strings holding the literal text of any number sent, so
     * "40" and "200" must be parsed to give 240.
     */
    @SerializedName("delivery_charge")
    private String deliveryCharge;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("total_amount")
    private String totalAmount;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("confirm_date")
    private Object confirmDate;

    @SerializedName("process_date")
    private Object processDate;

    /**
     * Unlike total_amount, this is Object, so a JSON 250 becomes Double 250.0 while a JSON "250"
     * stays a String; read it as Number or String according to its type.
     */
    @SerializedName("paid_amount")
    private Object paidAmount;

    @SerializedName("house_no")
    private String houseNo;

    @SerializedName("on_date")
    private String onDate;

    /**
     * Status is text exactly as sent; no set of allowed values is enforced, and setStatus stores
     * any string, including null.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("user_image")
    private String userImage;

}
