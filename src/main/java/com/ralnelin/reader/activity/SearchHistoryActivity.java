/*
 * Starts book searches from typed text, a hot keyword or a past search, and keeps past searches as
 * a JSON list in SharedPreferences. Every path ends in search, which trims the keyword, moves it
 * to the front of the history, cuts the history to MAX_HISTORY entries, saves it and opens
 * SearchResultActivity. The history list is shared by the adapter, the delete and clear actions
 * and search; each change is saved and then shown through notifyDataSetChanged. Hot keywords come
 * from LoadSearchLabelsTask through handleMessage.
 */
package com.ralnelin.reader.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.SearchHistoryAdapter;
import com.ralnelin.reader.been.C;
import com.ralnelin.reader.been.SearchLabel;
import com.ralnelin.reader.logic.LoadSearchLabelsTask;
import com.ralnelin.reader.widget.HotKeywordLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to book search: a search box, the server's hot keywords and the user's last searches
 * (newest first, at most ten, kept on the device, each with a delete button). Any of them opens
 * the search results.
 */
public class SearchHistoryActivity extends BaseActivity implements View.OnClickListener {
    private static final int MAX_HISTORY = 10;

    private EditText edSearch;
    private HotKeywordLayout hotKeywordLayout;
    /**
     * The same list object is handed to SearchHistoryAdapter, so it is changed in place and never
     * replaced; changes show only after notifyDataSetChanged.
     */
    private final List<String> history = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);
        setupToolbar();
        showHomeButton();

        edSearch = findViewById(R.id.ed_Search);
        // The keyboard's search action runs a search; returning true marks it handled, and other
        // actions keep their default handling.
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(edSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_Search).setOnClickListener(this);
        findViewById(R.id.tv_ClearHistory).setOnClickListener(this);

        hotKeywordLayout = findViewById(R.id.hkl_HotKeywords);
        // This activity receives the clicks of every hot keyword view; onClick tells them apart
        // from the two buttons by id.
        hotKeywordLayout.setOnItemClickListener(this);

        // Read once here; later writes all go through saveHistory.
        history.addAll(loadHistory());
        historyAdapter = new SearchHistoryAdapter(history);
        historyAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The delete button removes only that entry and saves; a tap elsewhere in the row
                // searches its text again, which moves it to the front.
                if (view.getId() == R.id.ib_Delete) {
                    history.remove(position);
                    saveHistory();
                    historyAdapter.notifyDataSetChanged();
                } else {
                    search(history.get(position));
                }
            }
        });
        RecyclerView rvHistory = findViewById(R.id.rv_History);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(historyAdapter);

        new LoadSearchLabelsTask(handler).execute();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A failed load, with no List, leaves the keyword layout as it was.
        if (msg.what == LoadSearchLabelsTask.WHAT_SEARCH_LABELS && msg.obj instanceof List) {
            // Cleared first, so a repeated answer replaces the keywords instead of adding to them.
            hotKeywordLayout.clearKeywords();
            for (SearchLabel label : (List<SearchLabel>) msg.obj) {
                hotKeywordLayout.addKeyword(label.label);
            }
            hotKeywordLayout.playExitAnimation(HotKeywordLayout.ENTER_LEFT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_Search) {
            search(edSearch.getText().toString());
        } else if (v.getId() == R.id.tv_ClearHistory) {
            history.clear();
            saveHistory();
            historyAdapter.notifyDataSetChanged();
        } else if (v instanceof TextView) {
            // a hot keyword
            search(((TextView) v).getText().toString());
        }
    }

    private void search(String keyword) {
        // A null or blank keyword only shows a toast; nothing is saved or opened.
        keyword = keyword == null ? "" : keyword.trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast(R.string.search_keyword_empty);
            return;
        }
        // Removing the keyword first keeps entries unique: searching "a" with history [b, a, c]
        // gives [a, b, c], not [a, b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        // With ten entries, a new keyword makes eleven, and the oldest, last one is dropped.
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        saveHistory();
        historyAdapter.notifyDataSetChanged();
        startActivity(SearchResultActivityAutoBundle.createIntentBuilder(keyword).build(this));
    }

    private SharedPreferences prefs() {
        // C.C_SEARCH_HISTORY names both the preferences file and the key inside it.
        return getSharedPreferences(C.C_SEARCH_HISTORY, Context.MODE_PRIVATE);
    }

    private List<String> loadHistory() {
        String json = prefs().getString(C.C_SEARCH_HISTORY, null);
        // No saved value gives an empty list, and a null from Gson is handled the same way.
        List<String> list = json == null ? null
                : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() { }.getType());
        return list == null ? new ArrayList<String>() : list;
    }

    private void saveHistory() {
        // The whole list is written as JSON each time; apply does the disk write in the
        // background.
        prefs().edit().putString(C.C_SEARCH_HISTORY, new Gson().toJson(history)).apply();
    }
}
