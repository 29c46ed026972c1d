/*
 * The reply is flat, with status and message beside the coupon's numeric id and code and no data
 * wrapper, so an absent coupon reads id 0 and code null.
 */
package com.syralio.modelClass;

import java.io.Serializable;

/**
 * Reply to isCouponCodeExist for a valid coupon.
 */
public class CouponCodeSuccessModel implements Serializable {
    private int status;
    private String message;
    private int coupon_code_id;
    private String coupon_code;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCoupon_code_id() {
        return coupon_code_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }
}
