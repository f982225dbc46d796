/*
 * Lets an author edit one chapter: a local draft, or an already published chapter when menuEdit is
 * set. The AuthorMenu passed in through AutoBundle is the shared model. saveDraft copies the
 * editor text into it and writes it to AuthorMenuDao, and the save, exit and publish requests send
 * that model's fields rather than the editor text. Replies are handled by message id in
 * handleMessage, which updates or deletes the local draft and decides whether to finish. A
 * WHAT_SAVE message re-posts itself every five minutes as an autosave until onDestroy removes it,
 * and the saved flag stops local saves once an exit save or publish has completed.
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.WriteSymbolAdapter;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.been.AuthorMenu;
import com.ralnelin.reader.data.user.AuthorMenuDao;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.MyParam;
import com.ralnelin.reader.util.DateUtils;
import com.ralnelin.reader.util.GsonUtil;
import com.ralnelin.reader.util.Logger;
import com.ralnelin.reader.widget.WriteLayout;
import com.ralnelin.reader.widget.LoadingDialog2;
import com.minggo.pluto.model.Result;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 作者写作 页面
 */
public class AuthorWriteActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener     {

    /**
     * Kept in a field so the anonymous click listener can dismiss the dialog that owns it;
     * publishDialog works the same way.
     */
    private LoadingDialog2 menuEditDialog;
    private LoadingDialog2 publishDialog;
    /**
     * Set in initView from the draft's word count when the screen opens, so isWordCountShort
     * compares against the length the chapter had before this edit.
     */
    private int minWordCount;//VIP小说的最低字数
    /**
     * Starts true. handleMessage sets it to false after the exit-save reply and after a successful
     * publish, and handleSaveError when the server says the draft no longer exists, so the onPause
     * that follows finish does not write the draft back into the database.
     */
    private boolean saved=true;  //是否需要保存草稿

    private static final int WHAT_SAVE=10000;
    /**
     * 5 * 60 * 1000 = 300000 ms between autosaves.
     */
    private static final int SAVE_DELAY_MS=5*60*1000;


    /**
     * Required. AutoBundle.bind throws when the extras lack it, so initView can read it without a
     * null check on the key.
     */
    @AutoBundleField
    public AuthorMenu authorDraftMenu;
    @AutoBundleField(required = false)
    public String lastMenuName;//编辑作品前，上一章的名字

    /**
     * Stays false when the intent has no menuEdit extra. When true, Save is hidden, Publish
     * becomes modify, and saveDraft never writes.
     */
    @AutoBundleField(required = false)
    public boolean menuEdit=false;//是否编辑已有章节

    @BindView(R.id.wl_MenuName)
    WriteLayout mWlMenuName;
    @BindView(R.id.wl_Content)
    WriteLayout mWlContent;

    @BindView(R.id.rv_Symbol)
    RecyclerView mRvSymbol;

    /**
     * Filled from SYMBOLS in initView; the click position in the symbol bar indexes this list.
     */
    private List<String> symbolList=new ArrayList<>();
    private static final String[] SYMBOLS={"，", "。", "、", "“", "”", "；", "：", "？", "！", "—"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_author_write);
        ButterKnife.bind(this);

        // Must run before initView, which reads authorDraftMenu, lastMenuName and menuEdit.
        AutoBundle.bind(this);

        Logger.log("xxx lastMenuName:%s",lastMenuName);
        Logger.log("xxx menuEdit:%s",menuEdit);
        Logger.log("xxx authorDraftMenu:%s",authorDraftMenu);

