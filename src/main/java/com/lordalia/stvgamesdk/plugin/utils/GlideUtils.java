package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Thin wrappers over Glide. Every call starts an asynchronous load and returns at once, except the
 * sized loadBitmap, which blocks.
 */
public class GlideUtils {

    public static void loadLocalImage(Context context, Integer imageViewPath, ImageView imageView) {
        // The argument is boxed, so Glide takes it as a resource id, as with the int overloads
        // below.
        Glide.with(context).load(imageViewPath).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH).into(imageView);
    }

    public static void loadImage(Context context, String imageViewPath, ImageView imageView) {

        Glide.with(context).load(imageViewPath).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH).into(imageView);
    }

    public static void loadImageCenter(Context context, String imageViewPath, ImageView imageView) {

        Glide.with(context).load(imageViewPath)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH).fitCenter().into(imageView);
    }

    /**
     * Exceptions thrown while building the request are only printed. Failures during the load
     * itself are not seen here.
     */
    public static void loadImage(Context context, String imageViewPath, ImageView imageView, int defaultImg) {

        try {
            Glide.with(context).load(imageViewPath)
                    .placeholder(defaultImg)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .priority(Priority.HIGH)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The resId drawable is shown while loading and again on failure, so the view never keeps an
     * earlier image.
     */
    public static void loadImage(final Context context, final String url, final ImageView imageView, final int resId, int radius) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(glideDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        imageView.setImageDrawable(context.getResources().getDrawable(resId));
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        imageView.setImageDrawable(context.getResources().getDrawable(resId));
                    }
                });
    }

    public static void fitImg(Context mContext, String url, ImageView view, int placeholder, int error) {
        Glide.with(mContext)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .placeholder(placeholder)
                .error(error)
                .into(view);
    }

    public static void loadImage(Context context, int id, ImageView imageView, int placeholderId, int errorId, boolean notNeedBorder) {
        Glide.with(context).load(id)
                .placeholder(placeholderId)
                .error(errorId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH)
                .into(imageView);
    }

    public static void loadImage(Context context, int id, ImageView imageView) {
        Glide.with(context).load(id).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH).into(imageView);
    }

    /**
     * The decoded Bitmap is delivered only to simpleTarget, on Glide's callback.
     */
    static public void getImageBitmap(Context context, String filepath, SimpleTarget<Bitmap> simpleTarget) {
        Glide.with(context).load(filepath).asBitmap().into(simpleTarget);
    }

    public static void loadGif(Context context, String gifFilePath, ImageView imageView, int ignore) {

        Glide.with(context).load(gifFilePath).asGif().into(imageView);
    }

    public static void loadGif(Context context, int id, ImageView imageView) {
        Glide.with(context).load(id).asGif().diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }

    /**
     * 加载本地视频图片
     */
    public static void loadLocalVideo(Context context, String localVideoPath, ImageView dst) {
        // The path is turned into a file Uri so Glide reads the local file, for example a video
        // frame, instead of treating the path as a URL.
        Glide.with(context).load(Uri.fromFile(new File(localVideoPath))).into(dst);
    }

    /**
     * 加载Bitmap
     *
     * @param context
     * @param bitmap
     * @param dst
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView dst) {
        // The bitmap is re-encoded as lossless PNG into memory so Glide can load it as bytes. This
        // costs a full encode on the calling thread.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        // dontAnimate avoids a cross-fade when the same bitmap is pushed repeatedly.
        Glide.with(context).load(byteArray).dontAnimate().into(dst);
    }

    /**
     * 加载Bitmap
     *
     * @param context
     * @param res
     * @param dst
     */
    public static void loadBitmap(Context context, Object res, ImageView dst) {
        // Only a value whose string form is empty, such as "", is skipped. The view is then left
        // unchanged.
        if (TextUtils.isEmpty(String.valueOf(res))) {
            return;
        }
        Glide.with(context).load(res).asBitmap().into(dst);
    }

    /**
     * 加载Bitmap
     *
     * @param context
     * @param res
     * @param size
     */
    public static Bitmap loadBitmap(Context context, Object res, int size) throws InterruptedException, ExecutionException {
        // A null source gives null without touching Glide.
        if (res == null) return null;
        // Blocks the calling thread until a size-by-size bitmap is decoded. Failures surface as
        // ExecutionException.
        return Glide.with(context).load(res).asBitmap().into(size, size).get();
    }


    /**
     * 加载Bitmap
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView dst, int radius) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        Glide.with(context).load(bytes).into(dst);
    }

    public static void loadUserIcon(ImageView icon, Object url) {
        loadUserIcon(icon, url, 0);
    }


    public static void loadUserIcon(ImageView imgIcon, Object url, int radius) {

        // When the string form is empty, the fixed default drawable is shown and no request is
        // made.
        if (TextUtils.isEmpty(String.valueOf(url))) {
            imgIcon.setImageResource(R.drawable.ic_default_yellow_img);
            return;
        }
        // Loads through Launcher.activity, not the view's context, so that activity must be set
        // before this is called.
        Glide.with(Launcher.activity).load(url).into(imgIcon);
    }

    public static void loadUserIcon(ImageView imgIcon, Object url, int defaultImg, int radius) {

        // Unlike the overload above, this calls toString() directly, so url must not be null.
        if (TextUtils.isEmpty(url.toString())) {
            imgIcon.setImageResource(defaultImg);
            return;
        }
        Glide.with(Launcher.activity).load(url).into(imgIcon);
    }

    public static void clear(ImageView imageView) {
        Glide.clear(imageView);
    }

}
