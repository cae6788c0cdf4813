/*
 * Lets the user pick or type one profile value (an industry, an industry domain, a major or a
 * school), chosen by the int extra "flag", and returns it to the caller as an activity result.
 * initAllMembersView reads the intent, then initBar sets the title and shows the save button only
 * for the typed kinds, and initView shows either the radio list or the text box. Radio kinds load
 * IndustryBean rows from IndustryDao and return as soon as a new row is checked. Typed kinds
 * return when save passes its checks. Both paths end in buildInfo, which packs the result and
 * finishes.
 */
package com.welrinix.vivi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.dao.IndustryDao;
import com.welrinix.vivi.entity.IndustryBean;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.util.LanguageUtil;

import java.util.List;
import java.util.Locale;

public class InfoSelectAty extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Values of the "flag" extra, which buildInfo also writes back into the result bundle.
     */
    public static final int FLAG_INDUSTRY = 0;
    public static final int FLAG_MAJOR = 1;
    public static final int FLAG_SCHOOL = 2;
    public static final int FLAG_INDUSTRY_DOMAIN=3;

    /**
     * Arguments to showEditor, selecting which of the two input views is visible.
     */
    public static final int RADIO_EDITOR=101;
    public static final int EDITTEXT_EDITOR=102;

    @BindView(R.id.radios)
    RadioGroup mRadioGroup;
    @BindView(R.id.et_info)
    EditText et_info;
    @BindView(R.id.tv_title)
    protected   TextView title;
    @BindView(R.id.btn_right)
    protected   TextView right;
    private List<IndustryBean> industryBeans;
    private int flag=0;
    private Intent intent;
    /**
     * The button pre-checked from the "defValue" extra. onCheckedChanged ignores it, so the
     * initial check does not produce a result.
     */
    private RadioButton preCheckedBtn;
    @Override
    public int getContentViewId() {
        return R.layout.activity_info_select;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        intent = getIntent();
        // With no "flag" extra the screen behaves as FLAG_INDUSTRY. initBar must run before
        // initView only for the title and button, since the two touch different views.
        flag=intent.getIntExtra("flag",0);
        initBar();
        initView();
    }

    private void initView(){
         switch (flag){
             case FLAG_INDUSTRY:
                 showEditor(RADIO_EDITOR);
                 buildRadio(FLAG_INDUSTRY);
                 break;
             case FLAG_MAJOR:
                 showEditor(EDITTEXT_EDITOR);
                 break;
             case FLAG_SCHOOL:
                 showEditor(EDITTEXT_EDITOR);
                 break;
             case FLAG_INDUSTRY_DOMAIN:
                 showEditor(RADIO_EDITOR);
                 buildRadio(FLAG_INDUSTRY_DOMAIN);
                 break;
         }
    }
    /*
    生成RadioButton系列
     */

    private void buildRadio(int flag){
        boolean isChinese=LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage());
        // 0: Chinese, 1: other languages
        int language=isChinese?0 : 1;
        IndustryDao industryDao=new IndustryDao(this);
        industryBeans=industryDao.getIndustries(language);
        if (industryBeans!=null){
            // The listener is attached before any button is added, so the setChecked call below
            // also reaches onCheckedChanged. The preCheckedBtn guard there is what keeps the
            // screen from closing straight away.
            mRadioGroup.setOnCheckedChangeListener(this);
            for (IndustryBean bean :industryBeans) {
                // Industry shows only level-1 rows and industry domain only level-2 rows. The
                // parameter shadows the field, but initView passes the same value.
                if (flag==FLAG_INDUSTRY&&bean.getLevel()!=1) continue;
                if (flag==FLAG_INDUSTRY_DOMAIN&&bean.getLevel()!=2) continue;
                RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_industry_rb,null);
                RadioGroup.LayoutParams layoutParams =new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50.0F));
                radioButton.setText(bean.getValue());
                // The bean rides on the tag so onCheckedChanged can return the whole row, not just
                // its text.
                radioButton.setTag(bean);
                mRadioGroup.addView(radioButton,layoutParams);
                // A row whose value equals the "defValue" extra starts checked; with no such extra
                // nothing is checked. preCheckedBtn is assigned before setChecked so the
                // listener's guard already sees it.
                if (bean.getValue().equals(intent.getStringExtra("defValue"))) {
                    preCheckedBtn = radioButton;
                    preCheckedBtn.setChecked(true);
                }
            }
        }
    }


    private void initBar(){
        String str="";
        // Only the typed kinds (major, school) keep the save button. Radio kinds return on
        // selection, and an unknown flag gets an empty title and no button.
        boolean save=true;
        switch (flag){
            case FLAG_INDUSTRY:
                save = false;
                str=getResources().getString(R.string.industry);
                break;
            case FLAG_MAJOR:
                str=getResources().getString(R.string.major);
                et_info.setHint(getResources().getString(R.string.add_info_industry));
                // Pre-fills the box with the previous value passed in "defValue".
                et_info.setText(intent.getStringExtra("defValue"));
                break;
            case FLAG_SCHOOL:
                str=getResources().getString(R.string.school);
                et_info.setHint(R.string.add_scl_info);
                et_info.setText(intent.getStringExtra("defValue"));
                break;
            case FLAG_INDUSTRY_DOMAIN:
                save = false;
                str=getResources().getString(R.string.industry_domain);
                break;
            default:
                save=false;
                break;
        }
        title.setText(str);
        if (save){
            right.setVisibility(View.VISIBLE);
            right.setTextColor(getResources().getColor(R.color.lightblue));
            right.setText(getResources().getString(R.string.save));
        }else {
            right.setVisibility(View.GONE);
        }
    }

    /*
    控制显示的编辑器
     */
    private void showEditor(int editorFlag){

        switch(editorFlag){
            case RADIO_EDITOR:
                mRadioGroup.setVisibility(View.VISIBLE);
                et_info.setVisibility(View.GONE);
                break;
            case EDITTEXT_EDITOR:
                mRadioGroup.setVisibility(View.GONE);
                et_info.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick(R.id.btn_left)
    protected  void back(){
        this.finish();
    }
    @OnClick(R.id.btn_right)
    protected void save(){
        // Reached only for major and school, since the button is hidden for the radio kinds. Empty
        // input shows the not_null toast and the screen stays open.
        String str=et_info.getEditableText().toString();
        if (!TextUtils.isEmpty(str)) {
            if (flag == FLAG_MAJOR) {
                // Majors must not start with a digit. For example, "3D Design" is rejected with
                // input_error, while "Design" is returned.
                if (checkMajorRule(str)) {
                    buildInfo(str);
                }else {
                    toast(getString(R.string.input_error), Toast.LENGTH_SHORT);
                }
            } else {
                buildInfo(str);
            }
        }else {
            toast(getString(R.string.not_null));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton btn = group.findViewById(checkedId);
        // Skips the check caused by pre-selecting the default in buildRadio. Any other row returns
        // its IndustryBean at once.
        if (btn!=preCheckedBtn){
            IndustryBean industryBean=(IndustryBean)btn.getTag();
            buildInfo(industryBean);
        }
    }

    /*
      行业信息===>Value   专业、学校===>字符串
     */
    private void buildInfo(Object obj){
        Bundle bundle = new Bundle();
        bundle.putInt("flag",flag);
        // obj must be a String for major and school and an IndustryBean for the two industry
        // kinds, or the cast throws. The bundle travels under the "other" extra and holds "flag"
        // plus either "value" or "industry".
        if (flag!=FLAG_INDUSTRY&&flag!=FLAG_INDUSTRY_DOMAIN) bundle.putString("value",(String) obj);
        else bundle.putSerializable("industry",(IndustryBean)obj);
        Intent intent = new Intent();
        intent.putExtra("other",bundle);
        setResult(RESULT_OK,intent);
        mActivity.finish();
    }


    /*
    对专业进行规则校验（首字符不能是数字）， 成功返回true
     */
    private boolean checkMajorRule(String major){
        // Precondition: major is non-empty, which save checks first; otherwise temp[0] would
        // throw. Only the first character is tested, against the ASCII digits '0' to '9'.
        char[] temp = major.toCharArray();
        if (temp[0] < '0' || temp[0] > '9' ) return true;
        else return false;
    }
}
