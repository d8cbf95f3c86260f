package com.dortavel.fragment;

import android.content.Context;

import com.dortavel.exception.ApiException;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.HouseRequireCountEntity;
import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;

import java.util.List;

class RequireCountObserver extends StringObserver {
    final HouseRequireFragment fragment;

    RequireCountObserver(HouseRequireFragment var1) {
        this.fragment = var1;
    }

    public void onNext(String var1) {
        this.applyRequireCounts(var1);
    }

    /**
     * Parses the counts, merges them into the adapter's current items in place, then redraws once.
     */
    public void applyRequireCounts(String var1) {
        if(this.fragment.isAdded()) {
            // getType() of RequireCountToken gives the parser the full generic type, including
            // List<HouseRequireCountEntity>.
            JsonResponse var2 = (JsonResponse)(new com.google.gson.Gson()).fromJson(var1, (new RequireCountToken(this)).getType());
            List var3 = (List)var2.Data;
            List var4 = this.fragment.adapter.getItems();
            // A null Data skips both the merge and the redraw.
            if(var3 != null) {
                // Copy the match count and status onto the list items with the same demand id
                for(int var5 = 0; var5 < var3.size(); ++var5) {
                    for(int var6 = 0; var6 < var4.size(); ++var6) {
                        // DemandId values are compared with ==; each count entry scans the whole
                        // item list.
                        if(((HouseRequireItemEntity)var4.get(var6)).DemandId == ((HouseRequireCountEntity)var3.get(var5)).DemandId) {
                            ((HouseRequireItemEntity)var4.get(var6)).MatchCount = ((HouseRequireCountEntity)var3.get(var5)).MatchCount;
                            ((HouseRequireItemEntity)var4.get(var6)).ServerStatus = ((HouseRequireCountEntity)var3.get(var5)).ServerStatus;
                            ((HouseRequireItemEntity)var4.get(var6)).IsShow = 1;
                            // Only the first item with a matching id is updated; later duplicates
                            // keep their old values.
                            break;
                        }
                    }
                }

                // Items with no matching count entry keep their previous MatchCount, ServerStatus
                // and IsShow.
                this.fragment.adapter.notifyDataSetChanged();
            }

        }
    }

    public void onError(Throwable var1) {
        if(this.fragment.isAdded()) {
            if(var1 instanceof ApiException) {
                // An ApiException shows a fixed message, not the exception's own text.
                ActivityNavigator.showToast((Context)this.fragment.getActivity(), (Object)"异步获取可敲门状态返回null");
            } else {
                NetworkUtil.showNetworkError(this.fragment.getActivity());
            }

        }
    }
}
