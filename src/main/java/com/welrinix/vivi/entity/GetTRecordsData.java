/*
 * Holds one page of purchase records with the bottom and top strings and the has_more flag that
 * come with it. Nothing here sets the fields.
 */
package com.welrinix.vivi.entity;

import java.util.List;

public class GetTRecordsData {
    private List<PurchaseBean> list;
    private String bottom;
    private String top;
    private boolean has_more;

    public List<PurchaseBean> getList() {
        return list;
    }

    public String getBottom() {
        return bottom;
    }

    public String getTop() {
        return top;
    }

    public boolean isHas_more() {
        return has_more;
    }
}
