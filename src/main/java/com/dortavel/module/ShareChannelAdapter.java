/*
 * Builds the fixed set of share targets for a given share source and shows each one as an icon and
 * a label. The constructor computes the channel list once from share_from through buildChannels,
 * so the set does not change afterwards. getView binds each channel's name and drawable resource
 * through a holder kept in the row's tag.
 */
package com.dortavel.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ShareChannelEntity;

import java.util.ArrayList;

/**
 * 分享渠道Adapter
 */

public class ShareChannelAdapter extends BaseAdapter {

    private ArrayList<ShareChannelEntity> channels = new ArrayList<ShareChannelEntity>();
    private LayoutInflater    inflater;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ShareChannelHolder holder;
	private BaseActivity activity;

    public ShareChannelAdapter(BaseActivity activity, int share_from) {
		this.activity = activity;
        this.channels = buildChannels(share_from);
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    public ShareChannelEntity getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ShareChannelHolder();

            convertView = inflater.inflate(R.layout.listitem_share, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.imgv_icon);
            holder.text = (TextView) convertView.findViewById(R.id.tv_itemtext);
            convertView.setTag(holder);
        } else
            holder = (ShareChannelHolder) convertView.getTag();

        ShareChannelEntity channel = getChannel(position);
        holder.text.setText(channel.ChannelName);
        // resId is a drawable resource id, resolved against the activity's resources.
        holder.icon.setImageDrawable(activity.getResources().getDrawable(channel.resId));

        return convertView;

    }

    /**
     * The integer source code decides which channels appear, and the insertion order below is the
     * display order. Example: source 3 gives chat, the three channels always added, the one added
     * unless the source is 15, then open in browser, copy link and refresh, for eight items.
     * Source 7 puts the launcher-icon channel from another module first instead of chat, omits
     * copy link, and ends with five items. Source 6 skips the last block entirely.
     */
    private ArrayList<ShareChannelEntity> buildChannels(int mShareFrom) {
        ArrayList<ShareChannelEntity> datas = new ArrayList<>();
		if (mShareFrom == 7) {
			datas.add(new ShareChannelEntity(com.dortavel.nimim.R.drawable.ic_launcher,
					"咚咚用户"));
		}
		if(mShareFrom != 7 && mShareFrom != 12){
			datas.add(new ShareChannelEntity(R.drawable.ic_dongdong_talk,
					"咚咚聊天"));
		}
        datas.add(new ShareChannelEntity(R.drawable.ic_wechat_friend, "微信"));
        datas.add(new ShareChannelEntity(R.drawable.ic_wechat_moment, "朋友圈"));
        datas.add(new ShareChannelEntity(R.drawable.ic_dingding, "钉钉"));
		if(mShareFrom != 15){
			datas.add(new ShareChannelEntity(R.drawable.ic_sina_weibo, "新浪微博"));
		}
		if(mShareFrom == 16){
			datas.add(new ShareChannelEntity(R.drawable.ic_article_create_img, "生成图片"));
		}
        if (mShareFrom != 6){
            if (mShareFrom == 3 || mShareFrom == 8)
                datas.add(new ShareChannelEntity(R.drawable.ic_share_browser, "用浏览器打开"));
            if (mShareFrom != 7 && mShareFrom != 15)
                datas.add(new ShareChannelEntity(R.drawable.ic_share_copy, "复制链接"));
            if (mShareFrom == 3 || mShareFrom == 8)
                datas.add(new ShareChannelEntity(R.drawable.ic_share_refresh, "刷新"));
        }
        return datas;
    }

	static class ShareChannelHolder {
		private ImageView icon;
		private TextView text;
	}


}
