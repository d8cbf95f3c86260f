package com.dortavel.tinker.report;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * Receives the patch files handed to Tinker (TinkerInstaller.onReceiveUpgradePatch) and checks
 * them the default way before the patch service applies them.
 */
public class TinkerUpgradeListener extends DefaultPatchListener {
    public TinkerUpgradeListener(Context context) {
        super(context);
    }
}
