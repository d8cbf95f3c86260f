/*
 * Part of the stand-in for the app's HTTP server (see ApiServer): brokers' accounts. Text codes sent to a phone,
 * the RSA login keys that util/RequestSigner signs against, registration, password login, password reset and
 * change, nickname, search by nickname, certification, outside sign-in and binding a phone, user info and logout,
 * all kept in memory. Each broker's IM account and profile are fed into the IM stand-in (ImStore) as the maker's
 * server feeds its IM cloud; signing in on another device puts the earlier IM client out.
 */
package stubserver;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import com.netease.nimlib.local.ImStore;

class Accounts {
    /** Sign patterns of util/RequestSigner, one per CombineType: a digit of LongNumber is added or taken off. */
    private static final String[] SIGN_PATTERNS = {
            "++-+-+-+-+", "++--+--+--", "++---+---+", "+++-++-++-", "+++--++--+",
            "++++---+++", "+++++-++++", "+++++--+++", "+++++---++", "+++++----+",
            "++++++-+++", "+++++++-++", "-++++++--+", "-++++++---", "--+-+-+-+-",
            "--++-++-++", "--+++-+++-", "---+--+--+", "---++--++-", "----+++---",
            "-----+----", "-----++---", "-----+++--", "-----++++-"};
    private static final String[] ORDER_PATTERNS = {"1234", "1243", "1324", "1342", "1423", "1432",
            "2134", "2143", "2314", "2341", "2413", "2431", "3124", "3142", "3214", "3241", "3412", "3421",
            "4123", "4132", "4213", "4231", "4312", "4321"};

    static class User {
        int id;
        String phone, password, nickName, sid, neteaseToken, uid, desc = "", deviceId;
        /** A name sent with certification, the broker's once the back office passes it (see passed). */
        String submittedName;
        /** ModifyNameStatus as PersonalInfoActivityV2 reads it: 0 none sent, 1 under review, 2 passed. */
        int nameStatus;
        int sex;
    }

    /** A login key handed out by System/GetLoginTokenKey, good for one signed call. */
    static class LoginKey {
        String encryptKey, time, longNumber;
        int combineType;
    }

    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair rsa;
    final Map<String, String> validCodes = new HashMap<>();
    /** Phones whose text code was checked, so their password may be reset. */
    private final Map<String, Boolean> validated = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<Integer, User> byId = new HashMap<>();
    private final Map<String, LoginKey> keys = new HashMap<>();
    /** OAuthType/OpenId of an outside account -> the phone it is bound to. */
    private final Map<String, String> outside = new HashMap<>();
    private int nextId = 1000;

