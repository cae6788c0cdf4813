/*
 * Connects an EditProfileDetailActivity instance to its inflated layout. The constructor looks up
 * every required view under the source view by resource id and assigns it to the activity's
 * fields. It also attaches click listeners that forward to the activity's handler methods. Views
 * that carry a listener are also kept in this object's private fields, so that unbind() can later
 * detach those listeners and drop every reference, including the activity itself. The constructor
 * runs on the UI thread before the activity uses any bound field, and unbind() works only once per
 * binding.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.AutoWrapTabView;
import com.welrinix.vivi.widget.CircleImageView;
import com.welrinix.vivi.widget.ReviewImageView;
import com.welrinix.vivi.widget.TakeVideoView;

/**
 * T is bounded by EditProfileDetailActivity so the binding can write the activity's view fields
 * and call its handlers directly; implementing Unbinder lets the owner release everything through
 * one unbind() call.
 */
public class EditProfileDetailActivity_ViewBinding<T extends EditProfileDetailActivity> implements Unbinder {
  /**
   * Activity being bound; set in the constructor and cleared at the end of unbind(), whose null
   * check relies on it to detect a repeated call.
   */
  protected T target;

  /**
   * Each private View field below holds one view that received a click listener, kept only so
   * unbind() can remove that listener; views without handlers are not stored here.
   */
  private View viewTvLeft;

  private View viewIvAvatar;

  private View viewLlBirthday;

  private View viewLlIndustry;

  private View viewLlIndustryDomain;

  private View viewLlSchool;

  private View viewLlMajor;

  private View viewBtnRight;

  /**
   * The seven interest bars have no matching field on the activity, so these references exist
   * solely for listener cleanup.
   */
  private View viewRlBarTv;

  private View viewRlBarMovie;

  private View viewRlBarMusic;

  private View viewRlBarGame;

  private View viewRlBarBook;

  private View viewRlBarPet;

  private View viewRlBarOther;

