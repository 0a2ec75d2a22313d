/*
 * Demo helper that shows a list dialog built from the given strings and passes the text of the
 * chosen item to the listener.
 */
package com.selnovel.demo.platform.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * demo用的列表对话框: 显示标题和选项，用户选中的选项交给onItemsListener
 */
public class ListUtil
{
    /**
     * 选中选项的监听
     */
    public interface onItemsListener
    {
        void onClick(String item);
    }

    /**
     * 显示列表对话框，必须选择一项才会关闭
     *
     * @param activity 显示对话框的activity
     * @param title    标题
     * @param list     选项
     * @param listener 选中后回调选项的文字
     */
    public static void show(Activity activity, String title, List<String> list, final onItemsListener listener)
    {
        // Copied to an array once, so the click handler can map the clicked index back to its
        // text.
        final String[] items = list.toArray(new String[list.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                listener.onClick(items[which]);
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }
}
