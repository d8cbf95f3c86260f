/*
 * Builds Authorization header values for API requests from device identifiers, app version data,
 * stored token settings and the signed-in user. The static initializer loads version and push ids,
 * then device info, the uuid and the unique token. getAuthorization caches one device digest,
 * while buildAuthorization formats a fresh digest for each request. Both header paths re-run
 * device setup when uuid is null or empty.
 */
package com.dortavel.device;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Pair;

import com.dortavel.common.entity.DeviceEntity;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.DeviceInfoProvider;
import com.dortavel.common.util.digest.UrlUtils;
import com.dortavel.dao.entity.User;
import com.dortavel.service.AppContext;
import com.dortavel.tinker.util.TinkerManager;
import com.dortavel.util.PreferenceStore;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.yitunative.JniUtil;

import java.util.UUID;

public final class AuthHeaders {
  // ☆☆☆☆百度推送 ChannelId 和 UserID☆☆☆☆
  public static String baiduUserId = "0";
  /**
   * Overwritten by loadPackageInfo from the dk_BdPush preferences, with AppContext values as the
   * fallback.
   */
  public static String baiduChannelId = "0";
  public static String uniqueToken = "";

  /**
   * Device id built from ANDROID_ID and the IMEI; also stored in AppContext.IMEI.
   */
  public static String uuid;

  /**
   * Set by initDeviceInfo; its imei, mac and serial feed both digests and the native token calls.
   */
  private static DeviceEntity deviceInfo;

  private static final String model = UrlUtils.encodeUtf8(android.os.Build.MODEL);
  private static final String release = UrlUtils.encodeUtf8(android.os.Build.VERSION.RELEASE);
  private static final String sdkInt = UrlUtils.encodeUtf8(android.os.Build.VERSION.SDK_INT + "");
  public static String versionCode;
  private static String versionName;

  static {
    // A missing package skips initDeviceInfo and leaves uuid null, so the header methods retry
    // device setup later.
    try {
      Application context = TinkerManager.getApplicationLike().getApplication();
      loadPackageInfo(context);
      initDeviceInfo(context);
    } catch (PackageManager.NameNotFoundException e) {
      versionCode = "";
      versionName = "";
    } catch (Exception e) {
      e.printStackTrace();
      uuid = "";
      AppContext.IMEI = "";
    }
  }

  private static void initDeviceInfo(Context context) {
    deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo(context);
    // Prefixing an empty string turns a null ANDROID_ID into the text null instead of failing on
    // hashCode().
    String android_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // The sign-extended ANDROID_ID hash forms the high 64 bits and the IMEI hash shifted left 32
    // forms the low bits; an IMEI hash of 1 gives low bits 0x0000000100000000.
    uuid = new UUID(android_id.hashCode(), ((long) deviceInfo.imei.hashCode()) << 32).toString();
    AppContext.IMEI = uuid;
    // Must follow the uuid and deviceInfo assignments, since the native unique-token call reads
    // both.
    refreshUniqueToken();
  }

  private static void loadPackageInfo(Context context) throws PackageManager.NameNotFoundException {
    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    versionName = packageInfo.versionName;
    versionCode = packageInfo.versionCode + "";
    PreferenceStore preferenceStore = new PreferenceStore(context, "dk_BdPush");
    baiduChannelId = preferenceStore.getString("BaiduChannelId", AppContext.BaiduChannelId);
    baiduUserId = preferenceStore.getString("BaiduUserId", AppContext.BaiduUserId);
  }

  /**
   * Built on the first getAuthorization call and reused afterwards, including its TimeStamp value.
   */
  private static Pair<String, String> cachedAuthorization;

