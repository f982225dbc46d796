/*
 * Inserts an emoji into the edit box when a grid cell is tapped. The cell's name is turned into
 * face-tag text, and an image span covers every character of that tag, so the box shows the
 * picture while its text still holds the tag.
 */
package com.ralnelin.reader.callback;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.CommentUtil;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.widget.EmojiSpan;

public class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    private EditText editText;
    private Context context;

    public EmojiItemClickListener(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof GridView) {
            GridView mGridView = (GridView) parent;
            String emojiName = (String) mGridView.getAdapter().getItem(position);
            int index = CommentUtil.parseFaceIndex(emojiName);
            // -1 means the name is not a known face, and the click is ignored.
            if (index != -1) {
                String faceTag = CommentUtil.toFaceTag(index);
                //获取到对应表情的图片
                int resId = ReaderUtils.readIntField(context, R.drawable.class, emojiName);
                // A zero id means no drawable field matches the name, so nothing is inserted.
                if (resId != 0) {
                    EmojiSpan emojiSpan = new EmojiSpan(context, resId);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(faceTag);
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the tag outside the
                    // image span.
                    ssb.setSpan(emojiSpan, 0, faceTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editText.getText().insert(editText.getSelectionStart(), ssb);
                }
            }
        }
    }
}
