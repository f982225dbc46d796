/*
 * Serializable bean for one of an author's works. Most counts and codes are strings; the collect,
 * view and comment counts are ints. The plain getters and setters store and return values as
 * given. isMenuPass and isPublish compare the menuCheck and publishStatus codes to AuthorConstant
 * values with Objects.equals, so a null field yields false instead of throwing.
 */
package com.ralnelin.reader.been;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 作品类型
 *
 */
public class AuthorWorks implements Serializable{
    // 书ID
	private String bookId;
	// 书名
	private String bookName;
	// 封面
	private String webface;
	// 章节数
	private String menuCount;
	// 字数
	private String wordCount;
	// 状态 0未审 1审核通过  2撤回  3重审 4封停
	private String checkStatus;
	// 用于判断能否发布  1存在待审核 0必可以正常编辑
	private String menuCheck;
	// 作品简介
	private String detail;
	// 收藏量
	private int collectCount;
	// 观看量
	private int pv;
	// 评论数
	private int commentCount;
	// 草稿数
	private String draftMenuCount;
	// 发布状态
	private String publishStatus;
	// 副title
	private String deputyTitle;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getWebface() {
		return webface;
	}

	public void setWebface(String webface) {
		this.webface = webface;
	}

	public String getMenuCount() {
		return menuCount;
	}

	public void setMenuCount(String menuCount) {
		this.menuCount = menuCount;
	}

	public String getWordCount() {
		return wordCount;
	}

	public void setWordCount(String wordCount) {
		this.wordCount = wordCount;
	}

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public String getMenuCheck() {
		return menuCheck;
	}

	public void setMenuCheck(String menuCheck) {
		this.menuCheck = menuCheck;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}

	public int getPv() {
		return pv;
	}

	public void setPv(int pv) {
		this.pv = pv;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getDraftMenuCount() {
		// Draft chapter count is kept as a string, unlike the int counters above, so callers must
		// parse it before doing any arithmetic.
		return draftMenuCount;
	}

	public void setDraftMenuCount(String draftMenuCount) {
		this.draftMenuCount = draftMenuCount;
	}

	public String getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(String publishStatus) {
		this.publishStatus = publishStatus;
	}

	public String getDeputyTitle() {
		return deputyTitle;
	}

	public void setDeputyTitle(String deputyTitle) {
		this.deputyTitle = deputyTitle;
	}

	// 作品章节都通过时才能发布, 为0当前是可以正常发布状态,1称为待处理状态
	public boolean isMenuPass() {
		// Exact string match against "0": menuCheck "0" gives true, while "1", null or a padded "
		// 0" give false.
		return Objects.equals(menuCheck, AuthorConstant.MENU_PASS);
	}

	public boolean isPublish() {
		// True only when publishStatus is exactly "1"; "0", null or any other text gives false.
		return Objects.equals(publishStatus, AuthorConstant.PUBLISH);
	}

	@Override
	public String toString() {
		// Reflection lists every private field, including the full detail text.
		return ToStringBuilder.reflectionToString(this);
	}

}
