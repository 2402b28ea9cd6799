/*
 * Splits an XML stream into one list of field maps per level tag. Entering a level tag makes that
 * level's list current and starts a new map. Listed child elements fill the open map, and closing
 * the level entered last stores it. setContentNodes must run first, because it creates
 * contentList; startDocument does not clear it.
 */
package com.jaltero.net;

import android.content.Context;
import android.util.Log;

import com.jaltero.mobilenews.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXPraserHelper1 extends DefaultHandler {

	/**
	 * 捕获需要内容节点的集合
	 */
	private List<String> mNodes = null;
	private String mParentNode = null;
	/**
	 * 捕获内容节点的的扇根节点的集合
	 */
	private String[] _parentNodes = null;
	/**
	 * 我自己做的中转容器
	 */
	private Map<String, Object> map = null;
	private String curTag = null;
	private List<String> _picList = null;// 特定：支持以picture标签
	/*
	 * 最终装载内容结果集
	 */
	private List<Map<String, Object>> content;
	/*
	 * 二维最终装载内容结果集
	 */
	private List<List<Map<String, Object>>> contentList;
	private List<List<String>> content1;//支持已picture标签
	private StringBuffer contentbuffer;// 缓冲字符串
	private Context _context;

	/**
	 * 在构建此对象后，调用setNewsList()等方法设置需要捕获的标签
	 * @param context
	 */
	public SAXPraserHelper1(Context context) {
		_context = context;
		// An empty array, unlike null, keeps startElement on the level branch, where no tag
		// matches until setContentNodes supplies levels.
		_parentNodes = new String[0];
		mNodes = new ArrayList<String>();
	}
	
	public SAXPraserHelper1(String parentNode, List<String> nodes) {
		this.mParentNode = parentNode;
		this.mNodes = nodes;
	}

	/**
	 * 传入多层的节点
	 * @param parentNodes
	 * @param nodes
	 */
	public SAXPraserHelper1(String[] parentNodes, List<String> nodes) {
		setContentNodes(parentNodes, nodes);
	}

	/**
	 * 设置需要捕获内容的标签
	 * @param parentNode
	 * @param nodes
	 */
	public void setContentNodes(String parentNode, List<String> nodes) {
		this.mParentNode = parentNode;
		this.mNodes = nodes;
	}

	/**
	 * 传入多层的节点
	 * @param parentNodes
	 * @param nodes
	 */
	public void setContentNodes(String[] parentNodes, List<String> nodes) {
		this._parentNodes = parentNodes;
		this.mNodes = nodes;
		// One empty list per level, in the order of parentNodes, so level i fills
		// contentList.get(i); content is left pointing at the last one.
		this.contentList = new ArrayList<List<Map<String, Object>>>();
		for (int i = 0; i < _parentNodes.length; i++) {
			this.content = new ArrayList<Map<String, Object>>();
			this.contentList.add(content);
		}
	}

	/**
	 * 获取捕获数据的集合
	 * @return
	 */
	public List<Map<String, Object>> getContent() {
		// After a parse this is the list of the level entered last, or the list made by
		// startDocument if no level tag was seen.
		return this.content;
	}

	/**
	 * 获取捕获的二维数据的集合
	 * @return
	 */
	public List<List<Map<String, Object>>> getContentsList() {
		return contentList;
	}
	
	/**
	 * 获取捕获的二位数据
	 * @param flag
	 * @return
	 */
	public List<List<String>> getContent(int flag) {
		return this.content1;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		System.out.println("--------document start----------");
		// Replaces content but not contentList, so records from an earlier document stay in the
		// per-level lists.
		this.content = new ArrayList<Map<String, Object>>();
		contentbuffer = new StringBuffer();
		this.content1 = new ArrayList<List<String>>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		/**
		 * 参数qName是处理节点的名称
		 * 即“<” 到 第一个" "之前的内容
		 */
		contentbuffer.setLength(0);
		// 内容补充————始
		if (_parentNodes != null) {
			for (int i = 0; i < _parentNodes.length; ++i) {
				if (_parentNodes[i].equals(qName)) {
					// Entering a different level first saves the map still open for the previous
					// level, since that level has not closed yet; the loop stops at the first
					// matching level.
					if (mParentNode != null && !mParentNode.equals(qName)
						&& map != null) {
						content.add(map);// 不是同一层级时，自动添加上一内容集合
					}
					mParentNode = qName;
					this.content = contentList.get(i);
					Log.d("mira","new HashMap<String, Object>()");
					map = new HashMap<String, Object>();
					break;
				}
			}
		} else if (mParentNode != null && mParentNode.equals(localName)) {
			map = new HashMap<String, Object>();
		}
		// 内容补充————末
		curTag = qName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text sitting directly inside the current level element is not buffered.
		if (curTag != null && !mParentNode.equals(curTag)) {
			/**
			 * 获取节点值 
			 * 1、节点的值可能分多次回调，需要累加
			 * 2、空节点（如“<comments/>”）不会回调，需在endElement处补充
			 */
			contentbuffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 内容补充————始
		if (mParentNode.equals(qName)) {
			content.add(map);
			map = null;
		}
		
		if (map != null && curTag != null) {
			for (String nodeName : mNodes) {
				if (localName.equals(nodeName)) {
					map.put(nodeName, contentbuffer.toString());
					break;
				}
			}
		}

		if (map != null && contentbuffer.length() == 0
				&& mNodes.contains(localName)) {
			map.put(localName, "");
		}
		// 内容补充————末
		curTag = null;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		System.out.println("--------document end----------");
	}

	/**
	 * 传入设置新闻列表内容标签
	 */
	public void setNewsList(){
		// Requires the Context constructor; levels are root, list and subConfigs, from outermost
		// inward.
		String[] temp = _context.getResources().getStringArray(R.array.news_list);
		setContentNodes(new String[]{"root","list","subConfigs"}, Arrays.asList(temp));
	}
}
