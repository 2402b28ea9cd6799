/*
 * Builds a list of record lists from nested XML. Every opening of a level tag appends a new list
 * to contentList, so repeated or sibling occurrences each get their own list in document order.
 * openIndex remembers which list is open at each depth, so closing a level returns to the
 * enclosing list and its last map. Records start at each level tag and at a repeated field, or,
 * when mapNodes is set, at that level's record tag. setContentNodes resets every counter and the
 * result, so it must run before each parse.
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

public class SAXPraserHelper2 extends DefaultHandler {

	/**
	 * 捕获需要内容节点的集合
	 */
	private List<String> mNodes = null;
	/**
	 * 捕获内容节点的的扇根节点的集合
	 */
	private String[] _parentNodes = null;
	/**
	 * 我自己做的中转容器
	 */
	private Map<String, Object> map = null;
	/*
	 * 最终装载内容结果集
	 */
	private List<Map<String, Object>> content;
	/*
	 * 二维最终装载内容结果集
	 */
	private List<List<Map<String, Object>>> contentList;
	private int[] mapNum;//记录每个节点的下的内容项数
	private int[] openIndex;//记录每层当前内容集合在contentList中的位置
	private int currIndex;
	private int contentIndex;
	private StringBuffer currStr;
	private Context _context;
	
	/**
	 * Record tag of the level opened last, taken from mapNodes at the position of the matching
	 * level tag.
	 */
	String curMapNode;
	private String[] mapNodes = null;

	/**
	 * 在构建此对象后，调用setNewsDetail()等方法设置需要捕获的标签
	 * @param context
	 */
	public SAXPraserHelper2(Context context) {
		_context = context;
	}
	
	/**
	 * 传入多层的节点
	 * @param parentNodes
	 * @param nodes
	 */
	public SAXPraserHelper2(String[] parentNodes, List<String> nodes) {
		setContentNodes(parentNodes, nodes);
	}
	
	public void setNode(String[] nodeName,int nodeId) {
		String[] temp = _context.getResources().getStringArray(nodeId);
		setContentNodes(nodeName, Arrays.asList(temp));
	}

	public void setMapNodes(String[] mapNode) {
		this.mapNodes = mapNode;
	}

	/**
	 * 传入多层的节点
	 * @param parentNodes
	 * @param nodes
	 */
	public void setContentNodes(String[] parentNodes, List<String> nodes) {
		this._parentNodes = parentNodes;
		this.mNodes = nodes;
		// -1 means nothing is open; the first level tag moves both to 0.
		this.currIndex = -1;
		this.contentIndex = -1;
		this.mapNum = new int[_parentNodes.length];
		this.openIndex = new int[_parentNodes.length];
		for (int i = 0; i < _parentNodes.length; i++) {
			mapNum[i]= 0;
		}
		this.currStr= new StringBuffer();
		this.contentList = new ArrayList<List<Map<String, Object>>>();
	}

	/**
	 * 传入多层的节点
	 * @param parentNodes
	 * @param mapNode
	 * @param nodes
	 */
	public void setContentNodes(String[] parentNodes, String[] mapNode, List<String> nodes) {
		setContentNodes(parentNodes, nodes);
		this.mapNodes = mapNode;
	}
	/**
	 * 获取捕获的二维数据的集合
	 * @return
	 */
	public List<List<Map<String, Object>>> getContentsList() {
		return contentList;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		/**
		 * 参数qName是处理节点的名称
		 * 即“<” 到 第一个" "之前的内容
		 */
		currStr.setLength(0);
		for (int i = 0; i < _parentNodes.length; i++) {
			if (_parentNodes[i].equals(localName)) {
				// currIndex is the nesting depth, not the level's position. It indexes openIndex,
				// so level tags may nest at most _parentNodes.length deep.
				currIndex++;
				// contentIndex always equals the new list's position because each increment is
				// paired with one add, so the get below returns the list just added.
				contentIndex++;
				openIndex[currIndex] = contentIndex;
				this.content = new ArrayList<Map<String, Object>>();
				contentList.add(content);
				this.content = contentList.get(contentIndex);
				mapNum[currIndex]++;
				if(mapNodes == null) {
					map = new HashMap<String, Object>();
					content.add(map);
				} else {
					curMapNode = mapNodes[i];
				}
			}
		}
		// A level tag must already have opened before any other element, since currIndex, map and
		// curMapNode are read here.
		if (mapNodes == null) {
			for(int i = 0; i < mNodes.size();i++) {
				// A listed field that already has a value in the open map starts a new map, so
				// repeated fields split into separate records.
				if (mNodes.get(i).equals(localName) && map.get(mNodes.get(i)) != null) {
					mapNum[currIndex]++;
					map = new HashMap<String, Object>();
					content.add(map);
				}
			}
		}else {
			if(curMapNode.equals(localName)){
				mapNum[currIndex]++;
				map = new HashMap<String, Object>();
				content.add(map);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		/**
		 * 获取节点值 
		 * 1、节点的值可能分多次回调，需要累加
		 * 2、空节点（如“<comments/>”）不会回调，需在endElement处补充
		 */
 		currStr.append(ch,start,length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		for(int i = 0; i < _parentNodes.length; i++) {
			if (_parentNodes[i].equals(localName)) {
				// Depth 0 is never left, so closing the outermost level keeps pointing at its own
				// list.
				if (currIndex != 0) {
					currIndex--;
				}
				// 回到上一层级最后一个内容集合
				content = contentList.get(openIndex[currIndex]);
				// Later fields go into the record that was open before the nested level began; the
				// list must hold at least one map.
				map = content.get(content.size()-1);
			}
		}
		// Example with levels [root, list], nodes [id, title], no mapNodes:
		// <root><id>1</id><list><title>A</title><title>B</title></list></root> gives [[{id=1}],
		// [{title=A}, {title=B}]]; the second title opens a new map, and closing list returns map
		// to {id=1}.
		for(int i = 0; i < mNodes.size();i++) {
			if (mNodes.get(i).equals(localName)) {
				map.put(localName, currStr.toString());
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * 传入设置新闻列表内容标签
	 */
	public void setNewList(){
		// Each preset needs the Context constructor; the resource array names the fields and the
		// literal array lists the levels from outermost inward.
		String[] temp = _context.getResources().getStringArray(R.array.news_list);
		setContentNodes(new String[]{"root","list","subConfigs"}, Arrays.asList(temp));
	}
	
	/**
	 * 传入设置新闻列表内容标签
	 */
	public void setOldNewsList(){
		String[] temp = _context.getResources().getStringArray(R.array.old_news_list);
		setContentNodes(new String[]{"root","list"}, Arrays.asList(temp));
	}
	
	/**
	 * 传入设置新闻详情内容标签
	 */
	public void setNewsDetail(){
		String[] temp = _context.getResources().getStringArray(R.array.news_detail);
		setContentNodes(new String[]{"root","list"}, Arrays.asList(temp));
	}
	
	/**
	 * 传入设置4G新闻详情内容标签
	 */
	public void set4gNewsDetail(){
		String[] temp = _context.getResources().getStringArray(R.array.news_4g_detail);
		setContentNodes(new String[]{"root","business","list","subConfigs"}, Arrays.asList(temp));
	}
	
	/**
	 * 传入设置用户登录返回内容标签
	 */
	public void setUserLogIn(){
		String[] temp = _context.getResources().getStringArray(R.array.user_log_in);
		setContentNodes(new String[]{"root"}, Arrays.asList(temp));
	}

	/**
	 * 传入设置用户绑定返回内容标签
	 */
	public void setUserBind(){
		String[] temp = _context.getResources().getStringArray(R.array.user_bind);
		setContentNodes(new String[]{"root"}, Arrays.asList(temp));
	}
	
	/**
	 * 传入设置推送消息
	 */
	public void setPushMessage(){
		String[] temp = _context.getResources().getStringArray(R.array.push_message);
		setContentNodes(new String[]{"root","details","params"}, Arrays.asList(temp));
	}
	
	/**
	 * 传入设置推送状态改变
	 */
	public void setPushStatusChange(){
		String[] temp = _context.getResources().getStringArray(R.array.push_status_change);
		setContentNodes(new String[]{"root"}, Arrays.asList(temp));
	}
	
	/**
	 * 传入设置验证码内容
	 */
	public void setAuthCode(){
		String[] temp = _context.getResources().getStringArray(R.array.auth_code);
		setContentNodes(new String[]{"root"}, Arrays.asList(temp));
	}

	/**
	 * 传入流量提交内容
	 */
	public void setPostFlow(){
		String[] temp = _context.getResources().getStringArray(R.array.post_flow);
		setContentNodes(new String[]{"root"}, Arrays.asList(temp));
	}
	
	/**
	 * 传入设置当前时间内容
	 */
	public void setCurrentTime(){
		String[] temp = _context.getResources().getStringArray(R.array.current_time);
		setContentNodes(new String[]{"root"}, Arrays.asList(temp));
	}
}
