/*
 * Shows system messages in a list by registering a single SystemMsgContentDelegate with the
 * inherited delegates manager and passing the caller's list to setData as the adapter's data.
 */
package com.dortavel.im.module;

import android.content.Context;

import com.dortavel.entity.ISystemMsg;
import com.dortavel.module.delegate.ListDelegationAdapter;

import java.util.List;

public class SystemMsgAdapter extends ListDelegationAdapter<List<ISystemMsg>>  {

    private List<ISystemMsg> messages;
    private Context context;

    public SystemMsgAdapter(Context context, List<ISystemMsg> data) {
        this.context = context;
        delegatesManager.addDelegate(new SystemMsgContentDelegate(context));
        messages = data;
        setData(data);
    }


}
