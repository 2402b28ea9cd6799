/*
 * Builds request URLs and form bodies for a service whose requests are picked by a numeric
 * command, and sends them through HttpClientUtil. Callers get one shared instance from getInstance
 * and must call init(Context) first, which loads the app version name, serial id, system id and
 * user id that the builders read. Each create method fills a fresh map by pairing a fixed key
 * array with positional values through setParam. createURL then turns the map into a UTF-8 query
 * string after the root URL, while createPostURL stores a GBK form body in httpEntity and returns
 * only the root. The last built URL is kept in _url, and requestHttpRpc sends a URL with an
 * optional body as a POST or a GET.
 */
package com.jaltero.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jaltero.mobilenews.XmlKey;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class XMLClient {
	/**
	 * The key order in each of these arrays fixes which positional argument becomes which
	 * parameter in setParam. The order of the final query string comes from HashMap iteration, not
	 * from this array.
	 */
	private String[] postFlowConstants = new String[]{
			 COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT, SERIALID,
			FLOW_NUM
	};
	private Context _context;

	//servlet地址
	private String _rootUrl = System.getProperty("mobilenews.server", "https://api.example/iface/port.action?");

	//url
	private String _newsID = null;
	private String _categoryID = null;
	private String _url = null;
	private String _page = null;
	private String _tag = null;
	private String _mobile = null;
	private String _serialId = null;
	

	/**
	 * Filled by init from XmlKey. createPushMessageURL needs _systemId to be non-null, and adds
	 * _userId to toId only when it is not blank.
	 */
	String _systemId;
	String _userId;

	//cmd
	//get List
	private String[] newsListConstants = new String[]{
			COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT,
			SERIALID,PAGE,PAGESIZE
	};

	private String[] oldNewsListConstants = new String[]{
			COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT,
			SERIALID,BUSINESSID,PAGE,PAGESIZE
	};
	//get News
	private String[] newsDetailConstants = new String[]{
			COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT,
			SERIALID, BUSINESSID, SENDTYPE, CONTENTID
	};
	private String[] systemSerialIdConstants = new String[]{
			COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT
	};
private String[] pushMessageConstants = new String[]{
		COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT,
		SYSTEMID,TOID
	};

private String[] pushStatusChangeConstants = new String[]{
		COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT,
		SERIALID,PUSHSTATUS
	};
private String[] authCodeConstants = new String[]{
		COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT,SERIALID,MOBILE
	};
private String[] userLogInConstants = new String[]{
		COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT,SERIALID,DEVICEID,PAR,TIME
	};
private String[] userBindConstants = new String[]{
		COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT,SERIALID,MOBILE,VCODE
	};

private String[] currentTimeConstants = new String[]{
		COMMAND, VERSION, PLATFORM, SOFTTYPE, CHANNEL, FORMAT, SERIALID
	};

	//map
	private Map<String, Object> _newsList;
	private Map<String, Object> _oldNewsList;
	private Map<String, Object> _newsDetail;
	private Map<String, Object> _systemSerialId;
	private Map<String, Object> _pushMessage;
	private Map<String, Object> _pushStatusChange;
	private Map<String, Object> _postFlow;

	private Map<String, Object> _authCode;
	private Map<String, Object> _userLogIn;
	private Map<String, Object> _userBind;
	private Map<String, Object> _currentTime;
	//工具类
	HttpClientUtil _httpClientUtil;
	/**
	 * Form body made by the last createPostURL call. init resets it to null, and requestHttpRpc
	 * sends a POST only when a non-null entity is passed to it.
	 */
	HttpEntity httpEntity;
	private XMLClient() 
	{
		_httpClientUtil = new HttpClientUtil();
	}

	private static XMLClient _xmlClient = null;
	private static final String EMPTY = "";
	private static final String COMMAND = "c";
	private static final String VERSION = "version";
	private static final String PLATFORM = "platform";
	private static final String PLATFORM_VALUE = "android";
	private static final String SOFTTYPE = "softType";
	private static final String CHANNEL = "channel";
	private static final String FORMAT = "format";
	private static final String FORMAT_VALUE = "xml";
	private static final String SERIALID = "serialId";
	private static final String FLOW_NUM = "flowNum";
	
	private static final String PAGE = "page";
	private static final String BUSINESSID = "businessId";
	private static final String PAGESIZE = "pagesize";
	private static final String CATEGORYID = "categoryId";
	private static final String CONTENTID = "contentId";
	private static final String SENDTYPE = "sendType";
	private static final String SYSTEMID = "systemId";
	private static final String TOID = "toId";
	private static final String PUSHSTATUS = "pushStatus";
	private static final String MOBILE = "mobile";
	private static final String VCODE = "vcode";
	private static final String PAR = "par";
	private static final String TIME = "time";
	private static final String DEVICEID = "deviceId";
	private static final String TOTYPE = "toType";
	/**
	 * Holds the package versionName rather than a numeric code. When it is null, most create
	 * methods return null.
	 */
	private static String _versionCode = null;
	
	
	/**
	 * Looks up this app's PackageInfo with flags 0. On NameNotFoundException it prints the trace
	 * and returns null. It reads _context, so it only works after init has set it.
	 */
	public String getCurrentVersionName() {
		  String version = null;
		  PackageInfo pInfo = null;
		  try {
		   pInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 
		     0);
		   version = pInfo.versionName;
		  } catch (PackageManager.NameNotFoundException e) {
		   e.printStackTrace();
		  }
		  return version;
		 
	}
	/**
	 * Creates the instance on the first call and returns the same one afterwards. The constructor
	 * only makes the HttpClientUtil, so callers still need init before building URLs.
	 */
	public static XMLClient getInstance() {
		if (_xmlClient == null) {
			_xmlClient = new XMLClient();
		}
		return _xmlClient;
	}

	/**
	 * Must run before any create method. It caches the version, serial, system and user ids once,
	 * so later changes in XmlKey are seen only after another init. It also clears httpEntity, so
	 * an earlier POST body is no longer held in the field.
	 */
	public void init(Context context) {
		_context = context;
		_versionCode = getCurrentVersionName();
		_serialId = XmlKey.getSerialId(_context);
		_systemId = XmlKey.GetSystemID(_context);
		_userId=XmlKey.getUserId(_context);
		httpEntity = null;
	}

   
	public void setCategoryID(String categoryID)
	{
		_categoryID = categoryID;
	}

	public String getCategoryID()
	{
		return _categoryID;
	}
	
	public void setNewsID(String newsID) {
		_newsID = newsID;
	}

	/**
	 * Stored as text so createNewsListURL can pass it straight into the page slot. Until it is set
	 * it is null, and the request goes out with an empty page= value.
	 */
	public void setPage(int page) {
		_page = String.valueOf(page);
	}

	public String getPage()
	{
		return _page;
	}
	
	public void setTag(String tag) {
		_tag = tag;
	}

	public String getUrl()
	{
		return _url;
	}

	public Context getContext()
	{
		return _context;
	}

	/**
	 * Each setter replaces its map instead of clearing it, so a URL string built earlier from the
	 * old map is not affected.
	 */
	public void setNewsDetailParam(String... strings)
	{
		_newsDetail = new HashMap<String, Object>();
		setParam(_newsDetail,newsDetailConstants,strings);
	}

	public void setOldNewsListParam(String... strings){
		_oldNewsList = new HashMap<String, Object>();
		setParam(_oldNewsList,oldNewsListConstants,strings);
	}
	public void setNewsListParam(String... strings){
		_newsList = new HashMap<String, Object>();
		setParam(_newsList,newsListConstants,strings);
	}
	public void setSystemSerialIdParam(String... strings){
		_systemSerialId = new HashMap<String, Object>();
		setParam(_systemSerialId,systemSerialIdConstants,strings);
	}

	public void setUserBindParam(String... strings){
		_userBind = new HashMap<String, Object>();
		setParam(_userBind,userBindConstants,strings);
	}

	public void setUserLogInParam(String... strings){
		_userLogIn = new HashMap<String, Object>();
		setParam(_userLogIn,userLogInConstants,strings);
	}
	public void setPushMessageParam(String... strings){
		_pushMessage = new HashMap<String, Object>();
		setParam(_pushMessage,pushMessageConstants,strings);
	}
	public void setAuthCodeParam(String... strings){
		_authCode = new HashMap<String, Object>();
		setParam(_authCode,authCodeConstants,strings);
	}
	public void setPushStatusChangeParam(String... strings){
		_pushStatusChange = new HashMap<String, Object>();
		setParam(_pushStatusChange,pushStatusChangeConstants,strings);
	}

	public void setPostFlowParam(String... strings){
		_postFlow = new HashMap<String, Object>();
		setParam(_postFlow,postFlowConstants,strings);
	}
	
	/**
	 * Pairs constants[i] with strings[i] by position. Callers must pass at least constants.length
	 * values in exactly the order of the array, or this throws ArrayIndexOutOfBoundsException.
	 * Extra values are ignored.
	 */
	public void setParam(Map<String, Object> map,String[] constants,String... strings){
		for (int i = 0; i < constants.length; i++) {
			replaceParam(map,constants[i],strings[i]);
		}
	}
	/**
	 * Built by hand in a fixed order with no encoding and no null check. The channel value is left
	 * empty at the end, and a null _serialId or _versionCode is written as the text null by string
	 * concatenation.
	 */
	public String createCheckUpdateURL() {
		_url = _rootUrl + COMMAND+"=2005&"+VERSION+"="+_versionCode+"&"+PLATFORM+"="+PLATFORM_VALUE
				+"&"+SOFTTYPE+"=1&"+SERIALID+"="+_serialId+"&"+CHANNEL+"=";
		return _url;
	}
	public String createTopNewsListURL() {
	return createNewsListURL("2200");
	}
	public String createMineNewsListURL() {
		return createNewsListURL("2201");
	}
	/**
	 * Shared by the top (2200) and mine (2201) lists. The slots are command, version, platform,
	 * softType 1, an empty channel, xml format, serial id, the stored _page and page size 20. For
	 * example, with _page "2" the query holds c=2200, page=2 and pagesize=20, in HashMap order.
	 */
	public String createNewsListURL(String c){
		if (_serialId == null || _versionCode == null) {
			return null;
		}
		setNewsListParam(c,_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE,_serialId,_page,"20");
		_url = createURL(_newsList);
		Log.d("xmlclient", "url:"+_url);
		return _url;
	
	}
	@SuppressLint("NewApi")
	public String createNewsDetailURL(String businessId, String contentId,
			String sendType) {

		if (_serialId == null || _versionCode == null
				) {
			return null;
		}
		// Both null and empty contentId or sendType are sent as EMPTY.
		String _contentId = (contentId == null || contentId.isEmpty()) ? EMPTY
				: contentId;
		String _sendType = (sendType == null || sendType.isEmpty()) ? EMPTY
				: sendType;
		// businessId is passed as it is. A null value reaches createURL and goes out as an empty
		// businessId=.
		setNewsDetailParam("2202",_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE,_serialId,businessId,_sendType,_contentId);
		
		_url = createURL(_newsDetail);
		Log.d("xmlclient", "url:"+_url);
		return _url;
	}
	
	public String create4gNewsDetailURL(String businessId, String contentId,
			String sendType) {

		if (_serialId == null || _versionCode == null
				) {
			return null;
		}
		// Only null is mapped to EMPTY here. An empty string is kept, and createURL sends it
		// unencoded as an empty value.
		String _contentId = (contentId == null) ? EMPTY
				: contentId;
		String _sendType = (sendType == null) ? EMPTY
				: sendType;
		String _businessId = (businessId == null) ? EMPTY
				: businessId;
		setNewsDetailParam("2204",_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE,_serialId,_businessId,_sendType,_contentId);
		
		_url = createURL(_newsDetail);
		Log.d("xmlclient", "url:"+_url);
		return _url;
	}
	
	
	//2203	往期新闻
	public String createOldNewsURL(String businessId,int page){
		// Unlike the list builders, this one takes the page from its argument, and a null
		// businessId makes it return null.
		if (_serialId == null || _versionCode == null || businessId == null) {
			return null;
		}
		setOldNewsListParam("2203",_versionCode,PLATFORM_VALUE,"1","",FORMAT_VALUE,_serialId,businessId,String.valueOf(page),"20");
		_url = createURL(_oldNewsList);
		Log.d("xmlclient", "url:"+_url);
		return _url;
	}

