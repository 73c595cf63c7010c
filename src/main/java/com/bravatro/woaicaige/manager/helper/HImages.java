/*
 * Glide helpers that load remote images into views or bitmaps, plus bitmap utilities that resize,
 * composite and capture views. Most load paths start from a glide(...) overload that applies the
 * full disk cache strategy, and the avatar variants add a fallback image on top. Activity and
 * Fragment overloads first check that the host is still alive, then return null or skip the load.
 * drawText and drawBitmap return a new ARGB_8888 bitmap the size of the original. drawQrCode
 * chains createQrCode, which writes to one fixed cache file, with drawBitmap.
 */
package com.bravatro.woaicaige.manager.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.base.application.BaseApp;
import com.android.base.controller.BaseFragment;
import com.android.base.glide.GlideApp;
import com.android.base.glide.GlideRoundTransform;
import com.android.base.helper.Storage;
import com.android.base.helper.Ui;
import com.android.base.rxutils.GlideBitmapObservable;
import com.android.base.utils.Call;
import com.android.base.utils.Str;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dtr.zxing.utils.QRCodeUtil;
import com.bravatro.woaicaige.R;
import com.bravatro.woaicaige.application.App;

import java.io.File;

public class HImages {

    /**
     * Every QR code is written to this same file under the external cache directory, so each
     * createQrCode call replaces the previous image.
     */
    public static final String QRCODE_DIR_NAME = "qrImage";
    public static final String QRCODE_NAME = "qrImage.jpg";

