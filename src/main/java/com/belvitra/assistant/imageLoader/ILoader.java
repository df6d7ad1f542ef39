package com.belvitra.assistant.imageLoader;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 图片加载接口
 * 
 */
public interface ILoader {

    /**
     * 普通形式加载图片
     * 
     * @param context 上下文
     * @param targetImageView 目标控件
     * @param imgUri 图片的uri
     * @param roundAngle 圆角大小
     * @param loadingPicId 加载过程中显示的图片resid
     */
    public void normalLoad(Context context, ImageView targetImageView, String imgUri, int roundAngle,
            int loadingPicId);

    /**
     * listview中加载图片
     * 
     * @param context 上下文
     * @param targetImageView 目标控件
     * @param imgUri 图片的uri
     * @param roundAngle 圆角大小
     * @param loadingPicId 加载过程中显示的图片resid
     */
    public void listLoad(Context context, ImageView targetImageView, String imgUri, int roundAngle,
            int loadingPicId);

    /**
     * viewpager中加载
     * 
     * @param context 上下文
     * @param targetImageView 目标控件
     * @param imgUri 图片的uri
     * @param roundAngle 圆角大小
     * @param loadingPicId 加载过程中显示的图片resid
     * @param progressBar 显示加载进度
     */
    public void viewpageLoad(Context context, ImageView targetImageView, String imgUri, int roundAngle,
            int loadingPicId, ProgressBar progressBar);

    /**
     * gridview加载
     * 
     * @param context 上下文
     * @param targetImageView 目标控件
     * @param imgUri 图片的uri
     * @param roundAngle 圆角大小
     * @param loadingPicId 加载过程中显示的图片resid
     */
    public void gridviewLoad(Context context, ImageView targetImageView, String imgUri, int roundAngle,
            int loadingPicId);

    /**
     * 是否拒绝网络请求
     * 
     * @param iDenyNetwork
     */
    public void setIsDenyNetwork(boolean iDenyNetwork);


}
