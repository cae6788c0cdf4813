/*
 * Lets the user pick interest tags for one category and hands the selection back to the caller.
 * start passes the category flag and the current selection. initAllMembersView restores them,
 * titles the bar from LabelConstants.HOBBY_NAMES, and loads page 1. After that, reaching the list
 * bottom loads the next page while the server reports more. loading, has_more and currentPage are
 * shared between the scroll listener and loadData's callbacks. Leaving by back or by the left
 * button stores the selection as a RESULT_OK result, and tags made in CreateTagAty are added
 * through onActivityResult.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.TabAdapter;
import com.welrinix.vivi.entity.Hobby;
import com.welrinix.vivi.entity.HobbyListResp;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.util.LabelConstants;

import java.io.Serializable;
import java.util.List;

/**
 * 选择兴趣标签页面
 */
public class TabSelectAty extends BaseActivity {

    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.mContentView)
    protected RecyclerView mContentView;

    private TabAdapter tabAdapter;
    private List<Hobby> mSelectValue;
    /**
     * Callers compare against this code in their onActivityResult to pick up "selectVal" and
     * "tabFlag".
     */
    public static final int  TABATY_REQUEST_CODE=10010;
    private int currentPage=0;
    /**
     * Starts true so the first time the list reaches the bottom it asks for more. Afterwards it
     * follows the server's answer.
     */
    private boolean has_more=true;
    private boolean loading;

    /**
     * Category index, used for the title, as the tag type in getTabList, and echoed back in the
     * result.
     */
    private int tabFlag;
    @Override
    public int getContentViewId() {
        return R.layout.activity_tab_select;
    }

    public static void start(final Activity activity, List<Hobby> selectInfo, int tabFlag)
    {
        Intent intent = new Intent(activity, TabSelectAty.class);
        intent.putExtra("tabFlag",tabFlag);
        // The list is cast to Serializable, so the caller must pass a list type that implements
        // it, such as ArrayList, or the cast throws.
        intent.putExtra("selectedData", (Serializable) selectInfo);
        activity.startActivityForResult(intent, TABATY_REQUEST_CODE);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        Intent intent = getIntent();

        tabFlag = intent.getIntExtra("tabFlag",0);


        Object object = intent.getSerializableExtra("selectedData");
        if (object != null) {
            // With no "selectedData" extra, mSelectValue stays null and TabAdapter receives null.
            mSelectValue = (List<Hobby>) object;
        }

        // A missing "tabFlag" extra falls back to index 0 here.
        initBar(LabelConstants.HOBBY_NAMES.get(tabFlag));

        mContentView.setLayoutManager(new LinearLayoutManager(this));
        tabAdapter=new TabAdapter(this,mSelectValue);
        mContentView.setAdapter(tabAdapter);
        setScrollListener(mContentView, new ShowAllCoupleAty.RecyclerViewPullUpListener() {
            @Override
            public void isBottom() {
                if(has_more) {
                    // currentPage counts pages loaded so far. After page 1 loads it is 1, so
                    // scrolling to the bottom asks for page 2. A failed request leaves it
                    // unchanged, so the same page is retried. A page still on its way is not
                    // asked for again.
                    if (!loading) {
                        loadData(currentPage+1,tabFlag,false);
                    }
                }else {
                    toast(getString(R.string.no_more_value));
                }
            }
        },true);
        // Only the first page shows the loading indicator. Pages loaded by scrolling pass false.
        loadData(1, tabFlag,true);
    }



    private void initBar(String title)
    {
        tvTitle.setText(title);
    }

    @OnClick(R.id.btn_left)
    protected void left()
    {
        saveData();
        finish();
    }

    @OnClick(R.id.rl_create_tab)
    protected void createCustomTab()
    {
         // The limit is 10 selected tags. With 10 or more selected, the user gets a toast instead
         // of the create screen.
         if(tabAdapter!=null&&tabAdapter.getCurrentSelectedItems()>=10)
         {
             toast(getString(R.string.limit_tab));
         }else {
             // CreateTagAty's result comes back under REQUEST_TAG and is handled in
             // onActivityResult.
             CreateTagAty.start(this, tabFlag);
         }
    }

    /**
     * Only sets the result. The caller must still finish the activity, so each exit path calls
     * this first.
     */
    private void saveData()
    {
        Intent intent=new Intent();
        intent.putExtra("selectVal",(Serializable)tabAdapter.getSelectedItems());
        intent.putExtra("tabFlag",tabFlag);
        setResult(Activity.RESULT_OK,intent);

    }

    protected void loadData(int page,int tabType,boolean showLoading)
    {
        // Set before the request goes out so scroll events during the request do not ask for the
        // same page again.
        loading = true;
        HttpMethods.getInstance().getTabList(new ProgressSubscriber<HobbyListResp>(new SubscriberOnNextListener<HobbyListResp>() {
            @Override
            public void onNext(HobbyListResp hobbyListResp) {
                handleResponse(hobbyListResp);
            }
            public void handleResponse(HobbyListResp resp)
            {
              loading = false;
              has_more=resp.isHas_more();
              if(resp.getList()!=null&&resp.getList().size()>0)
              {
                tabAdapter.addItem(resp.getList());
              }
              if(!has_more)
              {
                  tabAdapter.updateFooter(2);
              }
              // Only a successful page advances the counter, whether or not that page had items.
              currentPage++;
            }
            @Override
            public void onError(int code, String message) {
                loading = false;
                toast(message);
            }

        },this,showLoading),page, tabType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_TAG with RESULT_OK is handled. The new tag arrives under "customTag".
        if(requestCode==CreateTagAty.REQUEST_TAG&&resultCode== Activity.RESULT_OK)
        {
             Object object=data.getSerializableExtra("customTag");
             if(object!=null)
             {
                 // Drops every recycled and attached row before the adapter adds the new tag, so
                 // all rows are built again.
                 mContentView.getRecycledViewPool().clear();
                 mContentView.getLayoutManager().removeAllViews();
                 tabAdapter.addNewSelectInfo((Hobby)object);
             }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // The result has to be set before super finishes the activity, or the caller would not
        // receive it.
        saveData();
        super.onBackPressed();
    }
}
