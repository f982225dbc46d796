/*
 * Robolectric tests of the author studio: becoming an author, the author home, creating and
 * editing works, writing, publishing and deleting chapters and drafts, income and contract
 * applications. Most tests sign in a fresh account through the app's own login task. Many then
 * make that account an author and create its work directly through ApiClient, so only the flow
 * under test runs through the screens. Screens are chained by building each started intent into
 * the next activity. Server-driven outcomes are awaited with TestServer.waitFor on toasts,
 * finishing screens or RecyclerView row types. Results are read back from the server with the same
 * API requests the reader side sends, and from AuthorMenuDao for drafts kept on the device.
 */
package com.ralnelin.reader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnelin.reader.activity.ApplyForAuthorActivity;
import com.ralnelin.reader.activity.AuthorAgreementActivity;
import com.ralnelin.reader.activity.AuthorHomeActivity;
import com.ralnelin.reader.activity.AuthorApplySignActivity;
import com.ralnelin.reader.activity.AuthorDraftMenuActivity;
import com.ralnelin.reader.activity.AuthorEditBookActivity;
import com.ralnelin.reader.activity.AuthorMenuActivity;
import com.ralnelin.reader.activity.AuthorMoneyActivity;
import com.ralnelin.reader.activity.AuthorMsgActivity;
import com.ralnelin.reader.activity.AuthorWriteActivity;
import com.ralnelin.reader.activity.AuthorWorksManagerActivity;
import com.ralnelin.reader.activity.CreateWorks1Activity;
import com.ralnelin.reader.activity.CreateWorks2Activity;
import com.ralnelin.reader.activity.CreateWorks3Activity;
import com.ralnelin.reader.activity.IndexActivity;
import com.ralnelin.reader.activity.WebViewActivity;
import com.ralnelin.reader.api.ApiClient;
import com.ralnelin.reader.api.ApiRequest;
import com.ralnelin.reader.adapter.AuthorHomeAdapter;
import com.ralnelin.reader.been.AuthorHome;
import com.ralnelin.reader.been.AuthorMenu;
import com.ralnelin.reader.been.AuthorWorks;
import com.ralnelin.reader.been.AuthorWorksTag;
import com.ralnelin.reader.been.Result;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.data.user.AuthorMenuDao;
import com.ralnelin.reader.data.user.UserManager;
import com.ralnelin.reader.logic.UserLoginTask;
import com.ralnelin.reader.widget.WriteLayout;
import com.ralnelin.reader.widget.dialog.AvatarDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The author studio, reached from the user tab's writing entry, against the book server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorStudioTest {

    /**
     * Set before each test; it is the context for UserManager, AuthorMenuDao and the login task.
     */
    private Application app;

    @After
    public void settle() throws Exception {
        // Runs after every test, passed or failed, as the counterpart of the TestServer.get() call
        // in setUp.
        TestServer.settle();
    }

    @Before
    public void setUp() {
        TestServer.get();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aNewUserBecomesAnAuthorFromTheWritingEntry() throws Exception {
        // A user who is not an author yet must get the agreement screen from the writing entry.
        loginNewUser();
        IndexActivity index = userTab();
        click(index, R.id.rl_Writing);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(AuthorAgreementActivity.class.getName(), next.getComponent().getClassName());

        AuthorAgreementActivity agreement = Robolectric.buildActivity(AuthorAgreementActivity.class, next).setup().get();
        // The agreement box is checked before submitting, and submitting then opens the
        // application form.
        click(agreement, R.id.cb_AgreedToAgreement);
        click(agreement, R.id.btn_Submit);
        next = shadowOf(agreement).getNextStartedActivity();
        assertEquals(ApplyForAuthorActivity.class.getName(), next.getComponent().getClassName());

        final ApplyForAuthorActivity apply = Robolectric.buildActivity(ApplyForAuthorActivity.class, next).setup().get();
        // The pen name gets a number below 100000 from the nano clock, so that repeated runs do
        // not reuse a name.
        type(apply, R.id.et_Name, "笔名" + System.nanoTime() % 100000);
        type(apply, R.id.et_Phone, "13912345678");
        type(apply, R.id.et_QQ, "123456");
        type(apply, R.id.et_RealName, "张三");
        // An id card of 17 digits is refused by the form itself, so its toast is checked right
        // after the click. With 18 digits the application goes to the server.
        type(apply, R.id.et_IdCard, "12345678901234567");
        type(apply, R.id.et_Address, "某市某路1号");
        click(apply, R.id.btn_Submit);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        type(apply, R.id.et_IdCard, "123456789012345678");
        click(apply, R.id.btn_Submit);
        // Success starts the author home. The stored user must then carry the author flag without
        // a new login.
        TestServer.waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        assertEquals(AuthorHomeActivity.class.getName(),
                shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserManager.getUser(app).userIsAuthor());

        // Already an author: the writing entry goes straight to the author home.
        index = userTab();
        // A fresh home reads the updated flag, so the writing entry now skips the agreement.
        click(index, R.id.rl_Writing);
        assertEquals(AuthorHomeActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void authorHomeShowsNoticesBannersAndTheCreateEntry() throws Exception {
        becomeAuthor();
        final AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.rv_Home);
        // A new author has no works, so the home holds three rows: type 3 with the notice view,
        // type 0 with the banner list and type 2 with the create entry. Works appear as rows of
        // type 1, which works() collects.
        TestServer.waitFor(() -> types(list).size() == 3);
        assertEquals("[3, 0, 2]", types(list).toString());
        // The banner list is nested in the row at position 1, and itemAt lays it out before its
        // first banner is clicked.
        RecyclerView banners = itemAt(list, 1).findViewById(R.id.rv_Banner);
        itemAt(banners, 0).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page's url is fetched through ApiClient and must contain the banner article's text.
        assertTrue(ApiClient.get(page.getStringExtra("url"), null, true).contains("新人作品累计三万字即可申请签约"));

        itemAt(list, 0).findViewById(R.id.vtv_Notice).performClick();
        page = shadowOf(home).getNextStartedActivity();
        assertTrue(ApiClient.get(page.getStringExtra("url"), null, true).contains("作者后台进入试运行"));
    }


    @Test
    public void createAWorkInThreeStepsThenItShowsOnTheHome() throws Exception {
        becomeAuthor();
        AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.rv_Home);
        // The row of type 2 holds the create entry.
        clickInRow(rows, 2, R.id.layout_CreateWorks);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateWorks1Activity.class.getName(), next.getComponent().getClassName());

        final CreateWorks1Activity step1 = Robolectric.buildActivity(CreateWorks1Activity.class, next).setup().get();
        // This first title must already be taken on the server, so the refusal toast is awaited
        // before a unique title is tried.
        write(step1, R.id.wl_WorksName, "青云剑歌");
        click(step1, R.id.btn_Submit);
        TestServer.waitFor(() -> "作品名已存在".equals(ShadowToast.getTextOfLatestToast()));
        String title = "新书" + System.nanoTime() % 100000;
        write(step1, R.id.wl_WorksName, title);
        click(step1, R.id.layout_Girl);
        click(step1, R.id.btn_Submit);
        next = started(step1);

        final CreateWorks2Activity step2 = Robolectric.buildActivity(CreateWorks2Activity.class, next).setup().get();
        // The wait ends once step 2 enables its submit button; only then are its grids read.
        TestServer.waitFor(() -> step2.findViewById(R.id.btn_Submit).isEnabled());
        GridView categories = step2.findViewById(R.id.gv_WorksCategory);
        assertEquals("现代言情", ((AuthorWorksTag) categories.getItemAtPosition(0)).getText());
        GridView chosen = step2.findViewById(R.id.gv_WorksTag);
        // Clicking the first cell of the chosen-tag grid opens the tag dialog fragment, which is
        // found by its tag once the looper has run.
        chosen.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tagDialog = (DialogFragment) step2.getSupportFragmentManager().findFragmentByTag("CreateWorksTagDialog");
        GridView all = tagDialog.getDialog().findViewById(R.id.gv_WorksTag);
        // Seven taps on cells 0 to 6: the seventh goes over the six-tag limit and must bring the
        // limit toast.
        for (int i = 0; i < 7; i++) {
            all.performItemClick(null, i, i);
        }
        assertEquals("最多选择6个标签", ShadowToast.getTextOfLatestToast());
        ((AlertDialog) tagDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, chosen.getAdapter().getCount());
        click(step2, R.id.btn_Submit);
        next = started(step2);

        final CreateWorks3Activity step3 = Robolectric.buildActivity(CreateWorks3Activity.class, next).setup().get();
        // Step 3 counts as loaded once its join checkbox is shown.
        TestServer.waitFor(() -> step3.findViewById(R.id.cb_Join).getVisibility() == View.VISIBLE);
        // A five-character detail must be refused by the form before any request is sent, so the
        // minimum-length toast is checked at once.
        write(step3, R.id.wl_Detail, "太短的简介");
        write(step3, R.id.wl_DeputyDetail, "一句话推荐也要十个字以上");
        click(step3, R.id.btn_Submit);
        assertEquals("简介不得少于20个字", ShadowToast.getTextOfLatestToast());
        // This detail has more than 20 characters, so the screen submits and finishes once the
        // server has created the work.
        write(step3, R.id.wl_Detail, "一位少女在旧城的钟楼里找到一封信，由此揭开三代人的往事与约定。");
        click(step3, R.id.btn_Submit);
        TestServer.waitFor(step3::isFinishing);
        assertEquals("作品《" + title + "》创建成功", ShadowToast.getTextOfLatestToast());

        AuthorHomeActivity again = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        // The new work must come first among the home's works.
        AuthorHome work = works(again).get(0);
        assertEquals(title, work.bookName);
        assertEquals("0", work.checkStatus);
    }

    @Test
    public void manageAWorkAndEditItsInfoWithANewCover() throws Exception {
        becomeAuthor();
        // The work is made on the server with DETAIL as its introduction, and the manager must
        // show that text once it has loaded.
        String title = createWork();
        AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        assertEquals(title, works(home).get(0).bookName);
        clickInRow((RecyclerView) home.findViewById(R.id.rv_Home), 1, R.id.btn_Manager);
        Intent next = shadowOf(home).getNextStartedActivity();

        final AuthorWorksManagerActivity manager = Robolectric.buildActivity(AuthorWorksManagerActivity.class, next).setup().get();
        TestServer.waitFor(() -> DETAIL.contentEquals(((TextView) manager.findViewById(R.id.tv_Detail)).getText()));
        click(manager, R.id.layout_DetailEdit);
        next = shadowOf(manager).getNextStartedActivity();

        final AuthorEditBookActivity edit = Robolectric.buildActivity(AuthorEditBookActivity.class, next).setup().get();
        assertEquals(DETAIL, ((WriteLayout) edit.findViewById(R.id.wl_Detail)).getText().toString());
        // The cover picture is a temporary file of five bytes.
        File cover = File.createTempFile("cover", ".jpg");
        Files.write(cover.toPath(), new byte[]{1, 2, 3, 4, 5});
        click(edit, R.id.layout_Webface);
        // The gallery app answers the cover dialog with the picked picture.
        AvatarDialog avatar = (AvatarDialog) edit.getSupportFragmentManager().findFragmentByTag("editAvatarDialog");
        avatar.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        write(edit, R.id.wl_Detail, "改过的简介：钟楼里的信原来写给未来的人。");
        click(edit, R.id.btn_Submit);
        TestServer.waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // bookInfo reads the work back from the server: the new detail, a cover address on the
        // AuthorBook/cover path, and that address serving the five bytes. Bytes 1 to 5 each decode
        // to one character, so ApiClient.get returns a string of length 5.
        AuthorWorks works = bookInfo(works(home).get(0).bookId);
        assertEquals("改过的简介：钟楼里的信原来写给未来的人。", works.getDetail());
        assertTrue(works.getWebface().contains("AuthorBook/cover"));
        assertEquals(5, ApiClient.get(works.getWebface(), null, true).length());
    }

    @Test
    public void writeANewChapterFromTheHomeAndPublishItToReaders() throws Exception {
        becomeAuthor();
        createWork();
        AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        String bookId = works(home).get(0).bookId;
        clickInRow((RecyclerView) home.findViewById(R.id.rv_Home), 1, R.id.btn_Write);
        AuthorWriteActivity writer = Robolectric.buildActivity(AuthorWriteActivity.class, started(home)).setup().get();
        // The writer opens on a new draft, and its id is kept to look up the device copy in
        // AuthorMenuDao.
        String draftId = writer.authorDraftMenu.getId();
        assertEquals("", text(writer, R.id.wl_MenuName));
        write(writer, R.id.wl_MenuName, "第一章 钟楼");
        write(writer, R.id.wl_Content, "只有一句");
        // A one-line chapter must be refused for having fewer than 1000 characters.
        publishIn(writer);
        assertEquals("章节字数不满1000字", ShadowToast.getTextOfLatestToast());

        // 1200 characters are exactly 150 copies of the eight-character phrase.
        String chapter = chapterText(1200);
        write(writer, R.id.wl_Content, chapter);
        RecyclerView symbols = writer.findViewById(R.id.rv_Symbol);
        shadowOf(Looper.getMainLooper()).idle(); // the user taps the bar as the window lays it out
        // Tapping the first symbol must add a comma at the end of the content.
        symbols.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(chapter + "，", text(writer, R.id.wl_Content));
        // Advancing the looper five minutes runs delayed main-thread work. Afterwards the device
        // copy of the draft must hold the text with the comma.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(chapter + "，", AuthorMenuDao.findById(app, draftId).getMenuContent());

        publishIn(writer);
        TestServer.waitFor(writer::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // After publishing, the device copy of the draft must be gone.
        assertNull(AuthorMenuDao.findById(app, draftId));

        // The reader's own requests list and read the new chapter.
        Map<String, Object> p = ApiRequest.buildCommonParams();
        // The chapter is read back with only the common parameters, as a reader would: the
        // directory lists its name, and menu id 1, the book's only chapter, holds its text.
        p.put("bookId", bookId);
        Result directory = ApiClient.request("Book/directory", p, false, true);
        assertTrue(directory.content.contains("第一章 钟楼"));
        p.put("menuId", 1);
        assertEquals(chapter + "，", ApiClient.request("Book/content", p, true, true).content);
    }

    @Test
    public void publishedChaptersAreEditedAndDraftsDeleted() throws Exception {
        becomeAuthor();
        createWork();
        AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        String bookId = works(home).get(0).bookId;
        // One published chapter of 1000 characters and two drafts are made on the server before
        // the manager opens.
        publish(bookId, "第一章 旧信", chapterText(1000));
        draft(bookId, "草稿一");
        draft(bookId, "草稿二");
        AuthorWorksManagerActivity manager = openManager(home, 0);

        click(manager, R.id.layout_Menu);
        final AuthorMenuActivity menus = Robolectric.buildActivity(AuthorMenuActivity.class, started(manager)).setup().get();
        final RecyclerView chapters = menus.findViewById(R.id.rv_Menu);
        // Waits until the chapter list holds exactly one row and that row is of type 0.
        TestServer.waitFor(() -> chapters.getAdapter().getItemCount() == 1 && types(chapters).get(0) == 0);
        itemAt(chapters, 0).performClick();
        AuthorWriteActivity writer = Robolectric.buildActivity(AuthorWriteActivity.class, started(menus)).setup().get();
        // Opening a published chapter puts the writer in edit mode, filled with the server's text.
        assertTrue(writer.menuEdit);
        assertEquals(chapterText(1000), text(writer, R.id.wl_Content));
        String changed = chapterText(1100);
        write(writer, R.id.wl_Content, changed);
        // Leaving the edited chapter with back asks for confirmation. Confirming sends the change
        // and closes the writer.
        writer.onBackPressed();
        confirm();
        TestServer.waitFor(writer::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> p = ApiRequest.buildCommonParams();
        p.put("bookId", bookId);
        p.put("menuId", 1);
        assertEquals(changed, ApiClient.request("Book/content", p, true, true).content);

        click(manager, R.id.layout_DraftMenu);
        final AuthorDraftMenuActivity drafts = Robolectric.buildActivity(AuthorDraftMenuActivity.class, started(manager)).setup().get();
        final RecyclerView list = drafts.findViewById(R.id.rv_Menu);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2 && types(list).get(0) == 0);
        // A long click on the first draft and then the delete item select one draft. Confirming
        // deletes it on the server, and the list shrinks to one row.
        itemAt(list, 0).performLongClick();
        click(drafts, R.id.tv_Del);
        confirm();
        TestServer.waitFor(() -> "已删除1个草稿".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The draft left on the server must be the second one made.
        assertEquals("草稿二", serverDrafts(bookId).get(0).getMenuName());
    }

    @Test
    public void aDraftThatFailedToSaveIsKeptAndSentFromTheHomeLater() throws Exception {
        becomeAuthor();
        createWork();
        AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        String bookId = works(home).get(0).bookId;
        clickInRow((RecyclerView) home.findViewById(R.id.rv_Home), 1, R.id.btn_Write);
        ActivityController<AuthorWriteActivity> controller = Robolectric.buildActivity(AuthorWriteActivity.class, started(home)).setup();
        AuthorWriteActivity writer = controller.get();
        Thread.sleep(1100); // the local edit is newer than the server's copy
        write(writer, R.id.wl_MenuName, "离线写的一章");
        write(writer, R.id.wl_Content, chapterText(300));
        // reader.server is pointed elsewhere so that the save request fails, and the finally block
        // restores it even if the wait fails. System.setProperty throws on a null value, so
        // reader.server must be set when the test starts.
        String server = System.getProperty("reader.server");
        System.setProperty("reader.server", "http://127.0.0.1:9/");
        try {
            shadowOf(writer).clickMenuItem(R.id.action_Save);
            TestServer.waitFor(() -> "保存草稿失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("reader.server", server);
        }
        // The writer is destroyed after the failed save, and the server's copy must be untouched,
        // with its name still empty.
        controller.pause().stop().destroy();
        assertEquals("", serverDrafts(bookId).get(0).getMenuName());

        final AuthorHomeActivity later = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        // The new home must show layout_Bottom for the draft kept on the device, and tapping it
        // reopens that draft in the writer.
        TestServer.waitFor(() -> later.findViewById(R.id.layout_Bottom).getVisibility() == View.VISIBLE);
        click(later, R.id.layout_Bottom);
        AuthorWriteActivity again = Robolectric.buildActivity(AuthorWriteActivity.class, started(later)).setup().get();
        assertEquals(chapterText(300), text(again, R.id.wl_Content));
        // Saving again, with the server reachable, must replace the server's empty draft with the
        // device's name and text.
        shadowOf(again).clickMenuItem(R.id.action_Save);
        TestServer.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("离线写的一章", serverDrafts(bookId).get(0).getMenuName());
        assertEquals(chapterText(300), serverDrafts(bookId).get(0).getMenuContent());
    }

    @Test
    public void aDraftDeletedElsewhereIsNotWrittenBackWhenItsWriterCloses() throws Exception {
        becomeAuthor();
        createWork();
        AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        String bookId = works(home).get(0).bookId;
        clickInRow((RecyclerView) home.findViewById(R.id.rv_Home), 1, R.id.btn_Write);
        ActivityController<AuthorWriteActivity> controller = Robolectric.buildActivity(AuthorWriteActivity.class, started(home)).setup();
        AuthorWriteActivity writer = controller.get();
        String draftId = writer.authorDraftMenu.getId();
        write(writer, R.id.wl_MenuName, "第二章 雪夜");
        write(writer, R.id.wl_Content, chapterText(300));
        // The book's draft is deleted on the server, passing id -1 as given, while the writer is
        // still open; the request must succeed.
        Map<String, Object> p = authorParams();
        p.put("book_id", bookId);
        p.put("id", "-1");
        assertTrue(ApiClient.request("AuthorBook/delMenuDraft", p, true, true).success);
        // The save then closes the writer. Once the writer is destroyed, the device copy must be
        // gone and not written back.
        shadowOf(writer).clickMenuItem(R.id.action_Save);
        TestServer.waitFor(writer::isFinishing);
        controller.pause().stop().destroy();
        assertNull(AuthorMenuDao.findById(app, draftId));
    }

    @Test
    public void aSignedWorkShowsItsIncome() throws Exception {
        // author01 must exist on the server as an author whose first listed work is this signed
        // one.
        login("author01", "123456");
        AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        assertEquals("砚边春秋", works(home).get(0).bookName);
        final AuthorWorksManagerActivity manager = openManager(home, 0);
        TestServer.waitFor(() -> manager.findViewById(R.id.layout_Money).getVisibility() == View.VISIBLE);
        click(manager, R.id.layout_Money);
        AuthorMoneyActivity money = Robolectric.buildActivity(AuthorMoneyActivity.class, started(manager)).setup().get();
        final RecyclerView rows = money.findViewById(R.id.rv_Menu);
        // Waits for three rows with row 0 of type 0, then checks the month and amount shown in the
        // third row.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 3 && types(rows).get(0) == 0);
        View last = itemAt(rows, 2);
        assertEquals("2026-10", ((TextView) last.findViewById(R.id.tv_Left)).getText().toString());
        assertEquals("21.00元", ((TextView) last.findViewById(R.id.tv_Right)).getText().toString());
    }

    @Test
    public void aLongEnoughWorkAppliesForAContractAndTheAuthorIsTold() throws Exception {
        becomeAuthor();
        createWork();
        AuthorHomeActivity home = Robolectric.buildActivity(AuthorHomeActivity.class).setup().get();
        String bookId = works(home).get(0).bookId;
        AuthorWorksManagerActivity manager = openManager(home, 0);
        // Before any chapter exists, the publish entry refuses with the 30,000-character toast and
        // starts nothing.
        click(manager, R.id.layout_Publish);
        assertEquals("满3万字才可申请签约", ShadowToast.getTextOfLatestToast());

        // A single chapter of exactly 30000 characters reaches the limit. A new manager is opened
        // afterwards, so its check runs on details loaded after publishing.
        publish(bookId, "第一章 长篇", chapterText(30000));
        manager = openManager(home, 0);
        click(manager, R.id.layout_Publish);
        final AuthorApplySignActivity sign = Robolectric.buildActivity(AuthorApplySignActivity.class, started(manager)).setup().get();
        write(sign, R.id.wl_Detail, "三代人的约定，一座钟楼的秘密。");
        type(sign, R.id.et_PlanWordCount, "300000");
        type(sign, R.id.et_Contact, "13912345678");
        click(sign, R.id.btn_Submit);
        TestServer.waitFor(sign::isFinishing);
        assertEquals("签约申请已提交", ShadowToast.getTextOfLatestToast());

        // The home's message menu must then list four rows, the first of which holds the
        // sign-request text.
        shadowOf(home).clickMenuItem(R.id.action_Msg);
        final AuthorMsgActivity messages = Robolectric.buildActivity(AuthorMsgActivity.class, started(home)).setup().get();
        final RecyclerView rows = messages.findViewById(R.id.rv_Menu);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 4 && types(rows).get(0) == 0);
        assertTrue(((TextView) itemAt(rows, 0).findViewById(R.id.tv_Text))
                .getText().toString().contains("签约申请已提交"));
    }

    // ---------------------------------------------------------------- helpers


    private static final String DETAIL = "一位少女在旧城的钟楼里找到一封信，由此揭开三代人的往事与约定。";

    /**
     * Studio editor fields are WriteLayout views, so text is set through their own setText, not
     * through an EditText.
     */
    private static void write(Activity a, int id, String text) {
        ((WriteLayout) a.findViewById(id)).setText(text);
    }

    private static Intent started(final Activity a) throws Exception {
        // Polls with peek, which leaves the intent queued, then takes it with get, so the caller
        // receives it exactly once.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for a row of the given type on the author home and clicks a view inside it. */
    private static void clickInRow(final RecyclerView rows, final int type, int viewId) throws Exception {
        // Only the first row of the given type is clicked; later rows of the same type are never
        // reached.
        TestServer.waitFor(() -> types(rows).contains(type));
        itemAt(rows, types(rows).indexOf(type)).findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The works listed on an author home, once loaded. */
    private static List<AuthorHome> works(AuthorHomeActivity home) throws Exception {
        final RecyclerView rows = home.findViewById(R.id.rv_Home);
        // Waiting for a type 1 row means at least one work is listed; an author with no works
        // times out here.
        TestServer.waitFor(() -> types(rows).contains(1));
        List<AuthorHome> out = new java.util.ArrayList<>();
        AuthorHomeAdapter adapter = (AuthorHomeAdapter) rows.getAdapter();
        // Entries of item type 1 are collected from the adapter's data in list order, so index 0
        // is the first work row on the home.
        for (AuthorHome h : adapter.getData()) {
            if (h.getItemType() == 1) {
                out.add(h);
            }
        }
        return out;
    }

    private Map<String, Object> authorParams() {
        // Author requests take the common parameters plus the stored user's encryptId, so a user
        // must be logged in first.
        Map<String, Object> p = ApiRequest.buildCommonParams();
        p.put("encryptId", UserManager.getEncryptId());
        return p;
    }

    /** A work of the logged-in author, made on the server; returns its title. */
    private String createWork() throws Exception {
        // The nano clock modulo 1000000 gives at most six digits; a clock of 123456789012 gives
        // 789012.
        String title = "作品" + System.nanoTime() % 1000000;
        Map<String, Object> p = authorParams();
        p.put("attr", 1);
        p.put("publish_id", 4);
        p.put("book_name", title);
        p.put("type_id", "17");
        p.put("tags", "热血,成长");
        p.put("detail", DETAIL);
        p.put("deputy_title", "钟楼里的信，三代人的约定");
        p.put("is_join", 0);
        // addBook must succeed. DETAIL sent here is what the manager test later expects to see.
        assertTrue(ApiClient.request("AuthorBook/addBook", p, false, true).success);
        return title;
    }

    private AuthorWorks bookInfo(String bookId) throws Exception {
        Map<String, Object> p = authorParams();
        p.put("book_id", bookId);
        return new Gson().fromJson(ApiClient.request("AuthorBook/bookInfo", p, false, true).content, AuthorWorks.class);
    }

    private static String text(Activity a, int id) {
        return ((WriteLayout) a.findViewById(id)).getText().toString();
    }

    /** Chapter text of the given length, in characters the editor accepts. */
    private static String chapterText(int length) {
        // The eight-character phrase is repeated and then cut to length. 1200 gives exactly 150
        // copies, and 300 gives 38 copies cut to 300, so equal lengths give equal text, which the
        // asserts compare.
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append("钟楼的灯亮了一夜");
        }
        return sb.substring(0, length);
    }

    /** Publish from the writer's menu, confirmed in its dialog. */
    private static void publishIn(AuthorWriteActivity writer) {
        // Publishing from the menu opens a dialog, and confirm taps its button.
        shadowOf(writer).clickMenuItem(R.id.action_Publish);
        confirm();
    }

    /** Taps the 确定 button of the latest dialog. */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle(); // a user taps once the dialog is laid out
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Only views whose text contains the word are collected; if none is found, get throws
        // IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick(); // the button, after a message that may hold the word
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the manager of a work from the home's row and waits for its details. */
    private static AuthorWorksManagerActivity openManager(AuthorHomeActivity home, int work) throws Exception {
        RecyclerView rows = home.findViewById(R.id.rv_Home);
        // Called for its wait. The manager button is in the row at the first type 1 position plus
        // the work offset, so work 0 is the first listed.
        works(home);
        itemAt(rows, types(rows).indexOf(1) + work)
                .findViewById(R.id.btn_Manager).performClick();
        final AuthorWorksManagerActivity manager = Robolectric.buildActivity(AuthorWorksManagerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The manager counts as loaded once its detail text is not empty.
        TestServer.waitFor(() -> ((TextView) manager.findViewById(R.id.tv_Detail)).length() > 0);
        return manager;
    }

    /** A new draft of the book on the server, given a name and some text. */
    private void draft(String bookId, String name) throws Exception {
        Map<String, Object> p = authorParams();
        p.put("book_id", bookId);
        // addMenudraft answers with a new empty draft, and the edit request then fills it by its
        // id.
        AuthorMenu d = new Gson().fromJson(ApiClient.request("AuthorBook/addMenudraft", p, false, true).content, AuthorMenu.class);
        p.put("id", d.getId());
        p.put("menu_name", name);
        p.put("content", "草稿正文");
        assertTrue(ApiClient.request("AuthorBook/editMenudraft", p, false, true).success);
    }

    /** A chapter published on the server through a draft. */
    private void publish(String bookId, String name, String text) throws Exception {
        Map<String, Object> p = authorParams();
        p.put("book_id", bookId);
        AuthorMenu d = new Gson().fromJson(ApiClient.request("AuthorBook/addMenudraft", p, false, true).content, AuthorMenu.class);
        p.put("id", d.getId());
        p.put("menu_name", name);
        p.put("content", text);
        // The chapter goes out through the multipart request with no files, under the id of the
        // draft made just before.
        assertTrue(ApiClient.requestMultipart("AuthorBook/addMenu", p, null, true).success);
    }

    private List<AuthorMenu> serverDrafts(String bookId) throws Exception {
        Map<String, Object> p = authorParams();
        p.put("book_id", bookId);
        String json = ApiClient.request("AuthorBook/menuDraftList", p, true, true).content;
        // TypeToken carries the list's element type to Gson, which a plain List class could not.
        return new Gson().fromJson(json, new TypeToken<List<AuthorMenu>>() { }.getType());
    }

    /** The view of a list row, once the list is laid out. */
    private static View itemAt(RecyclerView list, int position) {
        // Measuring with 0, an unspecified spec, and then a fixed layout of 1000 by 5000 makes the
        // list bind holders for the rows that fit. A position outside that space has no holder,
        // and the call fails with a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> out = new java.util.ArrayList<>();
        // The adapter's view types in position order tell which kind each row is.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(list.getAdapter().getItemViewType(i));
        }
        return out;
    }

    private static void type(Activity a, int id, String text) {
        // Only the text is set; focus is left where it is.
        EditText e = a.findViewById(id);
        e.setText(text);
    }

    /** Clicks a view; ButterKnife takes the next click only after the main looper ran. */
    private static void click(Activity a, int id) {
        // The idle before the click matters when clicks follow each other; the idle after runs
        // what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the home and selects the user tab (tab 3). */
    private IndexActivity userTab() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewGroup home = (ViewGroup) ((ViewGroup) index.findViewById(android.R.id.content)).getChildAt(0);
        ((TabLayout) home.getChildAt(1)).getTabAt(3).select();
        // Idling after the tab change runs the work it posted before the caller reads or clicks
        // the user tab.
        shadowOf(Looper.getMainLooper()).idle();
        return index;
    }

    /** Registers a fresh account on the server and logs it in through the app's login task. */
    private String loginNewUser() throws Exception {
        // The nano clock modulo 1000000000 gives a w followed by at most nine digits.
        final String name = "w" + System.nanoTime() % 1000000000L;
        Map<String, Object> p = ApiRequest.buildCommonParams();
        p.put("user_name", name);
        p.put("pass_word", "123456");
        p.put("nick_name", name);
        assertTrue(ApiClient.request("User/register", p, false, true).success);
        login(name, "123456");
        return name;
    }

    private void login(final String name, String password) throws Exception {
        // The app's own login task stores the user, and the wait below ends once the stored name
        // matches.
        new UserLoginTask(app, new Handler(Looper.getMainLooper()), name, password, "", true).execute();
        TestServer.waitFor(() -> {
            User u = UserManager.getUser(app); // null while the login task rewrites the row
            return u != null && name.equals(u.userName);
        });
    }

    /** Logs in again and waits until the stored account carries the server's author flag. */
    private void relogin(String name) throws Exception {
        // Unlike login, this waits for the author flag, which the stored user gets only from a
        // login made after authorAdd.
        new UserLoginTask(app, new Handler(Looper.getMainLooper()), name, "123456", "", true).execute();
        TestServer.waitFor(() -> {
            User u = UserManager.getUser(app);
            return u != null && u.userIsAuthor();
        });
    }

    /** A fresh user made an author on the server, logged in again so the app knows it. */
    private String becomeAuthor() throws Exception {
        String name = loginNewUser();
        Map<String, Object> p = ApiRequest.buildCommonParams();
        p.put("encryptId", UserManager.getEncryptId());
        p.put("author_name", "笔" + name);
        p.put("mobile", "13912345678");
        p.put("qq", "123456");
        p.put("real_name", "李四");
        p.put("card_id", "123456789012345678");
        p.put("address", "某市某路2号");
        // authorAdd makes the account an author on the server only; the failure message joins the
        // reply's error and content.
        Result r = ApiClient.request("AuthorBook/authorAdd", p, false, true);
        assertTrue(r.errorMsg + r.content, r.success);
        relogin(name);
        return name;
    }
}
