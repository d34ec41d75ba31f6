/*
 * Process-wide account state held in one lazily created instance, filled from the "account"
 * preferences on first use. Setters change only memory. save writes every field back in one
 * commit, and load replaces memory with what is stored, dropping unsaved changes. Signed-in status
 * depends on the session token alone.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ot.HoenyaApplication;

/**
 * The signed-in account, kept in the app's preferences. A non-empty session token means signed
 * in.
 */
public class AccountInfo {
	private static AccountInfo instance;
	private String userId, userName, phoneNumber, password, sessionToken, deviceId, areaCode,
			pendingProfile;
	private long expireTime;
	private boolean profilePending;

	/**
	 * Synchronized so two threads cannot both create and load the instance. The first call needs
	 * the application object, since prefs() reaches the preferences through it.
	 */
	public static synchronized AccountInfo getInstance() {
		if (instance == null) {
			instance = new AccountInfo();
			instance.load();
		}
		return instance;
	}

	private static SharedPreferences prefs() {
		return HoenyaApplication.getInstance().getSharedPreferences("account",
				Context.MODE_PRIVATE);
	}

	/** Reads the stored account. */
	public synchronized void load() {
		SharedPreferences p = prefs();
		userId = p.getString("user_id", "");
		userName = p.getString("user_name", "");
		phoneNumber = p.getString("phone", "");
		password = p.getString("pwd", "");
		sessionToken = p.getString("ssid", "");
		expireTime = p.getLong("expire", 0);
		deviceId = p.getString("device_id", "");
		areaCode = p.getString("area_code", "");
		pendingProfile = p.getString("profile", "");
		profilePending = p.getBoolean("profile_pending", false);
	}

	/**
	 * Blocks until written; without it, setter changes are lost on the next load or restart.
	 */
	public synchronized void save() {
		prefs().edit().putString("user_id", userId).putString("user_name", userName)
				.putString("phone", phoneNumber).putString("pwd", password)
				.putString("ssid", sessionToken).putLong("expire", expireTime)
				.putString("device_id", deviceId).putString("area_code", areaCode)
				.putString("profile", pendingProfile)
				.putBoolean("profile_pending", profilePending).commit();
	}

	/**
	 * expireTime is not checked, so a stored token counts until it is cleared.
	 */
	public boolean isLoggedIn() {
		return sessionToken != null && sessionToken.length() > 0;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * Storing null and saving removes the key, because putString with null acts as remove, so the
	 * next load gives "" and isLoggedIn stays false.
	 */
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getPendingProfile() {
		return pendingProfile;
	}

	public void setPendingProfile(String pendingProfile) {
		this.pendingProfile = pendingProfile;
	}

	public boolean isProfilePending() {
		return profilePending;
	}

	public void setProfilePending(boolean profilePending) {
		this.profilePending = profilePending;
	}
}
