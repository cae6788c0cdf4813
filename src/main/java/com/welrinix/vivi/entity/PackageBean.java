/*
 * Describes one coin package: its id, the coins it grants, its price, a product id and a tag. All
 * fields are read-only.
 */
package com.welrinix.vivi.entity;

import java.io.Serializable;

/**
 * A coin package; item_price is in cents.
 */
public class PackageBean implements Serializable {
    private int item_id;
    private int item_coin;
    /**
     * Price is in cents, so 600 means 6.00 in the currency units.
     */
    private int item_price;
    private String item_product_id;
    private int item_tag_id;
    private String item_tag_name;

    public int getItem_id() {
        return item_id;
    }

    public int getItem_coin() {
        return item_coin;
    }

    public int getItem_price() {
        return item_price;
    }

    public String getItem_product_id() {
        return item_product_id;
    }

    public int getItem_tag_id() {
        return item_tag_id;
    }

    public String getItem_tag_name() {
        return item_tag_name;
    }
}
