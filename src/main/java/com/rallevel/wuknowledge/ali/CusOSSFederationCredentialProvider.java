/*
 * Supplies the OSS SDK with one fixed set of federation credentials. The constructor stores the
 * four values, and getFederationToken wraps them in a new OSSFederationToken on each call.
 */
package com.rallevel.wuknowledge.ali;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

public class CusOSSFederationCredentialProvider extends OSSFederationCredentialProvider {
    private String SecurityToken;
    private String Expiration;
    private String AccessKeyId;
    private String AccessKeySecret;

    public CusOSSFederationCredentialProvider(String AccessKeyId, String AccessKeySecret, String SecurityToken, String Expiration) {
        super();
        this.AccessKeyId = AccessKeyId;
        this.AccessKeySecret = AccessKeySecret;
        this.SecurityToken = SecurityToken;
        this.Expiration = Expiration;
    }

    /**
     * The SDK calls this whenever it needs credentials. The fields are never reassigned, so it
     * returns the same values until a new provider is built, which WeShopALiOSS does only in
     * initOSS.
     */
    @Override
    public OSSFederationToken getFederationToken() {
        return new OSSFederationToken(AccessKeyId, AccessKeySecret, SecurityToken, Expiration);
    }
}
