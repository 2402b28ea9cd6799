/*
 * Shows a web page in an embedded WebView whose address comes from XmlKey. Page progress drives
 * the static progress bar owned by MainActivity, which is hidden two seconds after a load reaches
 * 100. MyWebViewClient keeps navigation inside the view and sends links to .mp4, .3gp or .m4v
 * files to VitamioActivity. MyChromeClient swaps the WebView in frameLayout for a full-screen
 * video view and back, and onKeyDown and onRestart leave that mode first. A ListenNetStateReceiver
 * is bound in init and unbound in onDestroy, and onMobileAvailable warns about data use.
 */
package com.jaltero.mobilenews.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jaltero.mobilenews.MainActivity;
import com.jaltero.mobilenews.R;
import com.jaltero.mobilenews.Start;
import com.jaltero.mobilenews.XmlKey;
import com.jaltero.netjudge.ListenNetStateReceiver;
import com.jaltero.netjudge.OnNetworkAvailableListener;
import com.jaltero.util.StringUtil;
import com.jaltero.util.Util;
import com.jaltero.video.VitamioActivity;
import com.jaltero.video.widget.XDMediaConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/*
 *<h>简介</h>
 *该类用于微新闻
 */

public class MicroNewsActivity extends BaseActivity implements OnNetworkAvailableListener {

    /**
     * Posts the delayed invisible runnable that hides the progress bar.
     */
    private Handler timeHandler = new Handler();
    private FrameLayout frameLayout = null;
    private WebView webView = null;
    /**
     * Set once any page load reports 100 percent; not reset in this class.
     */
    public boolean isLoad;
    ListenNetStateReceiver listenNetStateReceiver = null;
    View loading;
    private WebChromeClient chromeClient = null;
    /**
     * Full-screen view supplied by onShowCustomView; non-null exactly while full-screen mode is
     * showing.
     */
    private View myView = null;
    /**
     * Callback to notify when full-screen mode ends.
     */
    private WebChromeClient.CustomViewCallback myCallBack = null;

    private Runnable invisible = new Runnable() {
        public void run() {
            MainActivity.webProgressBar.setVisibility(View.INVISIBLE);
            timeHandler.removeCallbacksAndMessages(invisible);
        }
    };

