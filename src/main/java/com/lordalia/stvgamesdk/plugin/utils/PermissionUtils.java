/*
 * Static helpers that check, request and classify Android runtime permissions; the context must be
 * an Activity whenever a request or rationale check is made. Every check goes through
 * checkPermission, which picks the API by platform level and target SDK. The array variants
 * collect the permissions not yet granted and then request or report only those. Denied
 * permissions are split into turned down and turned down with don't ask again, based on
 * shouldShowRequestPermissionRationale, and the results go to PermissionCheckCallBack or
 * PermissionRequestSuccessCallBack.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	private static final String TAG = "PermissionUtils";



	/**
	 * 判断是否有某项权限
	 * 
	 * @param context
	 * @param string_permission
	 */
	public static boolean checkPermission(Context context, String string_permission) {
		// Stays false unless a branch below finds the permission granted.
		boolean flag = false;
		PackageInfo info = null;
		try {
			// info is read only on API 23 and up, where its target SDK chooses between the two
			// checks.
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			LOG.i(TAG,"PackageInfo: " + e.toString());
		}
		
		if (Build.VERSION.SDK_INT >= 23) {//如果 API level 是大于等于 23(Android 6.0) 时

			LOG.i(TAG,"android verison: " + Build.VERSION.SDK_INT + " targetSdkVersion"
					+ info.applicationInfo.targetSdkVersion);
			if (info.applicationInfo.targetSdkVersion >= 23) {//判断是否大于等于23

				LOG.i(TAG,"checkpermission："+ContextCompat.checkSelfPermission(context, string_permission));
				// 如果大于等于23，使用ContextCompat.checkSelfPermission() 判断权限
				flag = ContextCompat.checkSelfPermission(context, string_permission) == PackageManager.PERMISSION_GRANTED;
			} else {
				// 如果小于23，使用兼容类PermissionChecker.checkSelfPermission()判断权限
				flag = PermissionChecker.checkSelfPermission(context, string_permission) == PackageManager.PERMISSION_GRANTED;
			}
		} else {
			// 如果 API level 是小于 23 时使用传统方式判断
			if (context.getPackageManager().checkPermission(string_permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				LOG.i(TAG,"checkPermission: 拥有此权限");
				flag = true;
			} else {
				LOG.i(TAG,"checkPermission: 没有此权限");
			}
		}
		return flag;
	}

	/**
	 * 检查一组权限
	 * 
	 * @param context
	 * @param permissions
	 * @return list() 未被授权的权限集合
	 */
	public static List<String> checkMorePermissions(Context context, String[] permissions) {
		List<String> list = new ArrayList<>();
		// Keeps the caller's order; an empty array gives an empty list, which the callers below
		// treat as all granted.
		for (int j = 0; j < permissions.length; j++) {
			if (!checkPermission(context, permissions[j])) {//判断是否有此权限
				list.add(permissions[j]);
			}
		}
		return list;
	}

	/**
	 * 请求某项权限
	 * 
	 * @param context
	 * @param permission
	 * @param request_flag
	 */
	public static void requestPermission(Context context, String permission, int request_flag) {
		// The cast requires an Activity; the outcome arrives later in that activity's
		// onRequestPermissionsResult under request_flag.
		ActivityCompat.requestPermissions((Activity) context, new String[] { permission }, request_flag);//开始请求这个权限
	}

	/**
	 * 请求多个权限
	 * 
	 * @param context
	 * @param list
	 * @param request_flag
	 */

	public static void requestMorePermissions(Context context, List list, int request_flag) {
		// Copies the raw list into a String array, so every element must be a String or the copy
		// throws ArrayStoreException.
		String[] permissions = (String[]) list.toArray(new String[list.size()]);
		requestMorePermissions(context, permissions, request_flag);
	}
	
	public static void requestMorePermissions(Context context, String[] permissions, int request_flag) {
		ActivityCompat.requestPermissions((Activity) context, permissions, request_flag);//开始请求权限
	}

	/**
	 * 判断用户是否已经禁止过此权限
	 * 
	 * @param context
	 * @param permission
	 */

	public static boolean judgePermission(Context context, String permission) {
		// Rationale is true only after an earlier denial without don't ask again. False covers
		// both never asked and permanently denied, so callers use this only on permissions already
		// found denied.
		if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {// 判断用户是否已经禁止过此权限
			return true;
		}
		return false;
	}

	/**
	 * 判断是否有这项权限，没有则开始请求这项权限
	 * 
	 * @param context
	 * @param permission
	 * @param request_flag
	 */
	public static void checkAndRequestPermission(Context context, String permission, int request_flag) {
		if (!checkPermission(context, permission)) {
			requestPermission(context, permission, request_flag);
		}
	}

	/**
	 * 判断是否有这几项权限，没有则开始请求这项权限
	 * 
	 * @param context
	 * @param permissions
	 * @param request_flag
	 */
	public static void checkAndRequestMorePermissions(Context context, String[] permissions, int request_flag) {
		List<String> list = checkMorePermissions(context, permissions);
		if(list.size()!=0) {//没有授权的权限不为零，则开始请求

			long last = PreferenceUitl.getInstance(context).getLong("last_request_permission", 0);//检测上次请求权限的时间
			long now = System.currentTimeMillis();
			// Two days is 2*24*60*60*1000 = 172,800,000 ms, which fits in an int before widening.
			// With no stored time, last is 0, so the first request always goes out; a request at
			// time T blocks further ones until more than 172,800,000 ms later.
			if (now - last>2*24*60*60*1000) {//如果距离上次权限请求已超过2天，就再次请求权限，否则不请求
				// Saved before requesting, so a denial still starts the two-day wait.
				PreferenceUitl.getInstance(context).saveLong("last_request_permission", now);//记录本次请求权限的时间
				requestMorePermissions(context, list, request_flag);
			}

		}

	}


	/**
	 * 判断是否拥有某项权限,并进行回调
	 * 
	 * @param context
	 * @param permission
	 * @param callBack
	 */

	public static void checkPermission(Context context, String permission, PermissionCheckCallBack callBack) {

		if (checkPermission(context, permission)) {
			// Calls checkPermission a second time only to build the log text.
			LOG.i(TAG,"用户是否授权: " + checkPermission(context, permission));//判断是否有某项权限
			callBack.onHasPermission();
		} else {
			// Before any request has been made the rationale is also false, so a permission never
			// asked for takes the don't-ask branch.
			if (judgePermission(context, permission)) {//判断用户是否已经禁止请求过这个权限
				callBack.onUserHasAlreadyTurnedDown(permission);
			} else {
				callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
			}

		}
	}

	/**
	 * 判断是否拥有这组权限，并针对不同的情况进行回调
	 * 
	 * @param context
	 * @param permissions
	 * @param callBack
	 */

	public static void checkMorePermissions(Context context, String[] permissions, PermissionCheckCallBack callBack) {
		boolean is_dontAskAgain = false;//是否被永久拒绝
		List<String> list = checkMorePermissions(context, permissions);//判断是否有某项权限，返回一组未被授权的权限
		if (list.size() != 0) {//判断是遍历未被授权的权限组，判断用户是否永久拒绝

			// Ends true only if no denied permission shows a rationale; the first one that does
			// resets it to false and stops the loop. With A and B denied, rationale false for A
			// and true for B, the result is false and the turned-down callback fires.
			for (int i = 0; i < list.size(); i++) {//遍历权限组，判断权限是否被拒绝

				if (judgePermission(context, list.get(i))) {//判断用户是否已经禁止过此权限
					is_dontAskAgain = false;
					break;
				} else {
					is_dontAskAgain = true;
				}

			}
			// Only the permissions still denied are passed to the callback.
			String[] permissionss = list.toArray(new String[list.size()]);
			if (is_dontAskAgain) {
				callBack.onUserHasAlreadyTurnedDownAndDontAsk(permissionss);//回调告知用户永久拒绝
			} else {
				callBack.onUserHasAlreadyTurnedDown(permissionss);//回调告知用户权限拒绝
			}
		} else {
			callBack.onHasPermission();//回调告知用户已经拥有这项权限
		}
	}

	/**
	 * 权限判断结果回调
	 */
	public interface PermissionCheckCallBack {
		
		/**
		 * 已经拥有授权
		 */
		public void onHasPermission();
		
		/**
		 * 用户已经拒绝过这个权限
		 * @param permission
		 */
		public void onUserHasAlreadyTurnedDown(String... permission);
		
		/**
		 * 用户已经选择永久拒绝过这个权限
		 * @param permission
		 */
		public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
	}

	/**
	 * 已拥有权限时的回调
	 */
	public interface PermissionRequestSuccessCallBack {
		/**
		 * 已经拥有授权
		 */
		public void onHasPermission();

		
	}
	
	/**
	 * 判断是否拥有某项权限，有则回调，没有则请求这项权限
	 * @param context
	 * @param permission
	 * @param request_flag
	 * @param request_success_callBack
	 */
	public static void checkAndRequestPermission(Context context,String permission,int request_flag,PermissionRequestSuccessCallBack request_success_callBack) {
		if(checkPermission(context, permission)) {//判断是否有某项权限
			request_success_callBack.onHasPermission();//如果拥有这项权限，就调用回调
		}else {
			requestPermission(context, permission, request_flag);//否则就继续请求这项权限
		}
	}
	
	
	/**
	 * 判断是否拥有这一组权限，全部拥有则回调，否则请求未被授权的权限
	 * @param context
	 * @param permission
	 * @param request_flag
	 * @param request_success_callBack
	 */
	public static void checkAndRequestMorePermissions(Context context,String[] permission,int request_flag,PermissionRequestSuccessCallBack request_success_callBack) {
		List<String> list = checkMorePermissions(context, permission);//返回一组未被授权的权限
		if(list.size()==0) {
			request_success_callBack.onHasPermission();//这一组权限都已被授权，就回调告知已经被授权
		}else {
			requestMorePermissions(context, list, request_flag);//否则请求未被授权的权限
		}
	}

	/**
	 * 判断权限是否请求成功
	 * @param grantResults 请求权限返回的结果
	 */
	public static boolean isPermissionRequestSuccess(int[] grantResults) {
		// Reads only the first result, so it fits single-permission requests; an empty array
		// counts as failure.
		return (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * 根据请求权限返回的结果进行回调
	 * @param context
	 * @param permission
	 * @param grantResults
	 * @param callBack
	 */

	public static void onRequestPermissionResult(Context context,String permission,int[] grantResults,PermissionCheckCallBack callBack) {
		if(isPermissionRequestSuccess(grantResults)) {//判断权限是否请求成功
			callBack.onHasPermission();
		}else {
			if(judgePermission(context, permission)) {//判断用户是否已经禁止过
				callBack.onUserHasAlreadyTurnedDown(permission);
			}else{
				callBack.onUserHasAlreadyTurnedDownAndDontAsk(permission);
			}
		}
	}
	
	/**
	 * 根据一组权限的请求结果进行回调
	 * @param context
	 * @param permissions
	 * @param callBack
	 */
	public static void onRequestMorePermissionsResult(Context context,String[] permissions,PermissionCheckCallBack callBack) {
		boolean is_dontaskagain = false;
		List<String> list = checkMorePermissions(context, permissions);//返回一组未被授权的权限
		if(list.size()!=0) {
			
			for(int i=0;i<list.size();i++) {
				// Uses the opposite rule from the callback form of checkMorePermissions: a single
				// denied permission without rationale makes the whole group don't ask. With A and
				// B denied and rationale false for A, the loop stops at A with true.
				if(!judgePermission(context, list.get(i))) {//有一项被永久拒绝即视为永久拒绝
					is_dontaskagain = true;
					break;
				}
				
			}
			if(is_dontaskagain) {
				// Passes the full requested array, including entries already granted, not the
				// denied subset.
				callBack.onUserHasAlreadyTurnedDownAndDontAsk(permissions);//用户永久拒绝
			}else {
				callBack.onUserHasAlreadyTurnedDown(permissions);//用户拒绝
			}
		}else {
			callBack.onHasPermission();//用户已经授权，可以开始操作
		}
	}
	

	
	/**
	 * 开启应用程序设置
	 * @param context
	 */
	public static void toAppSetting(Context context){  
       
        Intent intent = new Intent();  
        // Needed when context is not an Activity, because starting an activity from another
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//以---------新建---------的方式启动  
        // Level 9 and up open this package's app details screen through the settings action; older
        // levels use the legacy settings activity with the package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) { 
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");  
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));  
        } else if (Build.VERSION.SDK_INT <= 8) { 
            intent.setAction(Intent.ACTION_VIEW);  
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");  
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());  
        }  
        context.startActivity(intent);  
        
	}


}