//	2000	取系统编号
	public String createSystemSerialIdURL(){
		if (_versionCode == null ) {
			return null;
		}
		// Needs only the version, so it can run before a serial id exists. It has no serialId
		// slot.
		setSystemSerialIdParam("2000",_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE);
		_url=createURL(_systemSerialId);
		Log.d("xmlclient", "createSystemSerialIdURL url:"+_url);
		
		return _url;
	}
	//2006	PUSH通知
	public String createPushMessageURL(){
		if (_serialId == null || _systemId == null || _versionCode == null) {
			return null;
		}
		// toId: "1|userId," when a user is known, then "2|serialId"
		StringBuilder toId = new StringBuilder();
		if (!StringUtil.isBlank(_userId)) {
			toId.append("1|"+_userId+",");
		}
		// For example, userId 42 and serialId abc give 1|42,2|abc, which createURL encodes as
		// 1%7C42%2C2%7Cabc.
		toId.append("2|"+_serialId);
		setPushMessageParam("2006",_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE,_systemId,toId.toString());
		String push_url = XmlKey.GetPushUrl(_context);
		// Sent to the push address from XmlKey.GetPushUrl instead of _rootUrl. The '?' is added
		// here because that value is used as a bare prefix.
		_url = createURL(push_url+"?",_pushMessage);
		Log.d("url", "createPushMessageURL:"+_url);
		return _url;
	}

