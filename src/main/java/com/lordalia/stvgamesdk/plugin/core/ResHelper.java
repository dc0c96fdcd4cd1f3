/*
 * Builds, once per process, a Resources object whose AssetManager holds both the app's own APK and
 * an external resource file under the files directory. Only the first getInstance call's context
 * is used; later arguments are ignored. init creates an AssetManager reflectively and adds the
 * base APK path, when one is found, and then the external path through addAssetPath. It wraps the
 * result with the context's display metrics and configuration. If any step throws, the exception
 * is printed and getResources and getAssetManager return null.
 */
package com.lordalia.stvgamesdk.plugin.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class ResHelper {
	private AssetManager mAssetManager;
	private Resources mResources;
	private static ResHelper instance;
	private static final String TAG ="ResHelper";
	private ResHelper(Context context){
		init(context);
	}
	public static ResHelper getInstance(Context context){
		if(instance==null){
			instance = new ResHelper(context);
		}
		return instance;
	}

	private void init(Context context) {
		try {
			AssetManager assetManager = AssetManager.class.newInstance();
			Method addAssertPath = assetManager.getClass().getMethod(
					"addAssetPath", String.class); //提供设置Asset的方法

			//重置host资源，即自带资源
			String baseApkPath = baseApkPath(context);
			if(!TextUtils.isEmpty(baseApkPath)){
				LOG.i(TAG,"重设原生资源--->"+baseApkPath);
				addAssertPath.invoke(assetManager, baseApkPath);
			}

			String resFilePath = resFile(context).getAbsolutePath();
			LOG.i(TAG,"设置外置资源resFilePath--->"+resFilePath);
			//向AssetManager添加外置资源路径
			addAssertPath.invoke(assetManager, resFilePath);
			//调用new Resource来创建Resource对象
			mResources = new Resources(assetManager,
					context.getResources().getDisplayMetrics(),
					context.getResources().getConfiguration());
			mAssetManager = mResources.getAssets();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The result is the files directory followed by sdk/res: File joins a child that starts with a
	 * slash onto the parent rather than treating it as absolute.
	 */
	public static File resFile(Context ctx) {
		//外置资源文件位于应用files目录下
		File file = new File(ctx.getFilesDir(), "/sdk/res");
		return file;
	}


	/**
	 * Uses the package resource path, and only when that is null runs pm path and reads the first
	 * line of its output. Taking the substring from the first slash strips a prefix, so
	 * "package:/x/base.apk" becomes "/x/base.apk". A line without a slash makes indexOf return -1
	 * and substring throw, which init's catch absorbs.
	 */
	public String baseApkPath(Context context){
		try {
			String baseApkPath = null;
			baseApkPath = context.getApplicationContext().getPackageResourcePath();
			if (baseApkPath == null){
				Process process = Runtime.getRuntime().exec("pm path " + context.getPackageName());
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				baseApkPath = bufferedReader.readLine();
				LOG.i("getRuntime baseApkPath",baseApkPath);
			}
			LOG.i("getApplication baseApkPath",baseApkPath);
			baseApkPath = baseApkPath.substring(baseApkPath.indexOf("/"));
			return baseApkPath;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public AssetManager getAssetManager() {
		return mAssetManager;
	}

	public Resources getResources() {
		return mResources;
	}
}
