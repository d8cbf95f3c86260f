/*
 * Shows a grid of share targets for promoting the app and sends a fixed promotional title, text,
 * logo and link to whichever target is tapped. On creation it queries installed ACTION_SEND
 * text/plain activities, filters them into mData with two synthetic entries added, and hands that
 * same list to AppAdapter, so a grid position indexes both the shown cell and the click handler's
 * entry. A tap goes to a ShareSDK platform, the clipboard or an explicit send intent. ShareSDK
 * results come back through plListener, which forwards them as messages to hand so the outcome
 * toast is shown from the handler's thread.
 */
package com.dortavel.dongdongbroker;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dortavel.base.BaseActivity;
import com.dortavel.entity.AppEntity;
import com.dortavel.util.LogUtil;
import com.dortavel.util.ToastUtil;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推广该APP
 */
public class PopularizeActivity extends BaseActivity{

	private GridView gv_share;
	private ImageButton imgbtn_back;
	private FontTextView tv_title;
	
	//程序列表
	List<AppEntity> mData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popularize);
		InitUI();
	}
	
	
	/**
	 * 初始化界面
	 */
	private void InitUI() {
		// Must run before any ShareSDK.getPlatform call in onItemClick, which can only fire after
		// this setup has attached the listener.
		ShareSDK.initSDK(this);
		imgbtn_back=(ImageButton) findViewById(R.id.imgbtn_back);
		tv_title=(FontTextView) findViewById(R.id.tv_title);
		gv_share=(GridView) findViewById(R.id.gv_share);
		
		tv_title.setText(R.string.popularize_app);
		// Kept in the field so onItemClick resolves positions against the exact list the adapter
		// displays.
		mData = getShareAppList(this);
		AppAdapter mAdapter = new AppAdapter(this,mData);
		gv_share.setAdapter(mAdapter);
		gv_share.setOnItemClickListener(onItemClick);
		
		imgbtn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/*
	 * 第三方分享回调的监听器
	 */
	PlatformActionListener plListener = new PlatformActionListener() {
		
		@Override
		public void onCancel(Platform platform, int action) {
			// Each callback packs the outcome into what (0 complete, 1 cancel, 2 error), the
			// action code into arg1 and the Platform into obj, then hands it to hand instead of
			// touching the UI here.
			Message msg = new Message();
			msg.what=1;
			msg.arg1 = action;
			msg.obj=platform;
			hand.sendMessage(msg);
			LogUtil.debug("ts", "onCancel");
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			Message msg = new Message();
			msg.what=0;
			msg.arg1 = action;
			msg.obj=platform;
			hand.sendMessage(msg);

		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			Message msg = new Message();
			msg.what=2;
			msg.arg1 = action;
			msg.obj=platform;
			hand.sendMessage(msg);
			LogUtil.debug("ts", "onComplete");
			System.out.println("@@@ 分享失败：　"+t);
			
		}
	};
	
	/**
	 * 分享回调的更新UI的handler
	 */
	@SuppressLint("HandlerLeak")
	Handler hand = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// plListener puts a Platform in obj of every message it sends, and every case reads
			// its name for the toast; arg1 is never read.
			Platform plat = (Platform)msg.obj;
			switch (msg.what) {
			case 0:
				//分享成功
				 ToastUtil.show(PopularizeActivity.this, String.valueOf(plat.getName()+" 推广成功"));
				break;
			case 1:
				//取消分享
				ToastUtil.show(PopularizeActivity.this, String.valueOf(plat.getName()+" 取消推广"));
				break;
			case 2:
				//分享失败
				
				 ToastUtil.show(PopularizeActivity.this, String.valueOf(plat.getName()+" 推广失败"));
				break;

			default:
				break;
			}
		};
	};

	//GridView条目点击
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes mData, the same list the adapter shows.
			AppEntity app = mData.get(position);
			LogUtil.debug("Parfon", app.getAppName());
			LogUtil.debug("Parfon", app.getAppPkgName());
			System.out.println("@@@ "+app.getAppName());
			System.out.println("@@@ "+app.getAppPkgName());
			// Branches are tested in order and the first match wins. The copy-link and moments
			// entries are synthetic with empty package names, so they must be caught by label
			// here; otherwise they would reach the generic branch, which builds a ComponentName
			// from those empty strings.
			if (app.getAppName().equals("复制链接")) {
				ClipboardManager cpbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cpbm.setText("http://bbs.share-app.example");
				ToastUtil.show(PopularizeActivity.this, "复制链接成功！");
				
				
			}else if (app.getAppName().equals("微信好友圈")) {
				//微信朋友圈的分享
				Platform weixin1 = ShareSDK.getPlatform(PopularizeActivity.this,WechatMoments.NAME);
				// Each ShareSDK branch fills ShareParams with the same fixed promotional content,
				// registers plListener, then calls share; the outcome arrives later through
				// plListener.
				Platform.ShareParams sp1 = new WechatMoments.ShareParams();
				/*****************添加ShareParams 属相*********************/
				sp1.setTitle("咚咚抢客分享标题");//分享标题，用于朋友圈
				sp1.setText("分享文本内容！");//分享文本 必须的
				sp1.setImageData(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));//分享图片   （注：图片转换成本地图片才能分享，重新设定）
				sp1.setImageUrl("http://img.share-app.example/images/pic/logo.png");//图片链接地址
				sp1.setUrl("http://www.share-app.example");//分享链接  必须的
				/*************end********************/
				weixin1.setPlatformActionListener(plListener); 
				// 执行图文分享
				weixin1.share(sp1); 
				
			 
			}else if (app.getAppPkgName().equals("com.tencent.mm")) {//微信好友分享
				// Reached by the only com.tencent.mm entry getShareAppList keeps, the one whose
				// label matched the send-to-friend text.
				ToastUtil.show(PopularizeActivity.this, "请稍后...");
				Platform weixink1=ShareSDK.getPlatform(PopularizeActivity.this, Wechat.NAME);	
				Platform.ShareParams sp1 =new Wechat.ShareParams(); 
				/*****************添加ShareParams 属相*********************/
				sp1.setTitle("咚咚抢客分享标题");//分享标题，用于朋友圈
				sp1.setText("分享文本内容！");//分享文本 必须的
				sp1.setShareType(4);
				sp1.setImageData(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));//分享图片   （注：图片转换成本地图片才能分享，重新设定）
				sp1.setImageUrl("http://img.share-app.example/images/pic/logo.png");//图片链接地址
				sp1.setUrl("http://www.share-app.example");//分享链接  必须的
				/*************end********************/

				//回调信息，可以在这里获取详细的分享信息
				weixink1.setPlatformActionListener(plListener);  
				// 执行图文分享
				weixink1.share(sp1); 
			} else if (app.getAppName().equals("微博")) {//微博分享
				// Matched by label, not package, so a com.sina.weibo activity with a different
				// label falls through to the generic send intent.
				Platform sina1=ShareSDK.getPlatform(PopularizeActivity.this, SinaWeibo.NAME);
				Platform.ShareParams sp1 = new SinaWeibo.ShareParams();
				
				/*****************添加ShareParams 属相*********************/
				sp1.setTitle("咚咚抢客分享标题");//分享标题，用于朋友圈
				sp1.setText("分享文本内容！");//分享文本 必须的
				sp1.setImageData(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));//分享图片   （注：图片转换成本地图片才能分享，重新设定）
				sp1.setImageUrl("http://img.share-app.example/images/pic/logo.png");//图片链接地址
				sp1.setUrl("http://www.share-app.example");//分享链接  必须的
				/*************end********************/

				//回调信息，可以在这里获取详细的分享信息
				sina1.setPlatformActionListener(plListener);  
				// 执行图文分享
				sina1.share(sp1); 
				
			}else if (app.getAppPkgName().equals("com.qzone")) {
				//QQ空间分享
				Platform qzone =ShareSDK.getPlatform(QZone.NAME);

				//可以对分享的内容进行编辑
				Platform.ShareParams sp1 = new QZone.ShareParams();
				sp1.setTitle("咚咚抢客分享标题"); // 标题 												
				// Only the QZone branch sets a title URL; the content is otherwise the same as in
				// the other branches.
				sp1.setTitleUrl("http://www.share-app.example"); // 标题的超链接
				sp1.setText("分享文本内容！"); // 文本
				sp1.setImageData(BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher));//分享图片   （注：图片转换成本地图片才能分享，重新设定）01
				sp1.setImageUrl("http://img.share-app.example/images/pic/logo.png");//图片链接地址   02
				sp1.setUrl("http://www.share-app.example");//分享链接  03
				/*********end************/
										 
				qzone.setPlatformActionListener(plListener); // 回调信息，可以在这里获取详细的分享信息
				qzone.share(sp1); // 执行图文分享
				
			}else{
				//其他默认分享
				Intent intent = new Intent(Intent.ACTION_SEND);
				// Targets the chosen activity explicitly, so the system chooser is skipped and the
				// plain-text message goes straight to that app.
				ComponentName componentName = new ComponentName(app.getAppPkgName(), app.getAppLauncherClassName());
				intent.setComponent(componentName);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "咚咚抢客分享 点击下载 ：http://www.share-app.example");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			
		}
	};
	
	/**
	 * Builds the grid list from the ACTION_SEND query. com.sina.weibo and com.qzone activities are
	 * kept as they are. For com.tencent.mm, only the activity whose label matches the
	 * send-to-friend text is kept, followed at once by a synthetic moments entry. Every other
	 * package is dropped. Example: [weibo A, mm send-to-friend, mm other label, other app] becomes
	 * [weibo A, mm send-to-friend, moments, copy link].
	 */
	private List<AppEntity> getShareAppList(Context context) {
		List<AppEntity> eList = new ArrayList<AppEntity>();
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> shareAppList = getShareApps(context);
		if (shareAppList != null) {
			for (ResolveInfo info : shareAppList) {
				String pkgName = info.activityInfo.packageName;
				LogUtil.debug("packageName", pkgName);
				AppEntity app = new AppEntity();
				app.setAppPkgName(info.activityInfo.packageName);
				app.setAppLauncherClassName(info.activityInfo.name);
				app.setAppName(info.loadLabel(pm).toString());
				app.setAppIcon(info.loadIcon(pm));
				// A package with several matching activities adds one entry per activity, so
				// duplicates by package are possible.
				if (pkgName.equals("com.sina.weibo") || pkgName.equals("com.qzone")) {//微博  QQ空间
					eList.add(app);
				}
				if (pkgName.equals("com.tencent.mm")) {
					if (app.getAppName().equals("发送给朋友")) {
						eList.add(app);
						AppEntity app1 = new AppEntity();
						// Empty package and class names mark this entry as synthetic; onItemClick
						// recognises it by label only.
						app1.setAppPkgName("");
						app1.setAppLauncherClassName("");
						app1.setAppName("微信好友圈");
						app1.setAppIcon(getResources().getDrawable(R.drawable.wechat_moment));
						eList.add(app1);
					}
					
				}
				
			}
		}
		
		// The copy-link entry is always appended last, so the grid has at least one item even when
		// the query finds nothing.
		AppEntity app = new AppEntity();
		app.setAppPkgName("");
		app.setAppLauncherClassName("");
		app.setAppName("复制链接");
		app.setAppIcon(getResources().getDrawable(R.drawable.ic_copylink));
		eList.add(app);
		return eList;
	}
	
	
	
	//查询所有可以分享的程序
	private List<ResolveInfo> getShareApps(Context context) {
		// The empty list is replaced by the query result; flags 0 applies no extra filtering
		// beyond the action, category and type.
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager pManager = context.getPackageManager();
		mApps = pManager.queryIntentActivities(intent, 0);
		return mApps;
	}

	/**
	 * 分享程序列表的适配器：每格显示程序图标和名称
	 */
	static class AppAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		/**
		 * Holds the caller's list reference rather than a copy, so positions match mData in the
		 * activity.
		 */
		private final List<AppEntity> apps;

		AppAdapter(Context context, List<AppEntity> apps) {
			this.inflater = LayoutInflater.from(context);
			this.apps = apps;
		}

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids because the entries carry no stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when the grid offers one; only the icon and name are rebound
			// each time.
			if (convertView == null) {
				// Inflated without a parent, so layout params on the item's root are not applied
				// by the inflater.
				convertView = inflater.inflate(R.layout.listitem_share, null);
			}
			AppEntity app = apps.get(position);
			((ImageView) convertView.findViewById(R.id.imgv_icon)).setImageDrawable(app.getAppIcon());
			((TextView) convertView.findViewById(R.id.tv_itemtext)).setText(app.getAppName());
			return convertView;
		}
	}

}
