/*
 * Holds one response of hobbies with a has_more flag. The class only reads; it never writes.
 */
package com.welrinix.vivi.entity;

import java.util.List;

public class HobbyListResp {
    private List<Hobby> list;
    private boolean has_more;

    public List<Hobby> getList() {
        return list;
    }

    public boolean isHas_more() {
        return has_more;
    }
}
