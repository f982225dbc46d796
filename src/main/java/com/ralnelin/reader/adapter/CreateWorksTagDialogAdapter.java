package com.ralnelin.reader.adapter;

import android.content.Context;

import com.ralnelin.reader.been.AuthorWorksTag;

import java.util.List;

/**
 * Grid of all tags in the tag dialog; the ones ticked are shown selected, as categories are.
 */
public class CreateWorksTagDialogAdapter extends CreateWorksCategoryAdapter {

    public CreateWorksTagDialogAdapter(Context context, List<AuthorWorksTag> list) {
        super(context, list);
    }
}
