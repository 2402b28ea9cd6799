/*
 * Holds the title, picture, news id, summary and category id of one news item as plain strings.
 * They are filled by the five-argument constructor or by the setters; the no-argument constructor
 * leaves all of them null.
 */
package com.jaltero.db;

public class NewsList {
	private String _title, _pic, _news_id, _summary, _category_id;

	public NewsList() {
		
	}
	
	/**
	 * Arguments come in the order title, news_id, pic, which differs from the field order.
	 */
	public NewsList(String title, String news_id, String pic, 
			String summary, String category_id) {
		_title = title;
		_pic = pic;
		_news_id = news_id;
		_summary = summary;
		_category_id = category_id;
	}
	
	public void setTitle(String title) {
		_title = title;
	}
	
	/**
	 * Sets the value that getPic returns.
	 */
	public void setUrl(String pic) {
		_pic = pic;
	}
	
	public void setNewsID(String news_id) {
		_news_id = news_id;
	}

	public String getSummary() {
		return _summary;
	}
	
	public void setSummary(String summary) {
		_summary = summary;
	}
	
	public String getCategoryId() {
		return _category_id;
	}
	
	public void setCategoryId(String category_id) {
		_category_id = category_id;
	}
	
	public String getTitle() {
		return _title;
	}
	
	public String getPic() {
		return _pic;
	}
	
	public String getNewsID() {
		return _news_id;
	}
	
	
}
