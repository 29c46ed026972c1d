package com.syralio.interfaces;

/**
 * Receives the values entered in the profile and wallet dialogs; the tag in the middle names the
 * action ("updateName", "updatePassword"). The coupon methods come from the coupon dialog.
 */
public interface ResponseInterface {
    void getResponse(String value, String tag, String extra);

    void getCouponCode(String couponCode);

    void getCouponCodeSkip();
}
