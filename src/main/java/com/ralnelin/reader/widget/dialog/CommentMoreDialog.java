package com.ralnelin.reader.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralnelin.reader.R;
import com.ralnelin.reader.been.Comment;

/**
 * Actions on a community comment (0 = reply, 1 = share); the chosen index goes to the screen
 * that opened it, a {@link CommentMoreListener}. The comment and its list position stay readable
 * afterwards, for the reply that follows.
 */
public class CommentMoreDialog extends BaseDialogFragment {
    private Comment comment;
    private int position;
    private CommentMoreListener listener;

    public static CommentMoreDialog newInstance(Comment comment, int position, CommentMoreListener target) {
        CommentMoreDialog dialog = new CommentMoreDialog();
        Bundle args = new Bundle();
        args.putSerializable("comment", comment);
        args.putInt("position", position);
        dialog.setArguments(args);
        dialog.comment = comment;
        dialog.position = position;
        dialog.listener = target;
        return dialog;
    }

    public Comment getComment() {
        return comment;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated by the system gets its comment back from the arguments, and its
        // listener from the fragment or screen that showed it.
        if (comment == null) {
            comment = (Comment) getArguments().getSerializable("comment");
            position = getArguments().getInt("position");
        }
        if (listener == null) {
            listener = getParentFragment() instanceof CommentMoreListener ? (CommentMoreListener) getParentFragment()
                    : getActivity() instanceof CommentMoreListener ? (CommentMoreListener) getActivity() : null;
        }
        String[] items = {getString(R.string.comment_more_reply), getString(R.string.comment_more_share)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onMoreItemClick(comment, which);
                }
            }
        });
    }

    /**
     * Told which action was chosen for the comment.
     */
    public interface CommentMoreListener {
        void onMoreItemClick(Comment comment, int index);
    }
}
