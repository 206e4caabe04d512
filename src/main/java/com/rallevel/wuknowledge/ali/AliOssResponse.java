/*
 * Holds temporary OSS credentials (access key id, secret, security token, expiration) plus region,
 * endpoint URL and bucket name as a serializable value object. WeShopALiOSS.initOSS reads the four
 * credential fields from it to build its credential provider.
 */
package com.rallevel.wuknowledge.ali;

import java.io.Serializable;

public class AliOssResponse implements Serializable {

    private static final long serialVersionUID = -6618476194188481235L;
    /**
     * StatusCode and the four credential fields below have getters only. Nothing in this class
     * assigns them, so they stay null unless they are set by reflection.
     */
    private String StatusCode;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;
    /**
     * Unlike the fields above, region, URL and bucket default to the empty string rather than
     * null, and each has a setter.
     */
    private String OssRegion = "";
    private String OssUrl = "";
    private String BucketName = "";

    public AliOssResponse() {
    }

    public String getOssRegion() {
        return OssRegion;
    }

    public void setOssRegion(String ossRegion) {
        OssRegion = ossRegion;
    }

    public String getOssUrl() {
        return OssUrl;
    }

    public void setOssUrl(String ossUrl) {
        OssUrl = ossUrl;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getBucketName() {
        return BucketName;
    }

    public void setBucketName(String bucketName) {
        BucketName = bucketName;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, including the key secret and the security
        // token.
        return "AliOssResponse{" +
                "StatusCode='" + StatusCode + '\'' +
                ", AccessKeyId='" + AccessKeyId + '\'' +
                ", AccessKeySecret='" + AccessKeySecret + '\'' +
                ", SecurityToken='" + SecurityToken + '\'' +
                ", Expiration='" + Expiration + '\'' +
                ", OssRegion='" + OssRegion + '\'' +
                ", OssUrl='" + OssUrl + '\'' +
                ", BucketName='" + BucketName + '\'' +
                '}';
    }
}
