/*
 * Event pairing an int flag with a ProfileBean result; both are set only by the constructor, and
 * FLAG_VIOLATION and FLAG_SOLVE name two flag values.
 */
package com.welrinix.vivi.entity;

public class UpdatePhotoEvent {
    public static final int FLAG_VIOLATION = 1;
    public static final int FLAG_SOLVE = 0;
    int flag;
    public UpdatePhotoEvent(int flag, ProfileBean result) {
        this.flag = flag;
        this.result = result;
    }

    private ProfileBean result;

    public ProfileBean getResult() {
        return result;
    }

    public int getFlag() {
        return flag;
    }
}
