/*
 * Takes role data from the game, stores it as ChannelConfig's current RoleInfo so later payment
 * and exit posts use it, and posts a GameInfo event with the account number and time. setRoleData
 * takes explicit fields and posts code "1". setData handles the keys "createrole" (code "3") and
 * "levelup" (code "2") with a JSON string value and ignores other keys.
 */
package com.belsanex.cn.ganga.qiangwan.stub;

import android.content.Context;
import android.util.Log;

import com.weldatra.paysdk.gamerole.GameInfo;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.qiangwan.config.ChannelConfig;
import com.belsanex.cn.ganga.qiangwan.config.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExtendImpl implements IExtend{
	private static String TAG = "qiangwan";
    @Override
    public final void setRoleData(Context context, String type,String roleName,
                            String roleLevel, String extfield, String zoneName) {
    	// A fresh RoleInfo replaces the old one, so null arguments are stored as null instead of
    	// falling back to the defaults.
    	RoleInfo roleInfo =new RoleInfo();
    	roleInfo.roleName=roleName;
    	roleInfo.roleLevel=roleLevel;
    	roleInfo.zoneName=zoneName;
    	ChannelConfig.getInstance().roleInfo = roleInfo;
    	long time=System.currentTimeMillis();
		GameInfo.getInstance().post("1", UserManagerImpl.accountNo,
				zoneName, roleName, roleLevel,
				String.valueOf(time));
    }
  
    @Override
    public final void setData(Context context, String key, Object value) {
    	// Keys are matched exactly and case-sensitively; a null key throws NullPointerException.
    	if(key.equals("createrole")) {  //创角成功
    		Log.e(TAG, "createrole success");
    		RoleInfo roleInfo=parseRoleInfo(value);
    		ChannelConfig.getInstance().roleInfo = roleInfo;
    		long time=System.currentTimeMillis();
    		GameInfo.getInstance().post("3", UserManagerImpl.accountNo,
    				roleInfo.zoneName, roleInfo.roleName, roleInfo.roleLevel,
    				String.valueOf(time));
    	}
    	if(key.equals("levelup")) {//升级
    		Log.e(TAG, "levelup success");
    		RoleInfo roleInfo=parseRoleInfo(value);
    		ChannelConfig.getInstance().roleInfo = roleInfo;
    		long time=System.currentTimeMillis();
    		GameInfo.getInstance().post("2", UserManagerImpl.accountNo,
    				roleInfo.zoneName, roleInfo.roleName, roleInfo.roleLevel,
    				String.valueOf(time));
    	}
    }
    
    /**
     * Sets only the keys present in the JSON, so missing ones keep the defaults; for example
     * {"roleLevel":"12"} gives level "12" with the default name and zone. Text that is not valid
     * JSON returns null, and a value that is not a String throws ClassCastException, which is not
     * caught.
     */
    private static RoleInfo parseRoleInfo (Object value) {
    	RoleInfo roleInfo = null;
		try {
			JSONObject json = new JSONObject((String) value);
            roleInfo = new RoleInfo();
			 if(json.has("roleName"))
			 {
				 roleInfo.roleName= json.getString("roleName");	 
			 }
			 if(json.has("roleLevel"))
			 {
				 roleInfo.roleLevel= json.getString("roleLevel");	 
			 }
		     if(json.has("zoneName"))
			 {
				 roleInfo.zoneName= json.getString("zoneName");	 
			 }
		} catch (JSONException e) {
			e.printStackTrace();
			roleInfo = null;
		}
		return roleInfo;
    }
  }
