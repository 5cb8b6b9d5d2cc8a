/*
 * Koin definition obtaining the MemberCenterServiceV4 client through its create factory.
 */
package com.briribex.android.noteledge

import com.briribex.cloud.retrofit.member.v4.MemberCenterServiceV4
import org.koin.core.definition.Definition

val MemberCenterServiceV4Definition: Definition<MemberCenterServiceV4> = {
    MemberCenterServiceV4.create()
}