    Accounts(ApiServer server) {
        this.server = server;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsa = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the account calls; null for any other path. */
    synchronized Object handle(String name, ApiServer.Call call) {
        Map<String, String> p = call.params;
        switch (name) {
            case "System/SendValid":
            case "System/SendVoiceValid":
                validCodes.put(p.get("Phone"), String.format("%06d", random.nextInt(1000000)));
                return ApiServer.reply(200, "验证码已发送", null);
            case "System/CheckValidate":
                if (!checkCode(p.get("Phone"), p.get("Validate"))) {
                    return ApiServer.reply(400, "验证码错误", null);
                }
                validated.put(p.get("Phone"), true);
                return ApiServer.reply(200, "", null);
            case "System/GetLoginTokenKey":
            case "System/GetOperateTokenKey":
                return ApiServer.reply(200, "", newKey());
            case "User/BrokerVerify": {
                // kept for the back office to pass (User/VerifyPassed), with the name sent (NickName) if any; the
                // app reads the answer's Data as a string
                User user = current(call);
                if (user == null) {
                    return ApiServer.reply(401, "请先登录", null);
                }
                // a back-office branch, or BranchId 0 (the company left out) with a photo (Face) alone, as the
                // profile sends a new head photo
                Map<String, String> branch = java.util.Collections.singletonMap("BranchID", p.get("BranchId"));
                boolean photo = p.get("Face") != null && !p.get("Face").trim().isEmpty();
                if (!(photo && Records.parse(p.get("BranchId")) == 0) && server.records.find("Broker", "Branch", branch).isEmpty()) {
                    return ApiServer.reply(400, "请选择所属公司", null);
                }
                server.records.add("User", "BrokerVerify", user.id, p);
                if (p.get("NickName") != null && !p.get("NickName").trim().isEmpty()) {
                    user.submittedName = p.get("NickName").trim();
                    user.nameStatus = 1;
                }
                return ApiServer.reply(200, "提交成功", "");
            }
            case "User/OAuthLogin":
                return oauthLogin(p.get("OpenId"), p.get("OAuthType"), call.auth.get("DeviceId"));
            case "User/OAuthRegister":
                return oauthRegister(p, call.auth.get("DeviceId"));
            case "User/BrokerRegisterV4":
                return register(p);
            case "User/BrokerLoginV4":
                return login(p, call.auth.get("DeviceId"));
            case "User/ModifyPasswordV2":
                return modifyPassword(p, current(call));
            case "User/GetVerifyStatus":
            case "User/GetMainExtendInfo": {
                User user = current(call);
                if (user == null) {
                    return ApiServer.reply(401, "请先登录", null);
                }
                // The broker's standing: no VIP bought here; certification pending (1) once a BrokerVerify naming a
                // branch was posted, else none (0); certified (2) once the back office passed the phone
                // (User/VerifyPassed); the name sent with it likewise (ModifyNameStatus); the photo (Face) last sent
                // passed (PhotoType 1) once the back office passed the phone after it, else under review (2), 0 with
                // none sent. The message buttons are those configured under System.
                Map<String, Object> data = new LinkedHashMap<>();
                boolean verifyPosted = false, verified = false;
                int photoSent = 0, passedAt = 0;
                for (Map<String, Object> r : server.records.list("User", "BrokerVerify")) {
                    if (!Integer.valueOf(user.id).equals(r.get("UserId"))) {
                        continue;
                    }
                    if (Records.parse(String.valueOf(r.get("BranchId"))) != 0) {
                        // the company and branch of the broker's latest certification that names one
                        verifyPosted = true;
                        data.put("AgentId", Records.parse(String.valueOf(r.get("AgentId"))));
                        data.put("BranchId", Records.parse(String.valueOf(r.get("BranchId"))));
                    }
                    photoSent = String.valueOf(r.getOrDefault("Face", "")).trim().isEmpty() ? photoSent : (Integer) r.get("Id");
                }
                for (Map<String, Object> r : server.records.list("User", "VerifyPassed")) {
                    verified |= user.phone.equals(r.get("Phone"));
                    passedAt = user.phone.equals(r.get("Phone")) ? (Integer) r.get("Id") : passedAt;
                }
                data.put("IsVip", vip(user.id));
                data.put("IsValid", verified ? 2 : verifyPosted ? 1 : 0);
                data.put("IsValidStr", verified ? "已认证" : verifyPosted ? "审核中" : "未认证");
                data.put("PhoneChecked", user.phone != null);
                data.put("ModifyNameStatus", user.nameStatus);
                data.put("PhotoType", photoSent == 0 ? 0 : passedAt > photoSent ? 1 : 2);
                data.put("ButtonList", server.records.list("System", "MessageButton"));
                data.put("AgentBranchName", company(user.id));
                // the help center's and VIP links (System/Link)
                for (Map<String, Object> link : server.records.list("System", "Link")) {
                    data.put("HotHelpCenterUrl", link.get("HotHelpCenterUrl"));
                    data.put("AllHelpCenterUrl", link.get("AllHelpCenterUrl"));
                    data.put("VipOpenUrl", link.get("VipOpenUrl"));
                    data.put("VipDetailUrl", link.get("VipDetailUrl"));
                }
                return ApiServer.reply(200, "", data);
            }
            case "User/SearchByNickName": {
                // SearchInviteActivity's search: a broker whose nickname holds the KeyWord, the one of that very name
                // first (the circle search matches a part likewise); UserId 0 for none
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("UserId", 0);
                String word = p.get("KeyWord") == null ? "" : p.get("KeyWord").trim();
                for (User user : byId.values()) {
                    if (!word.isEmpty() && user.nickName != null && user.nickName.contains(word)
                            && (data.get("UserName") == null || user.nickName.equals(word))) {
                        data.put("UserId", user.id);
                        data.put("UserName", user.nickName);
                        data.put("UserFace", "");
                    }
                }
                return ApiServer.reply(200, "", data);
            }
            case "User/UpdateNickName":
            case "User/UpdateUserDesc":
            case "User/GetUserInfoV2":
            case "User/BrokerLogout": {
                User user = current(call);
                if (user == null) {
                    return ApiServer.reply(401, "请先登录", null);
                }
                if (name.endsWith("Logout")) {
                    user.sid = null;
                    return ApiServer.reply(200, "", null);
                }
                // The updates answer no data: the app reads their Data as a string.
                if (name.endsWith("NickName")) {
                    // UserApi.updateNickName sends the name as Nickname
                    if (p.get("Nickname") == null || p.get("Nickname").trim().isEmpty()) {
                        return ApiServer.reply(400, "昵称不能为空", null);
                    }
                    user.nickName = p.get("Nickname");
                    feedIm(user);
                    return ApiServer.reply(200, "修改成功", null);
                } else if (name.endsWith("UserDesc")) {
                    user.desc = p.get("UserDesc");
                    return ApiServer.reply(200, "修改成功", null);
                }
                return ApiServer.reply(200, "", userInfo(user));
            }
            default:
                return null;
        }
    }

    private boolean checkCode(String phone, String code) {
        return code != null && code.equals(validCodes.get(phone));
    }

    private Map<String, Object> newKey() {
        LoginKey key = new LoginKey();
        key.encryptKey = UUID.randomUUID().toString().replace("-", "");
        key.time = ApiServer.now();
        key.longNumber = String.valueOf(1000000000L + (random.nextLong() & Long.MAX_VALUE) % 9000000000L);
        key.combineType = 1 + random.nextInt(ORDER_PATTERNS.length);
        keys.put(key.longNumber, key);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("PublicKey", "-----BEGIN PUBLIC KEY-----" + Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded())
                + "-----END PUBLIC KEY-----");
        data.put("EncryptKey", key.encryptKey);
        data.put("Time", key.time);
        data.put("LongNumber", key.longNumber);
        data.put("CombineType", key.combineType);
        return data;
    }

