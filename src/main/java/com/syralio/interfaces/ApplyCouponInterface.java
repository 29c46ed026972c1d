package com.syralio.interfaces;

import com.syralio.modelClass.CouponCodeModel;

/**
 * Told which coupon the rider chose to apply in CouponDetailsDialog.
 */
public interface ApplyCouponInterface {
    void applyaCouponCode(CouponCodeModel.DataBean dataBean);
}
