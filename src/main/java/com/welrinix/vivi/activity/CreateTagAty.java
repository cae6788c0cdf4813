/*
 * Creates a custom hobby tag in one category. start opens the screen for a result, with request
 * code REQUEST_TAG and the category as "tabFlag". The category picks the title from
 * LabelConstants.HOBBY_NAMES and one of seven hints. Saving is enabled only while the field has
 * text. Saving sends a Hobby holding the category and text through HttpMethods, and the Hobby from
 * the response comes back as the "customTag" extra with RESULT_OK. Errors show a toast and keep
 * the screen open.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.Hobby;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.util.LabelConstants;
import com.welrinix.vivi.widget.TextLengthFilter;

/**
 * 创建兴趣标签界面
 *
 */

public class CreateTagAty extends BaseActivity {

    @BindView(R.id.etTag)
    EditText etTag;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tv_right;

    /**
     * Callers match this code in onActivityResult to recognize this screen's result.
     */
    public static final int REQUEST_TAG = 1001;
    private int tabFlag;

    public static void start(Activity activity, int flag) {
        Intent intent = new Intent(activity, CreateTagAty.class);
        intent.putExtra("tabFlag", flag);
        activity.startActivityForResult(intent, REQUEST_TAG);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_create_tag;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Defaults to 0 when no flag is passed. HOBBY_NAMES is then read with 0 and no hint is
        // set, because the switch below only covers 1 to 7.
        tabFlag = getIntent().getIntExtra("tabFlag", 0);
        tvTitle.setText(LabelConstants.HOBBY_NAMES.get(tabFlag));
        initEditText();
    }

    private void initEditText() {
        etTag.setFilters(new InputFilter[]{new TextLengthFilter(24, this)});
        etTag.setHintTextColor(getResources().getColor(R.color.hint_color));
        etTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text, even spaces, enables saving; empty text disables it.
                if (s.length() > 0) {
                    tv_right.setEnabled(true);
                } else {
                    tv_right.setEnabled(false);
                }
            }
        });
        // Values outside 1 to 7 leave the layout's own hint in place.
        switch (tabFlag) {
            case 1: {//热门电视
                etTag.setHint(R.string.add_hobby_tv);
                break;
            }
            case 2: {//电影
                etTag.setHint(R.string.add_hobby_movie);
                break;
            }
            case 3: {//音乐
                etTag.setHint(R.string.add_hobby_music);
                break;
            }
            case 4: {//游戏
                etTag.setHint(R.string.add_hobby_game);
                break;
            }
            case 5: {//书籍
                etTag.setHint(R.string.add_hobby_book);
                break;
            }
            case 6: {//宠物
                etTag.setHint(R.string.add_hobby_pet);
                break;
            }
            case 7: {//其他
                etTag.setHint(R.string.add_hobby_other);
                break;
            }
        }
    }

    @OnClick(R.id.tv_cancel)
    protected void left() {
        finish();
    }

    @OnClick(R.id.tv_right)
    protected void save() {
        // The text is sent as typed, without trimming.
        String content = etTag.getEditableText().toString();
        Hobby hobby = new Hobby();
        hobby.setCategory(tabFlag);
        hobby.setName(content);
        HttpMethods.initOkHttp()
                .createHobby(new ProgressSubscriber(new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        // The caller gets the Hobby from the response, not the locally built one.
                        onHobbySaved((Hobby) o);
                    }

                    public void onHobbySaved(Hobby hobby) {
                        Intent intent = new Intent();
                        intent.putExtra("customTag", hobby);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The screen stays open on failure, so the user can edit the tag and
                        // retry.
                        toast(msg);
                    }
                }, this, true), hobby);
    }
}
