/*
 * Holds one article as plain strings, counts and dateline included, so nothing here parses or
 * checks a value. The same object travels from the detail JSON into the collect table and back out
 * of it. Serializable lets the whole article be written through Java serialization.
 */
package cn.aldetra.collect.entity;

import java.io.Serializable;

/**
 * One article, as Gson fills it from the detail answer and as CollectDBManager stores it: one String
 * field per column, read and written through the getters and setters of the same name.
 */
public class NewsDetailEntity implements Serializable {
	/**
	 * Article key; CollectDBManagerTest shows that a second insert with the same aid replaces the
	 * earlier row and that deletes match on it.
	 */
	private String aid;
	private String catid;
	private String viewnum;
	private String commentnum;
	/**
	 * Epoch seconds as text; queryList orders rows by it, so in the tests 1370090000 comes before
	 * 1370000000.
	 */
	private String dateline;
	private String favtimes;
	private String sharetimes;
	private String title;
	/**
	 * Source name; the detail page shows it after the source label, and getFrom returns the same
	 * value.
	 */
	private String from_;
	private String contents;
	private String allowcomment;
	/**
	 * Article body as HTML, which the detail WebView loads; CollectActivityTest shows that an
	 * empty value gives a toast and no page.
	 */
	private String content;
	/**
	 * Relative image path, for example data/attachment/portal/a101_400x200.jpg; the list row loads
	 * its picture from it.
	 */
	private String attach_image;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getViewnum() {
		return viewnum;
	}

	public void setViewnum(String viewnum) {
		this.viewnum = viewnum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getFavtimes() {
		return favtimes;
	}

	public void setFavtimes(String favtimes) {
		this.favtimes = favtimes;
	}

	public String getSharetimes() {
		return sharetimes;
	}

	public void setSharetimes(String sharetimes) {
		this.sharetimes = sharetimes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFrom_() {
		return from_;
	}

	public void setFrom_(String from_) {
		this.from_ = from_;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getAllowcomment() {
		return allowcomment;
	}

	public void setAllowcomment(String allowcomment) {
		this.allowcomment = allowcomment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAttach_image() {
		return attach_image;
	}

	public void setAttach_image(String attach_image) {
		this.attach_image = attach_image;
	}

	/**
	 * The article's source, the same field as getFrom_.
	 */
	public String getFrom() {
		return from_;
	}
}
