/*
 * Connects a VideoEditActivity to its editing layout: the GL preview, the filter and music lists,
 * the tab bar, the music-type buttons and the recording status views. The constructor stores each
 * required view in a target field. It wires debounced click listeners to selectMusicType, back,
 * backFromRecord, clearMusic and onClickBack, and checked-change listeners on two compound buttons
 * to selectTab. Eleven private View fields remember the views with listeners so that unbind can
 * detach them. unbind nulls the target fields, removes each listener and then nulls target, so it
 * works only once.
 */
package com.welrinix.vivi.activity;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.RecordProgressBar;

public class VideoEditActivity_ViewBinding<T extends VideoEditActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields holds one view that received a listener in the constructor. Nine carry
     * click listeners, while rbMusicView and rbFilterView carry checked-change listeners and must
     * be cleared through a CompoundButton cast.
     */
    private View musicRelieveView;

    private View musicHappyView;

    private View musicInnervationView;

    private View tvLeftView;

    private View tvLeftRecordView;

    private View rbMusicView;

    private View rbFilterView;

    private View ivDeleteView;

    private View musicRecordView;

    private View musicRhythmView;

    private View btnBackView;

    @UiThread
    public VideoEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreviewView'", GLSurfaceView.class);
        target.mFiltersList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mFiltersList'", RecyclerView.class);
        // The id contentView is bound to the mMusicList field. The field name, not the id, is what
        // the target code uses.
        target.mMusicList = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mMusicList'", RecyclerView.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
        target.llMusic = Utils.findRequiredViewAsType(source, R.id.ll_music_bar, "field 'llMusic'", LinearLayout.class);
        target.mTabBar = Utils.findRequiredViewAsType(source, R.id.rg_bottom_sel, "field 'mTabBar'", RadioGroup.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
        target.llFunction = Utils.findRequiredViewAsType(source, R.id.ll_style_sel, "field 'llFunction'", LinearLayout.class);
        // Five views route to selectMusicType(v): music_relieve, music_happy, music_innervation,
        // music_record and music_rhythm. The first three are also exposed as target fields. The
        // handler receives the clicked view and must use it to tell which type was chosen.
        view = Utils.findRequiredView(source, R.id.music_relieve, "field 'btnRelieve' and method 'selectMusicType'");
        target.btnRelieve = Utils.castView(view, R.id.music_relieve, "field 'btnRelieve'", LinearLayout.class);
        musicRelieveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectMusicType(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.music_happy, "field 'btnHappy' and method 'selectMusicType'");
        target.btnHappy = Utils.castView(view, R.id.music_happy, "field 'btnHappy'", LinearLayout.class);
        musicHappyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectMusicType(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.music_innervation, "field 'btnInnervation' and method 'selectMusicType'");
        target.btnInnervation = Utils.castView(view, R.id.music_innervation, "field 'btnInnervation'", LinearLayout.class);
        musicInnervationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectMusicType(v);
            }
        });
        // Two separate back views exist: tv_left calls back() and tv_left_record calls
        // backFromRecord(). Moving a handler between them changes which exit path runs.
        view = Utils.findRequiredView(source, R.id.tv_left, "field 'btnLeft' and method 'back'");
        target.btnLeft = Utils.castView(view, R.id.tv_left, "field 'btnLeft'", TextView.class);
        tvLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_left_record, "field 'btnLeftFromRecord' and method 'backFromRecord'");
        target.btnLeftFromRecord = Utils.castView(view, R.id.tv_left_record, "field 'btnLeftFromRecord'", TextView.class);
        tvLeftRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backFromRecord();
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
        target.mMusicBarItem = Utils.findRequiredView(source, R.id.music_bar_item, "field 'mMusicBarItem'");
        target.mSelectInfo = Utils.findRequiredView(source, R.id.tvSelectInfo, "field 'mSelectInfo'");
        target.mRecordProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mRecordProgressBar'", RecordProgressBar.class);
        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCountDown'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.recordBar = Utils.findRequiredView(source, R.id.record_bar, "field 'recordBar'");
        // rb_music listens for check changes, not clicks, so selectTab gets called when the button
        // becomes checked and also when it becomes unchecked. The handler must look at isChecked.
        // The cast throws ClassCastException if the view at this id is not a CompoundButton.
        view = Utils.findRequiredView(source, R.id.rb_music, "method 'selectTab'");
        rbMusicView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.selectTab(buttonView, isChecked);
            }
        });
        // rb_filter shares selectTab with rb_music. The buttonView argument identifies which one
        // changed.
        view = Utils.findRequiredView(source, R.id.rb_filter, "method 'selectTab'");
        rbFilterView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.selectTab(buttonView, isChecked);
            }
        });
        // iv_delete has no target field. ivDeleteView is the only reference unbind can use to
        // remove the clearMusic listener.
        view = Utils.findRequiredView(source, R.id.iv_delete, "method 'clearMusic'");
        ivDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearMusic();
            }
        });
        view = Utils.findRequiredView(source, R.id.music_record, "method 'selectMusicType'");
        musicRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectMusicType(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.music_rhythm, "method 'selectMusicType'");
        musicRhythmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectMusicType(v);
            }
        });
        // btn_back calls onClickBack with the view. This is a third back handler, distinct from
        // the tv_left and tv_left_record ones above.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of a successful unbind, so a repeat call stops here with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field assigned in the constructor is nulled so the target holds no views after
        // unbinding. A new binding needs a matching line here.
        target.mPreviewView = null;
        target.mFiltersList = null;
        target.mMusicList = null;
        target.llFilter = null;
        target.llMusic = null;
        target.mTabBar = null;
        target.btnNext = null;
        target.llFunction = null;
        target.btnRelieve = null;
        target.btnHappy = null;
        target.btnInnervation = null;
        target.btnLeft = null;
        target.btnLeftFromRecord = null;
        target.tvName = null;
        target.tvMusicName = null;
        target.mMusicBarItem = null;
        target.mSelectInfo = null;
        target.mRecordProgressBar = null;
        target.tvCountDown = null;
        target.tvStatus = null;
        target.recordBar = null;

        // Each listener captured the constructor's target. Removing them ensures the views no
        // longer reach the target once it is cleared.
        musicRelieveView.setOnClickListener(null);
        musicRelieveView = null;
        musicHappyView.setOnClickListener(null);
        musicHappyView = null;
        musicInnervationView.setOnClickListener(null);
        musicInnervationView = null;
        tvLeftView.setOnClickListener(null);
        tvLeftView = null;
        tvLeftRecordView.setOnClickListener(null);
        tvLeftRecordView = null;
        ((CompoundButton) rbMusicView).setOnCheckedChangeListener(null);
        rbMusicView = null;
        ((CompoundButton) rbFilterView).setOnCheckedChangeListener(null);
        rbFilterView = null;
        ivDeleteView.setOnClickListener(null);
        ivDeleteView = null;
        musicRecordView.setOnClickListener(null);
        musicRecordView = null;
        musicRhythmView.setOnClickListener(null);
        musicRhythmView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;

        // Cleared last so that the guard above rejects any later unbind.
        this.target = null;
    }
}
