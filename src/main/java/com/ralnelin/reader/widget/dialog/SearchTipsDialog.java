/*
 * Shows the book tip as a full-screen overlay with no dim, fades it in, and dismisses the dialog
 * when the tip is tapped. onCreate sets the layout. onCreateView binds the views on contentView,
 * shows the tip and writes a preference flag, then returns the base class's view. onShow clears
 * the window background and dim and sizes the window to the display. onDestroyView releases the
 * Unbinder kept from onCreateView.
 */
package com.ralnelin.reader.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnelin.reader.R;
import com.ralnelin.reader.common.PreferenceUtils;
import com.ralnelin.reader.util.FadeUtils;
import com.ralnelin.reader.util.ViewUtils;

//搜索框 提示性窗口
public class SearchTipsDialog extends BaseDialogFragment {

    @BindView(R.id.rl_collection_egg_tips)
    RelativeLayout rlCollectionEggTips;
    @BindView(R.id.rl_collection_book_tips)
    RelativeLayout rlCollectionBookTips;
    @BindView(R.id.ll_collection_book_tips)
    LinearLayout llCollectionBookTips;
    @BindView(R.id.tv_collection_history_tips)
    TextView tvCollectionHistoryTips;

    private Unbinder unbinder;

    public static SearchTipsDialog newInstance() {

        Bundle args = new Bundle();

        SearchTipsDialog fragment = new SearchTipsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_collection_tips);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that onDestroyView() can release the bindings. unbind throws if it runs a second time for
        // the same binding.
        unbinder = ButterKnife.bind(this, contentView);
        //每次都显示搜索提示
        showWashTips();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    //改写 去掉半透明背景
    protected void onShow(DialogInterface dialog) {
        // 去除遮罩
        super.onShow(dialog);
        // A transparent background and zero dim remove the grey backdrop, so only the tip layout
        // is drawn over the screen.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.full_transparent);
        getDialog().getWindow().setDimAmount(0.0f);

        // 自适应大小
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics give the display size in pixels. For example, 1080 by 1920 makes the window
        // 1080 by 1920.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the views bound in onCreateView; onCreateView must have run, or unbinder
        // is still null.
        unbinder.unbind();
    }

    /**
     * Hides the egg tip and the book-tip list, sets the wash text, then shows the book tip with a
     * 500 ms fade-in. Each call writes true to "sp_search_tips_wash".
     */
    private void showWashTips() {
        ViewUtils.gone(rlCollectionEggTips);
        ViewUtils.gone(llCollectionBookTips);
        tvCollectionHistoryTips.setText(R.string.s_BookWashTips);
        ViewUtils.visible(rlCollectionBookTips);
        rlCollectionBookTips.startAnimation(FadeUtils.createAlphaAnimation(0f, 1f, 500));
        PreferenceUtils.putBoolean(getActivity(), "sp_search_tips_wash", true);
    }

    @OnClick(R.id.rl_collection_book_tips)
    public void onClick() {
        // The fade-out is started on the view, which is then hidden, and the dialog is dismissed
        // in the same call.
        rlCollectionBookTips.startAnimation(FadeUtils.createAlphaAnimation(1f, 0f, 500));
        ViewUtils.gone(rlCollectionBookTips);
        dismiss();
    }
}
