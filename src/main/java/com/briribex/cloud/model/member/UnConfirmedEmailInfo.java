/*
 * Public fields are set directly, with no logic; bounced is kept as text.
 */
package com.briribex.cloud.model.member;

/**
 * The e-mail a member has not confirmed yet, and whether mail to it bounced.
 */
public class UnConfirmedEmailInfo {
    public String email;
    public String bounced;
}
