/*
 * Wraps the Umeng social SDK as one shared instance that stores a single piece of share content
 * (type, title, text, link, image) and pushes it into each platform's share setup. Callers get the
 * instance with getInstance, may overwrite fields through an initParameters overload, then call
 * init, which builds the in-app platform list, obtains the controller and configures the platforms
 * and SSO handlers from the stored fields. open starts SocialChooseActivity, and choose posts the
 * configured content to one platform. init reads the fields when it runs, so later parameter
 * changes need another init; several steps cast the stored context to Activity.
 */
package com.jaltero.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInstagramHandler;
import com.umeng.socialize.controller.UMLWHandler;
import com.umeng.socialize.controller.UMLWService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMYXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.InstagramShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;
import com.umeng_social_sdk_res_lib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareManager
{
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static ShareManager shareManager;
	private Context context; // 上下文
	private UMSocialService mController; // 控制器
	private int type = 0; // 分享内容类型：1代表文字分享，2代表图片分享，3代表图文分享，4代表音乐分享，5代表视频分享，其他值按图文分享
	private String title; // 分享的标题名称
	private String content; // 文字分享的内容
	private String url; // 文字链接
	private int picPath; // 图片地址，本地资源ID
	private String picLink; // 图片地址，远程URL连接
	private Bitmap picBitmap; // 图片地址，Bitmap类型
	private int picMode; // 图片传输的模式：0代表本地资源ID，1代表Bitmap类型，2代表远程URL连接
	/**
	 * Built by initShareList as maps with keys name, pic and media; removePlatform(String[]) and
	 * sortPlatform(String[]) edit it in place.
	 */
	private List<Map<String, Object>> list; // 所有平台组成的列表
	/**
	 * Sender label given to both LaiWang handlers through setMessageFrom.
	 */
	private String source;
	/**
	 * Descriptor passed to UMServiceFactory by init; set through initController.
	 */
	private String des;

	/**
	 * 构造函数
	 * @param context 上下文场景
	 */
	private ShareManager(Context context)
	{
		// Replaced by each getInstance call. Several setters cast it to Activity, so callers must
		// pass an Activity.
		this.context = context;

		// 初始化控制器
		initController("com.umeng.share");

		// 设置基本的分享参数
		initParameters(3, "友盟分享组件", "来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能",
				"来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能",
				"http://www.umeng.com/social",
				"http://www.umeng.com/images/pic/banner_module_social.png");
	}

	/**
	 * 单例模式获取对象
	 * @param context 上下文场景
	 * @return 返回单例模式的对象
	 */
	public static ShareManager getInstance(Context context)
	{
		// Each call's context replaces the stored one, so no finished Activity is kept.
		if (shareManager == null)
		{
			// First call only: the constructor sets descriptor com.umeng.share and default content
			// of type 3 with a remote image URL, which makes picMode 2.
			shareManager = new ShareManager(context);
		}
		shareManager.context = context;
		return shareManager;
	}

	/**
	 * 初始化控制器
	 * @param des 控制器的类型
	 */
	public void initController(String des)
	{
		// Only stored here; it takes effect at the next init, so calling this after init leaves
		// the current controller as it is.
		this.des = des;
	}

	/**
	 * 基本配置
	 * @param type 分享的类型
	 * @param source 来自哪里
	 * @param title 分享的标题
	 * @param content 分享的文字内容
	 * @param url 分享的链接
	 * @param picPath 分享图片的本地资源ID
	 */
	public void initParameters(int type, String source, String title,
			String content, String url, int picPath)
	{
		// Zero and null mean keep the current value, so one field can change alone:
		// initParameters(1, null, null, "hi", null, 0) sets type 1 and content and leaves title,
		// url and image as they were.
		if (type != 0)
		{
			this.type = type;
		}
		if (source != null)
		{
			this.source = source;
		}
		if (title != null)
		{
			this.title = title;
		}
		if (content != null)
		{
			this.content = content;
		}
		if (url != null)
		{
			this.url = url;
		}
		// A local resource switches picMode to 0, so getUMImage ignores any earlier Bitmap or
		// link; an ID of 0 leaves both picPath and picMode unchanged.
		if (picPath != 0)
		{
			this.picPath = picPath;
			picMode = 0;
		}
	}

	/**
	 * 基本配置
	 * @param type 分享的类型
	 * @param source 来自哪里
	 * @param title 分享的标题
	 * @param content 分享的文字内容
	 * @param url 分享的链接
	 * @param picBitmap 分享图片的Bitmap类型
	 */
	public void initParameters(int type, String source, String title,
			String content, String url, Bitmap picBitmap)
	{
		if (type != 0)
		{
			this.type = type;
		}
		if (source != null)
		{
			this.source = source;
		}
		if (title != null)
		{
			this.title = title;
		}
		if (content != null)
		{
			this.content = content;
		}
		if (url != null)
		{
			this.url = url;
		}
		// Sets picMode 1; picPath and picLink stay stored but getUMImage ignores them until
		// picMode changes again.
		if (picBitmap != null)
		{
			this.picBitmap = picBitmap;
			picMode = 1;
		}
	}
	
	/**
	 * 基本配置
	 * @param type 分享的类型
	 * @param source 来自哪里
	 * @param title 分享的标题
	 * @param content 分享的文字内容
	 * @param url 分享的链接
	 * @param picLink 分享图片的网络地址链接
	 */
	public void initParameters(int type, String source, String title,
			String content, String url, String picLink)
	{
		if (type != 0)
		{
			this.type = type;
		}
		if (source != null)
		{
			this.source = source;
		}
		if (title != null)
		{
			this.title = title;
		}
		if (content != null)
		{
			this.content = content;
		}
		if (url != null)
		{
			this.url = url;
		}
		// Sets picMode 2; a null link keeps the current image source and mode.
		if (picLink != null)
		{
			this.picLink = picLink;
			picMode = 2;
		}
	}

	/**
	 * 初始化
	 */
	public void init()
	{
		// Rebuilds the displayed list on every call, discarding earlier removePlatform(String[])
		// or sortPlatform(String[]) edits.
		initShareList();
		// Must be assigned before the setters below; all of them except setFacebookShare,
		// setYiXinShare and setLaiWangShare go through mController, and each reads type, title,
		// content and url as they are at this moment.
		mController = UMServiceFactory.getUMSocialService(des,
				RequestType.SOCIAL);
		setWeiXinShare("YOUR_WEIXIN_APP_ID");
		setTencentShare("YOUR_QQ_APP_ID");
		setFacebookShare();
		setYiXinShare("YOUR_YIXIN_APP_ID");
		setLaiWangShare("YOUR_LAIWANG_APP_TOKEN", "YOUR_LAIWANG_APP_ID");
		setRenRenShare();
		setInstagramShare();
		setSSO("YOUR_QQ_APP_ID");
		setShare();
		// Orders the SDK's own platform panel; the in-app list from initShareList keeps its own
		// order, which sortPlatform(String[]) changes.
		sortPlatform(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.TENCENT,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL,
				SHARE_MEDIA.SMS, SHARE_MEDIA.LAIWANG,
				SHARE_MEDIA.LAIWANG_DYNAMIC, SHARE_MEDIA.YIXIN,
				SHARE_MEDIA.YIXIN_CIRCLE, SHARE_MEDIA.TWITTER,
				SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.GOOGLEPLUS,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN, SHARE_MEDIA.GENERIC,
				SHARE_MEDIA.INSTAGRAM);
	}

	/**
	 * 微信和朋友圈分享
	 * @param appIdWeiXin 微信的AppId
	 */
	public void setWeiXinShare(String appIdWeiXin)
	{
		// 微信好友
		UMWXHandler wxHandler = mController.getConfig().supportWXPlatform(
				context, appIdWeiXin, url);
		// Title comes from the title field, so a new title must be set through initParameters
		// before init to show here.
		wxHandler.setWXTitle(title);
		// 微信朋友圈
		UMWXHandler circleHandler = mController.getConfig()
				.supportWXCirclePlatform(context, appIdWeiXin, url);
		circleHandler.setCircleTitle(title);

		switch (type)
		{
			// 文字分享
			case 1:
			{
				WeiXinShareContent weixinContent = new WeiXinShareContent(
						content + url);
				weixinContent.setTargetUrl(url);
				weixinContent.setShareContent(content + url);
				// 设置分享内容
				mController.setShareMedia(weixinContent);

				CircleShareContent circleMedia = new CircleShareContent(content
						+ url);
				circleMedia.setTargetUrl(url);
				circleMedia.setShareContent(content + url);
				// 设置朋友圈分享的内容
				mController.setShareMedia(circleMedia);
				break;
			}
			// 图片分享
			case 2:
			{
				// 微信
				WeiXinShareContent weixinContent = new WeiXinShareContent(
						getUMImage());
				weixinContent.setTargetUrl(url);
				// 设置分享内容
				mController.setShareMedia(weixinContent);
				// 朋友圈
				CircleShareContent circleMedia = new CircleShareContent(
						getUMImage());
				circleMedia.setTargetUrl(url);
				// 设置朋友圈分享的内容
				mController.setShareMedia(circleMedia);
				break;
			}
			// 图文分享
			case 3:
			{
				// 微信
				WeiXinShareContent weixinContent = new WeiXinShareContent(
						getUMImage());
				weixinContent.setTargetUrl(url);
				weixinContent.setShareContent(content + url);
				// 设置分享内容
				mController.setShareMedia(weixinContent);
				// 朋友圈
				CircleShareContent circleMedia = new CircleShareContent(
						getUMImage());
				circleMedia.setTargetUrl(url);
				circleMedia.setShareContent(content + url);
				// 设置朋友圈分享的内容
				mController.setShareMedia(circleMedia);
				break;
			}
			// Music: url serves as the track address and the current image as its thumbnail, for
			// both friend and circle content.
			case 4:
			{
				UMusic uMusic = new UMusic(url);
				uMusic.setThumb(getUMImage());
				// 微信
				WeiXinShareContent weixinContent = new WeiXinShareContent(
						uMusic);
				weixinContent.setTargetUrl(url);
				weixinContent.setShareContent(content + url);
				// 设置分享内容
				mController.setShareMedia(weixinContent);
				// 朋友圈
				CircleShareContent circleMedia = new CircleShareContent(uMusic);
				circleMedia.setTargetUrl(url);
				circleMedia.setShareContent(content + url);
				// 设置朋友圈分享的内容
				mController.setShareMedia(circleMedia);
				break;
			}
			// Video: same pattern as music with UMVideo, url being the video address.
			case 5:
			{
				UMVideo umVideo = new UMVideo(url);
				umVideo.setThumb(getUMImage());
				WeiXinShareContent weixinContent = new WeiXinShareContent(
						umVideo);
				weixinContent.setShareContent(content + url);
				weixinContent.setTargetUrl(url);
				mController.setShareMedia(weixinContent);

				CircleShareContent circleMedia = new CircleShareContent(umVideo);
				circleMedia.setTargetUrl(url);
				circleMedia.setShareContent(content + url);
				// 设置朋友圈分享的内容
				mController.setShareMedia(circleMedia);
				break;
			}
			default:
			{
				// 微信
				WeiXinShareContent weixinContent = new WeiXinShareContent(
						getUMImage());
				weixinContent.setTargetUrl(url);
				weixinContent.setShareContent(content + url);
				// 设置分享内容
				mController.setShareMedia(weixinContent);
				// 朋友圈
				CircleShareContent circleMedia = new CircleShareContent(
						getUMImage());
				circleMedia.setTargetUrl(url);
				circleMedia.setShareContent(content + url);
				// 设置朋友圈分享的内容
				mController.setShareMedia(circleMedia);
				break;
			}
		}
	}

	/**
	 * QQ分享
	 * @param appIdTencent QQ的AppId
	 */
	public void setTencentShare(String appIdTencent)
	{
		// 添加QQ平台
		mController.getConfig().supportQQPlatform((Activity) context,
				appIdTencent, url);

		// Same type mapping as setWeiXinShare with a single QQShareContent per case; the Activity
		// cast above throws ClassCastException if context is not an Activity.
		switch (type)
		{
			// 文字分享
			case 1:
			{
				QQShareContent qqContent = new QQShareContent(content + url);
				// 设置targetUrl
				qqContent.setTargetUrl(url);
				qqContent.setShareContent(content + url);
				mController.setShareMedia(qqContent);
				break;
			}
			// 图片分享
			case 2:
			{
				QQShareContent qqContent = new QQShareContent(getUMImage());
				// 设置targetUrl
				qqContent.setTargetUrl(url);
				mController.setShareMedia(qqContent);
				break;
			}
			case 3:
			{
				QQShareContent qqContent = new QQShareContent(getUMImage());
				// 设置targetUrl
				qqContent.setTargetUrl(url);
				qqContent.setShareContent(content + url);
				mController.setShareMedia(qqContent);
				break;
			}
			case 4:
			{
				UMusic uMusic = new UMusic(url);
				uMusic.setThumb(getUMImage());
				QQShareContent qqContent = new QQShareContent(uMusic);
				qqContent.setTargetUrl(url);
				qqContent.setShareContent(content + url);
				mController.setShareMedia(qqContent);
				break;
			}
			case 5:
			{
				UMVideo umVideo = new UMVideo(url);
				umVideo.setThumb(getUMImage());
				QQShareContent qqContent = new QQShareContent(umVideo);
				qqContent.setShareContent(content + url);
				qqContent.setTargetUrl(url);
				mController.setShareMedia(qqContent);
				break;
			}
			default:
			{
				QQShareContent qqContent = new QQShareContent(getUMImage());
				qqContent.setTargetUrl(url);
				qqContent.setShareContent(content + url);
				mController.setShareMedia(qqContent);
				break;
			}
		}
	}

	/**
	 * facebook分享
	 */
	public void setFacebookShare()
	{
	}

	/**
	 * 易信分享
	 * @param appIdYiXin 易信的AppId
	 */
	public void setYiXinShare(String appIdYiXin)
	{
		// 添加易信平台
		UMYXHandler yixinHandler = new UMYXHandler((Activity) context,
				appIdYiXin);
		// Only registers the friend and circle handlers; unlike setWeiXinShare, no YiXin-specific
		// content is built here.
		yixinHandler.addToSocialSDK();

		// 添加易信朋友圈
		UMYXHandler yxCircleHandler = new UMYXHandler((Activity) context,
				appIdYiXin, true);
		yxCircleHandler.addToSocialSDK();
	}

	/**
	 * 来往分享
	 * @param appTokenLaiWang 来往的AppToken
	 * @param appIdLaiWang 来往的AppId
	 */
	public void setLaiWangShare(String appTokenLaiWang, String appIdLaiWang)
	{
		// Both handlers get the same target URL, title and source, all read from the fields at
		// call time.
		String targetUrl = url;
		// 添加来往，targetUrl为点击分享内容后跳转的地址
		UMLWHandler umlwDynamicHandler = UMLWService.supportLWPlatform(
				(Activity) context, appTokenLaiWang, appIdLaiWang, targetUrl);
		umlwDynamicHandler.setTitle(title);
		umlwDynamicHandler.setMessageFrom(source);

		// 添加来往动态，targetUrl为点击分享内容后跳转的地址
		UMLWHandler umlwHandler = UMLWService.supportLWDynamicPlatform(
				(Activity) context, appTokenLaiWang, appIdLaiWang, targetUrl);
		umlwHandler.setTitle(title);
		umlwHandler.setMessageFrom(source);
	}

	/**
	 * 人人网分享
	 */
	public void setRenRenShare()
	{
		// Points the RENREN site address at the stored url.
		mController.setAppWebSite(SHARE_MEDIA.RENREN, url);
	}

	/**
	 * 带有图片的Instagram分享
	 */
	public void setInstagramShare()
	{
		// 添加Instagram平台
		UMInstagramHandler instagramHandler = new UMInstagramHandler(
				(Activity) context);
		instagramHandler.addToSocialSDK();

		// Image-only regardless of type, built from whatever source picMode currently selects.
		InstagramShareContent instagramShareContent = new InstagramShareContent(
				getUMImage());
		mController.setShareMedia(instagramShareContent);
	}

	/**
	 * 设置默认对象进行分享
	 */
	public void setShare()
	{
		// Generic content on the controller: type 1 sends title plus url (not content), type 3 and
		// unknown types add the image, and types 4 and 5 wrap url as music or video titled with
		// title and thumbnailed with the current image.
		switch (type)
		{
			// 文字分享
			case 1:
			{
				// 设置分享内容， 简单分享对象
				mController.setShareContent(title + url);
				break;
			}
			// 图片分享
			case 2:
			{
				mController.setShareMedia(getUMImage());
				break;
			}
			// 图文分享
			case 3:
			{
				mController.setShareContent(title + url);
				mController.setShareMedia(getUMImage());
				break;
			}
			// 音乐分享
			case 4:
			{
				UMusic uMusic = new UMusic(url);
				uMusic.setTitle(title);
				uMusic.setThumb(getUMImage());
				mController.setShareMedia(uMusic);
				break;
			}
			// 视频分享
			case 5:
			{
				UMVideo umVideo = new UMVideo(url);
				umVideo.setTitle(title);
				umVideo.setThumb(getUMImage());
				mController.setShareMedia(umVideo);
				break;
			}
			default:
			{
				mController.setShareContent(title + url);
				mController.setShareMedia(getUMImage());
				break;
			}
		}
	}

	/**
	 * 设置SSO授权
	 * @param appIdTencent 腾讯分享的AppId
	 */
	public void setSSO(String appIdTencent)
	{
		// The QZone handler needs the context as an Activity; the Sina and Tencent Weibo handlers
		// take no arguments here.
		mController.getConfig().setSsoHandler(
				new QZoneSsoHandler((Activity) context, appIdTencent));
		// 设置新浪微博sso
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置腾讯微博sso
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}

	/**
	 * 开启SSO
	 */
	public void openSSO()
	{
		// Enables SSO for the same three platforms that setSSO registers; mController must already
		// exist, so init has to run first.
		mController.getConfig().openQQZoneSso();
		mController.getConfig().openSinaSso();
		mController.getConfig().openTencentWBSso();
	}

	/**
	 * 关闭SSO
	 */
	public void closeSSO()
	{
		// Turns off SSO for those same three platforms.
		mController.getConfig().closeQQZoneSso();
		mController.getConfig().closeSinaSSo();
		mController.getConfig().closeTencentWBSso();
	}

	/**
	 * 移除分享平台,可以选择任意数量的平台进行移除
	 * @param shareMedia 数组，可以选择多个移除对象
	 */
	public void removePlatform(SHARE_MEDIA... shareMedia)
	{
		// Acts on the SDK configuration only; the list returned by getShareList changes through
		// the String[] overload instead.
		mController.getConfig().removePlatform(shareMedia);
	}

	/**
	 * 设置分享平台的显示顺序
	 * @param shareMedia 数组，按顺序排列的平台
	 */
	public void sortPlatform(SHARE_MEDIA... shareMedia)
	{
		mController.getConfig().setPlatformOrder(shareMedia);
	}

	/**
	 * 打开用户中心
	 */
	public void login()
	{
		// Replaces the controller with one under descriptor com.umeng.login, so later choose calls
		// post through it until open or init assigns another; 0x10 is passed unchanged to
		// openUserCenter.
		mController = UMServiceFactory.getUMSocialService("com.umeng.login",
				RequestType.SOCIAL);
		mController.openUserCenter(context, 0x10);
	}

	/**
	 * 开启分享面板
	 */
	public void open()
	{
		// Reassigns the controller under com.umeng.share, the descriptor the constructor stores,
		// before starting the chooser screen.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		// 跳转到平台选择界面
		Intent intent = new Intent(context, SocialChooseActivity.class);
		// context must be an Activity, because the transition call that follows casts it.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_bottom_in,
				R.anim.push_bottom_out);
	}

	/**
	 * 选择某一个平台发送
	 * @param shareMedia 传入要选择的平台参数
	 */
	public void choose(SHARE_MEDIA shareMedia)
	{
		// Posts to one platform using the content configured by the last init; eCode in onComplete
		// is the SDK's result code and the callbacks take no action.
		mController.postShare(context, shareMedia,
				new SocializeListeners.SnsPostListener()
				{
					@Override
					public void onStart()
					{

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
					{

					}
				});
	}

	/**
	 * 初始化分享的列表
	 */
	public void initShareList()
	{
		// name, pic and media are parallel arrays of 16 entries each; index i of all three forms
		// one map, e.g. index 2 pairs 朋友圈 with the wxcircle drawable and
		// SHARE_MEDIA.WEIXIN_CIRCLE.
		String[] name = new String[]
		{ "微信", "微博", "朋友圈", "腾讯微博", "QQ空间", "QQ好友", "邮件", "短信", "来往",
				"来往动态", "易信", "易信朋友圈", "facebook", "豆瓣", "人人网", "instagram" };
		int[] pic = new int[]
		{ R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_sina_on,
				R.drawable.umeng_socialize_wxcircle, R.drawable.umeng_socialize_tx_on,
				R.drawable.umeng_socialize_qzone_on, R.drawable.umeng_socialize_qq_on,
				R.drawable.umeng_socialize_gmail, R.drawable.umeng_socialize_sms,
				R.drawable.umeng_socialize_laiwang, R.drawable.umeng_socialize_laiwang_dynamic,
				R.drawable.umeng_socialize_yixin, R.drawable.umeng_socialize_yixin_circle,
				R.drawable.umeng_socialize_facebook, R.drawable.umeng_socialize_douban_on,
				R.drawable.umeng_socialize_renren_on, R.drawable.umeng_socialize_instagram_on };
		SHARE_MEDIA[] media = new SHARE_MEDIA[]
		{ SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.EMAIL,
				SHARE_MEDIA.SMS, SHARE_MEDIA.LAIWANG, SHARE_MEDIA.LAIWANG_DYNAMIC, SHARE_MEDIA.YIXIN,
				SHARE_MEDIA.YIXIN_CIRCLE, SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.RENREN, SHARE_MEDIA.INSTAGRAM };

		list = new ArrayList<Map<String, Object>>();
		// The bound comes from name, so a new platform needs an entry at the same index in all
		// three arrays or the shorter array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < name.length; i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", name[i]);
			map.put("pic", pic[i]);
			map.put("media", media[i]);
			list.add(map);
		}
	}

	/**
	 * 获取分享列表
	 * @return 返回分享的列表
	 */
	public List<Map<String, Object>> getShareList()
	{
		// Returns the list field itself, so changes made by callers show in later removePlatform
		// and sortPlatform calls; it is null until init or initShareList has run.
		return list;
	}

	/**
	 * 移除不需要的平台对象
	 * @param name 平台的字符串名称数组
	 */
	public void removePlatform(String[] name)
	{
		// For each given name, removes the first entry whose label matches; names that match
		// nothing are skipped. Matching uses the labels from initShareList, e.g. 短信 removes the
		// SMS entry.
		for (int i = 0; i < name.length; i++)
		{
			for (int j = 0; j < list.size(); j++)
			{
				String str = (String) list.get(j).get("name");
				if (str.equals(name[i]))
				{
					list.remove(j);
					j--;
					break;
				}
			}
		}
	}

	/**
	 * 根据平台的字符数组的顺序调整平台的排序
	 * @param name 平台的字符串名称数组
	 */
	public void sortPlatform(String[] name)
	{
		// Moves each named entry to position i in turn, so the given names end up first in the
		// given order and the rest keep their relative order after them. E.g. on [微信, 微博, 朋友圈],
		// sortPlatform({"朋友圈"}) finds p=2, removes it and inserts it at 0, giving [朋友圈, 微信, 微博].
		for (int i = 0; i < name.length; i++)
		{
			// If no entry matches, p stays 0 and the entry at index 0 is moved to position i.
			int p = 0;
			for (int j = 0; j < list.size(); j++)
			{
				String str = (String) list.get(j).get("name");
				if (str.equals(name[i]))
				{
					p = j;
					break;
				}
			}
			Map<String, Object> map = list.get(p);
			list.remove(p);
			list.add(i, map);
		}
	}

	/**
	 * 获取友盟社会化分享中的图片
	 * @return 返回图片对象
	 */
	public UMImage getUMImage()
	{
		UMImage umImage = null;
		// picMode picks the source: 0 local resource ID, 1 Bitmap, 2 remote URL. Any other value
		// shows a toast and returns null, and callers pass the result straight into share content
		// or thumbnails.
		switch (picMode)
		{
			case 0:
			{
				umImage = new UMImage(context, picPath);
				break;
			}
			case 1:
			{
				umImage = new UMImage(context, picBitmap);
				break;
			}
			case 2:
			{
				umImage = new UMImage(context, picLink);
				break;
			}
			default:
			{
				Toast.makeText(context, "分享图片格式不匹配", Toast.LENGTH_LONG).show();
				break;
			}
		}
		return umImage;
	}
}
