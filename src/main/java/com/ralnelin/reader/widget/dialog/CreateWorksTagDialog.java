/*
 * Shows the author's work tags in a grid dialog and lets the user select up to six of them. It
 * then returns the selected tags to the caller through sendResult. newInstance stores the tag list
 * in the fragment arguments, and onCreate reads it back, counts the tags already marked selected,
 * and gives the list to the grid adapter. Each tap goes to onTagItemClick, which flips the tag's
 * select flag and keeps selectedCount matched to the flags. The positive button filters the list
 * by that flag into an ArrayList under SELECT_LIST_EXTRA; the negative button reports a cancelled
 * result with no data.
 */
package com.ralnelin.reader.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.CreateWorksTagDialogAdapter;
import com.ralnelin.reader.been.AuthorWorksTag;

import java.util.ArrayList;
import java.util.List;

public class CreateWorksTagDialog extends BaseDialogFragment {

    /**
     * Key under which the positive result Intent carries the selected tags, as a serializable
     * ArrayList of AuthorWorksTag.
     */
    public static final String SELECT_LIST_EXTRA = "EXTRA_SELECT_LIST";
    private static final String TAGS_ARG = "ARG_TAGS";

    @BindView(R.id.gv_WorksTag)
    GridView mGvWorksTag;

    private List<AuthorWorksTag> tags = new ArrayList<>();
    private CreateWorksTagDialogAdapter adapter;

    /**
     * Counts the tags whose select flag is set and enforces the limit of six. It must agree with
     * the flags, so onCreate counts it from the list before any tap.
     */
    private int selectedCount;

    /**
     * Only the references are copied into the fragment's list, so taps here flip the same
     * AuthorWorksTag objects the caller passed in. The tags are also kept in args so they survive
     * recreation.
     */
    public static CreateWorksTagDialog newInstance(List<AuthorWorksTag> tags) {
        Bundle args = new Bundle();
        args.putSerializable(TAGS_ARG, new ArrayList<>(tags));
        CreateWorksTagDialog fragment = new CreateWorksTagDialog();
        fragment.setArguments(args);
        fragment.tags.addAll(tags);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list from the arguments replaces the one filled in newInstance. From here on the
        // grid, the count and the result all use this list, also after recreation.
        tags = (ArrayList<AuthorWorksTag>) getArguments().getSerializable(TAGS_ARG);
        setTitle(R.string.write_WorksTagDialogTitle);
        setContentLayout(R.layout.dialog_create_works_tag);
        setPositiveText(R.string.sure);
        setNegativeText(R.string.cancel);
        setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE://取消
                        sendResult(Activity.RESULT_CANCELED);
                        break;
                    case DialogInterface.BUTTON_POSITIVE://确定, BUTTON1
                        ArrayList<AuthorWorksTag> selectList = new ArrayList<>();
                        for (AuthorWorksTag tag : tags) {
                            if (tag.isSelect()) {
                                selectList.add(tag);
                            }
                        }
                        Intent intent = new Intent().putExtra(SELECT_LIST_EXTRA, selectList);
                        sendResult(Activity.RESULT_OK, intent);
                        break;
                }
            }
        });
        // Binding has to follow setContentLayout so that contentView holds the inflated layout;
        // mGvWorksTag stays null until this call.
        ButterKnife.bind(this, contentView);
        // Seeds the counter from tags that arrive already selected. For example, two preselected
        // tags leave room for four more.
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).isSelect()) {
                selectedCount++;
            }
        }
        adapter = new CreateWorksTagDialogAdapter(getContext(), tags);
        mGvWorksTag.setAdapter(adapter);
    }

    @OnItemClick(R.id.gv_WorksTag)
    public void onTagItemClick(int position) {
        // The position comes from the grid and indexes the same list the adapter displays.
        AuthorWorksTag tag = tags.get(position);
        if (tag.isSelect()) {
            tag.setSelect(false);
            adapter.notifyDataSetChanged();
            selectedCount--;
            // The clamp keeps the count at zero or above even if it ever fell out of step with the
            // flags.
            if (selectedCount < 0) {
                selectedCount = 0;
            }
        } else {
            // With six already selected, a seventh tap only shows the tip and leaves the tag
            // unchanged.
            if (selectedCount >= 6) {
                Toast.makeText(getContext(), R.string.write_WorksTagDialogTip, Toast.LENGTH_SHORT).show();
            } else {
                tag.setSelect(true);
                adapter.notifyDataSetChanged();
                selectedCount++;
            }
        }
    }
}
