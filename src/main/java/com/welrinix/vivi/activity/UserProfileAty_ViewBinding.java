/*
 * Connects a UserProfileAty to the views of its profile layout. The constructor first looks up
 * each required view and assigns it to a target field. Then it attaches debounced click listeners
 * that call the target's more, back and click methods. Four private View fields remember the
 * clickable views so that unbind can detach their listeners. unbind nulls every assigned target
 * field, removes the four listeners and finally nulls target. A second unbind therefore throws
 * instead of clearing twice.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.AutoWrapTabView;
import com.welrinix.vivi.widget.FixedRateImageView;

public class UserProfileAty_ViewBinding<T extends UserProfileAty> implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind sets it to null as its last step and uses that to
   * reject repeat calls.
   */
  protected T target;

  /**
   * These four fields hold the views that received listeners. btn_more is also exposed on the
   * target, while back, like and super-like are reachable only from here.
   */
  private View btnMoreView;

  private View btnBackView;

  private View ivLikeView;

  private View ivSuperLikeView;

  @UiThread
  public UserProfileAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent under
    // source or the view is not of the requested class. As a result, a layout mismatch surfaces at
    // bind time rather than as a later null.
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", FixedRateImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvSexAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tvSexAge'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tvConstellation'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.gvVideo = Utils.findRequiredViewAsType(source, R.id.gv_video, "field 'gvVideo'", GridView.class);
    target.iconLocation = Utils.findRequiredViewAsType(source, R.id.icon_location, "field 'iconLocation'", ImageView.class);
    // btn_more is both a field and a click source. It is looked up once, and because the target
    // field is a plain View no cast is needed.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'btn_more' and method 'more'");
    target.btn_more = view;
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
    // Plain findRequiredView is used where the target field is typed as View. In those cases only
    // presence is checked, not the widget class.
    target.sexBac = Utils.findRequiredView(source, R.id.ll_sex_bac, "field 'sexBac'");
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.tvDomain = Utils.findRequiredViewAsType(source, R.id.tv_domain, "field 'tvDomain'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tv_come = Utils.findRequiredViewAsType(source, R.id.tv_come, "field 'tv_come'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
    target.tag_department = Utils.findRequiredViewAsType(source, R.id.tag_department, "field 'tag_department'", TextView.class);
    target.matchContainer = Utils.findRequiredViewAsType(source, R.id.match_container, "field 'matchContainer'", FrameLayout.class);
    target.llVideo = Utils.findRequiredView(source, R.id.ll_video, "field 'llVideo'");
    target.ll_industry = Utils.findRequiredViewAsType(source, R.id.ll_industry, "field 'll_industry'", LinearLayout.class);
    target.ll_dep = Utils.findRequiredViewAsType(source, R.id.ll_dep, "field 'll_dep'", LinearLayout.class);
    target.ll_school = Utils.findRequiredViewAsType(source, R.id.ll_school, "field 'll_school'", LinearLayout.class);
    target.ll_signature = Utils.findRequiredViewAsType(source, R.id.ll_signature, "field 'll_signature'", LinearLayout.class);
    target.ll_come = Utils.findRequiredViewAsType(source, R.id.ll_come, "field 'll_come'", LinearLayout.class);
    target.lineIndustry = Utils.findRequiredView(source, R.id.line_industry, "field 'lineIndustry'");
    target.lineDepartment = Utils.findRequiredView(source, R.id.line_department, "field 'lineDepartment'");
    target.lineSchool = Utils.findRequiredView(source, R.id.line_school, "field 'lineSchool'");
    target.lineSignature = Utils.findRequiredView(source, R.id.line_signature, "field 'lineSignature'");
    target.lineCome = Utils.findRequiredView(source, R.id.line_come, "field 'lineCome'");
    // The interest bar and its per-category rows are bound as plain Views, unlike the matching
    // AutoWrapTabView tabs below them.
    target.mInterestBar = Utils.findRequiredView(source, R.id.ll_bar_interests, "field 'mInterestBar'");
    target.mInterestTv = Utils.findRequiredView(source, R.id.rl_bar_tv, "field 'mInterestTv'");
    target.mInterestMovie = Utils.findRequiredView(source, R.id.rl_bar_movie, "field 'mInterestMovie'");
    target.mInterestMusic = Utils.findRequiredView(source, R.id.rl_bar_music, "field 'mInterestMusic'");
    target.mInterestGame = Utils.findRequiredView(source, R.id.rl_bar_game, "field 'mInterestGame'");
    target.mInterestBook = Utils.findRequiredView(source, R.id.rl_bar_book, "field 'mInterestBook'");
    target.mInterestPet = Utils.findRequiredView(source, R.id.rl_bar_pet, "field 'mInterestPet'");
    target.mInterestOther = Utils.findRequiredView(source, R.id.rl_bar_other, "field 'mInterestOther'");
    target.tvSameCount = Utils.findRequiredViewAsType(source, R.id.tv_same, "field 'tvSameCount'", TextView.class);
    target.ll_same_interests = Utils.findRequiredView(source, R.id.ll_same_interests, "field 'll_same_interests'");
    target.mTabTv = Utils.findRequiredViewAsType(source, R.id.tab_tv, "field 'mTabTv'", AutoWrapTabView.class);
    target.mTabMovie = Utils.findRequiredViewAsType(source, R.id.tab_movie, "field 'mTabMovie'", AutoWrapTabView.class);
    target.mTabMusic = Utils.findRequiredViewAsType(source, R.id.tab_music, "field 'mTabMusic'", AutoWrapTabView.class);
    target.mTabGame = Utils.findRequiredViewAsType(source, R.id.tab_game, "field 'mTabGame'", AutoWrapTabView.class);
    target.mTabBook = Utils.findRequiredViewAsType(source, R.id.tab_book, "field 'mTabBook'", AutoWrapTabView.class);
    target.mTabPet = Utils.findRequiredViewAsType(source, R.id.tab_pet, "field 'mTabPet'", AutoWrapTabView.class);
    target.mTabOther = Utils.findRequiredViewAsType(source, R.id.tab_other, "field 'mTabOther'", AutoWrapTabView.class);
    target.mSameHobby = Utils.findRequiredViewAsType(source, R.id.tab_same, "field 'mSameHobby'", AutoWrapTabView.class);
    // btn_back has no target field, so btnBackView is the only reference unbind can use to detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // iv_like and iv_super_like both forward to click and pass the clicked view. The target must
    // tell them apart from v, for example by its id.
    view = Utils.findRequiredView(source, R.id.iv_like, "method 'click'");
    ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_super_like, "method 'click'");
    ivSuperLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a successful unbind target is null, so this guard turns a double unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is nulled here, so the target keeps no view
    // references once unbound. A field added to the constructor needs a matching line in this
    // list.
    target.avatarImg = null;
    target.tvNickname = null;
    target.tvSexAge = null;
    target.tvConstellation = null;
    target.tvDistance = null;
    target.gvVideo = null;
    target.iconLocation = null;
    target.btn_more = null;
    target.sexBac = null;
    target.tvIndustry = null;
    target.tvDomain = null;
    target.tvSchool = null;
    target.tv_come = null;
    target.tvSignature = null;
    target.llData = null;
    target.tag_department = null;
    target.matchContainer = null;
    target.llVideo = null;
    target.ll_industry = null;
    target.ll_dep = null;
    target.ll_school = null;
    target.ll_signature = null;
    target.ll_come = null;
    target.lineIndustry = null;
    target.lineDepartment = null;
    target.lineSchool = null;
    target.lineSignature = null;
    target.lineCome = null;
    target.mInterestBar = null;
    target.mInterestTv = null;
    target.mInterestMovie = null;
    target.mInterestMusic = null;
    target.mInterestGame = null;
    target.mInterestBook = null;
    target.mInterestPet = null;
    target.mInterestOther = null;
    target.tvSameCount = null;
    target.ll_same_interests = null;
    target.mTabTv = null;
    target.mTabMovie = null;
    target.mTabMusic = null;
    target.mTabGame = null;
    target.mTabBook = null;
    target.mTabPet = null;
    target.mTabOther = null;
    target.mSameHobby = null;

    // The listeners hold the constructor's target. Each is removed before its View field is
    // dropped, because afterwards there would be no reference left to call setOnClickListener on.
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivSuperLikeView.setOnClickListener(null);
    ivSuperLikeView = null;

    // Cleared last, so the guard above stays the only check and a half-finished unbind cannot
    // occur.
    this.target = null;
  }
}
