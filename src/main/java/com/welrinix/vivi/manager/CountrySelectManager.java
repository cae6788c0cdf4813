/*
 * Builds a country picker. The constructor turns the fixed COUNTRIES table into CountryBean items,
 * shows them in a two-line ListView added to the given container, and reports a tapped row to the
 * listener. scrollToCountry jumps the list to a typed prefix, and getLocalCountry maps the device
 * region to one entry of the same table. Names come out in Chinese or English, depending on
 * LanguageUtil.isChinese() at the moment each bean is built.
 */
package com.welrinix.vivi.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrinix.vivi.entity.CountryBean;
import com.welrinix.vivi.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The countries the app offers for phone numbers, shown as a list in the picker screen.
 */
public class CountrySelectManager {

    public interface OnCountrySelectListener {
        void onSelected(CountryBean countryBean);
    }

    /**
     * Region code, English name, Chinese name, dial code.
     */
    private static final String[][] COUNTRIES = {
            {"AR", "Argentina", "阿根廷", "+54"},
            {"AU", "Australia", "澳大利亚", "+61"},
            {"BR", "Brazil", "巴西", "+55"},
            {"CA", "Canada", "加拿大", "+1"},
            {"CN", "China", "中国", "+86"},
            {"EG", "Egypt", "埃及", "+20"},
            {"FR", "France", "法国", "+33"},
            {"DE", "Germany", "德国", "+49"},
            {"HK", "Hong Kong", "中国香港", "+852"},
            {"IN", "India", "印度", "+91"},
            {"ID", "Indonesia", "印度尼西亚", "+62"},
            {"IT", "Italy", "意大利", "+39"},
            {"JP", "Japan", "日本", "+81"},
            {"MO", "Macao", "中国澳门", "+853"},
            {"MY", "Malaysia", "马来西亚", "+60"},
            {"MX", "Mexico", "墨西哥", "+52"},
            {"NL", "Netherlands", "荷兰", "+31"},
            {"NZ", "New Zealand", "新西兰", "+64"},
            {"PH", "Philippines", "菲律宾", "+63"},
            {"RU", "Russia", "俄罗斯", "+7"},
            {"SA", "Saudi Arabia", "沙特阿拉伯", "+966"},
            {"SG", "Singapore", "新加坡", "+65"},
            {"KR", "South Korea", "韩国", "+82"},
            {"ES", "Spain", "西班牙", "+34"},
            {"TW", "Taiwan", "中国台湾", "+886"},
            {"TH", "Thailand", "泰国", "+66"},
            {"TR", "Turkey", "土耳其", "+90"},
            {"AE", "United Arab Emirates", "阿联酋", "+971"},
            {"GB", "United Kingdom", "英国", "+44"},
            {"US", "United States", "美国", "+1"},
            {"VN", "Vietnam", "越南", "+84"}
    };

    private ListView mListView;
    /**
     * Built once in table order; list positions index straight into it, which onItemClick relies
     * on.
     */
    private List<CountryBean> mCountries;

    public CountrySelectManager(Context context, ViewGroup container, final OnCountrySelectListener listener) {
        mCountries = new ArrayList<>();
        for (String[] country : COUNTRIES) {
            mCountries.add(toBean(country));
        }
        mListView = new ListView(context);
        // simple_list_item_2 has two TextViews. Passing text1 as the field id lets the base
        // adapter fill it with toString(), which getView then overwrites with the name, while
        // text2 gets the dial code.
        mListView.setAdapter(new ArrayAdapter<CountryBean>(context, android.R.layout.simple_list_item_2,
                android.R.id.text1, mCountries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Calling super first reuses convertView and binds text1, so only the two texts
                // need setting here.
                View view = super.getView(position, convertView, parent);
                CountryBean bean = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getCountryName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(bean.getAreaCode());
                return view;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the same CountryBean that mCountries holds, not a copy, so
                // changing it changes the list's item.
                listener.onSelected(mCountries.get(position));
            }
        });
        // The ListView is added at construction, so a second manager built on the same container
        // adds a second list.
        container.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Scrolls to the first country whose name or dial code starts with the query (case ignored);
     * an empty query goes back to the top.
     */
    public void scrollToCountry(String query) {
        // query must not be null. Trimming and lowercasing with the default locale match how names
        // are lowered below, so "chi" finds "China". An empty query matches the first row at once,
        // because every string starts with the empty string; that is how it returns to the top.
        String q = query.trim().toLowerCase(Locale.getDefault());
        for (int i = 0; i < mCountries.size(); i++) {
            CountryBean bean = mCountries.get(i);
            // A row matches by name prefix, or by dial code with its plus ("+86") or without it
            // ("86"). Example: query "1" passes Argentina "54", Australia "61" and Brazil "55",
            // then hits Canada's "1" at index 3. United States shares "+1" but comes later, so "1"
            // never reaches it.
            if (bean.getCountryName().toLowerCase(Locale.getDefault()).startsWith(q)
                    || bean.getAreaCode().startsWith(q) || bean.getAreaCode().substring(1).startsWith(q)) {
                // setSelection moves the row into view without firing onItemClick, so the listener
                // is not called. When no row matches, the loop ends and the list stays where it
                // was.
                mListView.setSelection(i);
                return;
            }
        }
    }

    /**
     * The country of the device's region, or null when it is not in the list.
     */
    public static CountryBean getLocalCountry(Context context) {
        // Uses the region code of the configuration's locale, such as "CN"; a region missing from
        // the table gives null.
        String region = context.getResources().getConfiguration().locale.getCountry();
        for (String[] country : COUNTRIES) {
            // Codes are compared ignoring case, and each appears once in the table. The bean
            // returned is new, not the one shown in the list.
            if (country[0].equalsIgnoreCase(region)) {
                return toBean(country);
            }
        }
        return null;
    }

    private static CountryBean toBean(String[] country) {
        // Index 2 is the Chinese name and index 1 the English one; index 3, the dial code with its
        // leading plus, is always the second argument.
        return new CountryBean(LanguageUtil.isChinese() ? country[2] : country[1], country[3]);
    }
}
