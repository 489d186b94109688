/*
 * Builds centered short toasts from the view_tips layout, showing text, an icon, or both. Each
 * static method creates a new toast and inflates a fresh layout. It makes visible only the child
 * views it fills, then shows the toast. The int overloads first resolve a string resource and then
 * delegate to the CharSequence versions. Toast needs a thread with a Looper, normally the main
 * thread.
 */
package com.obdario.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.common.R;

/**
 * 自定义Toast（增加了显示Logo功能）
 */
public class MyToast extends Toast {
    public MyToast(Context context) {
        super(context);
    }

    public static void showTextToast(Context context, int msg) {
        showTextToast(context, context.getString(msg));
    }

    public static void showTextToast(Context context, CharSequence msg) {
        MyToast toast = new MyToast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the layout's root layout parameters are not applied.
        View v = inflate.inflate(R.layout.view_tips, null);
        TextView tipsMsg = (TextView) v.findViewById(R.id.tips_msg);
        tipsMsg.setVisibility(View.VISIBLE);
        tipsMsg.setText(msg);
        toast.setView(v);
        // CENTER_VERTICAL with zero offsets places the toast at the vertical middle of the screen.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showImgAndTextToast(Context context, int resid, int msg) {
        showImgAndTextToast(context, resid, context.getString(msg));
    }

    public static void showImgAndTextToast(Context context, int resid, CharSequence msg) {
        MyToast toast = new MyToast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_tips, null);
        ImageView tipsIcon = (ImageView) v.findViewById(R.id.tips_icon);
        tipsIcon.setVisibility(View.VISIBLE);
        // The icon is set as the view's background, so it is stretched to the view bounds rather
        // than scaled as an image source.
        tipsIcon.setBackgroundResource(resid);
        TextView tipsMsg = (TextView) v.findViewById(R.id.tips_msg);
        tipsMsg.setVisibility(View.VISIBLE);
        tipsMsg.setText(msg);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showImgToast(Context context, int resid) {
        MyToast toast = new MyToast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_tips, null);
        ImageView tipsIcon = (ImageView) v.findViewById(R.id.tips_icon);
        tipsIcon.setVisibility(View.VISIBLE);
        // tips_msg is not touched here, so it keeps whatever visibility and text the layout gives
        // it.
        tipsIcon.setBackgroundResource(resid);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
