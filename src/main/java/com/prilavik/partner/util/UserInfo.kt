package com.prilavik.partner.util

/**
 * The login state under the names the screens use; UserUtils keeps it in storage.
 */
object UserInfo {

    /**
     * Every member here only forwards to UserUtils, which owns the storage and its defaults.
     */
    fun isLoggedIn(): Boolean = UserUtils.isLogin

    fun getUserId(): String = UserUtils.getUserID()

    fun setUserId(userId: String) = UserUtils.saveUserID(userId)

    fun getPid(): String = UserUtils.getUserPid()

    fun setPid(pid: String) = UserUtils.saveUserPid(pid)

    fun getUserRole(): String = UserUtils.getUserRole()

    fun setUserRole(role: String) = UserUtils.saveUserRole(role)

    fun getInviteCode(): String = UserUtils.getInviteCode()

    fun setInviteCode(inviteCode: String) = UserUtils.saveInviteCode(inviteCode)

    fun getNickname(): String = UserUtils.getUserNick()

    fun setNickname(nickname: String) = UserUtils.saveUserNick(nickname)

    // The invite card names the inviter by nickname.
    fun getInviteName(): String = UserUtils.getUserNick()

    /**
     * Read as getAvatar but written as setUserAvatar; both use the same stored value.
     */
    fun getAvatar(): String = UserUtils.getUserAvatar()

    fun setUserAvatar(avatar: String) = UserUtils.saveUserAvatar(avatar)

    fun setPhoneAlias(phoneAlias: String) = UserUtils.saveUserPhoneAlias(phoneAlias)
}
