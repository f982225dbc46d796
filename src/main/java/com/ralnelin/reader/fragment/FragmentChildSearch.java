/*
 * Shows a category search page made of a tag cloud of search labels and four grids of book
 * categories, each grid starting from a fixed list built when the view is created. Loading starts
 * five background tasks that all report to the shared handler. handleMessage routes each result by
 * msg.what and, for category data, by msg.arg1 (1 male, 2 female, 3 literature, 4 romance) to
 * rebuild the tags, update counts or append entries. Tapping a tag, a grid item or a more view
 * opens a search result, category list or book store screen, and tag and grid taps also record a
 * tracking event.
 */
package com.ralnelin.reader.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnelin.reader.R;
import com.ralnelin.reader.activity.BookCategoryListActivityAutoBundle;
import com.ralnelin.reader.activity.BookSearchStoreActivityAutoBundle;
import com.ralnelin.reader.activity.SearchResultActivityAutoBundle;
import com.ralnelin.reader.adapter.SearchBookCategoryGridAdapter;
import com.ralnelin.reader.been.BookCategory;
import com.ralnelin.reader.been.BookType;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.SearchLabel;
import com.ralnelin.reader.logic.BookCategoryCountTask;
import com.ralnelin.reader.logic.LoadTagListTask;
import com.ralnelin.reader.util.ReaderUtils;
import com.ralnelin.reader.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kaede.tagview.TagView;

/**
 * 搜索_子Fragment_类别搜索
 *
 */