//	2007	更新PUSH状态
	public String createPushStatusChangeURL(String pushStatus){
		if (_serialId == null || _versionCode == null) {
			return null;
		}
		setPushStatusChangeParam("2007",_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE,_serialId,pushStatus);
		_url = createURL(_pushStatusChange);
		Log.d("xmlclient", "url:"+_url);
		return _url;
	}

//	2009	上传流量
	public String createPostFlowURL(String OneFlux,String FlowNum){
		if (_serialId == null|| _versionCode == null) {
			return null;
		}
		// Both counters go into the flowNum slot as one value. OneFlux 100 and FlowNum 200 give
		// 3g:100,wifi:200, which is encoded as 3g%3A100%2Cwifi%3A200.
		setPostFlowParam("2009",_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE,_serialId,"3g:"+OneFlux+","+"wifi:"+FlowNum);
		_url = createURL(_postFlow);
		Log.d("xmlclient", "url:"+_url);
		return _url;
	}
//	2008	取PUSH验证码
	public String createAuthCodeURL(String phoneNum){
		if (_serialId == null|| _versionCode == null) {
			return null;
		}
		setAuthCodeParam("2008",_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE,_serialId,phoneNum);
		_url = createURL(_authCode);
		Log.d("xmlclient", "url:"+_url);
		return _url;
	}

	//2002	用户验证
	public String createUserLogInURL(long time){
		if (_serialId == null|| _versionCode == null) {
			return null;
		}
		// The offset time is used both in the hash and as the time parameter. For example, time
		// 1000 gives time=6586.
		long _time=time+5986;
		// par comes from two rounds of Util.MD5Encode, with each result upper-cased. The second
		// round hashes the upper-cased first hash followed by the decimal offset time.
		String par=Util.MD5Encode(Util.MD5Encode("YOUR_LOGIN_SALT").toUpperCase()+_time).toUpperCase();
		// The deviceId slot is filled with EMPTY.
		setUserLogInParam("2002",_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE,_serialId,EMPTY,par,_time+"");
		// Returns only _rootUrl. The parameters travel in httpEntity, which the caller has to pass
		// to requestHttpRpc together with this URL.
		_url=createPostURL(_rootUrl, _userLogIn);
		Log.d("xmlclient", "post url:"+_url);
		return _url;
	}

	//2001	关联手机号
	public String createUserBindURL(String phoneNum,String vcode){
		if (_serialId == null|| _versionCode == null) {
			return null;
		}
		setUserBindParam("2001",_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE,_serialId,phoneNum,vcode);
		_url=createPostURL(_rootUrl, _userBind);
		Log.d("xmlclient", "post url:"+_url);
		return _url;
	}
	
	/**
	 * Each non-blank value is URL-encoded as GBK here, and then UrlEncodedFormEntity form-encodes
	 * the pairs again with gbk. So 3g:1 would be sent as 3g%253A1. A null map returns null, and an
	 * encoding failure leaves httpEntity holding its previous value.
	 */
	private String createPostURL(String root,Map<String, Object> map) {
		if(map == null){
			return null;
		}
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		if (map != null && !map.isEmpty()) {
			Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				String urlDetail = (String) entry.getValue();
				try {
					if (!StringUtil.isBlank(urlDetail)) {
						urlDetail = URLEncoder.encode(urlDetail, "GBK");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (urlDetail == null) {
					urlDetail = EMPTY;
				}
				params.add(new BasicNameValuePair(entry.getKey(), urlDetail));
			}

		}
		try {
			httpEntity=new UrlEncodedFormEntity(params, "gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		url.append(root);
		return url.toString();
	}
	private void replaceParam(Map<String, Object> map, String key,String urlDetail) {
		map.put(key, urlDetail);
	}
	/**
	 * Used by every GET builder except push, which supplies its own root.
	 */
	private String createURL(Map<String, Object> map) {
		return createURL(_rootUrl,map);
	}
	/**
	 * Values that StringUtil.isBlank treats as blank skip encoding, and null becomes EMPTY, so a
	 * missing value still appears as key=. Each pair ends in '&', and the last one is removed. An
	 * empty map leaves just the root. For example, {c=2007, pushStatus=a b} gives the root plus
	 * c=2007&pushStatus=a+b, in HashMap order.
	 */
	private String createURL(String root,Map<String, Object> map) {
		if(map == null){
			return null;
		}
		StringBuilder builder = new StringBuilder();
		if (map != null && !map.isEmpty()) {

			Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> entry = it.next();
				String urlDetail = (String) entry.getValue();
				try {
					if (!StringUtil.isBlank(urlDetail)) {
						urlDetail = URLEncoder.encode(urlDetail, "UTF-8");
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (urlDetail == null) {
					urlDetail = EMPTY;
				}
				builder.append(entry.getKey()).append(EMPTY+"=")
						.append(urlDetail).append(EMPTY+"&");

			}
			builder.deleteCharAt(builder.length() - 1);
		}
		StringBuilder url = new StringBuilder();
		url.append(root).append(builder.toString());
		return url.toString();
	}

	/**
	 * Sends the URL and POST body that were built for one request (getUrl and httpEntity when it
	 * was queued). If no URL was built, nothing is sent.
	 */
	public Object requestHttpRpc(String _url, HttpEntity httpEntity) {
		// The parameters shadow the _url and httpEntity fields, so only what the caller passes is
		// sent. The caller typically passes getUrl() and the entity from the last build.
		if (_url == null) {
			return null;
		}
		// Only a request queued with a body goes out as a POST. Every Interface call runs init(),
		// which clears httpEntity, so a URL built for GET goes out as a GET.
		if(httpEntity!=null){
			return _httpClientUtil.connectHttpPost(_url,httpEntity);
		}
		else {
			return _httpClientUtil.connectHttpGet(_url);
		}
	}

	
	/**
	 * Only the serial id is checked. A null _versionCode goes into the map, and createURL sends it
	 * as an empty version=.
	 */
	public String createCurrentTimeURL(){
		if (_serialId == null) {
			return null;
		}
		setCurrentTimeParam("2011",_versionCode,PLATFORM_VALUE,"1",EMPTY,FORMAT_VALUE,_serialId);
		_url = createURL(_currentTime);
		Log.d("xmlclient", "url:"+_url);
		return _url;
	}

	/**
	 * The seven values must follow the order of currentTimeConstants: command, version, platform,
	 * softType, channel, format, serialId.
	 */
	public void setCurrentTimeParam(String... strings) {
		_currentTime = new HashMap<String, Object>();
		setParam(_currentTime,currentTimeConstants,strings);
		
	}

}