    /**
     * Checks a signature made by RequestSigner.buildSignedParams(Time, LongNumber, EncryptKey, CombineType,
     * PublicKey) and uses the key up.
     */
    private boolean checkSigned(String signed, String longNumber, String timestamp) {
        LoginKey key = keys.remove(longNumber);
        if (key == null || signed == null || !key.time.equals(timestamp)) {
            return false;
        }
        String[] fields = signed.split("\\|", -1);
        if (fields.length != 4) {
            return false;
        }
        String params = null, deviceId = null, seq = null, sum = null;
        String order = ORDER_PATTERNS[key.combineType - 1];
        for (int i = 0; i < 4; i++) {
            switch (order.charAt(i)) {
                case '1': params = fields[i]; break;
                case '2': deviceId = fields[i]; break;
                case '3': seq = fields[i]; break;
                default: sum = fields[i]; break;
            }
        }
        return key.encryptKey.equals(deviceId)
                && (key.time + "|" + key.longNumber).equals(decrypt(params))
                && String.valueOf(key.combineType).equals(decrypt(seq))
                && String.valueOf(signedSum(key.longNumber, key.combineType)).equals(decrypt(sum));
    }

    private static int signedSum(String number, int seq) {
        String pattern = SIGN_PATTERNS[seq - 1];
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(i) - '0';
            sum += pattern.charAt(i) == '+' ? digit : -digit;
        }
        return sum;
    }

    private String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private Object register(Map<String, String> p) {
        String phone = p.get("Phone");
        if (!checkSigned(p.get("EncryptKey"), p.get("LongNumber"), p.get("Timestamp"))) {
            return ApiServer.reply(400, "签名错误", null);
        }
        if (!checkCode(phone, p.get("Validate"))) {
            return ApiServer.reply(400, "验证码错误", null);
        }
        if (byPhone.containsKey(phone)) {
            return ApiServer.reply(400, "该手机号已注册", null);
        }
        if (p.get("Password") == null || p.get("Password").isEmpty()) {
            return ApiServer.reply(400, "密码不能为空", null);
        }
        User user = new User();
        user.id = nextId++;
        user.phone = phone;
        user.password = p.get("Password");
        user.nickName = p.get("NickName");
        user.sex = p.get("Sex") == null ? 0 : Integer.parseInt(p.get("Sex"));
        user.uid = String.valueOf(user.id);   // the app reads it as a number (GroupDynamicPresenter)
        user.neteaseToken = UUID.randomUUID().toString();
        byPhone.put(phone, user);
        byId.put(user.id, user);
        feedIm(user);
        validCodes.remove(phone);
        return ApiServer.reply(200, "注册成功", null);
    }

    private Object login(Map<String, String> p, String deviceId) {
        if (!checkSigned(p.get("EncryptKey"), p.get("LongNumber"), p.get("Timestamp"))) {
            return ApiServer.reply(400, "签名错误", null);
        }
        User user = byPhone.get(p.get("Phone"));
        // The password is compared as the app sends it, enciphered the same way at registration and login.
        if (user == null || !user.password.equals(p.get("Password"))) {
            return ApiServer.reply(400, "手机号或密码错误", null);
        }
        if (user.sid != null && user.deviceId != null && !user.deviceId.equals(deviceId)) {
            // signed in on another device: the IM cloud puts the earlier one out
            ImStore.get().signedInElsewhere(imAccount(user));
        }
        user.deviceId = deviceId;
        return ApiServer.reply(200, "登录成功", signIn(user));
    }

    /**
     * An outside sign-in (OpenId of OAuthType): the broker bound to it signs in (ErrorStatus 0); an account not yet
     * bound to a phone answers ErrorStatus 1 and no login, and the app goes on to bind a phone.
     */
    private Object oauthLogin(String openId, String type, String deviceId) {
        User user = byPhone.get(outside.get(type + "/" + openId));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ErrorStatus", user == null ? 1 : 0);
        if (user == null) {
            return ApiServer.reply(200, "请绑定手机号", data);
        }
        user.deviceId = deviceId;
        data.put("Data", signIn(user));
        return ApiServer.reply(200, "登录成功", data);
    }

    /**
     * Binds an outside account to a phone (checked by its text code): the phone's broker, or a new one with the
     * outside account's name; then signs it in as OAuthLogin does.
     */
    private Object oauthRegister(Map<String, String> p, String deviceId) {
        String phone = p.get("Phone");
        if (!checkCode(phone, p.get("ValidateCode"))) {
            return ApiServer.reply(400, "验证码错误", null);
        }
        validCodes.remove(phone);
        if (!byPhone.containsKey(phone)) {
            User user = new User();
            user.id = nextId++;
            user.phone = phone;
            user.password = UUID.randomUUID().toString();
            user.nickName = p.get("NickName");
            user.uid = UUID.randomUUID().toString();
            user.neteaseToken = UUID.randomUUID().toString();
            byPhone.put(phone, user);
            byId.put(user.id, user);
            feedIm(user);
        }
        outside.put(p.get("OAuthType") + "/" + p.get("OpenId"), phone);
        return oauthLogin(p.get("OpenId"), p.get("OAuthType"), deviceId);
    }

    /**
     * The broker's IM account and profile as the IM cloud keeps them (the extension as ImSession reads it; SourceType
     * 3: this app, the session type AppContext gives ImSession, which the share chooser lists).
     */
    private void feedIm(User user) {
        ImStore.get().putUserInfo(imAccount(user), user.nickName, "",
                "{\"UserId\":" + user.id + ",\"UserType\":1,\"SourceType\":3}");
    }

    /** The back office passed the phone's certification (User/VerifyPassed): the name sent with it is applied. */
    synchronized void passed(String phone) {
        User user = byPhone.get(phone);
        if (user != null && user.submittedName != null) {
            user.nickName = user.submittedName;
            user.submittedName = null;
            user.nameStatus = 2;
            feedIm(user);
        }
    }

    private static String imAccount(User user) {
        return "broker" + user.id;
    }

    /** A broker is VIP once an order of it is paid (a Pay/Paid record; payments here answer unpaid). */
    boolean vip(Object userId) {
        for (Map<String, Object> r : server.records.list("Pay", "Paid")) {
            if (String.valueOf(r.get("UserId")).equals(String.valueOf(userId))) {
                return true;
            }
        }
        return false;
    }

    private Object modifyPassword(Map<String, String> p, User current) {
        String phone = p.get("Phone");
        User user = byPhone.get(phone);
        boolean allowed = Boolean.TRUE.equals(validated.get(phone)) || (current != null && current == user);
        if (user == null || !allowed) {
            return ApiServer.reply(400, user == null ? "该手机号未注册" : "请先验证手机号", null);
        }
        if (p.get("NewPassword") == null || p.get("NewPassword").isEmpty()) {
            return ApiServer.reply(400, "密码不能为空", null);
        }
        user.password = p.get("NewPassword");
        validated.remove(phone);
        return ApiServer.reply(200, "修改成功", null);
    }

    /** The signed-in user of a call: the uId and SessionId of its Authorization digest. */
    User current(ApiServer.Call call) {
        try {
            User user = byId.get(Integer.parseInt(call.auth.get("uId")));
            return user != null && user.sid != null && user.sid.equals(call.auth.get("SessionId")) ? user : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Map<String, Object> signIn(User user) {
        user.sid = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CUid", user.id);
        data.put("UserType", 1);
        data.put("UserID", user.id);
        data.put("UID", user.uid);
        data.put("NickName", user.nickName);
        data.put("UserPhoto", "");
        data.put("NeteaseId", imAccount(user));
        data.put("NeteaseToken", user.neteaseToken);
        data.put("NeteaseType", 0);
        data.put("TelePhoneNum", user.phone);
        data.put("IsNeedChangeNickName", user.nickName == null || user.nickName.isEmpty());
        data.put("LoginTips", "");
        data.put("IsPush", 1);
        data.put("SessionId", user.sid);
        data.put("Sid", user.sid);
        return data;
    }

    /** A broker by id; null for an id no broker has. */
    synchronized User user(int id) {
        return byId.get(id);
    }

    /** "company/branch" of the broker's latest certification (back-office Broker/Company and Branch); "" for none. */
    String company(int userId) {
        String name = "";
        for (Map<String, Object> r : server.records.list("User", "BrokerVerify")) {
            if (!Integer.valueOf(userId).equals(r.get("UserId"))) {
                continue;
            }
            Map<String, String> branch = java.util.Collections.singletonMap("BranchID", String.valueOf(r.get("BranchId")));
            for (Map<String, Object> b : server.records.find("Broker", "Branch", branch)) {
                Map<String, String> agent = java.util.Collections.singletonMap("AgentID", String.valueOf(b.get("AgentID")));
                for (Map<String, Object> c : server.records.find("Broker", "Company", agent)) {
                    name = c.get("ShortName") + "/" + b.get("BranchName");
                }
            }
        }
        return name;
    }

    /** The nickname of a broker by id; null for an id no broker has. */
    synchronized String nickName(Object id) {
        User user = id instanceof Number ? byId.get(((Number) id).intValue()) : null;
        return user == null ? null : user.nickName;
    }

    synchronized Map<String, Object> info(String phone) {
        User user = byPhone.get(phone);
        return user == null ? null : userInfo(user);
    }

    private Map<String, Object> userInfo(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("UserID", user.id);
        data.put("NickName", user.nickName);
        data.put("TelePhoneNum", user.phone);
        data.put("UserDesc", user.desc);
        data.put("Sex", user.sex);
        data.put("HouseCount", server.records.count("HouseSource", user.id));
        data.put("DemandCount", server.records.count("Demand", user.id));
        return data;
    }
}