public class FragmentChildSearch extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Host activity captured in onAttach and used as the context for every adapter, tag style and
     * intent in this class; it is not set when the fragment is attached to a context that is not
     * an Activity.
     */
    private Activity activity;

    /**
     * One adapter per grid, all null until onViewCreated has run; handleMessage and
     * appendCategories choose among these four by section number 1 to 4.
     */
    private SearchBookCategoryGridAdapter romanceAdapter;
    private SearchBookCategoryGridAdapter maleAdapter;
    private SearchBookCategoryGridAdapter literatureAdapter;
    private SearchBookCategoryGridAdapter femaleAdapter;
    /**
     * Labels from the latest tag-list message, null until the first one arrives; the tag click
     * listener reads this field at click time, so a tag's position must index into this list.
     */
    private List<SearchLabel> labels;
    /**
     * Lists behind the four grids; onViewCreated clears and refills them so a recreated view does
     * not get a second copy of the fixed entries, and appendCategories adds loaded entries at
     * their ends.
     */
    private List<BookCategory> maleCategories = new ArrayList<>();
    private List<BookCategory> femaleCategories = new ArrayList<>();
    private List<BookCategory> literatureCategories = new ArrayList<>();
    private List<BookCategory> romanceCategories = new ArrayList<>();

    @BindView(R.id.scrollView_Content)
    ScrollView scrollView_Content;
    @BindView(R.id.tagView)
    TagView tagView;
    @BindView(R.id.gv_MaleCategory)
    GridView gv_MaleCategory;
    @BindView(R.id.gv_FemaleCategory)
    GridView gv_FemaleCategory;
    @BindView(R.id.gv_LiteratureCategory)
    GridView gv_LiteratureCategory;
    @BindView(R.id.gv_RomanceCategory)
    GridView gv_RomanceCategory;
    private View rootView;

    /**
     * Returns a new instance with an empty argument bundle; the fragment reads no arguments back.
     */
    public static Fragment newInstance() {
        Fragment fragment = new FragmentChildSearch();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is bound and kept in rootView; the view actually returned comes from
        // the base class, and rootView is passed to setContentView in onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_child_search, container, false);
        ButterKnife.bind(this, rootView);
        ViewUtils.setupScrollView(scrollView_Content);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(rootView);

        // Each section is cleared before its fixed entries are added; refreshCounts later matches
        // loaded counts against each item's typeId.
        maleCategories.clear();
        maleCategories.add(new BookCategory("17", "玄幻奇幻", R.drawable.category_boy_01));
        maleCategories.add(new BookCategory("18", "都市生活", R.drawable.category_boy_02));
        maleCategories.add(new BookCategory("53", "校园生活", R.drawable.category_boy_03));
        maleCategories.add(new BookCategory("23", "仙侠武侠", R.drawable.category_boy_04));
        maleCategories.add(new BookCategory("25", "悬疑灵异", R.drawable.category_boy_06));
        maleCategories.add(new BookCategory("22", "科幻同人", R.drawable.category_boy_07));
        maleCategories.add(new BookCategory("19", "历史军事", R.drawable.category_boy_08));
        maleCategories.add(new BookCategory("24", "游戏竞技", R.drawable.category_boy_09));

        femaleCategories.clear();
        femaleCategories.add(new BookCategory("26", "现代言情", R.drawable.category_girl_01));
        femaleCategories.add(new BookCategory("38", "悬疑灵异", R.drawable.category_girl_02));
        femaleCategories.add(new BookCategory("37", "穿越架空", R.drawable.category_girl_03));
        femaleCategories.add(new BookCategory("41", "青春校园", R.drawable.category_girl_04));
        femaleCategories.add(new BookCategory("28", "古代言情", R.drawable.category_girl_05));
        femaleCategories.add(new BookCategory("42", "仙侠情结", R.drawable.category_girl_06));
        femaleCategories.add(new BookCategory("43", "纯爱耽美", R.drawable.category_girl_07));

        literatureCategories.clear();
        literatureCategories.add(new BookCategory("44", "经典图书", R.drawable.category_literature_01));
        literatureCategories.add(new BookCategory("45", "传统文学", R.drawable.category_literature_02));
        literatureCategories.add(new BookCategory("46", "历史传记", R.drawable.category_literature_03));
        literatureCategories.add(new BookCategory("48", "两性情感", R.drawable.category_literature_05));
        literatureCategories.add(new BookCategory("50", "儿童读物", R.drawable.category_literature_07));
        literatureCategories.add(new BookCategory("51", "杂志绘本", R.drawable.category_literature_08));

        romanceCategories.clear();
        romanceCategories.add(new BookCategory("57", "古代言情", R.drawable.category_romance_01));
        romanceCategories.add(new BookCategory("56", "现代言情", R.drawable.category_romance_02));

        // Each grid gets its own adapter over its own list, and all four share this fragment as
        // item click listener; onItemClick tells the grids apart by comparing the adapter view.
        maleAdapter = new SearchBookCategoryGridAdapter(activity, maleCategories);
        gv_MaleCategory.setAdapter(maleAdapter);
        gv_MaleCategory.setOnItemClickListener(this);

        femaleAdapter = new SearchBookCategoryGridAdapter(activity, femaleCategories);
        gv_FemaleCategory.setAdapter(femaleAdapter);
        gv_FemaleCategory.setOnItemClickListener(this);

        literatureAdapter = new SearchBookCategoryGridAdapter(activity, literatureCategories);
        gv_LiteratureCategory.setAdapter(literatureAdapter);
        gv_LiteratureCategory.setOnItemClickListener(this);

        romanceAdapter = new SearchBookCategoryGridAdapter(activity, romanceCategories);
        gv_RomanceCategory.setAdapter(romanceAdapter);
        gv_RomanceCategory.setOnItemClickListener(this);
    }

    /**
     * 加载初始数据
     */
    private void loadCategories() {
        //获取标签数据
        new LoadTagListTask(handler).execute();
        //获取分类数据
        new BookCategoryCountTask(handler, 1).execute();
        // The numbers 1 to 4 passed to the count tasks match the msg.arg1 cases that handleMessage
        // uses to pick a section.
        new BookCategoryCountTask(handler, 2).execute();
        new BookCategoryCountTask(handler, 3).execute();
        new BookCategoryCountTask(handler, 4).execute();
    }

    /**
     * 初始化标签
     */
    private void initTags() {
        // An empty or null list leaves the tag view empty, because handleMessage has already
        // removed the old tags before calling this.
        if (labels == null || labels.size() == 0) {
            return;
        }
        int size = labels.size();
        for (int i = 0; i < size; i++) {
            String label = labels.get(i).label;
            me.kaede.tagview.Tag tagItem = new me.kaede.tagview.Tag(label);
            // The index is passed so that ViewUtils.styleTag can vary the style by position.
            ViewUtils.styleTag(activity, tagItem, i);
            tagView.addTag(tagItem);
        }

        // Tag i was built from labels.get(i), so the clicked position finds its label; the label
        // is recorded under FindLabelName before the search result opens.
        tagView.setOnTagClickListener(new me.kaede.tagview.OnTagClickListener() {
            @Override
            public void onTagClick(me.kaede.tagview.Tag tag, int position) {
                Map<String, String> param = new HashMap<>();
                param.put("FindLabelName", labels.get(position).label);
                trackEvent(C.FINDLABEL_CLICK, param);
                openSearchResult(labels.get(position).label);
            }
        });
    }

    /**
     * 追加分类列表
     *
     * @param categories 分类列表
     * @param position   加载到具体的位置 ，1：男频；2：女频；3：文学；4：言情；
     */
    private void appendCategories(List<BookCategory> categories, int position) {
        // A section number selects list, adapter and grid together; for example position 2 selects
        // femaleCategories, femaleAdapter and gv_FemaleCategory.
        List<BookCategory> list = null;
        SearchBookCategoryGridAdapter adapter = null;
        GridView gridView = null;
        switch (position) {
            case 1:
                list = maleCategories;
                adapter = maleAdapter;
                gridView = gv_MaleCategory;
                break;
            case 2:
                list = femaleCategories;
                adapter = femaleAdapter;
                gridView = gv_FemaleCategory;
                break;
            case 3:
                list = literatureCategories;
                adapter = literatureAdapter;
                gridView = gv_LiteratureCategory;
                break;
            case 4:
                list = romanceCategories;
                adapter = romanceAdapter;
                gridView = gv_RomanceCategory;
                break;
        }
        // Any position outside 1 to 4 leaves list null, and the loaded entries are dropped.
        if (list == null) return;
        // Loaded entries go after the fixed ones, so the fixed entries keep their positions in the
        // grid.
        list.addAll(categories);

        if (adapter == null) {
            //适配器尚未创建，需要初始化
            adapter = new SearchBookCategoryGridAdapter(activity, list);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }
        // Notifying the adapter makes the grid redraw with the longer list.
        adapter.notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Messages are told apart by msg.what; one without a usable payload is ignored and the
        // current tags or counts stay as they are.
        switch (msg.what) {
            case R.id.w_SearchTagList:
                if (msg.obj != null) {
                    // Old tags are removed before new ones are added, so each reload replaces the
                    // tag view instead of growing it.
                    tagView.removeAllTags();
                    labels = ReaderUtils.getListPayload(msg);
                    initTags();
                }
                break;
            case BookCategoryCountTask.MSG_CATEGORY_COUNT:
                if (ReaderUtils.hasListPayload(msg)) {
                    List<BookCategory> categories = ReaderUtils.getListPayload(msg);
                    // msg.arg1 names the section; for example arg1 = 3 sends the counts to
                    // literatureAdapter, and values outside 1 to 4 are ignored.
                    switch (msg.arg1) {
                        case 1:
                            refreshCounts(categories, maleAdapter);
                            break;
                        case 2:
                            refreshCounts(categories, femaleAdapter);
                            break;
                        case 3:
                            refreshCounts(categories, literatureAdapter);
                            break;
                        case 4:
                            refreshCounts(categories, romanceAdapter);
                            break;
                    }
                }
                break;
            case C.W_BOOK_CATEGORY:
                if (ReaderUtils.hasListPayload(msg)) {
                    // The payload is appended to the section named by msg.arg1, which uses the
                    // same numbering as the count messages.
                    appendCategories(ReaderUtils.getListPayload(msg), msg.arg1);
                }
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Only marks the lazy load as done; the data itself is loaded from setUserVisibleHint,
        // onResume and the refresh view.
        setLazyLoad(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading only starts when the fragment becomes visible and the check isResumed() passes. Each
        // time it becomes visible again, it reloads.
        if (isResumed() && isVisibleToUser) {
            loadCategories();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint this covers both orders: a fragment resumed while
        // visible loads here, and one that becomes visible while already resumed loads there.
        if (getUserVisibleHint()) {
            loadCategories();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    @OnClick({R.id.v_MaleMore, R.id.v_FemaleMore, R.id.v_RomanceMore, R.id.v_LiteratureMore, R.id.tv_Refresh})
    public void onClick(View v) {
        // Each more view opens the book store with a BookType whose first and last arguments carry
        // the section number used elsewhere, for example 4 for romance; the refresh view reruns
        // all five loads.
        switch (v.getId()) {
            case R.id.v_MaleMore:
                openBookType(new BookType(1, getString(R.string.male_books), "attr", "1"));
                break;
            case R.id.v_FemaleMore:
                openBookType(new BookType(2, getString(R.string.female_books), "attr", "2"));
                break;
            case R.id.v_RomanceMore:
                openBookType(new BookType(4, getString(R.string.romance_books), "attr", "4"));
                break;
            case R.id.v_LiteratureMore:
                openBookType(new BookType(3, getString(R.string.literature_books), "attr", "3"));
                break;
            case R.id.tv_Refresh:
                loadCategories();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BookCategory category;
        // The grid is found by reference, and any view that is not one of the first three is
        // treated as the romance grid; position indexes the list behind that grid.
        if (adapterView == gv_MaleCategory) {
            category = maleCategories.get(position);
        } else if (adapterView == gv_FemaleCategory) {
            category = femaleCategories.get(position);
        } else if (adapterView == gv_LiteratureCategory) {
            category = literatureCategories.get(position);
        } else {
            category = romanceCategories.get(position);
        }

        // A category with an empty typeName is not opened, but the click is still tracked below.
        if (!TextUtils.isEmpty(category.typeName)) {
            openCategory(category);
        }

        // The tracking event records the category's typeName under ClassificationName.
        Map<String, String> param = new HashMap<>();
        param.put("ClassificationName", category.typeName);
        trackEvent(C.CLASSIFICATION_CLICK, param);
    }

    public void openBookType(BookType bookType) {
        // Each of the three open methods builds its intent from a generated bundle builder, with
        // the activity captured in onAttach as context.
        startActivity(BookSearchStoreActivityAutoBundle.createIntentBuilder(bookType).createIntent(activity));
    }

    public void openCategory(BookCategory category) {
        startActivity(BookCategoryListActivityAutoBundle.createIntentBuilder(category).buildIntent(activity));
    }

    public void openSearchResult(String keyword) {
        startActivity(SearchResultActivityAutoBundle.createIntentBuilder(keyword).build(activity));
    }

    /**
     * 更新类别的数量
     *
     * @param categories 带有数量的分类列表
     * @param adapter    要更新的适配器
     */
    private void refreshCounts(List<BookCategory> categories, SearchBookCategoryGridAdapter adapter) {
        // Each result item's count is copied onto every item in the adapter's list that has the
        // same typeId; for example a result with typeId 17 and count 120 sets count 120 on the
        // item whose typeId is 17, and result ids that are not in the list change nothing.
        List<BookCategory> list = adapter.getCategories();
        for (BookCategory category : categories) {
            for (int i = 0; i < list.size(); i++) {
                BookCategory item = list.get(i);
                if (category.typeId.equals(item.typeId)) {
                    item.count = category.count;
                }
            }
        }
        // The adapter is notified even when no id matched.
        adapter.notifyDataSetChanged();
    }

}
