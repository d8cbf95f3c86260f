/*
 * Holds one user's account and profile data as a plain mutable object: identifiers, nickname and
 * password, phone numbers, photo, branch and area names, several int status flags with matching
 * text fields, chat-account data and a set of URLs. The two constructors set the starting values,
 * and toString prints every field. Each field is read and written through getter and setter pairs.
 * A second group of accessors reaches the same fields under other names, so a write through any
 * name is seen through all the others. No method checks or converts a value; whatever is set is
 * returned unchanged.
 */
package com.dortavel.dao.entity;

// <summary>
// 用户
// </summary>
public class User {

    private long id;
    private String Sid;
    private int UserId;
    private String NickName;
    private String Password;
    private String ManagerPhone;
    private String PhoneNumber;
    private int isDefault;
    private String UserPhoto;
    private int UserType;
    private String AgentBranchName;
    private String AreaManager;
    private String DistrictArea;
    private int PhoneChecked;
    private int PhotoChecked;
    private int IsValid;
    private int AgentId;
    private int BranchId;
    private String uUID;
    private int OAuthType;
    private String OpenId;
    /**
     * Public fields such as CUid, NeteaseId and NetFriendCount can be assigned directly as well as
     * through their setters. Both routes change the same field, so any logic added to a setter
     * would not run for direct writes.
     */
    public int CUid;
    public String NeteaseId;
    private String UnionId;
    public int NetFriendCount;
    private int ModifyNameStatus;
    private int PhotoType;
    /**
     * The three text fields IsValidStr, ModifyNameStatusStr and PhotoTypeStr are stored apart from
     * IsValid, ModifyNameStatus and PhotoType. No code here derives one from the other, so a
     * caller that changes an int must set its text form too if both are used.
     */
    private String IsValidStr;
    private String ModifyNameStatusStr;
    private String PhotoTypeStr;
    private String SessionId;
    private String LoginTips;
    private String SpHouseTips;
    public String NeteaseToken;
    public int NeteaseType;
    public String ToolCenterUrl;
    public String BeDKUrl;
    public boolean IsShowBeDKUrl;
    public int FeedBackId;
    public boolean IsNeedChangeNickName;
    public String JFUrl;
    public String JFPhone;
    public int JFUserId;
    public String JFGuid;
    public String FeedBackNeteaseId;
    public String VipOpenUrl;
    public String VipDetailUrl;
    public String HotHelpCenterUrl;
    public String AllHelpCenterUrl;
    public String GroupHouseUrl;
    private String CircleBackground;

    /**
     * Sets Sid, NickName, Password, the phone, photo, branch and area strings, and
     * CircleBackground to empty strings, so their getters return "" rather than null on a fresh
     * object. Every other String field, such as OpenId, UnionId, the tips and the URLs, stays
     * null. The int fields end up 0, here or by Java default, and the booleans start false.
     */
    public User() {
        this.id = 0;
        this.Sid = "";
        this.UserId = 0;
        this.NickName = "";
        this.Password = "";
        this.ManagerPhone = "";
        this.PhoneNumber = "";
        this.isDefault = 0;
        this.UserPhoto = "";
        this.UserType = 0;
        this.AgentBranchName = "";
        this.AreaManager = "";
        this.DistrictArea = "";
        // uUID starts as the text "0", not as an empty string, so getUuid and getUUID return "0"
        // until a value is set.
        this.uUID = "0";
        this.OAuthType = 0;
        this.CircleBackground = "";
    }

