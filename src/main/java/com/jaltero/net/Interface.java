/*
 * Sends the app's network requests and turns each response into a return code plus parsed lists
 * for a callback. Each public request method configures the shared XMLClient with a context and a
 * request URL, builds a Handler that interprets the response, and hands both to doTask. doTask
 * queues a Task on ThreadPoolManager, and the response comes back as the message object. In the
 * handlers, code 0 means data was parsed, 1 means a response whose header or status signals no
 * usable data, and 2 means no response or nothing parsed. init must run before the methods whose
 * parsers use the stored context.
 */
package com.jaltero.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaltero.bean.Task;
import com.jaltero.mobilenews.R;
import com.jaltero.threadPool.ThreadPoolManager;
import com.jaltero.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Interface {
	private static String CONST_prefsName = null;
	private static String LOG_goIntoFunction = null;
	/**
	 * Keys read from the header map in doGetNewsList1; doGetNewsList reads the same keys as string
	 * literals.
	 */
	private static String PAGE="page";
	private static String MAXPAGE="maxpage";
	/**
	 * doGet4gNewsDetail compares the header's status value against SUCCESS: a match gives code 0,
	 * and any other value gives 1.
	 */
	private static String STATUS="status";
	private static String SUCCESS = "1";
	private static String FAILED = "0";
	private static Interface mInterface;
	/**
	 * Set only by init; doGetCheckUpdate, doGetNewsList1 and both detail methods build their
	 * parsers with this field instead of a context argument.
	 */
	private  Context mContext;
	
	
	/**
	 * Values of doGetNewsList's type argument; for any other value the switch calls no create
	 * method, so no URL is built for that request.
	 */
	public final static int TYPE_TOP = 1;
	public final static int TYPE_MINE = 2;
	public final static int TYPE_OLD_NEWS = 3;
	
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private  Interface() {
	}

	public static Interface getInstance() {
		if (mInterface == null) {
			mInterface = new Interface();
		}
		return mInterface;
	}

	/**
	 * Call before doGetCheckUpdate, doGetNewsList1, doGet4gNewsDetail or doGetNewsDetail, whose
	 * handlers pass mContext to their parsers.
	 */
	public void init(Context pContext) {
		this.mContext = pContext;
	}

	/**
	 * Queues one task on the thread pool, and the response comes back through pHandler. Each
	 * caller configures the shared XMLClient before calling this; the task keeps the URL and POST
	 * body built for it, so requests queued back to back each send their own.
	 */
	private void doTask(String pTaskType, final Handler pHandler) {
		Log.d("do net work", "doTask");
		ThreadPoolManager lThreadPoolManager = ThreadPoolManager.getInstance();
		Task lTask = new Task(1);
		lTask.setTaskType(pTaskType);
		// Both values are read at queue time, so the create call must run right before this one.
		lTask.setUrl(XMLClient.getInstance().getUrl());
		lTask.setEntity(XMLClient.getInstance().httpEntity);
		// Handlers treat a null msg.obj as a missing response and report code 2.
		lThreadPoolManager.addTask(lTask, pHandler);
	}
	
	/**
	 * Shared by every handler of this instance; each handler assigns it on its reporting path just
	 * before calling back, so the callback gets the value that handler just set.
	 */
	int returnCode = 0;
	
	public void doCacheToDb(final List<List<Map<String, Object>>> newses,final List<Map<String, Object>> websites,final int web,final Context context) {
	}

	/**
	 * 检查更新的接口
	 * @param pDataCallBack
	 */
	public void doGetCheckUpdate(final DataCallBack pDataCallBack) {
		XMLClient xmlClient = XMLClient.getInstance();
		// Uses mContext from init, so the XMLClient gets the context stored earlier rather than
		// one passed in.
		xmlClient.init(mContext);
		xmlClient.createCheckUpdateURL();
		// new Handler() binds to the Looper of the thread calling this method, so handleMessage
		// runs on that thread; the same holds for every handler below.
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<Map<String, Object>> list = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					// An already parsed list is passed through unchanged, with code 0.
					if (lObject instanceof List) {
						list = (List<Map<String, Object>>) lObject;
						returnCode = 0;
					} else {
						String xml = lObject.toString();
						Log.d("luna", "xml" + xml);
						SAXPraserHelper saxPraserHelper = new SAXPraserHelper(mContext);
						SAXPraserService saxPraserService = new SAXPraserService();
						saxPraserHelper.setCheckUpdate();
						saxPraserService.setContentHandler(saxPraserHelper);
						// This form of execute returns one flat list of maps, matching
						// DataCallBack.
						list = saxPraserService.execute(xml);
						// An empty list prints as "[]", so a parse that yields no maps also gives
						// code 2.
						if (list == null || list.toString().equals("[]")) {
							returnCode = 2;
						} else{
							returnCode = 0;
						}
					}
				}
				// The string argument is always null here, and isLastPage is always false.
				pDataCallBack.data(returnCode, null, list, false);
			}
		};
		doTask("func", lHandler);
	}

	/**
	 * 获取新闻列表 type=1 头条 type=2我的发布和收藏 type=3板块新闻
	 * 
	 * @param page
	 *            当前的页码数
	 * @param type
	 *            此处get数据类型 1:为头条 2:为我的发布和收藏3:为板块新闻
	 * @param pDataCallBack
	 *            回调接口
	 */
	public void doGetNewsList(final Context context,final int page, final int type,final DataCallBack1 pDataCallBack) {
		// websiteId is null here, which only matters for TYPE_OLD_NEWS.
		doGetNewsList(context, null, page, type, pDataCallBack);
	}
	
	/**
	 * 重载：直接设置网站id时
	 * @param context
	 * @param websiteId
	 * @param page
	 * @param type
	 * @param pDataCallBack
	 */
	public void doGetNewsList(final Context context,String websiteId,int page, final int type,final DataCallBack1 pDataCallBack) {
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		// The page is stored before the URL is built; createOldNewsURL also receives it directly.
		xmlClient.setPage(page);
		switch (type) {
		case TYPE_TOP:
			xmlClient.createTopNewsListURL();
			break;
		case TYPE_MINE:
			xmlClient.createMineNewsListURL();
			break;
		case TYPE_OLD_NEWS:
			xmlClient.createOldNewsURL(websiteId,page);
			break;
		}
		
		Handler lHandler = new Handler() {
			// Starts false for each request, since every call builds a new Handler, and only an
			// equal page and maxpage set it.
			boolean isLastPage = false;
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				List<List<Map<String, Object>>> mapList = new ArrayList<List<Map<String,Object>>>();
				if (lObject == null) {
					// A missing response shows a toast and calls back with code 2 and null lists.
					Toast.makeText(context, context.getString(R.string.error_load_failed_try_again), 500).show();
					returnCode = 2;
				} else {
					 // msg.obj is cast without parsing, so it must already be a list of lists
					 // whose first entry is a header list.
					 lists = (List<List<Map<String, Object>>>)lObject;
					 // The header is removed, so every callback below receives only the lists
					 // after it.
					 List<Map<String, Object>> list = lists.remove(0);
						if(list!=null&&!list.isEmpty()){
							String page =(String)list.get(0).get("page");
							String maxPage = (String)list.get(0).get("maxpage");
							Log.d("interface", "page:" + page + "\nmaxPage:" + maxPage);
							// A header without page or maxpage calls back with code 1, as an
							// empty header does.
							if (StringUtil.isBlank(page)
									|| StringUtil.isBlank(maxPage)) {
								pDataCallBack.data(1, null, lists, isLastPage);
								return;
							}
							// The comparison is on strings: page "3" with maxpage "3" marks the
							// last page, while "2" with "3" does not.
							if (page.equals(maxPage)) {
								isLastPage = true;
							}
							returnCode = 0;
						}else {
							// An empty or null header gives code 1 and a toast, but the callback
							// still gets the remaining lists.
							returnCode = 1;
							Toast.makeText(context, context.getString(R.string.error_load_failed_try_again), 500).show();
						}
				}
				pDataCallBack.data(returnCode, null, lists, isLastPage);
			}
		};
		// This is the only method that queues "temp", and its handler casts msg.obj directly,
		// while the "func" handlers accept a string and parse it.
		doTask("temp", lHandler);
	}
	

	
	/**
	 * 获取指定版块的旧新闻列表
	 * @param context
	 * @param page
	 * @param id
	 * @param pDataCallBack
	 */
	public void doGetNewsList1(final Context context,int page,String id,final DataCallBack pDataCallBack){
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		xmlClient.setPage(page);
		// Unlike doGetNewsList, this always builds the old-news URL, taking the board id from the
		// caller.
		xmlClient.createOldNewsURL(id,page);
		Handler lHandler = new Handler() {
			boolean isLastPage = false;
			@Override
			public void handleMessage(Message msg) {
				boolean isLastPage = false;
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				List<Map<String, Object>> list1 = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					String xml = lObject.toString();
					Log.d("luna11", "xml" + xml);
					// Built with mContext from init, not with the context argument.
					SAXPraserHelper2 saxPraserHelper = new SAXPraserHelper2(mContext);
					SAXPraserService saxPraserService = new SAXPraserService();
					saxPraserHelper.setOldNewsList();
					saxPraserService.setContentHandler(saxPraserHelper);
					// The two-argument execute returns a list of lists: the first holds the header
					// map, and the second, when present, holds the news items.
					lists = saxPraserService.execute(xml,true);
					if (lists == null || lists.toString().equals("[]")) {
						returnCode = 2;
					} else{
						// Always true once the "[]" check passes, since a non-empty list has at
						// least one element.
						if(lists.size()>=1){
							List<Map<String, Object>> list = lists.get(0);
							if(list!=null&&!list.isEmpty()){
								String page =(String)list.get(0).get(PAGE);
								String maxPage = (String)list.get(0).get(MAXPAGE);
								// Missing page or maxpage calls back with code 1, as an empty header does.
								if(page==null||maxPage==null){
									// list1 is still null at this point, so this callback carries
									// no items.
									pDataCallBack.data(1, null, list1, isLastPage);
									return;
								}
								// For example, page "5" and maxpage "5" report the last page.
								if(page.equals(maxPage)){
									isLastPage = true;
								}
								// A response holding only the header gives code 0 with a null
								// list1.
								if(lists.size()>=2)
									list1 = lists.get(1);
								returnCode = 0;
							}else{
								returnCode = 1;
							}
						}
					}
				}
				Log.d("lunafing11","list1"+list1);
				// Only the item list reaches the callback; the header list is not passed on.
				pDataCallBack.data(returnCode, null, list1, isLastPage);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * 获取4gCMS新闻详情
	 * 
	 * @param context
	 * @param businessId
	 * @param contentId
	 * @param sendType
	 * @param dataCallBack
	 */
	public void doGet4gNewsDetail(final Context context,String businessId, String contentId,
			String sendType, final DataCallBack1 dataCallBack) {
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		xmlClient.create4gNewsDetailURL(businessId, contentId, sendType);
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					String xml = lObject.toString();
					SAXPraserHelper2 saxPraserHelper = new SAXPraserHelper2(mContext);
					SAXPraserService saxPraserService = new SAXPraserService();
					saxPraserHelper.set4gNewsDetail();
					// The node names are handed to the parser before it runs; doGetNewsDetail
					// passes only "root" and "item".
					saxPraserHelper.setMapNodes(new String[]{"root","business", "item", "subConfig"});
					saxPraserService.setContentHandler(saxPraserHelper);
					lists = saxPraserService.execute(xml,true);
					if(lists==null||lists.isEmpty()){
						returnCode = 2;
					}else{
						if(lists!=null&&lists.size()>=1){
							List<Map<String,Object>> list = lists.get(0);
							if(list!=null&&!list.isEmpty()){
								// The status is read from the first map of the first list, and the
								// callback receives all lists, header included.
								Object status = list.get(0).get(STATUS);
								if(status.equals(SUCCESS))
									returnCode = 0;
								else
									returnCode = 1;
							}else{
								returnCode = 1;
							}
						}
					}
				}
				// The whole parsed structure goes back, so callers find the header in the first
				// list.
				dataCallBack.data(returnCode, null, lists, false);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * 获取新闻信息
	 * @param context
	 * @param businessId
	 * @param contentId
	 * @param sendType
	 * @param dataCallBack
	 */
	public void doGetNewsDetail(final Context context,String businessId, String contentId,
			String sendType, final DataCallBack1 dataCallBack) {
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		xmlClient.createNewsDetailURL(businessId, contentId, sendType);
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					String xml = lObject.toString();
					SAXPraserHelper2 saxPraserHelper = new SAXPraserHelper2(mContext);
					SAXPraserService saxPraserService = new SAXPraserService();
					saxPraserHelper.setNewsDetail();
					saxPraserHelper.setMapNodes(new String[]{"root", "item"});
					saxPraserService.setContentHandler(saxPraserHelper);
					lists = saxPraserService.execute(xml,true);
					if(lists==null||lists.isEmpty()){
						returnCode = 2;
					}else{
						// Success needs only a non-empty first list; no status field is checked,
						// unlike doGet4gNewsDetail.
						if(lists!=null&&lists.size()>=1){
							List<Map<String,Object>> list = lists.get(0);
							if(list!=null&&!list.isEmpty()){
								returnCode = 0;
							}else{
								returnCode =1;
							}
						}
					}
				}
				dataCallBack.data(returnCode, null, lists, false);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * 获取当前时间
	 * 
	 * @param context
	 * @param pDataCallBack
	 */
	public void doGetCurrentTime(final Context context,final DataCallBack1 pDataCallBack) {
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		xmlClient.createCurrentTimeURL();
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					// An already parsed result is passed through, with code 0.
					if (lObject instanceof List) {
						lists = (List<List<Map<String,Object>>>) lObject;
						returnCode = 0;
					} else {
						String xml = lObject.toString();
						// Built with the context argument, which need not be the one given to
						// init.
						SAXPraserHelper2 saxPraserHelper = new SAXPraserHelper2(context);
						SAXPraserService saxPraserService = new SAXPraserService();
						saxPraserHelper.setCurrentTime();
						saxPraserService.setContentHandler(saxPraserHelper);
						lists = saxPraserService.execute(xml, true);
						// Only a null parse fails here, so an empty list of lists still reports
						// code 0.
						if (lists == null) {
							returnCode = 2;
						} else{
							returnCode = 0;
						}
					}
				}
				pDataCallBack.data(returnCode, null, lists, false);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * 
	 * @param time
	 * @param pDataCallBack
	 */
	public void doGetUserLogIn(final Context context,long time,final DataCallBack1 pDataCallBack) {
		Log.d("luna", "doGetUserLogIn");
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		// The time value goes into the request URL; the handler does not read it.
		xmlClient.createUserLogInURL(time);
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					// As in doGetCurrentTime, an already parsed result passes through with code 0.
					if (lObject instanceof List) {
						lists = (List<List<Map<String,Object>>>) lObject;
						returnCode = 0;
					} else {
						String xml = lObject.toString();
						Log.d("luna","xml"+xml);
						SAXPraserHelper2 saxPraserHelper = new SAXPraserHelper2(context);
						SAXPraserService saxPraserService = new SAXPraserService();
						saxPraserHelper.setUserLogIn();
						saxPraserService.setContentHandler(saxPraserHelper);
						lists = saxPraserService.execute(xml, true);
						if (lists == null) {
							returnCode = 2;
						} else{
							returnCode = 0;
						}
					}
				}
				pDataCallBack.data(returnCode, null, lists, false);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * 得到推送消息
	 * 
	 * @param context
	 * @param dataCallBack
	 */
	public void doGetPushMessage(final Context context,final DataCallBack1 dataCallBack) {
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		xmlClient.createPushMessageURL();
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					String xml = lObject.toString();
					SAXPraserHelper2 saxPraserHelper = new SAXPraserHelper2(context);
					SAXPraserService saxPraserService = new SAXPraserService();
					saxPraserHelper.setPushMessage();
					saxPraserService.setContentHandler(saxPraserHelper);
					lists = saxPraserService.execute(xml, true);
					// Unlike doGetCurrentTime, an empty result also counts as a failure with code
					// 2.
					if(lists==null||lists.isEmpty()){
						returnCode =2;
					}else{
						// Code 0 is set without looking inside the lists; the caller must read any
						// status from them.
						returnCode = 0;
					}
				}
				dataCallBack.data(returnCode, null, lists, false);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * 获取验证码
	 * @param context
	 * @param dataCallBack
	 */
	public void doGetAuthCode(final Context context,String phone_num,final DataCallBack1 dataCallBack) {
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		// The phone number goes into the URL unchanged; this method does no checking of its
		// format.
		xmlClient.createAuthCodeURL(phone_num);
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					String xml = lObject.toString();
					SAXPraserHelper2 saxPraserHelper = new SAXPraserHelper2(context);
					SAXPraserService saxPraserService = new SAXPraserService();
					saxPraserHelper.setAuthCode();
					saxPraserService.setContentHandler(saxPraserHelper);
					lists = saxPraserService.execute(xml, true);
					if(lists==null||lists.isEmpty()){
						returnCode =2;
					}else{
						returnCode = 0;
					}
				}
				dataCallBack.data(returnCode, null, lists, false);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * 绑定用户手机
	 * @param context
	 * @param dataCallBack
	 */
	public void doUserBind(final Context context,String phone_num,String auth_code,final DataCallBack1 dataCallBack) {
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		// Both the phone number and the code from doGetAuthCode go into the bind request URL.
		xmlClient.createUserBindURL(phone_num,auth_code);
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					String xml = lObject.toString();
					SAXPraserHelper2 saxPraserHelper = new SAXPraserHelper2(context);
					SAXPraserService saxPraserService = new SAXPraserService();
					saxPraserHelper.setUserBind();
					saxPraserService.setContentHandler(saxPraserHelper);
					lists = saxPraserService.execute(xml, true);
					// As in the push-message handler, null or empty gives 2 and anything else
					// gives 0.
					if(lists==null||lists.isEmpty())
						returnCode=2;
					else
						returnCode = 0;
				}
				dataCallBack.data(returnCode, null, lists, false);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * 获取推送设置改变
	 * @param context
	 * @param dataCallBack
	 * @param pushStatus
	 */
	public void doGetPushStatusChange(final Context context,final DataCallBack1 dataCallBack,String pushStatus) {
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		// The push status string is passed to the URL builder as the caller gave it.
		xmlClient.createPushStatusChangeURL(pushStatus);
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					String xml = lObject.toString();
					SAXPraserHelper2 saxPraserHelper = new SAXPraserHelper2(context);
					SAXPraserService saxPraserService = new SAXPraserService();
					saxPraserHelper.setPushStatusChange();
					saxPraserService.setContentHandler(saxPraserHelper);
					lists = saxPraserService.execute(xml, true);
					if(lists==null||lists.isEmpty())
						returnCode=2;
					else
						returnCode = 0;
				}
				dataCallBack.data(returnCode, null, lists, false);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * 提交流量
	 * @param context
	 * @param dataCallBack
	 * @param mobile
	 * @param wifi
	 */
	
	public void doPostFlow(final Context context,final DataCallBack1 dataCallBack,long mobile,long wifi) {
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		// Both counters become decimal strings, so mobile 1024 and wifi 0 are sent as "1024" and
		// "0".
		xmlClient.createPostFlowURL(String.valueOf(mobile), String.valueOf(wifi));
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<List<Map<String, Object>>> lists = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					String xml = lObject.toString();
					SAXPraserHelper2 saxPraserHelper = new SAXPraserHelper2(context);
					SAXPraserService saxPraserService = new SAXPraserService();
					saxPraserHelper.setPostFlow();
					saxPraserService.setContentHandler(saxPraserHelper);
					lists = saxPraserService.execute(xml, true);
					// The same null-or-empty test as the other posting methods decides between
					// codes 2 and 0.
					if(lists==null||lists.isEmpty())
						returnCode=2;
					else
						returnCode = 0;
				}
				dataCallBack.data(returnCode, null, lists, false);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * 获取系统序号
	 * @param context
	 * @param pDataCallBack
	 */
	public void doGetSystemSerial(final Context context,final DataCallBack pDataCallBack) {
		Log.d("luna", "doGetSystemSerial");
		XMLClient xmlClient = XMLClient.getInstance();
		xmlClient.init(context);
		// The handler below matches doGetCheckUpdate's, except that it builds the parser with the
		// context argument.
		xmlClient.createSystemSerialIdURL();
		Handler lHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Object lObject = msg.obj;
				List<Map<String, Object>> list = null;
				if (lObject == null) {
					returnCode = 2;
				} else {
					if (lObject instanceof List) {
						list = (List<Map<String, Object>>) lObject;
						returnCode = 0;
					} else {
						String xml = lObject.toString();
						SAXPraserHelper saxPraserHelper = new SAXPraserHelper(context);
						SAXPraserService saxPraserService = new SAXPraserService();
						saxPraserHelper.setSystemSerial();
						saxPraserService.setContentHandler(saxPraserHelper);
						// The flat-list execute feeds DataCallBack, which takes a single list.
						list = saxPraserService.execute(xml);
						Log.d("luna","list:"+list);
						// As in doGetCheckUpdate, an empty parse prints "[]" and gives code 2.
						if (list == null || list.toString().equals("[]")) {
							returnCode = 2;
						} else{
							returnCode = 0;
						}
					}
				}
				pDataCallBack.data(returnCode, null, list, false);
			}
		};
		doTask("func", lHandler);
	}
	
	/**
	 * DataCallBack for 图片.
	 * 
	 */
	public interface DataCallBackPic {
		/**
		 * Receives a return code and two flat lists; no method here calls back through this type.
		 */
		public void data(int pReturnCode, List<Map<String, Object>> pList,
				List<Map<String, Object>> pList2);
	}

	/**
	 * Receives a single flat list; doGetCheckUpdate, doGetNewsList1 and doGetSystemSerial call
	 * back through it.
	 */
	public interface DataCallBack {
		void data(int pReturnCode, String pString,
				List<Map<String, Object>> pList, boolean isLastPage);
	}
	
	/**
	 * Receives a list of lists; each remaining request method calls back through it, with a null
	 * string argument.
	 */
	public interface DataCallBack1{
		void data(int pReturnCode, String pString,List<List<Map<String,Object>>> lists,boolean isLastPage);
	}
	
}
