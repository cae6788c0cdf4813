package com.welrinix.vivi;

import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrinix.vivi.activity.ShowAllCoupleAty;
import com.welrinix.vivi.activity.StartActivity;
import com.welrinix.vivi.adapter.CoupleListAdapter;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.CoupleUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class ShowAllCouplesTest extends CoupleFixture {

    @Test
    public void allCouplesPageRefreshAndOpenAChat() throws Exception {
        JsonObject me = newUser("Me");
        JsonObject newest = null;
        for (int i = 0; i < 23; i++) {
            newest = newUser("P" + i);
            couple(me, newest);
        }
        MainActivity main = openMessages(me);
        waitFor(() -> main.findViewById(R.id.tv_show_all).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_show_all).performClick();
        ShowAllCoupleAty all = next(ShowAllCoupleAty.class);
        RecyclerView list = all.findViewById(R.id.recycle_couples);
        CoupleListAdapter adapter = (CoupleListAdapter) list.getAdapter();
        waitFor(() -> adapter.getDatas().size() == 20);

        // At the bottom the next page comes with the last answer's cursors: the 3 older couples.
        list.smoothScrollBy(0, 100000);
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return adapter.getDatas().size() == 23;
        });
        Set<String> names = new HashSet<>();
        for (CoupleUser c : adapter.getDatas()) {
            names.add(c.getUser_info().getNickname());
        }
        assertEquals(23, names.size());
        list.scrollToPosition(23);
        waitFor(() -> list.findViewHolderForAdapterPosition(23) != null);
        assertEquals(all.getString(R.string.no_more_value),
                ((TextView) list.findViewHolderForAdapterPosition(23).itemView.findViewById(R.id.tv_foot)).getText().toString());

        // Pull to refresh starts again from the newest page.
        pull((SwipeRefreshLayout) all.findViewById(R.id.swipeRefresh));
        waitFor(() -> adapter.getDatas().size() == 20);

        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(im(newest), next(ChattingActivity.class).getIntent().getStringExtra("targetUserId"));
    }

    @Test
    public void emptyAndErrorCovers() throws Exception {
        loginAs(newUser("Alone").get("phone").getAsString());
        ShowAllCoupleAty all = Robolectric.buildActivity(ShowAllCoupleAty.class).setup().get();
        waitFor(() -> all.findViewById(R.id.cover).getVisibility() == View.VISIBLE);
        assertEquals(all.getString(R.string.nodata_error), ((TextView) all.findViewById(R.id.tv_error)).getText().toString());

        // A session the server no longer knows: the error cover, and the way back to the start.
        IApplication.getAppInstance().setAccountBean(new Gson().fromJson(
                "{\"uid\":1,\"session_id\":\"expired\",\"profile\":{}}", AccountBean.class));
        pull((SwipeRefreshLayout) all.findViewById(R.id.swipeRefresh));
        waitFor(() -> all.getString(R.string.net_error).equals(((TextView) all.findViewById(R.id.tv_error)).getText().toString()));
        next(StartActivity.class);
    }
}