    /**
     * Copies the 24 arguments into the matching fields without checks, so null strings stay null.
     * Fields outside the list, such as NetFriendCount, ModifyNameStatus, the three text fields,
     * SessionId, the tips, NeteaseToken and all URLs, keep Java defaults: null, 0 or false.
     */
    public User(long id, String Sid, int UserId, String NickName, String Password, String ManagerPhone, String PhoneNumber, int isDefault, String UserPhoto, int UserType, String AgentBranchName, String AreaManager, String DistrictArea, int PhoneChecked, int PhotoChecked, int IsValid, int AgentId, int BranchId, String uUID, int OAuthType, String OpenId, int CUid, String NeteaseId, String UnionId) {
        this.id = id;
        this.Sid = Sid;
        this.UserId = UserId;
        this.NickName = NickName;
        this.Password = Password;
        this.ManagerPhone = ManagerPhone;
        this.PhoneNumber = PhoneNumber;
        this.isDefault = isDefault;
        this.UserPhoto = UserPhoto;
        this.UserType = UserType;
        this.AgentBranchName = AgentBranchName;
        this.AreaManager = AreaManager;
        this.DistrictArea = DistrictArea;
        this.PhoneChecked = PhoneChecked;
        this.PhotoChecked = PhotoChecked;
        this.IsValid = IsValid;
        this.AgentId = AgentId;
        this.BranchId = BranchId;
        this.uUID = uUID;
        this.OAuthType = OAuthType;
        this.OpenId = OpenId;
        this.CUid = CUid;
        this.NeteaseId = NeteaseId;
        this.UnionId = UnionId;
        // CircleBackground is not a parameter, so it is set to empty here, which matches what the
        // no-argument constructor does.
        this.CircleBackground = "";
    }

    @Override
    public String toString() {
        // Prints all 51 fields under the label "Users" and wraps string values in single quotes. A
        // null string prints as 'null' because string concatenation turns null into that word. For
        // example, new User() gives "Users{id=0, Sid='', UserId=0, ..." with uUID='0' and
        // OpenId='null'.
        return "Users{" +
                "id=" + id +
                ", Sid='" + Sid + '\'' +
                ", UserId=" + UserId +
                ", NickName='" + NickName + '\'' +
                ", Password='" + Password + '\'' +
                ", ManagerPhone='" + ManagerPhone + '\'' +
                ", PhoneNumber='" + PhoneNumber + '\'' +
                ", isDefault=" + isDefault +
                ", UserPhoto='" + UserPhoto + '\'' +
                ", UserType=" + UserType +
                ", AgentBranchName='" + AgentBranchName + '\'' +
                ", AreaManager='" + AreaManager + '\'' +
                ", DistrictArea='" + DistrictArea + '\'' +
                ", PhoneChecked=" + PhoneChecked +
                ", PhotoChecked=" + PhotoChecked +
                ", IsValid=" + IsValid +
                ", AgentId=" + AgentId +
                ", BranchId=" + BranchId +
                ", uUID='" + uUID + '\'' +
                ", OAuthType=" + OAuthType +
                ", OpenId='" + OpenId + '\'' +
                ", CUid=" + CUid +
                ", NeteaseId='" + NeteaseId + '\'' +
                ", UnionId='" + UnionId + '\'' +
                ", NetFriendCount=" + NetFriendCount +
                ", CircleBackground='" + CircleBackground + '\'' +
                ", ModifyNameStatus=" + ModifyNameStatus +
                ", PhotoType=" + PhotoType +
                ", IsValidStr='" + IsValidStr + '\'' +
                ", ModifyNameStatusStr='" + ModifyNameStatusStr + '\'' +
                ", PhotoTypeStr='" + PhotoTypeStr + '\'' +
                ", SessionId='" + SessionId + '\'' +
                ", LoginTips='" + LoginTips + '\'' +
                ", SpHouseTips='" + SpHouseTips + '\'' +
                ", NeteaseToken='" + NeteaseToken + '\'' +
                ", NeteaseType=" + NeteaseType +
                ", ToolCenterUrl='" + ToolCenterUrl + '\'' +
                ", BeDKUrl='" + BeDKUrl + '\'' +
                ", IsShowBeDKUrl=" + IsShowBeDKUrl +
                ", FeedBackId=" + FeedBackId +
                ", IsNeedChangeNickName=" + IsNeedChangeNickName +
                ", JFUrl='" + JFUrl + '\'' +
                ", JFPhone='" + JFPhone + '\'' +
                ", JFUserId=" + JFUserId +
                ", JFGuid='" + JFGuid + '\'' +
                ", FeedBackNeteaseId='" + FeedBackNeteaseId + '\'' +
                ", VipOpenUrl='" + VipOpenUrl + '\'' +
                ", VipDetailUrl='" + VipDetailUrl + '\'' +
                ", HotHelpCenterUrl='" + HotHelpCenterUrl + '\'' +
                ", AllHelpCenterUrl='" + AllHelpCenterUrl + '\'' +
                ", GroupHouseUrl='" + GroupHouseUrl + '\'' +
                '}';
    }

