/*
 * Wraps one Apache HttpClient that the constructor builds with timeouts, redirect following, a
 * fixed user agent and an https scheme on port 443. That client serves four requests: a GET that
 * returns text, a GET that returns a downscaled Bitmap, a GET that writes the raw bytes into the
 * ImageCache temp folder, and a POST that returns text. Each request runs while holding the
 * client's monitor and consumes the response entity before releasing it. Errors are caught, not
 * thrown, and show up in the return value: null, false, or the codes "1" and "2".
 */
package com.jaltero.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HttpClientUtil Description：HttpClientUtil 类
 */

public class HttpClientUtil {

	private String mGetUrl;

	private String mPostUrl;

	private String mAction;

	private HttpClient mHttpclient;

	private List<NameValuePair> mParams;

	private HttpParams mHttpParams;

	// 服务器连接超时
	private int mConnectionTimeout = 20;

	// socket超时
	private int mSoTimeout = 20;

	// Socket缓存
	private int mSocketBufferSize = 1024;

	/**
	 * The client is built at once, so getHttpClient and every request method can use mHttpclient
	 * without a null check.
	 */
	public HttpClientUtil() {
		mHttpclient = configHttpClient();
	}

	/**
	 * 配置 HttpClient
	 */
	private HttpClient configHttpClient() {
		HttpParams lHttpParams = new BasicHttpParams();
		setHttpParams(lHttpParams);

		// configHttpClient stores the client in mHttpclient itself, so the constructor's
		// assignment writes the same object again.
		mHttpclient = new DefaultHttpClient(lHttpParams);
		enableSSL(mHttpclient);

		return mHttpclient;

	}

	/**
	 * 获取 HttpClient
	 * 
	 * @return
	 */
	public HttpClient getHttpClient() {
		return mHttpclient;
	}

	/**
	 * 设置连接参数
	 * 
	 * @param httpParams
	 */
	private void setHttpParams(HttpParams httpParams) {
		// Timeouts are kept in seconds and turned into milliseconds here: the default 20 becomes
		// 20000 ms for both the connect and the read timeout.
		HttpConnectionParams.setConnectionTimeout(httpParams,
				mConnectionTimeout * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, mSoTimeout * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, mSocketBufferSize);

		HttpClientParams.setRedirecting(httpParams, true);

		String CONST_userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		// Every request sent by this client carries this User-Agent header.
		HttpProtocolParams.setUserAgent(httpParams, CONST_userAgent);
	};

	/**
	 * 设置可变参数
	 * 
	 * @param connectionTimeout
	 * @param soTimeout
	 * @param socketBufferSize
	 */
	public void setHttpParams(int connectionTimeout, int soTimeout,
			int socketBufferSize) {

		// The two timeouts are in seconds and the buffer is in bytes; for example (5, 10, 2048)
		// gives a 5000 ms connect timeout and a 10000 ms read timeout.
		mConnectionTimeout = connectionTimeout;
		mSoTimeout = soTimeout;
		mSocketBufferSize = socketBufferSize;
		// Applied to the client already built.
		setHttpParams(mHttpclient.getParams());
	}

