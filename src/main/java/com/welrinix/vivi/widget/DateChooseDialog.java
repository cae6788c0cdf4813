/*
 * Builds three wheels when the dialog is first shown and keeps the day wheel in step with year and
 * month. initDate works out the start date, clamps it into range, fills each wheel through
 * initWheel, then hooks updateDays to year and month changes. The getters read the picked date
 * back as wheel positions, offset by mMinYear or by 1. Each wheel restyles its adapter's item
 * views on every change and when scrolling stops. setTitle must come before the first show, since
 * onCreate applies it only once.
 */
package com.welrinix.vivi.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welrinix.vivi.R;
import com.welrinix.vivi.util.TimeUtils;
import com.welrinix.vivi.widget.wheelview.OnWheelChangedListener;
import com.welrinix.vivi.widget.wheelview.OnWheelScrollListener;
import com.welrinix.vivi.widget.wheelview.WheelView;
import com.welrinix.vivi.widget.wheelview.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Year, month and day wheels over the last 100 years up to this year. It opens at the date given
 * ("yyyy-MM-dd"), or at 1 January twenty years ago, and confirming hands back the picked date as
 * "yyyy-MM-dd".
 */
public class DateChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Years run from mMaxYear - YEAR_SPAN to mMaxYear inclusive, so the year wheel has 101 items.
     */
    private static final int YEAR_SPAN = 100;
    /**
     * Without a usable initial date, the year wheel starts this many years back.
     */
    private static final int DEFAULT_AGE = 20;
    /**
     * Used both by the adapter and by setTextViewStyle, which gives the picked item MAX_TEXT_SIZE
     * and the others MIN_TEXT_SIZE.
     */
    private static final int MAX_TEXT_SIZE = 18;
    private static final int MIN_TEXT_SIZE = 16;

    private final Context mContext;
    private final DateChooseInterface dateChooseInterface;
    private final TimeUtils mTimeUtils = new TimeUtils();
    private String mInitDate;
    private String title;

    private WheelView mYearWheelView;
    private WheelView mMonthWheelView;
    private WheelView mDayWheelView;
    private DateAdapter mYearAdapter;
    private DateAdapter mMonthAdapter;
    private DateAdapter mDayAdapter;
    private int mMinYear;
    private int mMaxYear;

    public DateChooseDialog(Context context, DateChooseInterface dateChooseInterface, String date) {
        super(context, R.style.customDialog);
        mContext = context;
        this.dateChooseInterface = dateChooseInterface;
        mInitDate = date;
    }

    public DateChooseDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_choose);
        mYearWheelView = findViewById(R.id.year_wv);
        mMonthWheelView = findViewById(R.id.month_wv);
        mDayWheelView = findViewById(R.id.day_wv);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.title)).setText(title);
        }
        findViewById(R.id.tv_submit).setOnClickListener(this);
        initDate();
    }

    private void initDate() {
        // The same clock as TimeUtils.getYearsSince, which checks the age against the picked date.
        mMaxYear = Calendar.getInstance().get(Calendar.YEAR);
        mMinYear = mMaxYear - YEAR_SPAN;
        int year = mMaxYear - DEFAULT_AGE;
        int month = 1;
        int day = 1;
        // Only a digits-and-dashes date is parsed; null or anything else keeps the default. One-
        // or two-digit months and days are accepted, e.g. 2001-3-7.
        if (mInitDate != null && mInitDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            // A time is appended before splitting, because getDateTimePart is given a date-time
            // string here; parts 1, 2 and 3 are read as year, month and day.
            String dateTime = mInitDate + " 00:00";
            year = Integer.parseInt(mTimeUtils.getDateTimePart(dateTime, 1));
            month = Integer.parseInt(mTimeUtils.getDateTimePart(dateTime, 2));
            day = Integer.parseInt(mTimeUtils.getDateTimePart(dateTime, 3));
        }
        // Clamping keeps the wheel indices valid. E.g. with mMaxYear 2024, a year of 1900 becomes
        // 1924 and a month of 13 becomes 12; the day is cut to that month's length.
        year = Math.max(mMinYear, Math.min(year, mMaxYear));
        month = Math.max(1, Math.min(month, 12));
        day = Math.max(1, Math.min(day, mTimeUtils.getDaysInMonth(year, month)));

        ArrayList<String> years = new ArrayList<>();
        for (int i = mMinYear; i <= mMaxYear; i++) {
            years.add(String.valueOf(i));
        }
        ArrayList<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(mTimeUtils.padTwoDigits(i));
        }
        // The last argument is the index to select. Year 2004 with mMinYear 1924 is item 80; month
        // and day are 1-based, so 1 is subtracted.
        mYearAdapter = initWheel(mYearWheelView, years, year - mMinYear);
        mMonthAdapter = initWheel(mMonthWheelView, months, month - 1);
        mDayAdapter = initWheel(mDayWheelView, days(year, month), day - 1);

        // Registered only after all three wheels have their initial item. Earlier, the year's
        // setCurrentItem would call updateDays while mDayAdapter is still null.
        OnWheelChangedListener daysFollow = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        mYearWheelView.addChangingListener(daysFollow);
        mMonthWheelView.addChangingListener(daysFollow);
    }

    private ArrayList<String> days(int year, int month) {
        ArrayList<String> days = new ArrayList<>();
        for (int i = 1; i <= mTimeUtils.getDaysInMonth(year, month); i++) {
            days.add(mTimeUtils.padTwoDigits(i));
        }
        return days;
    }

    /**
     * Sets up one wheel: the adapter gets the selected index, the wheel positions on it, the
     * styling is applied once at the start, and two listeners restyle on later changes and at
     * scroll end.
     */
    private DateAdapter initWheel(WheelView wheel, ArrayList<String> items, int current) {
        final DateAdapter adapter = new DateAdapter(mContext, items, current);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(current);
        setTextViewStyle(items.get(current), adapter);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The adapter is looked up through currentAdapter each time rather than captured.
                // updateDays replaces mDayAdapter, and a captured day adapter would then be stale.
                setTextViewStyle(currentAdapter(wheel).getItemText(wheel.getCurrentItem()).toString(),
                        currentAdapter(wheel));
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setTextViewStyle(currentAdapter(wheel).getItemText(wheel.getCurrentItem()).toString(),
                        currentAdapter(wheel));
            }
        });
        return adapter;
    }

    /**
     * Any wheel other than the year or month wheel is taken to be the day wheel.
     */
    private DateAdapter currentAdapter(WheelView wheel) {
        return wheel == mYearWheelView ? mYearAdapter : wheel == mMonthWheelView ? mMonthAdapter : mDayAdapter;
    }

    /**
     * The day wheel gets the days of the picked month; a day past its end moves to its last day.
     */
    private void updateDays() {
        ArrayList<String> days = days(getYear(), getMonth());
        // Only the count is compared: the same number of days means the same labels, so e.g.
        // moving between two 31-day months keeps the adapter and the day.
        if (days.size() == mDayAdapter.getItemsCount()) {
            return;
        }
        // Keeps the position if it exists in the new month: day 31 moving into a 30-day month
        // becomes index 29, i.e. day 30.
        int day = Math.min(mDayWheelView.getCurrentItem(), days.size() - 1);
        // A new adapter is needed because DateAdapter's list is fixed at construction;
        // setViewAdapter also drops the wheel's cached item views.
        mDayAdapter = new DateAdapter(mContext, days, day);
        mDayWheelView.setViewAdapter(mDayAdapter);
        mDayWheelView.setCurrentItem(day);
        setTextViewStyle(days.get(day), mDayAdapter);
    }

    private int getYear() {
        return mMinYear + mYearWheelView.getCurrentItem();
    }

    private int getMonth() {
        return mMonthWheelView.getCurrentItem() + 1;
    }

    private int getDay() {
        return mDayWheelView.getCurrentItem() + 1;
    }

    /**
     * The picked item in the larger black text, the others smaller and grey.
     */
    private void setTextViewStyle(String currentItemText, DateAdapter adapter) {
        for (View view : adapter.getItemViews()) {
            TextView textView = (TextView) view;
            // Matching is by label, which works because labels are unique within each wheel's
            // list.
            if (currentItemText.equals(textView.getText().toString())) {
                textView.setTextSize(MAX_TEXT_SIZE);
                textView.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                textView.setTextSize(MIN_TEXT_SIZE);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_11));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_submit) {
            // Month and day are padded to two digits, giving the yyyy-MM-dd shape the constructor
            // accepts back as an initial date.
            String date = getYear() + "-" + mTimeUtils.padTwoDigits(getMonth()) + "-"
                    + mTimeUtils.padTwoDigits(getDay());
            if (dateChooseInterface != null) {
                dateChooseInterface.getDateTime(date);
            }
            // The dialog closes whether or not a callback was given.
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Raw pixels, as in the other dialogs, so the side gap changes with density.
        getWindow().getDecorView().setPadding(80, 0, 80, 0);
        getWindow().setAttributes(params);
    }

    private class DateAdapter extends WheelTextAdapter {
        private final ArrayList<String> items;

        DateAdapter(Context context, ArrayList<String> items, int current) {
            // The current index and both text sizes go to the base adapter; this subclass supplies
            // only the item count and the labels.
            super(context, R.layout.item_picker, R.id.tempValue, current, MAX_TEXT_SIZE, MIN_TEXT_SIZE);
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }
    }

    public interface DateChooseInterface {
        void getDateTime(String date);
    }
}
