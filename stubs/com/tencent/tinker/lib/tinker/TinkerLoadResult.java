// Stand-in for Tinker's TinkerLoadResult: the package config of the loaded patch (empty: no patch is ever loaded).
package com.tencent.tinker.lib.tinker;

import java.util.HashMap;

public class TinkerLoadResult {
    public int loadCode;
    public long costTime;
    public HashMap<String, String> packageConfig = new HashMap<>();

    public String getPackageConfigByName(String name) {
        return packageConfig.get(name);
    }
}