    /*
     * 重写父类onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_tiny);
        init();
    }

    @Override
    public void onRestart() {
        // 关闭webview中全屏的视频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            chromeClient.onHideCustomView();
        }
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers affects JavaScript timers of every WebView in the process, not only this
            // one; the reflective onPause call then pauses this page itself.
            webView.pauseTimers();
            callHiddenWebViewMethod("onPause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            callHiddenWebViewMethod("onResume");
        }
        
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);
    }

    /**
     * Looks up a public no-argument WebView method by name at run time and invokes it. If the
     * method is absent or the call throws, nothing happens.
     */
    private void callHiddenWebViewMethod(String name){
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * 用于初始化相关数据
     */
    public void init() {
        System.gc();
        Start.makeGetCurrentTime(context);
        initView();
        initWebView();
        // The receiver reports network changes through the listener methods below and stays bound
        // until onDestroy.
        listenNetStateReceiver = new ListenNetStateReceiver(context);
        listenNetStateReceiver.setOnNetworkAvailableListener(this);
        listenNetStateReceiver.bind();
    }

    public void initView() {
        this.loading = this.findViewById(R.id.message);
        this.loading.setVisibility(View.INVISIBLE);
    }

    /**
     * 初始化WebView
     */
    public void initWebView() {
        this.frameLayout = (FrameLayout) this.findViewById(R.id.framelayout);
        this.webView = (WebView) this.findViewById(R.id.news_tiny_web);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebViewClient(new MyWebViewClient());
        this.chromeClient = new MyChromeClient();
        this.webView.setWebChromeClient(chromeClient);

        // LOAD_NO_CACHE makes every load come from the network.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //去除WebView上的滚动条
        this.webView.setHorizontalScrollBarEnabled(false);//水平不显示
        this.webView.setVerticalScrollBarEnabled(false); //垂直不显示
        //为WebView添加标识
        String USER_AGENT_STRING=webView.getSettings().getUserAgentString()+" Rong/2.0";
        this.webView.getSettings().setUserAgentString(USER_AGENT_STRING); // 设置userAgent
        // 支持缩放
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 支持宽视口
        this.webView.getSettings().setUseWideViewPort(true);

        // When the stored address is blank, nothing is loaded and the view stays empty.
        String url = XmlKey.getMicroNewsUrl(this);
        if (!StringUtil.isBlank(url)) {
            this.webView.loadUrl(url);
        }
    }

    public void initTitle(int textid) {
        this.setText(R.id.header_center_title, textid);
        this.setBtnText(R.id.header_left_btn, R.string.back);
        this.setVisible(R.id.header_right_btn, View.INVISIBLE);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: leave full-screen video, then step back in page history.
        // After that, a first non-repeated press returns false without calling the superclass, so
        // it is not handled here; other keys and repeats get the default handling.
        if (myView != null && keyCode == KeyEvent.KEYCODE_BACK) {  
            // 如果有全屏播放，先退出全屏
            chromeClient.onHideCustomView();  
            return true;  
        } 
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        // 监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onMobileAvailable(String network_name) {
    	// Shows the warning with the network's name, then stores false under
    	// MicroNewsActivityFistIn so that checkNetWork stops requesting on-demand checks.
    	Toast.makeText(this, "正在使用"+network_name+"网络，将会消耗网络流量", 2000).show();
        Util.setSharePreParam(context, "MicroNewsActivityFistIn", false);
    }

    @Override
    public void onNetworkAvailable() {
    }

    @Override
    public void onNetworkUnavailable() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listenNetStateReceiver != null) {
            listenNetStateReceiver.unbind();
        }
    }

    @Override
    public void onMobileToOther(String network_name) {
    }

    @Override
    public void onOtherToMobile(String network_name) {
    }

    @Override
    public void onWifiToMobile(String network_name) {
    }

    /**
     * Asks the receiver for an immediate connection check only while the first-visit flag is still
     * at its default of true.
     */
    public void checkNetWork() {
        boolean first_in = Util.getSharePreParam(context, "MicroNewsActivityFistIn", true);
        if (first_in) {
            if (listenNetStateReceiver != null) {
                listenNetStateReceiver.checkConnectionOnDemand();
            }
        }
    }
    public class MyWebViewClient extends WebViewClient {

        /**
         * Every navigation shows the progress bar and returns true, so the WebView never loads a
         * link on its own. Video links, matched by substring, go to the player as on-demand online
         * media; other links load into the same view. A blank url shows the bar but loads nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MainActivity.webProgressBar.setVisibility(View.VISIBLE);
            if (!StringUtil.isBlank(url)) {
                Log.d("url",""+url);
                if (url.contains(".mp4") || url.contains(".3gp") || url.contains(".m4v")) {        
                    Intent intent = new Intent(context,VitamioActivity.class);
                    intent.putExtra("TYPE", XDMediaConstants.TYPE_ONLINE_ONDEMAND);
                    intent.putExtra("URL", url);
                    MicroNewsActivity.this.startActivity(intent);                              
                }else{
                    view.loadUrl(url);     
                }  
            }          
            return true;

        }
    }

    public class MyChromeClient extends WebChromeClient{

        /**
         * At 100 the hide runnable is posted with a 2000 ms delay, so the full bar stays visible
         * briefly before disappearing.
         */
        @Override
		public void onProgressChanged(WebView view, int progress) {
			MainActivity.webProgressBar.setProgress(progress);
			if(progress == 100){
                isLoad = true;                        
                timeHandler.postDelayed(invisible, 2000);
            }
		}

        /**
         * A second request while one view is already showing is refused at once through that
         * request's own callback. Otherwise the WebView is removed from frameLayout and the video
         * view takes its place.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {  
            if (myView != null) {  
                callback.onCustomViewHidden();  
                return;  
            }  

            frameLayout.removeView(webView);  
            frameLayout.addView(view);  
            myView = view;  
            myCallBack = callback;  
        }

        /**
         * Puts the WebView back and notifies the stored callback; once myView is null, repeated
         * calls do nothing.
         */
        @Override
        public void onHideCustomView() {

            if (myView != null) {  
                frameLayout.removeView(myView);  
                myView = null;  
                frameLayout.addView(webView);
                myCallBack.onCustomViewHidden();
            }
        }

        /**
         * Logs page console output with its source and line, then lets the default handling decide
         * the return value.
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.e("tips",consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }


    }

}