  public static Pair<String, String> getAuthorization() {
    if (uuid == null || uuid.isEmpty()) {
      initDeviceInfo(TinkerManager.getApplicationLike().getApplication());
    }
    if (cachedAuthorization == null) {
      // versionCode fills both VersionCode and AppBuild, and DeviceOS carries the encoded SDK
      // level.
      String authorization = String.format("Digest u=\"sampleapp\",r=\"%s\",SystemType=\"2\",Model=\"%s\",Release=\"%s\",DeviceId=\"%s\",VersionCode=\"%s\"," +
              "VersionName=\"%s\",AppBuild=\"%s\",PushToken=\"\",DeviceOS=\"%s\",uUID=\"%s\",IMEI=\"%s\",MAC=\"%s\",UniqueId=\"%s\",TimeStamp=\"%s\",Serial=\"%s\"",
          buildDesToken(), model, release, uuid, versionCode, versionName,
          versionCode, sdkInt, AppContext.uUID, deviceInfo.imei, deviceInfo.mac, uniqueToken, DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"), deviceInfo.serial);
      cachedAuthorization = new Pair<>("Authorization", authorization);
    }
    return cachedAuthorization;
  }

  /**
   * Token name and value default to empty and DifferTime to 0; a non-numeric stored offset makes
   * Long.parseLong throw NumberFormatException.
   */
  public static Pair<String, String> getTokenAuthorization(String url) {
    PreferenceStore preferenceStore = new PreferenceStore(TinkerManager.getApplicationLike().getApplication(), "dk_Token");
    String tokenName = preferenceStore.getString("TokenName", "");
    String tokenValue = preferenceStore.getString("TokenValue", "");
    String differTimeStr = preferenceStore.getString("DifferTime", "0");
    long differTime = Long.parseLong(differTimeStr);
    return buildAuthorization(url, differTime, tokenName, tokenValue);
  }

  public static Pair<String, String> buildAuthorization(String url, long differTime, String tokenName, String tokenValue) {
    String serviceTime;
    // Zero uses the current time; any other offset goes to DateUtils.formatMillisAgo instead.
    if (differTime == 0L) {
      serviceTime = DateUtils.getCurrentDateTime();
    } else {
      serviceTime = DateUtils.formatMillisAgo(differTime);
    }
    // Defaults used when no user is stored.
    String uId = "0";
    String uName = "";
    String uPhone = "";
    String sessionId = "";
    String uType = "0";
    String uuid = "0";
    int cUId = 0;
    UserSettingsStore userStorage = new UserSettingsStore(TinkerManager.getApplicationLike().getApplication());
    User user = userStorage.getUser();
    if (user != null) {
      uId = String.valueOf(user.getUserId());
      uName = user.getNickName();
      uPhone = user.getPhoneNumber();
      sessionId = user.getSid();
      uType = String.valueOf(user.getUserType());
      uuid = user.getUuid();
      cUId = user.getCUid();
    }
    // 切分URL
    String[] urlSplit = url.substring(1, url.length()).split("/");
    // After the leading slash is dropped, the last two segments are controller and action:
    // /api/User/Login gives User and Login. A one-segment path throws
    // ArrayIndexOutOfBoundsException.
    String controller = urlSplit[urlSplit.length - 2];
    String action = urlSplit[urlSplit.length - 1];
    if (AuthHeaders.uuid == null || AuthHeaders.uuid.isEmpty()) {
      initDeviceInfo(TinkerManager.getApplicationLike().getApplication());
    }

    // 生成请求头Authorization中的参数
    String t = serviceTime;
    String u = controller + "/" + action;
    // The native digest covers token name, token value, time, controller and action, so it differs
    // for each endpoint and moment.
    String r = encryptToken(serviceTime, controller, action, tokenName, tokenValue);
    String DeviceId = AuthHeaders.uuid;
    String Model = AuthHeaders.model;
    String DeviceOS = AuthHeaders.sdkInt;
    String Release = AuthHeaders.release;
    String VersionName = AuthHeaders.versionName;
    String VersionCode = AuthHeaders.versionCode;
    String PushToken = "";
    String uId2 = uId;
    // Only the nickname and session id are URL-encoded; the phone number goes in as stored.
    String uName2 = UrlUtils.encode(uName, "UTF-8");
    String uPhone2 = uPhone;
    String SessionId = UrlUtils.encode(sessionId, "UTF-8");
    String uType2 = uType;
    String BDChannelId = baiduChannelId;
    String BDUserId = baiduUserId;
    String AppBuild = versionCode;
    // Takes the user's uuid, because the local uuid shadows the field; the device id goes in
    // DeviceId.
    String uUID = uuid;
    String cUId2 = cUId + "";
    String Serial = deviceInfo.serial;
    String IMEI = deviceInfo.imei;
    String MAC = deviceInfo.mac;
    String UniqueId = uniqueToken;

    // The order must match the format placeholders one for one, so adding a field means editing
    // both.
    Object[] params = new Object[]{
        t, u, r, DeviceId, Model, DeviceOS, Release, VersionName, VersionCode, PushToken, uId2,
        uName2, uPhone2, SessionId, uType2, BDChannelId, BDUserId, AppBuild, uUID, cUId2, IMEI, MAC, UniqueId, Serial
    };
    String authorization = String.format("Digest t=\"%s\",SystemType=\"2\",u=\"%s\",r=\"%s\",DeviceId=\"%s\",Model=\"%s\",DeviceOS=\"%s\",Release=\"%s\",VersionName=\"%s\",VersionCode=\"%s\",PushToken=\"%s\",uId=\"%s\",uName=\"%s\",uPhone=\"%s\",SessionId=\"%s\",uType=\"%s\",bDChannelId=\"%s\",bDUserId=\"%s\",AppBuild=\"%s\",uUID=\"%s\",cUId=\"%s\",IMEI=\"%s\",MAC=\"%s\",UniqueId=\"%s\",Serial=\"%s\"",
        params);
    return new Pair<>("Authorization", authorization);
  }

  private static String encryptToken(String serviceTime, String controller, String action, String tName, String tData) {
    return JniUtil.getDes(tName, tData, serviceTime, controller, action);
  }

  private static String buildDesToken() {
    return JniUtil.getDesByToken(AuthHeaders.uuid, deviceInfo.imei, deviceInfo.mac, model, versionCode);
  }

  /**
   * Passes a uqId path in the app files directory to the native call; on any exception uniqueToken
   * keeps its previous value.
   */
  public static void refreshUniqueToken() {
    try {
      String uqpath = TinkerManager.getApplicationLike().getApplication().getFilesDir() + "/uqId";
      uniqueToken = JniUtil.getUniqueToken(uuid, deviceInfo.imei, deviceInfo.mac, uqpath);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
