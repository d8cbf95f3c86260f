/*
 * Runs a runtime permission request in its own activity and hands the outcome back through
 * onActivityResult. startPermissionRequest packs the names and a PermissionResult of must-flags
 * into a "data" bundle; onCreate unpacks them, marks each name denied and calls checkAndRequest.
 * Names still missing go to the system prompt, and a denied must-have name (flag 1) brings up a
 * rationale dialog whose buttons retry, open the app settings or cancel. When nothing is left to
 * ask, finishWithResult returns RESULT_OK with each name mapped to PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
package com.dortavel.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.dortavel.common.util.LogUtils;
import com.dortavel.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 权限请求activity
 */
public class PermissionActivity extends Activity
{
    private String[] permissions;

    /**
     * Holds one boolean per permission name, read with default true and set to false on its first
     * request, so checkAndRequest can tell a name never asked here from one asked before.
     */
    private PreferenceStore preferences;
    //标识每个权限是否必须
    private HashMap<String, Object> mustPermissions = new HashMap<>();
    //标识保存所有的权限的请求结果
    private HashMap<String, Object> resultMap = new HashMap<>();

    /**
     * Logs and starts nothing for null input, empty arrays or a must-map whose size differs from
     * the name count; for example, two names with a one-entry map are dropped. Matching sizes do
     * not prove that the keys match the names.
     */
    public static void startPermissionRequest(Activity activity, String[] permissions, PermissionResult ismust, int requestCode)
    {
        if(permissions == null || ismust == null)
        {
            LogUtils.logVerbose("PermissionActivity", "数组为空");
            return;
        }
        if(permissions.length == 0 || ismust.getResults().size() == 0 || permissions.length != ismust.getResults().size())
        {
            LogUtils.logVerbose("PermissionActivity", "数据出错");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, PermissionActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putStringArray("permission", permissions);
        bundle.putSerializable("ismust", ismust);
        intent.putExtra("data", bundle);
        // The caller's requestCode tags the reply in its onActivityResult; the system prompt
        // inside this activity uses a separate code.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPermissionRequest(Fragment fragment, String[] permissions, PermissionResult ismust, int requestCode)
    {
        if(permissions == null || ismust == null)
        {
            LogUtils.logVerbose("PermissionActivity", "数组为空");
            return;
        }
        if(permissions.length == 0 || ismust.getResults().size() == 0 || permissions.length != ismust.getResults().size())
        {
            LogUtils.logVerbose("PermissionActivity", "数据出错");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), PermissionActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putStringArray("permission", permissions);
        bundle.putSerializable("ismust", ismust);
        intent.putExtra("data", bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //接收传递过来的参数
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("data"))
        {
            Bundle bundle = intent.getBundleExtra("data");
            permissions = bundle.getStringArray("permission");
            PermissionResult result = (PermissionResult) bundle.getSerializable("ismust");
            if(result != null)
            {
                // The must-map is used as given; every name that reaches a must check needs an
                // Integer entry there, since the value is unboxed.
                mustPermissions = result.getResults();
            }
            //默认未授权
            for(final String permission : permissions)
            {
                resultMap.put(permission, PackageManager.PERMISSION_DENIED);
            }
        }

        preferences = new PreferenceStore(this, "PERMISSION");
        checkAndRequest(permissions);
    }

    /**
     * 检查权限，并请求权限
     */
    final void checkAndRequest(String[] permissions)
    {
        // Granted names are recorded; a missing name is requested if a rationale is due or the
        // store shows it was never asked; otherwise a must-have stops the scan with the settings
        // dialog, while an optional one is recorded as denied. Example: names CAMERA (must 1) then
        // LOCATION (must 0), both asked before with no rationale due: CAMERA opens the dialog and
        // LOCATION is never examined.
        List<String> permissionList = new ArrayList<>();

        if(permissions != null && permissions.length > 0)
        {
            for(final String permission : permissions)
            {
                if(ContextCompat.checkSelfPermission(PermissionActivity.this, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    if(ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permission))
                    {
                        LogUtils.logVerbose("Permission", "shouldShowRequest:" + ActivityCompat.shouldShowRequestPermissionRationale(PermissionActivity.this, permission));
                        permissionList.add(permission);
                    }
                    else
                    {
                        boolean reject = preferences.getBoolean(permission, true);
                        if(reject)
                        {
                            //第一次请求,设置为false
                            preferences.putBoolean2(permission, false);
                            permissionList.add(permission);
                        }
                        else
                        {
                            int ism = (Integer) mustPermissions.get(permission);
                            if(ism == 1)
                            {
                                showRationaleDialog(2, "我们需要以上权限，否则会导致你无法正常使用应用\n设置路径:设置->应用->权限,是否去设置", null);
                                // Returning skips the remaining names and any request, leaving the
                                // dialog buttons to end the activity.
                                return;
                            }
                            else
                            {
                                resultMap.put(permission, PackageManager.PERMISSION_DENIED);
                            }
                        }
                    }
                }
                else
                {
                    //已经获取权限
                    resultMap.put(permission, PackageManager.PERMISSION_GRANTED);
                }
            }
            // An empty list means every name already has its final value, so the activity can
            // finish at once.
            if(permissionList.size() > 0)
            {
                ActivityCompat.requestPermissions(PermissionActivity.this, permissionList.toArray(new String[permissionList.size()]), 10000);
            }
            else
            {
                finishWithResult();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The arrays hold only the names just requested; values stored earlier in resultMap stay
        // unchanged.
        int size = permissions.length;
        boolean isFinish = true;
        List<String> tempList = new ArrayList<>();
        for(int i = 0; i < size; i++)
        {
            //拒绝
            if(grantResults[i] == PackageManager.PERMISSION_DENIED)
            {
                int ism = (Integer) mustPermissions.get(permissions[i]);
                //如果是必须
                if(ism == 1)
                {
                    tempList.add(permissions[i]);
                    isFinish = false;
                }
                else
                {
                    resultMap.put(permissions[i], PackageManager.PERMISSION_DENIED);
                }
            }
            else
            {
                //得到权限
                resultMap.put(permissions[i], PackageManager.PERMISSION_GRANTED);
            }
        }
        // One denied must-have name keeps the activity open; the confirm button passes only those
        // names back to checkAndRequest, so answers already stored for the others are kept.
        if(isFinish)
        {
            finishWithResult();
        }
        else
        {
            showRationaleDialog(1, "我们需要以上权限，否则会导致你无法正常使用应用", tempList.toArray(new String[tempList.size()]));
        }
    }

    /**
     * RESULT_OK is set even when optional names were denied; callers must read each value from the
     * "result" PermissionResult.
     */
    private void finishWithResult()
    {
        Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putStringArray("permission", permissions);
        PermissionResult result = new PermissionResult();
        result.setResults(resultMap);
        bundle.putSerializable("result", result);
        intent.putExtra("data", bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 显示权限请求的确认框
     */
    protected void showRationaleDialog(final int action, String content, final String[] permissions)
    {
        // Action 1 retries the given names and action 2 opens the app settings, which ignores the
        // names, so they may be null there. Cancel ends the activity without a result.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        //设置提示消息
        alertDialogBuilder.setMessage(content);
        // 设置提示标题
        alertDialogBuilder.setTitle("提示");
        // 确定按钮的监听事件
        alertDialogBuilder.setPositiveButton("确认", new PermissionDialogListener(this, action, permissions));
        // 取消按钮的监听事件
        alertDialogBuilder.setNegativeButton("取消", new CancelClickListener(this));
        alertDialogBuilder.create().show();
    }
}