    /**
     * A null request is passed through, because the Activity overload of glide returns null once
     * the activity is gone. The avatar image shows while loading and also stands in on error.
     */
    public static RequestBuilder<Drawable> defaultAvatarRequest(RequestBuilder<Drawable> request) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.master_avatar)
                .error(R.mipmap.master_avatar)
                ;

        return request == null ? null : request.apply(options);
    }

    /**
     * Unlike defaultAvatarRequest, this dereferences request, so a null argument throws
     * NullPointerException. DiskCacheStrategy.ALL caches both the source data and the transformed
     * result.
     */
    public static RequestBuilder<Drawable> defaultRequest(RequestBuilder<Drawable> request) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        
        return request.apply(options);
    }

    public static RequestBuilder<Drawable> glide(Context context, String url) {
        return defaultRequest(GlideApp.with(context).load(url));
    }

    public static RequestBuilder<Drawable> glide(Activity activity, String url) {
        if (activity == null) return null;
        // isDestroyed exists only from API 17, so older devices fall back to isFinishing. Glide
        // refuses to start a load for a destroyed activity, which is why null is returned instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed()) return null;
        } else {
            if (activity.isFinishing()) return null;
        }

        return defaultRequest(GlideApp.with(activity).load(url));
    }

    public static RequestBuilder<Drawable> glide(Fragment fragment, String url) {
        return defaultRequest(GlideApp.with(fragment).load(url));
    }

    public static RequestBuilder<Drawable> glideAvatar(Context context, String url) {
        return defaultAvatarRequest(glide(context, url));
    }

    public static RequestBuilder<Drawable> glideAvatar(Activity activity, String url) {
        return defaultAvatarRequest(glide(activity, url));
    }

    public static RequestBuilder<Drawable> glideAvatar(Fragment fragment, String url) {
        return defaultAvatarRequest(glide(fragment, url));
    }

    /**
     * The center flag only decides animation: when it is false, dontAnimate drops the fade-in so
     * the image appears at once.
     */
    public static void glideCircle(Fragment fragment, String url, ImageView iv, boolean center) {
        if (fragment == null || fragment.isDetached() || fragment.getActivity() == null) return;

        RequestBuilder<Drawable> request = glideAvatar(fragment, url)
                .apply(new RequestOptions().transform(new GlideRoundTransform(20)));

        if (request == null) return;
        if (!center) request = request.apply(new RequestOptions().dontAnimate());
        request.into(iv);
    }

    public static void glide(Context context, String url, ImageView iv, boolean center) {
        RequestBuilder<Drawable> request = glide(context, url);
        if (!center) request = request.apply(new RequestOptions().dontAnimate());
        request.into(iv);
    }

    public static void glide(Activity activity, String url, ImageView iv) {
        glide(activity, url, iv, false);
    }

    public static void glide(Activity activity, String url, ImageView iv, boolean center) {
        RequestBuilder<Drawable> request = glide(activity, url);
        if (request == null) return;
        if (!center) request = request.apply(new RequestOptions().dontAnimate());
        request.into(iv);
    }

    /**
     * Delegates with center set to false, so images from this overload load without animation.
     */
    public static void glide(Fragment fragment, String url, ImageView iv, Transformation... transformations) {
        glide(fragment, url, iv, false, transformations);
    }

    /**
     * centerCrop is set on every call whatever center is; center again only controls animation.
     */
    public static void glide(Fragment fragment, String url, ImageView iv, boolean center, @NonNull Transformation<Bitmap>... transformations) {
        if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
            RequestBuilder<Drawable> request = glide(fragment, url);
            if (request == null) return;
            RequestOptions options = new RequestOptions();
            if (!center) options = options.dontAnimate();
            options = options.centerCrop();
            request.apply(options.transforms(transformations))
                    .into(iv);
        }
    }

    /**
     * Unlike the overloads around it, this one applies neither centerCrop nor dontAnimate.
     * placeHolder and error are resource ids.
     */
    public static void glide(Fragment fragment, String url, ImageView iv, int placeHolder, int error, @NonNull Transformation<Bitmap>... transformations) {
        if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
            RequestBuilder<Drawable> request = glide(fragment, url);
            if (request == null) return;

            request.apply(new RequestOptions()
                    .placeholder(placeHolder)
                    .transforms(transformations)
                    .error(error)).into(iv);
        }
    }

    public static void glide(Fragment fragment, String url, ImageView iv, boolean center, int placeHolder, int error) {
        if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
            RequestBuilder<Drawable> request = glide(fragment, url);
            if (request == null) return;

            RequestOptions options = new RequestOptions();
            if (!center) options = options.dontAnimate();
            request.apply(options.placeholder(placeHolder)
                    .error(error)).into(iv);
        }
    }

    /**
     * downloadOnly fetches the file into Glide's cache at screen size without decoding it into a
     * view. The callback fires only from onResourceReady, so a failed download never calls back.
     */
    public static void glideDownload(Context context, String url, @Nullable Call onDownloadedCall) {
        int screenWidth = Ui.getScreenWidth(context);
        int screenHeight = Ui.getScreenHeight(context);
        GlideApp.with(context)
                .load(url)
                .downloadOnly(new SimpleTarget<File>(screenWidth, screenHeight) {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        if (onDownloadedCall != null) {
                            onDownloadedCall.back();
                        }
                    }
                });
    }

    /**
     * 加载当前用户头像
     */
    public static void loadAvatar(int radiusDp, BaseFragment fragment, ImageView iv) {
        // Reads the signed-in user's photo URL on each call. The fragment is checked only before a
        // load, since the empty-URL branch touches only the view.
        if (Str.notEmpty(App.user().getPhotoUrl())) {
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null) return;
            GlideApp.with(fragment)
                    .load(App.user().getPhotoUrl())
                    .apply(new RequestOptions()
                            .transform(new GlideRoundTransform(radiusDp)))
                    .into(iv);
        } else {
            // The default avatar is set as the background, not the image content, so any image
            // already in iv is still drawn on top of it.
            iv.setBackgroundResource(R.mipmap.default_avatar);
        }
    }

    /**
     * Works like the overload above, but takes an explicit URL and also uses the default avatar as
     * placeholder and error image.
     */
    public static void loadAvatar(int radiusDp, BaseFragment fragment, ImageView iv, String avatarUrl) {
        if (Str.notEmpty(avatarUrl)) {
            if (fragment == null || fragment.isDetached() || fragment.getActivity() == null) return;
            GlideApp.with(fragment)
                    .load(avatarUrl)
                    .apply(new RequestOptions()
                            .transform(new GlideRoundTransform(radiusDp))
                            .error(R.mipmap.default_avatar)
                            .placeholder(R.mipmap.default_avatar))
                    .into(iv);
        } else {
            iv.setBackgroundResource(R.mipmap.default_avatar);
        }
    }

    /**
     * Loads through the application context, so the request is not tied to any screen's lifecycle.
     * The listener gets a bitmap scaled to targetWidth by targetHeight: the loaded avatar after a
     * rounded transform, or the default avatar when loading fails. With an empty URL, the listener
     * is called at once on the calling thread.
     */
    public static void downloadAvatar(String avatarUrl, int targetWidth, int targetHeight, OnAvatarDownloadedListener listener) {
        if (Str.notEmpty(avatarUrl)) {
            GlideApp.with(BaseApp.instance())
                    .asBitmap()
                    .load(avatarUrl)
                    .apply(new RequestOptions()
                            .transform(new GlideRoundTransform(30))
                    ).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(BaseApp.instance().getResources(), R.mipmap.default_avatar);
                    listener.onAvatarDownloaded(resizeImage(defaultBitmap, targetWidth, targetHeight));
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    listener.onAvatarDownloaded(resizeImage(resource, targetWidth, targetHeight));
                }
            });
        } else {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(BaseApp.instance().getResources(), R.mipmap.default_avatar);
            listener.onAvatarDownloaded(resizeImage(defaultBitmap, targetWidth, targetHeight));
        }
    }

    public static void asBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        if (context == null) return;
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .into(target);
    }

    /**
     * fragment must not be null. A detached fragment, or one without an activity, skips the load,
     * and target is never called.
     */
    public static void asBitmap(Fragment fragment, String url, SimpleTarget<Bitmap> target) {
        if (fragment.isDetached() || fragment.getActivity() == null) return;

        GlideApp.with(fragment)
                .asBitmap()
                .load(url)
                .into(target);
    }

    public static void asBitmap(Activity activity, String url, SimpleTarget<Bitmap> target) {
        if (activity == null) return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed()) return;
        } else {
            if (activity.isFinishing()) return;
        }

        GlideApp.with(activity)
                .asBitmap()
                .load(url)
                .into(target);
    }

    /**
     * No lifecycle check is done here, unlike asBitmap. The Fragment overload below checks only
     * for a missing activity, not for detachment.
     */
    public static void glideDownloadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        GlideApp.with(context)
                .asBitmap()
                .load(url)
                .into(target);
    }

    public static void glideDownloadBitmap(Fragment fragment, String url, SimpleTarget<Bitmap> target) {
        if (fragment == null || fragment.getActivity() == null) return;

        GlideApp.with(fragment)
                .asBitmap()
                .load(url)
                .into(target);
    }

    /**
     * A placeholder, an error image and a rounded transform with radius 360 are set on the request
     * before it is wrapped.
     */
    public static GlideBitmapObservable<Bitmap> downloadAvatarBitmapObservable(Context context, String avatarUrl) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .apply(new RequestOptions().transform(new GlideRoundTransform(360)));
        return new GlideBitmapObservable<>(GlideApp.with(context).asBitmap().load(avatarUrl).apply(requestOptions));
    }

    public static GlideBitmapObservable<Bitmap> downloadBitmapObservable(Context context, String url) {
        return new GlideBitmapObservable<>(GlideApp.with(context).asBitmap().load(url));
    }

    public static GlideBitmapObservable<Bitmap> downloadBitmapObservable(Fragment fragment, String url) {
        return new GlideBitmapObservable<>(GlideApp.with(fragment).asBitmap().load(url));
    }

    /**
     * 重新设置图片大小
     *
     * @param originBitmap 原始图片
     * @param newWidth     新宽度
     * @param newHeight    新高度
     *
     * @return 缩放后的图片
     */
    public static Bitmap resizeImage(Bitmap originBitmap, int newWidth, int newHeight) {
        // Each axis is scaled on its own, so the aspect ratio is not kept: resizing a 100x50
        // bitmap to 200x200 uses factors 2.0 and 4.0. The last createBitmap argument turns on
        // filtering for smoother scaling.
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(originBitmap, 0, 0, width, height, matrix, true);
    }

    public static String createQrCode(String link, int width, int height) {
        // A zero width or height falls back to 220; any other value, negative included, is passed
        // on as given.
        if (width == 0)
            width = 220;
        if (height == 0)
            height = 220;
        File dir = Storage.with(BaseApp.instance()).getExternalCacheDir();
        String dirPath = dir.getPath() + File.separator + QRCODE_DIR_NAME;
        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdir creates only this last folder level beneath the cache directory.
            file.mkdir();
        }
        String filePath = dirPath + File.separator + QRCODE_NAME;

        // When createQRImage reports failure, null is returned instead of a path.
        if (QRCodeUtil.createQRImage(link, width, height, filePath)) {
            return filePath;
        } else {
            return null;
        }
    }

    /**
     * 绘制二维码
     */
    public static Bitmap drawQrCode(Bitmap originBitmap, String link, int size, int x, int y) {
        // The QR code is square, with each side equal to size, and x and y give its top-left
        // corner on the original. If no image can be decoded, drawBitmap returns null.
        String filePath = createQrCode(link, size, size);
        Bitmap qrCode = BitmapFactory.decodeFile(filePath);
        return drawBitmap(originBitmap, qrCode, x, y);
    }

    /**
     * 绘制文字
     */
    public static Bitmap drawText(Bitmap originBitmap, String text, float x, float y, Paint paint) {
        // setFlags replaces every flag on the caller's Paint with anti-aliasing alone, so the
        // Paint that was passed in stays changed afterwards.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Bitmap newBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(originBitmap, 0, 0, paint);
        // x is where the text starts and y is its baseline, so text drawn at y = 0 falls mostly
        // above the bitmap.
        canvas.drawText(text, x, y, paint);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }

    /**
     * 绘制图片
     */
    public static Bitmap drawBitmap(Bitmap originBitmap, Bitmap otherBitmap, float x, float y) {
        // If either input is null, the result is null rather than a bitmap.
        if (originBitmap == null || otherBitmap == null) {
            return null;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap newBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(originBitmap, 0, 0, paint);
        // The overlay is drawn after the original, so it covers it. Any part beyond the original's
        // bounds is cut off, because the result keeps the original's size.
        canvas.drawBitmap(otherBitmap, x, y, paint);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }

    /**
     * 加载本地视图
     */
    public static Bitmap loadBitmapFromView(View v) {
        // A view that has not been laid out yet has zero size, so null is returned until layout
        // has happened.
        if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        } else {
            // ARGB_4444 stores 16 bits per pixel, half of ARGB_8888, at the cost of colour depth.
            Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);
            // Laying the view out at (0, 0) with its current size makes it draw from the bitmap's
            // top-left corner rather than at its offset inside the parent.
            v.layout(0, 0, v.getWidth(), v.getHeight());
            v.draw(canvas);
            return bmp;
        }
    }


    /**
     * 头像下载接口
     */
    public interface OnAvatarDownloadedListener {
        void onAvatarDownloaded(Bitmap bitmap);
    }
}