    //region 属性

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSid() {
        return Sid;
    }

    public void setSid(String Sid) {
        this.Sid = Sid;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getManagerPhone() {
        return ManagerPhone;
    }

    public void setManagerPhone(String ManagerPhone) {
        this.ManagerPhone = ManagerPhone;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    /**
     * PhoneNumber is written by setPhoneNumber and setPhone, and it is read by getPhoneNumber,
     * getPhone, getAccount and getLoginName. All six methods share this one field.
     */
    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    // Second accessor pair for PhoneNumber
    public String getPhone() {
        return PhoneNumber;
    }

    public void setPhone(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    /**
     * UserPhoto is also read by getUserFace, getHeadUrl, getPhoto and getPhotoUrl, and it is
     * written by setPhoto.
     */
    public void setUserPhoto(String UserPhoto) {
        this.UserPhoto = UserPhoto;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getAgentBranchName() {
        return AgentBranchName;
    }

    /**
     * getBranchName and setBranchName reach this same AgentBranchName field.
     */
    public void setAgentBranchName(String AgentBranchName) {
        this.AgentBranchName = AgentBranchName;
    }

    public String getAreaManager() {
        return AreaManager;
    }

    public void setAreaManager(String AreaManager) {
        this.AreaManager = AreaManager;
    }

    public String getDistrictArea() {
        return DistrictArea;
    }

    public void setDistrictArea(String DistrictArea) {
        this.DistrictArea = DistrictArea;
    }

    public int getPhoneChecked() {
        return PhoneChecked;
    }

    public void setPhoneChecked(int PhoneChecked) {
        this.PhoneChecked = PhoneChecked;
    }

    public int getPhotoChecked() {
        return PhotoChecked;
    }

    /**
     * getPhotoValid and setPhotoValid reach this same PhotoChecked field.
     */
    public void setPhotoChecked(int PhotoChecked) {
        this.PhotoChecked = PhotoChecked;
    }

    public int getIsValid() {
        return IsValid;
    }

    public void setIsValid(int IsValid) {
        this.IsValid = IsValid;
    }

    public int getAgentId() {
        return AgentId;
    }

    public void setAgentId(int AgentId) {
        this.AgentId = AgentId;
    }

    public int getBranchId() {
        return BranchId;
    }

    public void setBranchId(int BranchId) {
        this.BranchId = BranchId;
    }

    /**
     * getUuid and getUUID differ only in letter case and read the same field, and setUuid and
     * setUUID both write it.
     */
    public String getUuid() {
        return uUID;
    }

    public void setUuid(String uUID) {
        this.uUID = uUID;
    }

    // Second accessor pair for uUID
    public String getUUID() {
        return uUID;
    }

    public void setUUID(String uUID) {
        this.uUID = uUID;
    }

    /**
     * The accessors spell Oauth while the field is OAuthType. Bean tools that map properties by
     * getter name therefore see a property called oauthType.
     */
    public int getOauthType() {
        return OAuthType;
    }

    public void setOauthType(int OAuthType) {
        this.OAuthType = OAuthType;
    }

    public String getOpenId() {
        return OpenId;
    }

    public void setOpenId(String OpenId) {
        this.OpenId = OpenId;
    }

    public int getCUid() {
        return CUid;
    }

    public void setCUid(int CUid) {
        this.CUid = CUid;
    }

    /**
     * getImAccount and getChatAccount return this same NeteaseId.
     */
    public String getNeteaseId() {
        return NeteaseId;
    }

    public void setNeteaseId(String NeteaseId) {
        this.NeteaseId = NeteaseId;
    }

    public String getUnionId() {
        return UnionId;
    }

    public void setUnionId(String UnionId) {
        this.UnionId = UnionId;
    }

    public int getNetFriendCount() {
        return NetFriendCount;
    }

    public void setNetFriendCount(int NetFriendCount) {
        this.NetFriendCount = NetFriendCount;
    }

    /**
     * setBackgroundUrl also writes CircleBackground, and this getter is the only way to read the
     * value back.
     */
    public String getCircleBackground() {
        return CircleBackground;
    }

    public void setCircleBackground(String CircleBackground) {
        this.CircleBackground = CircleBackground;
    }

    /**
     * getNameValid and setNameValid reach this same ModifyNameStatus field.
     */
    public int getModifyNameStatus() {
        return ModifyNameStatus;
    }

    public void setModifyNameStatus(int ModifyNameStatus) {
        this.ModifyNameStatus = ModifyNameStatus;
    }

    public int getPhotoType() {
        return PhotoType;
    }

    public void setPhotoType(int PhotoType) {
        this.PhotoType = PhotoType;
    }

    public String getIsValidStr() {
        return IsValidStr;
    }

    public void setIsValidStr(String IsValidStr) {
        this.IsValidStr = IsValidStr;
    }

    public String getModifyNameStatusStr() {
        return ModifyNameStatusStr;
    }

    public void setModifyNameStatusStr(String ModifyNameStatusStr) {
        this.ModifyNameStatusStr = ModifyNameStatusStr;
    }

    public String getPhotoTypeStr() {
        return PhotoTypeStr;
    }

    public void setPhotoTypeStr(String PhotoTypeStr) {
        this.PhotoTypeStr = PhotoTypeStr;
    }

    public String getLoginTips() {
        return LoginTips;
    }

    public void setLoginTips(String LoginTips) {
        this.LoginTips = LoginTips;
    }

    /**
     * getHouseTips returns this same SpHouseTips value.
     */
    public String getSpHouseTips() {
        return SpHouseTips;
    }

    public void setSpHouseTips(String SpHouseTips) {
        this.SpHouseTips = SpHouseTips;
    }

    public String getNeteaseToken() {
        return NeteaseToken;
    }

    public void setNeteaseToken(String NeteaseToken) {
        this.NeteaseToken = NeteaseToken;
    }

    public int getNeteaseType() {
        return NeteaseType;
    }

    public void setNeteaseType(int NeteaseType) {
        this.NeteaseType = NeteaseType;
    }

    public String getToolCenterUrl() {
        return ToolCenterUrl;
    }

    public void setToolCenterUrl(String ToolCenterUrl) {
        this.ToolCenterUrl = ToolCenterUrl;
    }

    public String getBeDKUrl() {
        return BeDKUrl;
    }

    public void setBeDKUrl(String BeDKUrl) {
        this.BeDKUrl = BeDKUrl;
    }

    /**
     * isShowBedk reads the same flag. It is false unless set, since neither constructor assigns
     * it.
     */
    public boolean isShowBeDKUrl() {
        return IsShowBeDKUrl;
    }

    /**
     * Assigns without "this" because the parameter name differs from the field name.
     */
    public void setShowBeDKUrl(boolean showBeDKUrl) {
        IsShowBeDKUrl = showBeDKUrl;
    }

    public int getFeedBackId() {
        return FeedBackId;
    }

    public void setFeedBackId(int FeedBackId) {
        this.FeedBackId = FeedBackId;
    }

    public String getJfUrl() {
        return JFUrl;
    }

    public void setJfUrl(String JFUrl) {
        this.JFUrl = JFUrl;
    }

    public String getJfPhone() {
        return JFPhone;
    }

    public void setJfPhone(String JFPhone) {
        this.JFPhone = JFPhone;
    }

    public int getJfUserId() {
        return JFUserId;
    }

    public void setJfUserId(int JFUserId) {
        this.JFUserId = JFUserId;
    }

    public String getJfGuid() {
        return JFGuid;
    }

    public void setJfGuid(String JFGuid) {
        this.JFGuid = JFGuid;
    }

    public String getFeedBackNeteaseId() {
        return FeedBackNeteaseId;
    }

    public void setFeedBackNeteaseId(String FeedBackNeteaseId) {
        this.FeedBackNeteaseId = FeedBackNeteaseId;
    }

    /**
     * getVipUrl returns this VipOpenUrl; VipDetailUrl has no second getter.
     */
    public String getVipOpenUrl() {
        return VipOpenUrl;
    }

    public void setVipOpenUrl(String VipOpenUrl) {
        this.VipOpenUrl = VipOpenUrl;
    }

    public String getVipDetailUrl() {
        return VipDetailUrl;
    }

    public void setVipDetailUrl(String VipDetailUrl) {
        this.VipDetailUrl = VipDetailUrl;
    }

    public String getHotHelpCenterUrl() {
        return HotHelpCenterUrl;
    }

    public void setHotHelpCenterUrl(String HotHelpCenterUrl) {
        this.HotHelpCenterUrl = HotHelpCenterUrl;
    }

    public String getAllHelpCenterUrl() {
        return AllHelpCenterUrl;
    }

    public void setAllHelpCenterUrl(String AllHelpCenterUrl) {
        this.AllHelpCenterUrl = AllHelpCenterUrl;
    }

    public String getGroupHouseUrl() {
        return GroupHouseUrl;
    }

    public void setGroupHouseUrl(String GroupHouseUrl) {
        this.GroupHouseUrl = GroupHouseUrl;
    }

    //endregion

    //region other names callers use for the same fields

    /** The login token is the session id the server issued at sign-in. */
    public String getToken() {
        // Returns Sid, not the separate SessionId field, which has no accessor here.
        return Sid;
    }

    /**
     * getUserName, getNickname and getNickName all read NickName, and both setNickname and
     * setNickName write it.
     */
    public String getUserName() {
        return NickName;
    }

    public String getNickname() {
        return NickName;
    }

    public void setNickname(String nickName) {
        this.NickName = nickName;
    }

    public String getImAccount() {
        return NeteaseId;
    }

    public String getChatAccount() {
        return NeteaseId;
    }

    public String getUserFace() {
        return UserPhoto;
    }

    public String getHeadUrl() {
        return UserPhoto;
    }

    public String getPhoto() {
        return UserPhoto;
    }

    public String getPhotoUrl() {
        return UserPhoto;
    }

    public void setPhoto(String photo) {
        this.UserPhoto = photo;
    }

    public String getBranchName() {
        return AgentBranchName;
    }

    public void setBranchName(String branchName) {
        this.AgentBranchName = branchName;
    }

    /**
     * Converts the int UserId to decimal text on each call, without storing the result. For
     * example, UserId 42 gives "42", and an unset id gives "0".
     */
    public String getUserIdString() {
        return String.valueOf(UserId);
    }

    /**
     * Returns UserId unchanged, so it always equals getUserId.
     */
    public int getBrokerId() {
        return UserId;
    }

    public String getAccount() {
        return PhoneNumber;
    }

    public String getLoginName() {
        return PhoneNumber;
    }

    public boolean isShowBedk() {
        return IsShowBeDKUrl;
    }

    public String getVipUrl() {
        return VipOpenUrl;
    }

    public String getHouseTips() {
        return SpHouseTips;
    }

    /**
     * Writes CircleBackground, which getCircleBackground reads back.
     */
    public void setBackgroundUrl(String backgroundUrl) {
        this.CircleBackground = backgroundUrl;
    }

    public int getPhotoValid() {
        return PhotoChecked;
    }

    /**
     * Changes only PhotoChecked; PhotoType and PhotoTypeStr are separate fields and stay as they
     * were.
     */
    public void setPhotoValid(int photoValid) {
        this.PhotoChecked = photoValid;
    }

    public int getNameValid() {
        return ModifyNameStatus;
    }

    /**
     * Changes only ModifyNameStatus; ModifyNameStatusStr is not updated to match.
     */
    public void setNameValid(int nameValid) {
        this.ModifyNameStatus = nameValid;
    }

    //endregion
}
