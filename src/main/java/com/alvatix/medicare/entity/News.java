/*
 * Mutable bean for one news item with ID, creation time, URL and title as strings; the ID has a
 * setter but no getter.
 */
package com.alvatix.medicare.entity;

/**
 * 资讯
 */
public class News {
	private String newsId;
	private String createTime;
	private String url;
	private String title;

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
