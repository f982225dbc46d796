/*
 * Step two of a multi-screen flow that creates a new work. It takes the AuthorCreateWorks passed
 * in through AutoBundle, loads the categories and tags for its attr, and lets the user pick one
 * category and a set of tags. The category grid is single-select. Tapping anywhere in the tag grid
 * opens CreateWorksTagDialog, and the dialog's selection comes back through onMenuErrorResult.
 * Submit writes the chosen category id and the joined tag texts into the works object, then moves
 * to CreateWorks3Activity.
 */
package com.ralnelin.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.CreateWorksCategoryAdapter;
import com.ralnelin.reader.adapter.CreateWorksTagAdapter;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorCreateWorks;
import com.ralnelin.reader.been.AuthorWorksTag;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.widget.DollGridView;
import com.ralnelin.reader.widget.dialog.BaseDialog;
import com.ralnelin.reader.widget.dialog.CreateWorksTagDialog;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CreateWorks2Activity extends BaseActivity implements BaseDialog.EditDialogCallbacks {

    /**
     * Request code handed to the tag dialog; onMenuErrorResult only acts on results carrying this
     * code.
     */
    private static final int REQUEST_SELECT_TAGS = 10000;

    @BindView(R.id.gv_WorksCategory) DollGridView mGvWorksCategory;
    @BindView(R.id.gv_WorksTag) DollGridView mGvWorksTag;
    @BindView(R.id.btn_Submit) Button mBtnSubmit;

    /**
     * Filled by AutoBundle.bind in onCreate. This step sets type_id and tags on it before passing
     * it to step three.
     */
    @AutoBundleField public AuthorCreateWorks mCreateWorks;

    private CreateWorksCategoryAdapter categoryAdapter;
    private CreateWorksTagAdapter tagAdapter;

    /**
     * The categories and tags fields hold the full lists loaded for the current attr. selectedTags
     * is what the tag grid shows: the user's picks followed by placeholderTag as the last entry.
     */
    private List<AuthorWorksTag> categories = new ArrayList<>();
    /**
     * A single shared instance, added again after every clear so that selectedTags always ends
     * with it. The checks that skip empty-text entries are what leave it out of selections and
     * submitted tags.
     */
    private final AuthorWorksTag placeholderTag = new AuthorWorksTag();
    private List<AuthorWorksTag> tags = new ArrayList<>();
    private List<AuthorWorksTag> selectedTags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_works_2);
        ButterKnife.bind(this);
        // Must run before loadCategoriesAndTags, which reads mCreateWorks.getAttr().
        AutoBundle.bind(this);

        initAdapters();
        loadCategoriesAndTags();
    }

    /**
     * Results are matched by msg.what. Each branch clears its list and then calls addAll, so a
     * repeated delivery replaces the contents instead of appending to them.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case R.id.w_AuthorWorksCategory:
                if(ReaderUtils.hasListPayload(msg)) {
                    List<AuthorWorksTag> categories = ReaderUtils.getListPayload(msg);
                    this.categories.clear();
                    this.categories.addAll(categories);
                    // Preselects the first category, so a category is chosen before the user taps
                    // one.
                    this.categories.get(0).setSelect(true);

                    categoryAdapter.notifyDataSetChanged();

                    updateSubmitEnabled();
                }
                break;

            case R.id.w_AuthorWorksTag:
                if (ReaderUtils.hasListPayload(msg)) {
                    List<AuthorWorksTag> tags = ReaderUtils.getListPayload(msg);
                    this.tags.clear();
                    this.tags.addAll(tags);
                    // No adapter refresh here: tags only feeds the dialog built in onTagItemClick,
                    // not a grid.
                    updateSubmitEnabled();
                }
                break;
        }
    }

    @Override
    public void onMenuErrorResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_TAGS:
                if(resultCode != Activity.RESULT_OK) return;

                @SuppressWarnings("unchecked") ArrayList<AuthorWorksTag> selects = (ArrayList<AuthorWorksTag>) data.getSerializableExtra("EXTRA_SELECT_LIST");
                selectedTags.clear();
                selectedTags.addAll(selects);
                addPlaceholderTag();
                tagAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * The list objects given to the adapters are the same fields that the handlers later change in
     * place. Each change is followed by notifyDataSetChanged.
     */
    private void initAdapters() {
        categoryAdapter = new CreateWorksCategoryAdapter(context, categories);
        mGvWorksCategory.setAdapter(categoryAdapter);

        tagAdapter = new CreateWorksTagAdapter(context, selectedTags);
        mGvWorksTag.setAdapter(tagAdapter);

        addPlaceholderTag();
        tagAdapter.notifyDataSetChanged();
    }

    private void addPlaceholderTag() {
        // Trailing entry without text; it is skipped when the selected tags are collected
        selectedTags.add(placeholderTag);
    }

    /**
     * Two independent requests, one for categories and one for tags. The cache key for each
     * includes attr, so each attr has its own cached lists.
     */
    private void loadCategoriesAndTags() {
        final int attr = mCreateWorks.getAttr();
        new com.minggo.pluto.logic.LogicManager(getHandler(), AuthorWorksTag.class, com.minggo.pluto.logic.LogicManager.LogicManagerType.GET__LIST__CACHE_ADVANCE_AND_NETWORK_RETURN)
                .setParamClass(MyParam.AuthorWorksCategoryParam.class)
                .setParam("attr", attr)
                .setParams(ApiRequest.buildCommonParams())
                .setCacheKey("AuthorWorksCategory" + attr)
                .execute();

        new com.minggo.pluto.logic.LogicManager(getHandler(), AuthorWorksTag.class, com.minggo.pluto.logic.LogicManager.LogicManagerType.GET__LIST__CACHE_ADVANCE_AND_NETWORK_RETURN)
                .setParamClass(MyParam.AuthorWorksTagParam.class)
                .setParam("attr", attr)
                .setParams(ApiRequest.buildCommonParams())
                .setCacheKey("AuthorWorksTag" + attr)
                .execute();
    }

    @OnClick(R.id.btn_Submit)
    public void onSubmitClick() {
        AuthorWorksTag selectCategory = getSelectedCategory();
        String selectTagIds = getSelectedTagTexts();
        Logger.log("xxx selectCategory:%s, selectTagIds:%s", selectCategory, selectTagIds);

        if (selectedTags.size() <= 1) {
            showToast(R.string.write_WorksTagEmpty);
            return;
        }

        mCreateWorks.setType_id(selectCategory.getId());
        mCreateWorks.setTags(selectTagIds);
        Logger.log("xxx mCreateWorks:%s", mCreateWorks);

        // finish() follows startActivity, so Back from step three does not return to this screen.
        startActivity(CreateWorks3ActivityAutoBundle.createIntentBuilder(mCreateWorks).build(context));
        finish();
    }

    @OnItemClick(R.id.gv_WorksCategory)
    public void onCategoryItemClick(int position) {
        int size = categories.size();
        for (int i = 0; i < size; i++) {
            categories.get(i).setSelect(i == position);
        }
        categoryAdapter.notifyDataSetChanged();
    }

    @OnItemClick(R.id.gv_WorksTag)
    public void onTagItemClick() {
        if (tags.isEmpty()) {
            showToast(R.string.write_WorksTagError);
            return;
        }

        // Builds new AuthorWorksTag copies so the dialog's select flags don't change the loaded
        // tags. A copy is marked selected when a non-placeholder entry in selectedTags has the
        // same id.
        ArrayList<AuthorWorksTag> list = new ArrayList<>();
        int size = tags.size();
        int selectSize = selectedTags.size();
        for (int i = 0; i < size; i++) {
            AuthorWorksTag tag = tags.get(i);
            AuthorWorksTag item = new AuthorWorksTag();
            item.setId(tag.getId());
            item.setText(tag.getText());
            item.setSelect(false);

            for (int j = 0; j < selectSize; j++) {
                AuthorWorksTag selectTag = selectedTags.get(j);
                if(TextUtils.isEmpty(selectTag.getText())) continue;
                if (selectTag.getId().equals(tag.getId())) {
                    item.setSelect(true);
                }
            }

            list.add(item);
        }

        CreateWorksTagDialog dialog = CreateWorksTagDialog.newInstance(list);
        dialog.show(getSupportFragmentManager(), "CreateWorksTagDialog");
        dialog.setCallback(this, REQUEST_SELECT_TAGS);
    }


    /**
     * Runs after each list load and enables Submit once both lists are non-empty. Nothing here
     * disables it again.
     */
    private void updateSubmitEnabled() {
        if(categories.isEmpty() || tags.isEmpty()) return;

        mBtnSubmit.setEnabled(true);
    }

    /**
     * Returns the last selected category, or null if none is selected.
     */
    private AuthorWorksTag getSelectedCategory() {
        AuthorWorksTag tempTag = null;
        for (AuthorWorksTag tag : categories) {
            if (!tag.isSelect()) continue;
            tempTag = tag;
        }
        return tempTag;
    }

    /**
     * Skips entries with empty text, which drops the placeholder, and joins the rest with commas.
     * For example, texts "a", "b" and the placeholder give "a,b".
     */
    private String getSelectedTagTexts() {
        int size = selectedTags.size();
        List<String> keyList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            String text = selectedTags.get(i).getText();
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            keyList.add(text);
        }
        Logger.log("xxx keyList:%s", keyList);
        String resultStr = StringUtils.join(keyList.toArray(new String[keyList.size()]), ',');
        Logger.log("xxx resultStr:%s", resultStr);
        return resultStr;
    }
}