  /**
   * Any id missing from source, or bound to a view of the wrong class, makes ButterKnife's Utils
   * throw an IllegalStateException that quotes the description string, so a layout lacking one of
   * these ids fails here at bind time rather than later with a null field.
   */
  @UiThread
  public EditProfileDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookup and cast in one step, used where no click handler is attached.
    target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    // Views with a handler are fetched untyped first because the same View object is both cast
    // into the activity field and given the listener; the description names both uses so a failure
    // points at either.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'back'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    viewTvLeft = view;
    // DebouncingOnClickListener shares one enabled flag across every instance and re-enables it
    // through a Runnable posted to the clicked view, so a second tap on any bound view arriving
    // before that runs, such as a quick double tap on back, is dropped instead of calling back()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'selectAvatar'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    viewIvAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAvatar();
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    // The birthday row, and likewise the industry, industry domain, school and major rows further
    // down, is both stored on the activity and forwards clicks to its own chooser method; the
    // TextViews showing the chosen values are bound separately with no listener.
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'chooseBirthday'");
    target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    viewLlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseBirthday();
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", EditText.class);
    target.tvPerSignature = Utils.findRequiredViewAsType(source, R.id.tv_per_signature, "field 'tvPerSignature'", EditText.class);
    target.tvComeFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvComeFrom'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_industry, "field 'llIndustry' and method 'chooseIndustry'");
    target.llIndustry = Utils.castView(view, R.id.ll_industry, "field 'llIndustry'", LinearLayout.class);
    viewLlIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseIndustry();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_industry_domain, "field 'llIndustryDomain' and method 'chooseIndustryDomain'");
    target.llIndustryDomain = Utils.castView(view, R.id.ll_industry_domain, "field 'llIndustryDomain'", LinearLayout.class);
    viewLlIndustryDomain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseIndustryDomain();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_school, "field 'llSchool' and method 'chooseSchool'");
    target.llSchool = Utils.castView(view, R.id.ll_school, "field 'llSchool'", LinearLayout.class);
    viewLlSchool = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseSchool();
      }
    });
    target.ivReview = Utils.findRequiredViewAsType(source, R.id.ivReview, "field 'ivReview'", ReviewImageView.class);
    target.tv_industry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tv_industry'", TextView.class);
    target.tv_industry_domain = Utils.findRequiredViewAsType(source, R.id.tv_industry_domain, "field 'tv_industry_domain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_major, "field 'llMajor' and method 'chooseMajor'");
    target.llMajor = Utils.castView(view, R.id.ll_major, "field 'llMajor'", LinearLayout.class);
    viewLlMajor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseMajor();
      }
    });
    target.tv_major = Utils.findRequiredViewAsType(source, R.id.tv_major, "field 'tv_major'", TextView.class);
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
    // The right-hand bar item is bound as a TextView, not a button class, and its clicks call
    // save().
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'save'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    target.videoSayhi = Utils.findRequiredViewAsType(source, R.id.video_sayhi, "field 'videoSayhi'", TakeVideoView.class);
    target.video01 = Utils.findRequiredViewAsType(source, R.id.video_01, "field 'video01'", TakeVideoView.class);
    target.video02 = Utils.findRequiredViewAsType(source, R.id.video_02, "field 'video02'", TakeVideoView.class);
    target.video03 = Utils.findRequiredViewAsType(source, R.id.video_03, "field 'video03'", TakeVideoView.class);
    // Each interest category has a hint TextView and an AutoWrapTabView, bound in the same
    // seven-category order as the clickable bars that follow: tv, movie, music, game, book, pet,
    // other.
    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_hi_point, "field 'ivPoint'", ImageView.class);
    target.tvHintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint_tv, "field 'tvHintTv'", TextView.class);
    target.tvHintMovie = Utils.findRequiredViewAsType(source, R.id.tv_hint_movie, "field 'tvHintMovie'", TextView.class);
    target.tvHintMusic = Utils.findRequiredViewAsType(source, R.id.tv_hint_music, "field 'tvHintMusic'", TextView.class);
    target.tvHintGame = Utils.findRequiredViewAsType(source, R.id.tv_hint_game, "field 'tvHintGame'", TextView.class);
    target.tvHintBook = Utils.findRequiredViewAsType(source, R.id.tv_hint_book, "field 'tvHintBook'", TextView.class);
    target.tvHintPet = Utils.findRequiredViewAsType(source, R.id.tv_hint_pet, "field 'tvHintPet'", TextView.class);
    target.tvHintOther = Utils.findRequiredViewAsType(source, R.id.tv_hint_other, "field 'tvHintOther'", TextView.class);
    target.mTabTv = Utils.findRequiredViewAsType(source, R.id.tab_tv, "field 'mTabTv'", AutoWrapTabView.class);
    target.mTabMovie = Utils.findRequiredViewAsType(source, R.id.tab_movie, "field 'mTabMovie'", AutoWrapTabView.class);
    target.mTabMusic = Utils.findRequiredViewAsType(source, R.id.tab_music, "field 'mTabMusic'", AutoWrapTabView.class);
    target.mTabGame = Utils.findRequiredViewAsType(source, R.id.tab_game, "field 'mTabGame'", AutoWrapTabView.class);
    target.mTabBook = Utils.findRequiredViewAsType(source, R.id.tab_book, "field 'mTabBook'", AutoWrapTabView.class);
    target.mTabPet = Utils.findRequiredViewAsType(source, R.id.tab_pet, "field 'mTabPet'", AutoWrapTabView.class);
    target.mTabOther = Utils.findRequiredViewAsType(source, R.id.tab_other, "field 'mTabOther'", AutoWrapTabView.class);
    // The description names only a method, so nothing is assigned on the activity; the View is
    // kept in viewRlBarTv purely for unbind().
    view = Utils.findRequiredView(source, R.id.rl_bar_tv, "method 'selectInterests'");
    viewRlBarTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven bars share selectInterests and pass the clicked view v, so the activity can
        // tell the categories apart only from v itself, for example by its id.
        target.selectInterests(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bar_movie, "method 'selectInterests'");
    viewRlBarMovie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectInterests(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bar_music, "method 'selectInterests'");
    viewRlBarMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectInterests(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bar_game, "method 'selectInterests'");
    viewRlBarGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectInterests(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bar_book, "method 'selectInterests'");
    viewRlBarBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectInterests(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bar_pet, "method 'selectInterests'");
    viewRlBarPet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectInterests(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bar_other, "method 'selectInterests'");
    viewRlBarOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectInterests(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, since the last step below clears it; a second call
    // therefore throws instead of dereferencing the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every activity field releases the views of a layout being discarded; any activity
    // code reading these fields afterwards gets null.
    target.btnLeft = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.tvNickname = null;
    target.tvPerSignature = null;
    target.tvComeFrom = null;
    target.llIndustry = null;
    target.llIndustryDomain = null;
    target.llSchool = null;
    target.ivReview = null;
    target.tv_industry = null;
    target.tv_industry_domain = null;
    target.llMajor = null;
    target.tv_major = null;
    target.tv_school = null;
    target.btnRight = null;
    target.videoSayhi = null;
    target.video01 = null;
    target.video02 = null;
    target.video03 = null;
    target.ivPoint = null;
    target.tvHintTv = null;
    target.tvHintMovie = null;
    target.tvHintMusic = null;
    target.tvHintGame = null;
    target.tvHintBook = null;
    target.tvHintPet = null;
    target.tvHintOther = null;
    target.mTabTv = null;
    target.mTabMovie = null;
    target.mTabMusic = null;
    target.mTabGame = null;
    target.mTabBook = null;
    target.mTabPet = null;
    target.mTabOther = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // captures target, and a view outliving the binding would otherwise still call into the
    // activity.
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewIvAvatar.setOnClickListener(null);
    viewIvAvatar = null;
    viewLlBirthday.setOnClickListener(null);
    viewLlBirthday = null;
    viewLlIndustry.setOnClickListener(null);
    viewLlIndustry = null;
    viewLlIndustryDomain.setOnClickListener(null);
    viewLlIndustryDomain = null;
    viewLlSchool.setOnClickListener(null);
    viewLlSchool = null;
    viewLlMajor.setOnClickListener(null);
    viewLlMajor = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewRlBarTv.setOnClickListener(null);
    viewRlBarTv = null;
    viewRlBarMovie.setOnClickListener(null);
    viewRlBarMovie = null;
    viewRlBarMusic.setOnClickListener(null);
    viewRlBarMusic = null;
    viewRlBarGame.setOnClickListener(null);
    viewRlBarGame = null;
    viewRlBarBook.setOnClickListener(null);
    viewRlBarBook = null;
    viewRlBarPet.setOnClickListener(null);
    viewRlBarPet = null;
    viewRlBarOther.setOnClickListener(null);
    viewRlBarOther = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