        initView();
    }

    /**
     * Runs on every pause, including the one caused by finish, which is why saveDraft checks saved
     * and menuEdit before writing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("xxx onPause");

        //保存草稿
        saveDraft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("xxx onDestroy");
        // Removing the pending WHAT_SAVE ends the autosave loop; otherwise handleMessage would
        // keep re-posting it after the screen is gone.
        getHandler().removeMessages(WHAT_SAVE);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back only closes the screen through the branches. In edit mode
        // a dialog offers which 1 to leave without saving or which 2 to send the modification.
        // Otherwise the draft is saved locally first, because exitWithSave sends the model's
        // fields.
        if(menuEdit){
            menuEditDialog=new LoadingDialog2(this, R.style.readerDialog, 3,getString(R.string.defaultAlertTitle),getString(R.string.write_EditMenuContentText), new LoadingDialog2.DialogClickListener() {
                @Override
                public void onDialogClick(int which) {
                    switch (which) {
                        case 1:    //不保存
                            menuEditDialog.dismiss();
                            finish();
                            break;
                        case 2:    //修改
                            menuEditDialog.dismiss();
                            //更新章节内容，关闭页面
                            updateMenu();
                            break;
                    }
                }
            });
            menuEditDialog.show();
        }else {
            //保存草稿
            saveDraft();
            //保存草稿数据并退出
            exitWithSave();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.author_write, menu);

        // Edit mode has no draft to save, so only the modify action is offered.
        if(menuEdit){
            menu.findItem(R.id.action_Save).setVisible(false);
            menu.findItem(R.id.action_Publish).setTitle(R.string.modify);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // saveDraft comes first because updateDraft sends authorDraftMenu's stored name and
            // content, not the editor text.
            case R.id.action_Save:  //保存草稿
                saveDraft();
                updateDraft();
                break;
            case R.id.action_Publish: { //发布草稿
                // Modifying a published chapter skips the confirm dialog and goes straight to
                // updateMenu.
                if(menuEdit){
                    updateMenu();
                    break;
                }
                // On confirm (which 2), the draft is saved before publishDraft for the same reason
                // as Save: the request reads the model, not the editor.
                publishDialog=new LoadingDialog2(this, R.style.readerDialog,3,getString(R.string.defaultAlertTitle),getString(R.string.write_DraftMenuPublishDialogText), new LoadingDialog2.DialogClickListener() {
                    @Override
                    public void onDialogClick(int which) {
                        switch (which) {
                            case 1:    //取消
                                publishDialog.dismiss();
                                break;
                            case 2:    //保存草稿并发布
                                publishDialog.dismiss();
                                saveDraft();
                                publishDraft();
                                break;
                        }
                    }
                });
                publishDialog.show();
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Result result;
        switch (msg.what){
            case WHAT_SAVE:
                Logger.log("xxx WHAT_SAVE");
                //保存草稿
                saveDraft();

                // Re-posting with the same what after every autosave makes the five-minute save
                // repeat until onDestroy removes it.
                getHandler().sendEmptyMessageDelayed(msg.what,SAVE_DELAY_MS);
                break;
            // On success, only the server's editTime is copied into the draft before it is stored
            // locally. On failure, handleSaveError may delete the draft and close the screen.
            case R.id.w_AuthorWriteUpdateDraftMenu:
                result = (Result) msg.obj;
                if(result!=null){
                    if(result.success){
                        AuthorMenu menu= GsonUtil.convertTo(result.content,AuthorMenu.class);
                        authorDraftMenu.setEditTime(menu.getEditTime());
                        AuthorMenuDao.update(context,authorDraftMenu);

                        showToast(R.string.save_success);
                    }else{
                        showToastMessage(result.errorMsg);
                        handleSaveError(result);
                    }
                }else{
                    // A null result is treated as a network failure and the draft is kept.
                    showToast(R.string.http_exception_error);
                    showPlainToast(R.string.write_SaveDraftMenuError);
                }
                break;
            case R.id.w_AuthorWriteExitUpdateDraftMenu:
                hideLoadingDialog();
                result = (Result) msg.obj;

                // Cleared whatever the outcome, because this branch always ends in finish and the
                // following onPause must not save again.
                saved=false;//保存完成退出，不用重新保存

                if(result!=null){
                    if(result.success){
                        saved=false;
                        AuthorMenu menu= GsonUtil.convertTo(result.content,AuthorMenu.class);
                        authorDraftMenu.setEditTime(menu.getEditTime());
                        AuthorMenuDao.update(context,authorDraftMenu);

                        showToast(R.string.save_success);
                    }else{
                        showToastMessage(result.errorMsg);
                        handleSaveError(result);
                    }
                }else{
                    showToast(R.string.http_exception_error);
                    showPlainToast(R.string.write_SaveDraftMenuError);
                }
                finish();
                break;
            // The reply to a modification closes the screen whether or not it succeeded.
            case R.id.w_AuthorWriteUpdateMenu:
                hideLoadingDialog();
                result = (Result) msg.obj;
                if(result!=null){
                    if(result.success){
                        showToastMessage(result.content+"");
                    }else{
                        showToastMessage(result.errorMsg);
                    }
                }else{
                    showToast(R.string.http_exception_error);
                }
                finish();
                break;
            case R.id.w_AuthorWritePublishDraftMenu:
                hideLoadingDialog();
                result= (Result) msg.obj;

                // Only a successful publish deletes the local draft and closes; on failure the
                // editor stays open so the text is not lost.
                if(result!=null){
                    if(result.success){
                        saved=false;//发布完成，不用重新保存
                        showToastMessage(result.content+"");
                        //删除草稿
                        AuthorMenuDao.delete(context,authorDraftMenu);
                        finish();
                    }else{
                        showToastMessage(result.errorMsg);

                        handleSaveError(result);
                    }
                }else{
                    showToast(R.string.http_exception_error);
                    showPlainToast(R.string.write_SaveDraftMenuError);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        String symbol=symbolList.get(position);
        mWlContent.append(symbol);
    }

    /**
     * 点击隐藏键盘
     */
    @OnClick({R.id.iv_Key})
    public void onViewClick(View view){
        switch (view.getId()) {
            case R.id.iv_Key:
                hideKeyboard(context);
                break;
        }
    }

    private void initView(){
        mWlMenuName.applyInputFilters();

        mWlContent.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The title shows the character count, e.g. 1523 characters gives the format
                // argument "1523". Spaces and line breaks count.
                setTitle(getString(R.string.write_ContentCountFormat,""+s.length()));
            }
        });

        //默认章节名称
        String defaultMenuName=context.getString(R.string.write_DefaultMenuName);
        String defaultMenuContent=context.getString(R.string.write_DefaultMenuContent);
        String menuName=authorDraftMenu.getMenuName();
        String menuContent=authorDraftMenu.getMenuContent();

        // Both fields are cleared only when both still equal the default texts, so a draft with
        // the default name but real content keeps both.
        if(defaultMenuName.equals(menuName)&&defaultMenuContent.equals(menuContent)){
            menuName="";
            menuContent="";
        }

        //章节内容，换行符号处理
        String contentText=menuContent.replace("\\n","\n");
        mWlMenuName.append(menuName);
        mWlContent.append(contentText);

        // Counts the converted text, so a stored pair of backslash and n counts as one character;
        // stored "a\\nb" (4) shows 3.
        setTitle(getString(R.string.write_ContentCountFormat,""+contentText.length()));

        // Shows the previous chapter's name when one was passed; otherwise it shows the book name.
        if(!TextUtils.isEmpty(lastMenuName)){
            showToastMessage("上一章："+lastMenuName);
        }else{
            showToastMessage("正在操作作品《"+authorDraftMenu.getBookName()+"》");
        }

        // Also posts the first autosave 300000 ms out after the symbol bar is set up; later saves
        // come from handleMessage.
        minWordCount=authorDraftMenu.getWordCount();

        //设置标点符号
        symbolList.addAll(Arrays.asList(SYMBOLS));
        WriteSymbolAdapter mAdapter=new WriteSymbolAdapter(symbolList);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRvSymbol.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRvSymbol.setItemAnimator(new DefaultItemAnimator());
        mRvSymbol.setAdapter(mAdapter);

        //保存草稿延时触发
        getHandler().sendEmptyMessageDelayed(WHAT_SAVE,SAVE_DELAY_MS);
    }

    /**
     * 显示短提示
     */
    private void showPlainToast(int resId){
        Toast.makeText(context,resId,Toast.LENGTH_SHORT).show();
    }

    private String getDraftMenuName(){
        return authorDraftMenu.getMenuName();
    }

    private String getDraftMenuContent(){
        return authorDraftMenu.getMenuContent();
    }

    /**
     * 章节名
     */
    private String getMenuNameText(){
        return mWlMenuName.getText().toString();
    }

    /**
     * 章节内容
     */
    private String getContentText(){
        return mWlContent.getText().toString();
    }

    /**
     * 保存章节草稿
     */
    private void saveDraft(){
        long curTime= DateUtils.getCurrentTime();
        long curUnixTimestamp=curTime;
        Logger.log("xxx curTime:%s, curUnixTimestamp:%s",DateUtils.formatDate(DateUtils.toDate(curUnixTimestamp)),curUnixTimestamp);
        Logger.log("xxx menuEdit:%s, mSave:%s",menuEdit,saved);
        // Returns without writing in edit mode, or once an exit save or publish has set saved to
        // false.
        if(menuEdit||!saved){
            return;
        }

        String menuName= getMenuNameText();
        String menuContent=getContentText();

        // An empty editor field leaves the stored name or content unchanged instead of blanking
        // it.
        if(!TextUtils.isEmpty(menuName)){
            authorDraftMenu.setMenuName(menuName);
        }

        if(!TextUtils.isEmpty(menuContent)){
            authorDraftMenu.setMenuContent(menuContent);
        }

        authorDraftMenu.setEditTime(curUnixTimestamp);
        // The count is taken from the stored content after the copy, e.g. 1200 characters gives a
        // word count of 1200.
        authorDraftMenu.setWordCount(authorDraftMenu.getMenuContent().length());

        //更新数据库
        AuthorMenuDao.save(context,authorDraftMenu);
    }

    /**
     * 保存草稿
     */
    private void updateDraft(){
        // Checks the editor text for emptiness but sends the stored draft fields, so it relies on
        // saveDraft having just run.
        if(getMenuNameText().length()<1) {  //章节名
            showToastMessage("请输入章节名");
        } else if(getContentText().length()<1){//章节内容
            showToastMessage("请输入章节内容");
        } else{
            new com.minggo.pluto.logic.LogicManager(getHandler(),Result.class,com.minggo.pluto.logic.LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                    .setParamClass(MyParam.AuthorWriteUpdateDraftMenuParam.class)
                    .setParam("id", authorDraftMenu.getId())
                    .setParam("book_id", authorDraftMenu.getBookId())
                    .setParam("encryptId", UserManager.getEncryptId())
                    .setParam("menu_name",getDraftMenuName())
                    .setParam("content",getDraftMenuContent())
                    .setParam("content_little", "")
                    .setParam("word_count", authorDraftMenu.getWordCount())
                    .setParams(ApiRequest.buildCommonParams())
                    .execute();
        }
    }

    /**
     * 保存退出
     */
    private void exitWithSave(){
        // With an empty name or content, the screen closes at once and nothing is sent. Otherwise
        // a loading dialog is shown and the close happens in handleMessage when the reply arrives.
        if(getMenuNameText().length()<1) {  //章节名
            showToastMessage("章节名为空，没有修改");
            finish();
        } else if(getContentText().length()<1){//章节内容
            showToastMessage("章节内容为空，没有修改");
            finish();
        } else{
            showLoadingById(R.string.write_SaveDraftMenu);
            new com.minggo.pluto.logic.LogicManager(getHandler(),Result.class,com.minggo.pluto.logic.LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                    .setParamClass(MyParam.AuthorWriteExitUpdateDraftMenuParam.class)
                    .setParam("id", authorDraftMenu.getId())
                    .setParam("book_id", authorDraftMenu.getBookId())
                    .setParam("encryptId", UserManager.getEncryptId())
                    .setParam("menu_name",getDraftMenuName())
                    .setParam("content",getDraftMenuContent())
                    .setParam("content_little", "")
                    .setParam("word_count", authorDraftMenu.getWordCount())
                    .setParams(ApiRequest.buildCommonParams())
                    .execute();
        }
    }

    /**
     * 发布已修改章节
     */
    private void updateMenu(){
        // Needs at least 1000 characters of content. It copies the editor text straight into the
        // model because saveDraft does nothing in edit mode. Example: a VIP chapter opened with
        // 3000 characters and cut to 2500 passes the 1000 check but fails isWordCountShort, so
        // only a toast is shown. Unlike the draft requests, the id is sent as menu_id.
        if(getMenuNameText().length()<1) {  //章节名
            showToastMessage("请输入章节名");
        } else if(getContentText().length()<1000){//章节内容
            showToastMessage("章节字数不满1000字");
        } else{
            authorDraftMenu.setMenuName(mWlMenuName.getText().toString());
            authorDraftMenu.setMenuContent(mWlContent.getText().toString());
            authorDraftMenu.setWordCount(authorDraftMenu.getMenuContent().length());

            if(isWordCountShort()){
                showToast(R.string.write_VipWordCountCheck);
            }else{
                showLoadingById(R.string.write_PublishMenu);
                new com.minggo.pluto.logic.LogicManager(getHandler(),Result.class,com.minggo.pluto.logic.LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                        .setParamClass(MyParam.AuthorWriteUpdateMenuParam.class)
                        .setParam("book_id", authorDraftMenu.getBookId())
                        .setParam("menu_id", authorDraftMenu.getId())
                        .setParam("encryptId", UserManager.getEncryptId())
                        .setParam("menu_name",getDraftMenuName())
                        .setParam("content",getDraftMenuContent())
                        .setParam("content_little", "")
                        .setParam("word_count", authorDraftMenu.getWordCount())
                        .setParams(ApiRequest.buildCommonParams())
                        .execute();
            }
        }
    }

    /**
     * 发布草稿
     */
    private void publishDraft(){
        // Uses the same 1000-character threshold as updateMenu but has no VIP check, and it sends
        // the fields saveDraft stored.
        if(getMenuNameText().length()<1) {  //章节名
            showToastMessage("请输入章节名");
        } else if(getContentText().length()<1000){//章节内容
            showToastMessage("章节字数不满1000字");
        }else{
            showLoadingById(R.string.write_PublishMenu);
            new com.minggo.pluto.logic.LogicManager(getHandler(),Result.class,com.minggo.pluto.logic.LogicManager.LogicManagerType.POST__MODEL__ONLY_NETWORK)
                    .setParamClass(MyParam.AuthorWritePublishDraftMenuParam.class)
                    .setParam("id", authorDraftMenu.getId())
                    .setParam("book_id", authorDraftMenu.getBookId())
                    .setParam("encryptId", UserManager.getEncryptId())
                    .setParam("menu_name",getDraftMenuName())
                    .setParam("content",getDraftMenuContent())
                    .setParam("content_little", "")
                    .setParam("word_count", authorDraftMenu.getWordCount())
                    .setParams(ApiRequest.buildCommonParams())
                    .execute();
        }
    }

    /**
     * Only this exact server message closes the screen and deletes the local draft; finish does
     * not stop the method, so the delete still runs. Any other error just shows a short toast.
     */
    private void handleSaveError(Result result){
        //草稿不存在，无需保存
        if("该章节草稿不存在".equals(result.errorMsg)){
            saved=false;//草稿已删除，不用重新保存
            finish();
            //删除草稿
            AuthorMenuDao.delete(context,authorDraftMenu);
        }else{
            showPlainToast(R.string.write_SaveDraftMenuError);
        }
    }

    /**
     * VIP章节字数检查
     */
    private boolean isWordCountShort(){
        // True only for a VIP chapter whose count fell below the count it had when opened; a
        // non-VIP chapter is never short.
        if(authorDraftMenu.isVip()){
            if(minWordCount>authorDraftMenu.getWordCount()){
                return true;
            }
        }
        return false;
    }

}