	/**
	 * 启用SSL 支持https访问
	 */
	private static void enableSSL(HttpClient httpclient) {

		// 设置安全证书

		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			// Registering the factory under "https" on port 443 makes https URLs use it, with the
			// browser-compatible hostname check set just above.
			Scheme https = new Scheme("https", sf, 443);
			httpclient.getConnectionManager().getSchemeRegistry()
					.register(https);

		} catch (Exception e) {
			// If setup fails, the error is only printed, and the client keeps running without this
			// https registration.
			e.printStackTrace();
		}
	}

	/**
	 * Http Get
	 * 
	 * @return String
	 */
	public String connectHttpGet(String url) {

		Log.d("do net work", "getURL: " + url);

		// Stays null unless the status is 200 and the thread is not interrupted, so callers cannot
		// tell a failure from a skipped read.
		String RET_httpResponse = null;
		try {
			HttpGet lHttpGet = new HttpGet(url);
			synchronized(mHttpclient){
				HttpResponse httpResponse = mHttpclient.execute(lHttpGet);
				Log.d("do net work", "httpResponse: " + httpResponse);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					if (!Thread.currentThread().isInterrupted()) {
						// GBK is only the fallback charset; a charset named in the response's
						// Content-Type takes precedence.
						RET_httpResponse = EntityUtils.toString(httpResponse.getEntity(),
								"GBK");
					}
				}
				// Frees the one connection when the body was not read.
				EntityUtils.consume(httpResponse.getEntity());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("do net work", "Exception: " + e.toString());
		}
		Log.d("do net work", "stop net ");
		Log.d("do net work", "RET_httpResponse" + RET_httpResponse);
		return RET_httpResponse;
	}
	
	/**
	 * Http Get
	 * 
	 * @return Bitmap
	 */
	public Bitmap connectHttpGet(String url,int flag) {
		Bitmap bitmap = null;
		Log.d("luna", "传入的完整的getURL " + url);
		try {
			HttpGet lHttpGet = new HttpGet(url);
			// The bytes are read while the client lock is held but decoded after it is released,
			// so slow bitmap decoding does not block other requests.
			byte[] imageByte = null;
			synchronized(mHttpclient){
				HttpResponse httpResponse = mHttpclient.execute(lHttpGet);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					Log.d("do net work", "start load image");
					if (!Thread.currentThread().isInterrupted()) {
						Log.d("do net work",
								"Thread.currentThread().isInterrupted()"
										+ Thread.currentThread().isInterrupted());
						imageByte = EntityUtils.toByteArray(httpResponse
								.getEntity());
					}
				}
				EntityUtils.consume(httpResponse.getEntity());
			}
			
			if(imageByte != null){
				Log.d("do net work", "start load image time="+System.currentTimeMillis());
				BitmapFactory.Options options=new BitmapFactory.Options();    
				// The first pass reads only the image size into options.outWidth without
				// allocating pixels.
				options.inJustDecodeBounds = true;    
				BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
				options.inJustDecodeBounds = false;    
				// 按宽度 400 计算缩放比例
				int be = (int)(options.outWidth / (float)400);    
				// be is 0 for images narrower than 400 pixels; 1 keeps them at full size.
				if (be <= 0)    
					be = 1;      
				// A 1000-pixel-wide image gives 1000/400 = 2.5, truncated to 2, so it decodes
				// about 500 pixels wide; Android rounds values that are not powers of two down to
				// one.
				options.inSampleSize = be;
				// The second pass decodes the pixels; decodeByteArray returns null when the bytes
				// are not a decodable image.
				bitmap=BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
				Log.d("do net work", "end load image time="+System.currentTimeMillis());
			}
			Log.d("do net work", "end load image");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Http Get，下载并保存到缓存
	 * 
	 * @return boolean
	 */
	public boolean connectHttpGet1(String url) {
		// Becomes true only when the status is 200 and ImageCache wrote the file; any exception,
		// including an I/O failure, leaves it false.
		boolean flag = false;
			try {
				HttpGet lHttpGet = new HttpGet(url);
				byte[] imageByte = null;
				synchronized(mHttpclient){
					HttpResponse httpResponse = mHttpclient.execute(lHttpGet);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						Log.d("do net work", "start load image");
						if (!Thread.currentThread().isInterrupted()) {
							Log.d("do net work",
									"Thread.currentThread().isInterrupted()"
											+ Thread.currentThread().isInterrupted());
							imageByte = EntityUtils.toByteArray(httpResponse
									.getEntity());
						}
						ImageCache cache = ImageCache.getInstance();
						// If the thread was interrupted, imageByte is still null, and
						// saveBytesToFile then returns false without writing anything.
						flag =  cache.saveBytesToFile(url,imageByte);
					}
					EntityUtils.consume(httpResponse.getEntity());
				}
				
			} catch (Exception e) {
			}
		return flag;
	}	

	/**
	 * 发起Http Post
	 * 
	 * @param root_url
	 * @param entity
	 * @return string
	 */
	public String connectHttpPost(String root_url, HttpEntity entity) {
		Log.d("url", "connectHttpPost root_url" + root_url);

		try {
			Log.d("url", "connectHttpPost entity"
					+ EntityUtils.toString(entity));
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		HttpPost lHttpPost = new HttpPost(root_url);
		// "2" remains whenever an exception is thrown before a result is set, "1" means a non-200
		// status, and otherwise the body is returned.
		String RET_Response = "2";

		try {
			lHttpPost.setEntity(entity);
			// Serialized with the GETs: the client handles one connection at a time.
			synchronized(mHttpclient){
			HttpResponse lHttpResponse = mHttpclient.execute(lHttpPost);

			if (lHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				RET_Response = EntityUtils.toString(lHttpResponse.getEntity(),
						"GBK");
			} else {
				RET_Response = "1";
			}
			EntityUtils.consume(lHttpResponse.getEntity());
			}

		} catch (Exception e) {
		}

		return RET_Response;

	}

	/**
	 * Parses the XML with the given handler and discards the list of maps it produces.
	 */
	private void saveToCache(String xml, SAXPraserHelper saxPraserHelper) {
		doSaxParse(xml, saxPraserHelper);
	}

	/**
	 * Runs SAXPraserService with the caller's handler as its content handler and returns whatever
	 * its execute returns.
	 */
	private List<Map<String, Object>> doSaxParse(String xml,
			SAXPraserHelper saxPraserHelper) {
		SAXPraserService saxPraserService = new SAXPraserService();
		saxPraserService.setContentHandler(saxPraserHelper);

		return saxPraserService.execute(xml);
	}

}
