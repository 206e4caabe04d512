/*
 * Holds a user's profile, contact details, roles and default project, shop and role selections as
 * a serializable object with plain accessors. Several accessors are named differently from their
 * fields: getDeviceToken reads token, getDisplayName reads firstName, getUserId reads personId,
 * getMobile reads mobileTel and getIconUrl reads icon. getUserName is the only accessor with
 * logic, preferring lastName over userName. Some fields have no accessor at all, and dbid and
 * fullName have only getters. The class also implements the empty marker interface NoProGuard
 * alongside Serializable.
 */
package com.rallevel.wuknowledge.bean;

import com.rallevel.wuknowledge.common.NoProGuard;
import com.rallevel.wuknowledge.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */

public class UserBean implements NoProGuard, Serializable {

    /**
     * Java serialization compares this value when reading objects back, so changing it makes
     * previously serialized UserBean data fail to load.
     */
    private static final long serialVersionUID = -980940393677962128L;
    /**
     * No setter exists in this class, yet getUserName returns this value ahead of userName
     * whenever it is non-empty.
     */
    private String lastName;
    private String userName;
    private String userType;
    /**
     * Exposed as getDeviceToken and setDeviceToken, so the accessor name and the field name
     * differ.
     */
    private String token;
    /**
     * Exposed as getDisplayName and setDisplayName rather than under its own name.
     */
    private String firstName;
    /**
     * Exposed as getUserId and setUserId, and stays 0 until set because it is a primitive long.
     */
    private long personId;
    private String mobileTel;
    /**
     * Stays 0 until setIsInner is called, since an int field cannot be null.
     */
    private int isInner;
    /**
     * Exposed as getIconUrl and setIconUrl.
     */
    private String icon;
    private String roleName;
    private String agencyAccessUrl;
    private String authorization;
    /**
     * The setter stores the given list reference and the getter returns that same reference, so
     * changes made by a caller show up inside this bean.
     */
    private List<String> roleIds;
    /**
     * deptId, deptName, wuOuId and wuOuName have no accessors, so outside this class they surface
     * only through toString.
     */
    private long deptId;
    private String deptName;
    private long wuOuId;
    private String wuOuName;
    private String mobileInfo;
    private String version;
    private String dataSrc;
    private String userUUID;
    private String defaultRole;
    /**
     * The default fields start as empty strings, so their getters return "" rather than null until
     * they are set.
     */
    private String defaultFlbProjectId = "";
    private String defaultFlbProjectName = "";
    private String defaultDlProjectId = "";
    private String defaultDlProjectName = "";
    private String defaultZxShopId = "";
    private String defaultZxShopName = "";
    /**
     * Unlike the neighbouring default fields it has no initializer, so getDefaultRoleId returns
     * null until it is set.
     */
    private String defaultRoleId;
    private String defaultRoleCode = "";
    private String defaultRoleName = "";
    private String bizLineCode = "";
    private String defaultFlbPmcProjectId = "";
    private String defaultDlPmcProjectId = "";
    private String defaultBuildName = "";
    private String defaultProjectCode = "";
    /**
     * dbid and fullName default to "" and have getters but no setters, and toString leaves both
     * out.
     */
    private String dbid = "";
    private String fullName  = "";


    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

    public String getDefaultFlbPmcProjectId() {
        return defaultFlbPmcProjectId;
    }

    public void setDefaultFlbPmcProjectId(String defaultFlbPmcProjectId) {
        this.defaultFlbPmcProjectId = defaultFlbPmcProjectId;
    }

    public String getDefaultDlPmcProjectId() {
        return defaultDlPmcProjectId;
    }

    public void setDefaultDlPmcProjectId(String defaultDlPmcProjectId) {
        this.defaultDlPmcProjectId = defaultDlPmcProjectId;
    }

    public String getBizLineCode() {
        return bizLineCode;
    }

    public void setBizLineCode(String bizLineCode) {
        this.bizLineCode = bizLineCode;
    }


    public String getDefaultFlbProjectId() {
        return defaultFlbProjectId;
    }

    public void setDefaultFlbProjectId(String defaultFlbProjectId) {
        this.defaultFlbProjectId = defaultFlbProjectId;
    }

    public String getDefaultFlbProjectName() {
        return defaultFlbProjectName;
    }

    public void setDefaultFlbProjectName(String defaultFlbProjectName) {
        this.defaultFlbProjectName = defaultFlbProjectName;
    }

    public String getDefaultDlProjectId() {
        return defaultDlProjectId;
    }

    public void setDefaultDlProjectId(String defaultDlProjectId) {
        this.defaultDlProjectId = defaultDlProjectId;
    }

    public String getDefaultDlProjectName() {
        return defaultDlProjectName;
    }

    public void setDefaultDlProjectName(String defaultDlProjectName) {
        this.defaultDlProjectName = defaultDlProjectName;
    }

    public String getDefaultZxShopId() {
        return defaultZxShopId;
    }

    public void setDefaultZxShopId(String defaultZxShopId) {
        this.defaultZxShopId = defaultZxShopId;
    }

    public String getDefaultZxShopName() {
        return defaultZxShopName;
    }

    public void setDefaultZxShopName(String defaultZxShopName) {
        this.defaultZxShopName = defaultZxShopName;
    }

    public String getDefaultRoleId() {
        return defaultRoleId;
    }

