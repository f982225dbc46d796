/*
 * A full-screen, transparent, undimmed overlay that shows up to two one-time hints on the shelf.
 * With a bookLocation argument it first tries the book hint placed at that spot; tapping it fades
 * it out and moves on to the egg hint, which also comes straight away when there is no location or
 * the book hint was already seen. Each hint is recorded in preferences as soon as it shows, and
 * the dialog dismisses itself when no hint is left to show.
 */
package com.ralnelin.reader.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnelin.reader.R;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.ViewUtils;
import com.ralnelin.reader.util.Logger;

/**
 * 首次进入书架页面提示Dialog
 */
public class CollectionTipsDialog extends BaseDialogFragment {

    @BindView(R.id.rl_collection_book_tips)
    RelativeLayout rlCollectionBookTips;
    @BindView(R.id.tv_collection_egg_tips)
    TextView tvCollectionEggTips;
    @BindView(R.id.ll_collection_book_tips)
    LinearLayout llCollectionBookTips;
    @BindView(R.id.rl_collection_egg_tips)
    RelativeLayout rlCollectionEggTips;
    @BindView(R.id.tv_collection_history_tips)
    TextView tvCollectionHistoryTips;

    private Unbinder unbinder;
    /**
     * The book's x and y; an array of any length other than two skips the book hint.
     */
    private int[] bookLocation;
    private final long animationDuration = 500L;

    public static CollectionTipsDialog newInstance(int[] bookLocation) {
        final Bundle bundle = new Bundle();
        bundle.putIntArray("bookLocation",bookLocation);
        CollectionTipsDialog collectionTipsDialog = new CollectionTipsDialog();
        collectionTipsDialog.setArguments(bundle);
        return collectionTipsDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_collection_tips);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView comes from setContentLayout in onCreate, which runs earlier; the unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initData(){
        Logger.log("init");
        bookLocation = getArguments().getIntArray("bookLocation");
        if (bookLocation != null){
            showBookTips();
        }else {
            showEggTips();
        }
    }

    public Animation createAlphaAnimation(float from, float to, long duration) {
        Animation anim = new AlphaAnimation(from, to);
        anim.setDuration(duration);
        return anim;
    }

    private void showBookTips(){
        //判断是否已显示过
        if(!PreferenceUtils.getBoolean(getActivity(),"sp_collection_tips_long_click_and_history",false)
                &&bookLocation!=null&&bookLocation.length==2){
            // The status-bar height is subtracted from the given y; e.g. y 600 with a 60 px bar
            // places the hint at 540.
            llCollectionBookTips.setX(bookLocation[0]);
            llCollectionBookTips.setY(bookLocation[1]- ViewUtils.getStatusBarHeight((Context) getActivity()));
            rlCollectionBookTips.setVisibility(View.VISIBLE);
            rlCollectionBookTips.startAnimation(createAlphaAnimation(0,1,animationDuration));
            // Recorded as shown at once, so the hint stays off even if the dialog closes before it
            // is tapped.
            PreferenceUtils.putBoolean(getActivity(),"sp_collection_tips_long_click_and_history",true);
        }else {
            showEggTips();
        }
    }

    private void showEggTips() {
        // The egg hint needs both an unset flag and a signed-in user; failing either closes the
        // dialog, so a dialog with nothing to show dismisses itself at once.
        if(!PreferenceUtils.getBoolean(getActivity(),"sp_collection_tips_egg",false)
                &&UserManager.getUser(getActivity())!=null){
            rlCollectionEggTips.setVisibility(View.VISIBLE);
            rlCollectionEggTips.startAnimation(createAlphaAnimation(0,1,animationDuration));
            PreferenceUtils.putBoolean(getActivity(),"sp_collection_tips_egg",true);
        }else {
            dismissDialog();
        }
    }

    @OnClick(R.id.rl_collection_book_tips)
    public void onClickCollectionBookTips() {
        Logger.log("onClickCollectionBookTips -- onClick");
        rlCollectionBookTips.startAnimation(createAlphaAnimation(1,0,animationDuration));
        rlCollectionBookTips.setVisibility(View.GONE);
        // Moves on to the egg hint, which closes the dialog if it is not due.
        showEggTips();
    }


    @OnClick(R.id.rl_collection_egg_tips)
    public void onClickEggTips() {
        Logger.log("onClickEggTips -- onClick");
        dismissDialog();
    }

    @Override
    protected void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // A transparent background, no dim and a window the size of the display let the hints lie
        // over the shelf at the passed positions.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.full_transparent);
        getDialog().getWindow().setDimAmount(0);
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getDialog().getWindow().setLayout(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }


}
