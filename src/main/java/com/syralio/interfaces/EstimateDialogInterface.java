package com.syralio.interfaces;

import com.syralio.model.EstimatedFairModel;

/**
 * The choices offered by CabEstimateDialog.
 */
public interface EstimateDialogInterface {
    void selectAnother();

    /**
     * @param paymentType "cash" or "wallet"
     */
    void continueBooking(String paymentType);

    void cancelCoupon();

    void applyCoupon(EstimatedFairModel estimatedFairModel);
}
