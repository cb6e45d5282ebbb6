/*
 * Application object that holds the app-wide login state and the image-loading setup. onCreate
 * stores the singleton, opens the private preferences file, loads the last saved user into
 * currentUser, and configures the shared image loader and its two display option sets. Screens
 * read and write the static fields directly. Paired save and get methods keep the current user as
 * JSON, plus several flags, in the same preferences file. autoLogin combines the loaded user with
 * the stored flags to set the static login state.
 */
package org.elmenex.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.elmenex.model.UserModel;
import org.elmenex.util.Logger;

public class BaseApp extends Application {
	/**
	 * Set in onCreate; getInstance returns null before the application has been created.
	 */
	private static BaseApp _instance;

	private SharedPreferences app_sp;
	
	public static UserModel currentUser;			// 当前用户
	
	public static boolean isLogin = false;
	
	public static String userID = "";

	/**
	 * The library's singleton, taken at class load; initImageLoader later configures this same
	 * instance during onCreate.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static DisplayImageOptions options_list;
	public static DisplayImageOptions options_one;

	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		// Both assignments must come before getUserFromSP, which reads app_sp.
		_instance = this;
		app_sp = getSharedPreferences("app_sp", Context.MODE_PRIVATE);

		currentUser = getUserFromSP();			// 存储当前的用户
		
		initImageLoader(this);
		
		initOptions();
	}
	
	
	public static void initImageLoader(Context context) {
		
		// Images are cached under Elmenex/Cache/images in the app's own cache directory. Loader
		// threads run at priority 3 (normal 5 minus 2), and LIFO order loads the most recently
		// queued request first.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context.getApplicationContext(), "Elmenex/Cache/images");
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCacheExtraOptions(480, 800)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.memoryCache(new WeakMemoryCache())
				.discCache(new UnlimitedDiscCache(cacheDir)).build();
		
        ImageLoader.getInstance().init(config);
    }
	
	/**
	 * @describe 初始化图片显示配置
	 */
	public static void initOptions()
	{
		options_list = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		
		// options_one decodes as RGB_565, which uses two bytes per pixel instead of four for
		// ARGB_8888 and drops alpha. Both sets cache on disk and apply EXIF orientation, but only
		// options_list clears the view before loading.
		options_one = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.build();
	}
	
	/**
	 * 获取当前应用实例
	 * 
	 * @return
	 */
	public static BaseApp getInstance() {
		return _instance;
	}
	
	/**
	 * 保存当前登录的用户到SP
	 * 
	 * @param user
	 */
	public void saveUserToSP(String user) {
		// Null or empty input is ignored, so this method cannot clear the stored user.
		if (user != null && !user.equals("")) 
		{
			SharedPreferences.Editor editor = app_sp.edit();
			editor.putString("CurrentUser", user);
			// commit writes to disk synchronously before returning.
			editor.commit();
		}
	}

	/**
	 * 获取上次登录的用户
	 * 
	 * @return
	 */
	public UserModel getUserFromSP() {
		String user = app_sp.getString("CurrentUser", "");
		
		// With no saved user this returns null, which is what currentUser holds after onCreate on
		// a fresh install.
		if (TextUtils.isEmpty(user))
			return null;
		
		// Each call parses the stored JSON again and returns a new UserModel.
		return JSON.parseObject(user, UserModel.class);
	}
	
	
	/**
	 *  保存记住密码的状态
	 * @param state
	 */
	public void saveRemindState(boolean state) {
		SharedPreferences.Editor editor = app_sp.edit();
		editor.putBoolean("RemindState", state);
		editor.commit();
	}
	
	/**
	 * 获取记住密码的状态
	 * @return
	 */
	public boolean getRemindState() {
		// Defaults to true when it has never been saved.
		return app_sp.getBoolean("RemindState",true);
	}
	
	/**
	 * @describe 保存是否为退出登录标识
	 * @param isLoginOut
	 */
	public void saveIsLoginOut(boolean isLoginOut)
	{
		SharedPreferences.Editor editor = app_sp.edit();
		editor.putBoolean("IsLoginOut", isLoginOut);
		editor.commit();
		
	}
	
	/**
	 * @describe 获得是否为退出登录标识
	 * @return
	 */
	public boolean getIsLoginOut() 
	{
		// Defaults to false, so autoLogin does nothing until this flag has been stored as true.
		return app_sp.getBoolean("IsLoginOut", false);
	}
	
	/**
	 * @describe 保存VersionCode
	 * @param versionCode
	 */
	public void saveVersionCodeToSp(int versionCode)
	{
		SharedPreferences.Editor editor = app_sp.edit();
		editor.putInt("VersionCode", versionCode);
		editor.commit();
		
	}
	
	/**
	 * @describe 获得versionCode
	 * @return
	 */
	public int getVersionCodeFromSp() 
	{
		// Returns 0 when no version code has been saved.
		return app_sp.getInt("VersionCode", 0);
	}
	
	
	/**
	 * 自动登录
	 */
	public void autoLogin()
	{
		Logger.i("RemindState", getRemindState()+"");
		
		// All three conditions must hold: the remember state is true (default true), a user was
		// loaded in onCreate, and the logout flag is stored as true (default false). For example,
		// after SettingsFragment's logout stores false, isLogin stays false here.
		if (getRemindState() && currentUser != null && getIsLoginOut()) {
			isLogin = true;
			userID = currentUser.getUserId();
		}
	}
	
}
