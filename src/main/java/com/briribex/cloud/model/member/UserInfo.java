/*
 * Public mutable fields with no logic; times stay unparsed text, and each Boolean flag may be
 * null, which is neither true nor false.
 */
package com.briribex.cloud.model.member;

/**
 * The signed-in member's account, as kept with the session.
 */
public class UserInfo {
    public String account;
    public String name;
    public String created_at;
    public String version_email_log_release_time;
    public Boolean confirmed;
    public Boolean bounced;
    public String unconfirmed_email;
    public String current_time;
    public String freeze_at;
    public String email;
    public String uuid;
    public Boolean complainted;
    public UnConfirmedEmailInfo unconfirmed_email_info;
}
