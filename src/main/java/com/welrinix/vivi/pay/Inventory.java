package com.welrinix.vivi.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases the store reports as owned and not yet consumed.
 */
public class Inventory {

    private List<IabPurchase> mPurchases = new ArrayList<>();

    void addPurchase(IabPurchase purchase) {
        mPurchases.add(purchase);
    }

    public List<IabPurchase> getAllPurchases() {
        return new ArrayList<>(mPurchases);
    }
}
