/*
 * Holds the fields of a login response as public fields, set directly by whoever fills it.
 * toUserInfo copies the account and profile fields into a new UserInfo and leaves out the token
 * fields and thirdPty. clone gives a field-for-field copy.
 */
package com.briribex.cloud.model.member;

import com.briribex.cloud.model.ThirdPty;

public class LoginData implements Cloneable{

	public String access_token;
	public String token_type;
	public Long expires_in;
	public String refresh_token;
	public String account;
	public String name;
    public String created_at;
    public String version_email_log_release_time;
    public Boolean confirmed;       //是否已确认
    public Boolean bounced;         //是否已弹跳
    public String current_time;     //当前时间
    public String freeze_at;        //账号冻结时间
	public String unconfirmed_email;
	public String email;
	public String uuid;
	public Boolean complainted;     //是否被举报为垃圾邮件
    public ThirdPty thirdPty;

	public UserInfo toUserInfo(){
	    UserInfo userInfo=new UserInfo();
        userInfo.account = account;
        userInfo.name = name;
        userInfo.created_at = created_at;
        userInfo.version_email_log_release_time = version_email_log_release_time;
        userInfo.confirmed = confirmed;
        userInfo.bounced = bounced;
        userInfo.unconfirmed_email = unconfirmed_email;
        userInfo.current_time = current_time;
        userInfo.freeze_at = freeze_at;
        userInfo.email = email;
        userInfo.uuid = uuid;
        userInfo.complainted = complainted;
        userInfo.unconfirmed_email_info = new UnConfirmedEmailInfo();
        userInfo.unconfirmed_email_info.email = email;
        // When bounced is null, the nested bounced stays null.
        userInfo.unconfirmed_email_info.bounced = bounced == null ? null : bounced.toString();

	    return userInfo;
    }

    @Override
    public LoginData clone() throws CloneNotSupportedException {
        LoginData loginData = (LoginData) super.clone();
        loginData.access_token = this.access_token;
        loginData.token_type = this.token_type;
        loginData.expires_in = this.expires_in;
        loginData.refresh_token = this.refresh_token;
        loginData.account = this.account;
        loginData.name = this.name;
        loginData.created_at = this.created_at;
        loginData.version_email_log_release_time = this.version_email_log_release_time;
        loginData.confirmed = this.confirmed;
        loginData.bounced = this.bounced;
        loginData.unconfirmed_email = this.unconfirmed_email;
        loginData.current_time = this.current_time;
        loginData.freeze_at = this.freeze_at;
        loginData.email = this.email;
        loginData.uuid = this.uuid;
        loginData.complainted = this.complainted;
        return loginData;
    }
}
