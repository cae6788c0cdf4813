/*
 * Builds rounded hobby tags for an AutoWrapTabView, coloured by a single category given to the
 * constructor for all tags. createView makes a styled but empty TextView for each tag, and
 * bindView then sets that hobby's name. The same category colour fills the tag in filled mode or
 * outlines it otherwise.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.welrinix.vivi.entity.Hobby;
import com.welrinix.vivi.util.DensityUtil;

import java.util.List;

/**
 * Hobby tags for AutoWrapTabView: one rounded tag per hobby in the colour of its category (1 TV
 * to 7 other; 0 is the "same hobbies" list). Filled tags (white text on the colour) are for the
 * profile screen, outlined ones for the editor.
 */
public class HobbyTabAdapter extends GenericListAdapter<Hobby> {

    /**
     * Indexed by category, one entry per category from 0 to 7. The last entry also serves
     * categories outside that range.
     */
    private static final int[] CATEGORY_COLORS = {
            0xFFFF4F7A, 0xFF3DA8F5, 0xFF7B61FF, 0xFFFF8A3D, 0xFF2DBE7E, 0xFFB07A4F, 0xFFFFB400, 0xFF8C8C8C
    };

    private Context mContext;
    private int mCategory;
    private boolean mFilled;

    public HobbyTabAdapter(List<Hobby> items, Context context, int category) {
        // Without the flag, tags are outlined.
        this(items, context, category, false);
    }

    public HobbyTabAdapter(List<Hobby> items, Context context, int category, boolean filled) {
        super(items);
        mContext = context;
        mCategory = category;
        mFilled = filled;
    }

    @Override
    public View createView(Context context, int position) {
        TextView tag = new TextView(context);
        // Sizes are given in dp and converted to pixels for this device, so tags look the same
        // across screen densities.
        int horizontal = DensityUtil.dp2px(mContext, 12);
        int vertical = DensityUtil.dp2px(mContext, 5);
        tag.setPadding(horizontal, vertical, horizontal, vertical);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setSingleLine(true);
        // For example, category 3 uses CATEGORY_COLORS[3], while category 9 or -1 uses
        // CATEGORY_COLORS[7].
        int color = mCategory >= 0 && mCategory < CATEGORY_COLORS.length
                ? CATEGORY_COLORS[mCategory] : CATEGORY_COLORS[CATEGORY_COLORS.length - 1];
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dp2px(mContext, 14));
        // A filled tag puts white text on the category colour. An outlined tag puts coloured text
        // and a 1 dp coloured border on white.
        if (mFilled) {
            background.setColor(color);
            tag.setTextColor(Color.WHITE);
        } else {
            background.setColor(Color.WHITE);
            background.setStroke(DensityUtil.dp2px(mContext, 1), color);
            tag.setTextColor(color);
        }
        tag.setBackground(background);
        return tag;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tags.
        return items == null ? 0 : items.size();
    }

    @Override
    public void bindView(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
    }
}
