/*
 * Lets the user pick a place from a point-of-interest list and returns the checked item to the
 * caller. On start it restores any previously checked item from the POI_CHECKED_ITEM extra,
 * registers itself as the listener on the shared LocationManager singleton, and runs an initial
 * search. Each edit of the search box then sends a new query, and results arrive in onSuccess,
 * which reloads the adapter. Confirm returns the adapter's checked item under the same key. Both
 * cancel and onDestroy call clearPoiListener on the singleton.
 */
package com.welrinix.vivi.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.PoiListAdapter;
import com.welrinix.vivi.manager.LocationManager;

import java.util.List;

public class LocationSelAty extends BaseActivity implements LocationManager.POISearchListener {
    /**
     * Key used both for the incoming preselected item and for the returned result.
     */
    public static final String POI_CHECKED_ITEM = "poi_checked_item";
    @BindView(R.id.rc_content)
    RecyclerView mContentView;
    @BindView(R.id.et_search)
    EditText mSearchView;
    @BindView(R.id.searchBar)
    protected LinearLayout searchBar;
    private PoiListAdapter poiListAdapter;
    private boolean isOpen;
    private int searchBarMinLength;

    @Override
    public int getContentViewId() {
        return R.layout.activity_location_sel;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        PoiListAdapter.POIitemCheckedInfo poiCheckedItem = getIntent().getParcelableExtra(POI_CHECKED_ITEM);
        mContentView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the city of the last known location and no items; onSuccess
        // later replaces both.
        poiListAdapter = new PoiListAdapter(LocationSelAty.this, LocationManager.getInstance().getLastLocation().getCity(), null);
        poiListAdapter.setCheckedItem(poiCheckedItem);
        mContentView.setAdapter(poiListAdapter);
        // The listener is registered before searchPoi, so the first result reaches this activity.
        LocationManager.getInstance().setPoiListener(this);
        LocationManager.getInstance().searchPoi(null);
        handlerSearchView();
    }

    @Override
    protected void onResume() {
        // The collapsed width of the search box is taken here, and again at the first tap once the
        // box is laid out, as the animation's start width.
        searchBarMinLength = mSearchView.getWidth();
        super.onResume();
    }

    private void handlerSearchView() {
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("handlerSearchView", "start:" + start + " before:" + before + " count:" + count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches send a first-page query of 30 results. Clearing the box sends an
                // empty keyword rather than stopping the search, and each change of text starts a
                // fresh query.
                if (s.length() == 0) {
                    PoiSearch.Query query = new PoiSearch.Query("", "");
                    query.setPageSize(30);
                    query.setPageNum(1);
                    LocationManager.getInstance().searchPoi(query);
                } else {
                    PoiSearch.Query query = new PoiSearch.Query(s.toString(), "");
                    query.setPageSize(30);
                    query.setPageNum(1);
                    LocationManager.getInstance().searchPoi(query);
                }
            }
        });
    }

    @OnClick({R.id.et_search, R.id.searchBar})
    public void setFocus(View source) {
        mSearchView.setFocusable(true);
        mSearchView.setFocusableInTouchMode(true);
        mSearchView.requestFocus();
        mSearchView.setCursorVisible(true);
        // isOpen is only ever set to true, so the box widens on the first tap and stays wide. The
        // width is read again here because by now the view is laid out.
        if (!isOpen) {
            searchBarMinLength = mSearchView.getWidth();
            startAnimation(true);
            isOpen = true;
        }
    }

    /*
     * 扩展输入框长度
     */
    private void startAnimation(boolean isOpen) {
        // Animates the EditText width between its collapsed width and the search bar's inner
        // width, which is the searchBar width minus twice its left padding. For example, a 1000 px
        // bar with 20 px padding and a 400 px box widens from 400 to 960 over 300 ms. Passing
        // false would run the same range in reverse.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(isOpen ? searchBarMinLength : searchBar.getWidth() - searchBar.getPaddingLeft() * 2, isOpen ? searchBar.getWidth() - searchBar.getPaddingLeft() * 2 : searchBarMinLength);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = mSearchView.getLayoutParams();
                params.width = (int) animation.getAnimatedValue();
                mSearchView.setLayoutParams(params);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    @Override
    public void onSearch() {

    }

    @Override
    public void onSuccess(List<PoiItem> poiItems) {
        // An empty or null result leaves the current list as it is instead of clearing it.
        if (poiItems == null || poiItems.size() == 0) return;
        // The first item's city becomes the adapter's current city.
        String currentCity = poiItems.get(0).getCityName();
        poiListAdapter.reLoadData(poiItems, currentCity);
    }

    @Override
    public void onError(String err) {
        toast(err);
    }

    @OnClick(R.id.tv_cancel)
    public void exit() {
        // Unregisters before finishing. onDestroy repeats this inside a try that swallows any
        // exception.
        LocationManager.getInstance().clearPoiListener();
        finish();
    }

    @OnClick(R.id.tv_confirm)
    public void save() {
        Intent intent = new Intent();
        // Returns the adapter's currently checked item under POI_CHECKED_ITEM, with RESULT_OK.
        intent.putExtra(POI_CHECKED_ITEM, poiListAdapter.getCheckedItem());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            LocationManager.getInstance().clearPoiListener();
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
