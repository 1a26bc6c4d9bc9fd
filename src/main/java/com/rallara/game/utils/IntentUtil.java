/*
 * Builds and fires Android intents for navigation: explicit activity starts, a bare action
 * broadcast, an APK install view, the system browser, and launches of SecondFragmentActivity or
 * another activity that carry a FragmentAction and an ActionData. The forward methods either reuse
 * a getter that only builds the intent or build it inline. They then start it from the given
 * Context, FragmentActivity or Fragment. Every launch that carries fragment data writes it under
 * the same two extra keys, so the screen that reads them must use those exact strings.
 */
package com.rallara.game.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.rallara.game.raiders.SecondFragmentActivity;
import com.draralin.dtcq.R;

import java.io.File;

/**
 * 整理Intent
 */
public class IntentUtil {

    /**
     * 转向Class指定的Activity
     * 
     * @param context
     * @param toActivityClass
     */
    public static void forwardToActivity(Context context, Class<?> toActivityClass) {
        // The intent is explicit and targets the class directly, so no intent filter is consulted.
        Intent intent = getIntent(context, toActivityClass);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, Class<?> toActivityClass) {
        Intent intent = new Intent(context, toActivityClass);
        return intent;
    }

    /**
     * 转向通知
     * 
     * @param context
     * @param action
     */
    public static void forwardToNoticeReceiver(Context context, String action) {
        // Only the action is set, so the broadcast reaches every receiver registered for that
        // action string.
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    /**
     * 安装apk
     * 
     * @param mContext
     * @param file
     */
    public static void forwardToInstall(Context mContext, String file) {
        Intent intent = getInstallApkIntent(mContext, file);
        mContext.startActivity(intent);
    }
    
    /**
     * Wraps a local file path in a file Uri and marks it with the package-archive MIME type, so
     * ACTION_VIEW is routed to the system package installer.
     */
    public static Intent getInstallApkIntent(Context mContext, String file){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // 执行动作
        Uri uri = Uri.fromFile(new File(file));
        // 执行的数据类型
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public static void forwardToSecondActivity(Context context, FragmentAction fragmentTypeEnum, ActionData data) {
        Intent intent = getSecondIntent(context, fragmentTypeEnum, data);
        context.startActivity(intent);
    }

    public static Intent getSecondIntent(Context context, FragmentAction fragmentTypeEnum, ActionData data) {
        Intent intent = new Intent(context, SecondFragmentActivity.class);
        // FragmentAction and ActionData go in through the Serializable or Parcelable putExtra
        // overloads. These key strings must match the ones used in the gotoActivity overloads
        // below.
        intent.putExtra("fl_faiders_second_fragment_type", fragmentTypeEnum);
        intent.putExtra("raiders_fragment_data", data);
        return intent;
    }

    /**
     * 转向Fragment指定的Activity
     * 
     * @param context
     * @param toActivityClass
     */
    public static void gotoActivity(Context context, Class<?> toActivityClass, FragmentAction fragmentTypeEnum,ActionData fragmentData) {
        Intent intent = new Intent(context, toActivityClass);
        intent.putExtra("fl_faiders_second_fragment_type", fragmentTypeEnum);
        intent.putExtra("raiders_fragment_data", fragmentData);
        context.startActivity(intent);
    }

    /**
     * 转向Fragment指定的Activity
     * 
     * @param fragmentActivity
     * @param toActivityClass
     */
    public static void gotoActivity(FragmentActivity fragmentActivity, Class<?> toActivityClass, FragmentAction fragmentTypeEnum, ActionData fragmentData, int requestCode) {
        Intent intent = new Intent(fragmentActivity, toActivityClass);
        intent.putExtra("fl_faiders_second_fragment_type", fragmentTypeEnum);
        intent.putExtra("raiders_fragment_data", fragmentData);
        // The result comes back to the activity's onActivityResult with this request code.
        fragmentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 转向Fragment指定的Activity
     * 
     * @param fragment
     * @param toActivityClass
     */
    public static void gotoActivity(Fragment fragment, Class<?> toActivityClass, FragmentAction fragmentTypeEnum,
            ActionData fragmentData, int requestCode) {
        // The intent is built from the fragment's host activity, but starting it through the
        // fragment delivers the result to the fragment's own onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), toActivityClass);
        intent.putExtra("fl_faiders_second_fragment_type", fragmentTypeEnum);
        intent.putExtra("raiders_fragment_data", fragmentData);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开系统浏览器
     * 
     * @param urlString
     */
    public static void forwardWebView(Context context, String urlString) {
        Uri uri = Uri.parse(urlString);
        // No target class is given, so the system picks whichever app handles the URL's scheme,
        // normally a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public static void forwardShowImageView(Context context, String url) {
        ActionData data = new ActionData();
        data.title = context.getString(R.string.raiders_title_image);
        data.content = url;
        data.titleRightText = context.getString(R.string.game_user_edit_info_save);
    }
    
}
