/*
 * Builds a shareable image card from the user's account stats and hands it to WeChat or QQ.
 * shareToPlatform fetches the account, copies its fields into a ShareInfo and checks that the
 * chosen app is installed. loadAvatarAndShare then loads a rounded avatar and
 * loadBackgroundAndShare loads the background; each falls back to a bundled image on failure.
 * composeShareCard draws the avatar, user id, stats, labels and a QR code of the share link onto
 * the background. It then either returns the bitmap to a listener or saves it to a file and sends
 * it through an ACTION_SEND intent aimed at the target app's activity.
 */
package com.ch.bubuduo.helper;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.android.base.controller.BaseFragment;
import com.android.base.glide.GlideApp;
import com.android.base.glide.RoundTransformation;
import com.android.base.helper.AppHelper;
import com.android.base.helper.StorageHelper;
import com.android.base.helper.ToastHelper;
import com.android.base.util.IoUtils;
import com.android.base.util.ResultCallback;
import com.android.base.util.StringUtil;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ch.bubuduo.R;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.remote.callback.ApiCallback;
import com.ch.bubuduo.remote.model.ShareInfo;
import com.ch.bubuduo.remote.model.VmAccount;
import com.ch.bubuduo.remote.model.VmStepMessage;
import com.ch.bubuduo.remote.service.AccessKeyService;
import com.ch.bubuduofu.utils.AppFileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ShareHelper {

    /**
     * 分享到指定平台
     *
     * @param fragment
     * @param platform 平台名称
     * @param imgUrl   分享图片url
     * @param shareUrl 点击进入链接Url
     */
    public static void shareToPlatform(BaseFragment fragment, String platform, String imgUrl, String shareUrl) {
        // The account request is the first step of the chain: nothing is shared until it succeeds,
        // and a null account ends the chain without any message.
        AccessKeyService.getInstance().account().subscribe(new ApiCallback(null) {
            @Override
            public void onSuccess(Object o) {
                handleAccount((VmAccount) o);
            }

            public void handleAccount(VmAccount account) {
                if (account != null) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.calori = account.calorie;
                    shareInfo.distance = account.distance;
                    shareInfo.userHeadImg = account.photoUrl;
                    shareInfo.time = account.stepTime;
                    shareInfo.userid = account.userId;
                    shareInfo.shareH5 = shareUrl;
                    shareInfo.bgimage = imgUrl;
                    // Maps the platform name to the flag that composeShareCard reads: "wechat"
                    // gives 1, "qq" gives 3 and "qzone" gives 4, and any other name shares
                    // nothing. The listener passed is null, so the card is always saved and sent.
                    switch (platform) {
                        case "wechat":
                            //分享微信好友
                            if (AppHelper.isWechatInstalled()) {
                                loadAvatarAndShare(fragment, shareInfo, 1, null);
                            } else {
                                ToastHelper.show("未安装微信");
                            }
                            break;
                        case "qq":
                            //分享QQ好友
                            if (AppHelper.isQqInstalled()) {
                                loadAvatarAndShare(fragment, shareInfo, 3, null);
                            } else {
                                ToastHelper.show("未安装QQ");
                            }
                            break;
                        case "qzone":
                            if (AppHelper.isQqInstalled()) {
                                loadAvatarAndShare(fragment, shareInfo, 4, null);
                            } else {
                                ToastHelper.show("未安装QQ");
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * 加载头像并合成分享图
     */
    public static void loadAvatarAndShare(final BaseFragment fragment, final ShareInfo shareInfo, final int shareFlag, final ResultCallback<Bitmap> listener) {
        // Both branches end in loadBackgroundAndShare with an avatar bitmap. It is either the
        // downloaded one, sized to 50x50 and rounded, or the bundled default when the URL is empty
        // or the download fails.
        if (StringUtil.isNotEmpty(shareInfo.userHeadImg)) {
            //用户头像
            GlideApp.with(App.instance()).asBitmap().load(shareInfo.userHeadImg)
                    .apply(new RequestOptions().override(50, 50).transform(new RoundTransformation(40)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            //头像加载完成
                            loadBackgroundAndShare(fragment, shareInfo, bitmap, shareFlag, listener);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Bitmap defaultAvatar = BitmapFactory.decodeResource(App.instance().getResources(), R.mipmap.default_avatar);
                            loadBackgroundAndShare(fragment, shareInfo, defaultAvatar, shareFlag, listener);
                        }
                    });
        } else {
            Bitmap defaultAvatar = BitmapFactory.decodeResource(App.instance().getResources(), R.mipmap.default_avatar);
            loadBackgroundAndShare(fragment, shareInfo, defaultAvatar, shareFlag, listener);
        }
    }

    /**
     * 加载背景
     */
    public static void loadBackgroundAndShare(final Fragment fragment, final ShareInfo shareInfo, final Bitmap bmpAvatar, final int shareFlag, final ResultCallback<Bitmap> listener) {
        //合成新的bitmap
        if (!TextUtils.isEmpty(shareInfo.bgimage)) {
            //网络图片
            ImageLoader.load(App.instance(), shareInfo.bgimage, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    composeShareCard(fragment, shareInfo, resource, bmpAvatar, shareFlag, listener);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed download falls back to the same bundled asset that is used when
                    // bgimage is empty, so composition still goes ahead.
                    Bitmap bmp = AppHelper.loadAssetBitmap("share_default_bg.png");
                    composeShareCard(fragment, shareInfo, bmp, bmpAvatar, shareFlag, listener);
                }
            });
        } else {
            Bitmap bmp = AppHelper.loadAssetBitmap("share_default_bg.png");
            composeShareCard(fragment, shareInfo, bmp, bmpAvatar, shareFlag, listener);
        }
    }


    /**
     * 合成分享卡片
     *
     * @param bitmap      分享卡片背景图
     * @param bmpAvatar   分享卡片头像
     * @param shareFlag   分享类别（1 微信好友，3 QQ好友，4 QQ空间）
     */
    private static void composeShareCard(Fragment fragment, ShareInfo shareInfo, Bitmap bitmap, Bitmap bmpAvatar, int shareFlag, ResultCallback<Bitmap> listener) {
        // Without a background there is nothing to draw on, and without a fragment there is
        // nothing to start the share from. Either case ends the chain with no result and no
        // listener call.
        if (bitmap == null || fragment == null) {
            return;
        }
        //初始化paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //头像合成
        Bitmap avatar = ImageLoader.scale(bmpAvatar, 50, 50);
        // Each draw call returns a bitmap that is assigned back, so every later step draws onto
        // the result of the step before.
        bitmap = ImageLoader.drawBitmap(bitmap, avatar, 30, 20);
        //用户id
        paint.setTextSize(18);
        paint.setColor(Color.parseColor("#FE706C"));
        bitmap = ImageLoader.drawText(bitmap, String.valueOf(shareInfo.userid), 88, 55, paint);
        //详细信息
        VmStepMessage vmStepMessage = new VmStepMessage();
        vmStepMessage.calorie = shareInfo.calori;
        vmStepMessage.distance = shareInfo.distance;
        vmStepMessage.stepTime = shareInfo.time;
        paint.setTextSize(20);
        paint.setColor(Color.parseColor("#FFFFFF"));
        // The values at y 106 and their 13-size labels at y 138 share three columns: distance,
        // time and calories, from left to right.
        bitmap = ImageLoader.drawText(bitmap, vmStepMessage.getDistanceText(), 46, 106, paint);
        bitmap = ImageLoader.drawText(bitmap, vmStepMessage.getStepTimeText(), 151, 106, paint);
        bitmap = ImageLoader.drawText(bitmap, vmStepMessage.getCalorieText(), 268, 106, paint);
        paint.setTextSize(13);
        bitmap = ImageLoader.drawText(bitmap, "步行里程", 54, 138, paint);
        bitmap = ImageLoader.drawText(bitmap, "步行时间", 162, 138, paint);
        bitmap = ImageLoader.drawText(bitmap, "卡路里", 276, 138, paint);
        //二维码合成
        bitmap = ImageLoader.drawQrCode(bitmap, shareInfo.shareH5, 110, 237, 443);
        //分享
        if (listener != null) {
            listener.onResult(bitmap);
            return;
        }
        // Flags 3 and 4 send the same intent to the same QQ activity. Every share here is saved
        // with type 0, so each new card replaces the previous file.
        switch (shareFlag) {
            case 1:
                shareImageToWechat(fragment, saveShareImage(bitmap, 0));
                break;
            case 3:
                shareImageToQq(fragment, saveShareImage(bitmap, 0));
                break;
            case 4:
                shareImageToQq(fragment, saveShareImage(bitmap, 0));
                break;
        }
    }

    // 分享图片到微信好友
    public static void shareImageToWechat(Fragment fragment, File f) {
        startShareIntent(fragment, f, getWechatComponent());
    }

    // 分享图片到QQ好友
    public static void shareImageToQq(Fragment fragment, File f) {
        startShareIntent(fragment, f, getQqComponent());
    }

    // 获取Activity的ComponetName。例如微信Activity的ComponetName为：ComponentName{com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI}
    public static ComponentName getWechatComponent() {
        // An explicit component sends the intent straight to this activity with no chooser;
        // starting it throws ActivityNotFoundException if that app or activity is absent.
        return new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
    }

    // 获取Activity的ComponetName。例如QQ Activity的ComponetName为：ComponentName{com.tencent.mobileqq/com.tencent.mobileqq.activity.JumpActivity}
    public static ComponentName getQqComponent() {
        return new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
    }

    // 开始分享
    public static void startShareIntent(Fragment fragment, File f, ComponentName componentName) {
        // A null or detached fragment, or a file that could not be saved, returns quietly, and no
        // intent is sent.
        if (fragment == null || !fragment.isAdded() || f == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);

        Uri uri;

        // >=7.0 需要通过FileProvider处理URI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the receiving app open the content URI. The authority passed is
            // the provider class's full name, which must match the authority declared for that
            // provider.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(App.instance().getApplicationContext(),
                    AppFileProvider.class.getName(),
                    f);
        } else {
            // Below Android 7.0 a plain file URI is passed instead.
            uri = Uri.fromFile(f);
        }
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // 配置应用信息
        intent.setComponent(componentName);

        // Request code 101 is the value the fragment's onActivityResult receives when the share
        // activity returns.
        fragment.startActivityForResult(intent, 101);
    }

    /**
     * 保存图片
     */
    public static File saveShareImage(Bitmap bitmap, int type) {
        FileOutputStream foShare = null;
        // Cards are kept in a sharePic folder under the app's storage root; mkdir creates only
        // that last folder, so the root must already exist.
        String fileDir = StorageHelper.with(App.instance()).getRootDir().getPath() + File.separator + "sharePic";
        File dirShare = new File(fileDir);
        if (!dirShare.exists()) {
            dirShare.mkdir();
        }
        //分享图片
        File fileShare = new File(fileDir + File.separator + "share_" + type + ".png");
        try {
            // Opening the stream truncates any earlier file. A null bitmap leaves an empty file.
            // On FileNotFoundException the user is told, and null is returned.
            foShare = new FileOutputStream(fileShare);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, foShare);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastHelper.show("分享失败");
            return null;
        } finally {
            // Closed in finally, so the stream is released both on success and after the not-found
            // failure.
            IoUtils.closeQuietly(foShare);
        }
        return fileShare;
    }
}
