/*
 * Turns SAX callbacks into flat records. Each time the configured parent element opens, a new
 * record starts. The text of each listed child is stored in it, and when the parent closes, the
 * record is appended to the results. A parent named "pics" yields an ordered string list instead
 * of a map. The parent and field names must be set before parsing, because endElement reads both;
 * startDocument replaces the result lists.
 */
package com.jaltero.net;

import android.content.Context;

import com.jaltero.mobilenews.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SAXPraserHelper extends DefaultHandler {

	/**
	 * 捕获需要内容节点的集合
	 */
	private List<String> mNodes = null;
	/*
	 * 最终装载内容结果集
	 */
	private List<Map<String, Object>> content;
	/**
	 * Records built when the parent element is "pics"; each inner list holds element texts in
	 * document order.
	 */
	private List<List<String>> content1;//支持已picture标签

	/**
	 * 捕获内容节点的的扇根节点的集合
	 */
	private String[] _parentNodes;
	private Context _context;

	private String mParentNode = null;

	/**
	 * 我自己做的中转容器
	 */
	private Map<String, Object> map = null;// 特定
	private List<String> _picList = null;// 特定：支持以picture标签
	private StringBuffer contentbuffer;// 缓冲字符串

	/**
	 * Element whose text is being gathered; cleared on every end tag, so text that follows a
	 * closed child inside its parent is not buffered.
	 */
	private String curTag = null;

	/**
	 * 在构建此对象后，调用setCheckUpdate()等方法设置需要捕获的标签
	 * 
	 * @param context
	 */
	public SAXPraserHelper(Context context) {
		_context = context;
	}

	public SAXPraserHelper(String parentNode, List<String> nodes) {
		mParentNode = parentNode;
		mNodes = nodes;
	}

	/**
	 * 传入设置更新内容标签
	 */
	public void setCheckUpdate() {
		// Needs the Context constructor; each setter loads its field names from a string array and
		// uses "root" as the record element.
		String[] temp = _context.getResources().getStringArray(
				R.array.check_update);
		setContentNodes("root", Arrays.asList(temp));
	}

	/**
	 * 传入设置系统序号
	 */
	public void setSystemSerial() {
		String[] temp = _context.getResources().getStringArray(
				R.array.serials);
		setContentNodes("root", Arrays.asList(temp));
	}
	
	/**
	 * 传入设置用户绑定
	 */
	public void setUserBind() {
		String[] temp = _context.getResources().getStringArray(
				R.array.user_bind);
		setContentNodes("root", Arrays.asList(temp));
	}
	
	/**
	 * 传入多层的节点
	 *
	 * @param parentNodes
	 * @param nodes
	 */
	public SAXPraserHelper(String[] parentNodes, List<String> nodes) {
		_parentNodes = parentNodes;
		// The innermost level is the parent of the captured nodes.
		mParentNode = parentNodes[parentNodes.length - 1];
		mNodes = nodes;
	}

	/**
	 * 设置需要捕获内容的标签（内容提要：该标签的子标签不能是该标签名）
	 * 
	 * @param parentNode
	 * @param nodes
	 */
	private void setContentNodes(String parentNode, List<String> nodes) {
		mParentNode = parentNode;
		mNodes = nodes;
	}

	/**
	 * 获取捕获数据的集合
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getContent() {
		return this.content;
	}

	/**
	 * 获取捕获的二位数据
	 * 
	 * @param flag
	 * @return
	 */
	public List<List<String>> getContent(int flag) {
		// The flag is not read; this returns the "pics" records.
		return this.content1;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		System.out.println("--------document start----------");
		this.content = new ArrayList<Map<String, Object>>();
		this.contentbuffer = new StringBuffer();
		this.content1 = new ArrayList<List<String>>();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// The buffer is cleared only here, so at an end tag it holds the text of the element
		// opened most recently.
		contentbuffer.setLength(0);
		if (mParentNode != null && mParentNode.equals(localName)) {
			if (mParentNode.equals("pics")) {
				_picList = new ArrayList<String>();
			} else {
				map = new HashMap<String, Object>();
			}
		}
		curTag = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (curTag != null) {
			contentbuffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		assert (mNodes != null);// 内容捕获的集合在设置之前已被设置好
		// Stores text only for listed names, and only while curTag is set, that is, when no child
		// has closed since the last start tag.
		if (map != null && curTag != null) {
			for (String nodeName : mNodes) {
				if (localName.equals(nodeName)) {
					map.put(nodeName, contentbuffer.toString());
					break;
				}
			}
		}
		// Unlike the map branch, this adds the text of every element that closes inside an open
		// "pics" list, listed or not.
		if (_picList != null && curTag != null) {
			_picList.add(contentbuffer.toString());
		}
		// Covers a listed field that closes after a nested child, when curTag is already null; an
		// empty buffer then stores "" so the key still exists.
		if (map != null && contentbuffer.length() == 0
				&& mNodes.contains(localName)) {
			map.put(localName, "");
		}
		if (_picList != null && curTag == null && contentbuffer.length() == 0
				&& mNodes.contains(localName)) {
			_picList.add("");
		}
		// 内容补充————始
		if (mParentNode.equals(localName)) {
			// Example with parent "root" and nodes [a, b]: <root><a>x</a><b/></root> stores a="x",
			// then b="" because <b/> sends no text, and the closing root appends {a=x, b=} to
			// content.
			if (mParentNode.equals("pics")) {
				content1.add(_picList);
				_picList = null;
			} else {
				content.add(map);
				map = null;
			}
		}
		curTag = null;
		// 内容补充————末
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		System.out.println("--------document end----------");
	}

}