    public void setDefaultRoleId(String defaultRoleId) {
        this.defaultRoleId = defaultRoleId;
    }

    public String getDefaultRoleCode() {
        return defaultRoleCode;
    }

    public void setDefaultRoleCode(String defaultRoleCode) {
        this.defaultRoleCode = defaultRoleCode;
    }

    public String getDefaultRoleName() {
        return defaultRoleName;
    }

    public void setDefaultRoleName(String defaultRoleName) {
        this.defaultRoleName = defaultRoleName;
    }

    public String getDataSrc() {
        return dataSrc;
    }

    public void setDataSrc(String dataSrc) {
        this.dataSrc = dataSrc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAgencyAccessUrl() {
        return agencyAccessUrl;
    }

    public void setAgencyAccessUrl(String agencyAccessUrl) {
        this.agencyAccessUrl = agencyAccessUrl;
    }

    /**
     * Returns the icon field, which setIconUrl writes.
     */
    public String getIconUrl() {
        return icon;
    }

    public void setIconUrl(String iconUrl) {
        this.icon = iconUrl;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getMobileInfo() {
        return mobileInfo;
    }

    public void setMobileInfo(String mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    /**
     * Returns lastName if StringUtils.isEmpty reports it as non-empty, otherwise userName. For
     * example, lastName "Li" with userName "li01" gives "Li", while lastName null gives "li01".
     */
    public String getUserName() {
        if (!StringUtils.isEmpty(lastName)) {
            return lastName;
        } else {
            return userName;
        }
    }

    /**
     * Writes userName only, so getUserName returns this value only while lastName is empty.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Reads the token field, the same field setDeviceToken writes.
     */
    public String getDeviceToken() {
        return token;
    }

    public void setDeviceToken(String deviceToken) {
        this.token = deviceToken;
    }

    public String getDisplayName() {
        return firstName;
    }

    public void setDisplayName(String displayName) {
        this.firstName = displayName;
    }

    /**
     * Returns personId, which is 0 if setUserId was never called.
     */
    public long getUserId() {
        return personId;
    }

    public void setUserId(long userId) {
        this.personId = userId;
    }

    /**
     * Returns mobileTel, which setMobile writes.
     */
    public String getMobile() {
        return mobileTel;
    }

    public void setMobile(String mobile) {
        this.mobileTel = mobile;
    }

    public int getIsInner() {
        return isInner;
    }

    public void setIsInner(int isInner) {
        this.isInner = isInner;
    }


    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public List<String> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    public String getDefaultRole() {
        return defaultRole;
    }

    public void setDefaultRole(String defaultRole) {
        this.defaultRole = defaultRole;
    }

    public String getDefaultBuildName() {
        return defaultBuildName;
    }

    public String getDefaultProjectCode() {
        return defaultProjectCode;
    }

    /**
     * setDefaultBuildName and setDefaultProjectCode follow their getters in the source, but each
     * pairs with the getter of the same name.
     */
    public void setDefaultBuildName(String buildName) {
        this.defaultBuildName = buildName;
    }

    public void setDefaultProjectCode(String projectCode) {
        this.defaultProjectCode = projectCode;
    }

    public String getDbid() {
        return dbid;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Concatenates every field except dbid and fullName, and prints unset reference fields as the
     * text null.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "lastName='" + lastName + '\'' +
                ", userName='" + userName + '\'' +
                ", userType='" + userType + '\'' +
                ", token='" + token + '\'' +
                ", firstName='" + firstName + '\'' +
                ", personId=" + personId +
                ", mobileTel='" + mobileTel + '\'' +
                ", isInner=" + isInner +
                ", icon='" + icon + '\'' +
                ", roleName='" + roleName + '\'' +
                ", agencyAccessUrl='" + agencyAccessUrl + '\'' +
                ", authorization='" + authorization + '\'' +
                ", roleIds=" + roleIds +
                ", deptId=" + deptId +
                ", deptName='" + deptName + '\'' +
                ", wuOuId=" + wuOuId +
                ", wuOuName='" + wuOuName + '\'' +
                ", mobileInfo='" + mobileInfo + '\'' +
                ", version='" + version + '\'' +
                ", dataSrc='" + dataSrc + '\'' +
                ", userUUID='" + userUUID + '\'' +
                ", defaultRole='" + defaultRole + '\'' +
                ", defaultFlbProjectId='" + defaultFlbProjectId + '\'' +
                ", defaultFlbProjectName='" + defaultFlbProjectName + '\'' +
                ", defaultDlProjectId='" + defaultDlProjectId + '\'' +
                ", defaultDlProjectName='" + defaultDlProjectName + '\'' +
                ", defaultZxShopId='" + defaultZxShopId + '\'' +
                ", defaultZxShopName='" + defaultZxShopName + '\'' +
                ", defaultRoleId='" + defaultRoleId + '\'' +
                ", defaultRoleCode='" + defaultRoleCode + '\'' +
                ", defaultRoleName='" + defaultRoleName + '\'' +
                ", bizLineCode='" + bizLineCode + '\'' +
                ", defaultFlbPmcProjectId='" + defaultFlbPmcProjectId + '\'' +
                ", defaultDlPmcProjectId='" + defaultDlPmcProjectId + '\'' +
                ", defaultBuildName='" + defaultBuildName + '\'' +
                ", defaultProjectCode='" + defaultProjectCode + '\'' +
                '}';
    }
}
