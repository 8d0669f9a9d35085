/*
 * Each share builds a WXMediaMessage and ends in sendReq, which wraps it in a request for the
 * chosen scene and passes it to the WeChat API held by LatteWeChat. Webpage and mini program
 * shares go through send, which runs on the thread pool so that the blocking Glide fetch of the
 * cover stays off the caller's thread. Image shares are sent at once, with a thumbnail made from
 * the bitmap itself.
 */
package mall.orange.ui.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;

import mall.orange.ui.manager.ActivityManager;
import mall.orange.ui.manager.ThreadPoolManager;
import mall.orange.ui.pay.wechat.LatteWeChat;

/**
 * 微信分享. The cover image is fetched on the thread pool for the card's thumbnail (a card is
 * still sent without one when it cannot be fetched), then the request goes to WeChat.
 */
public class ShareUtil {

    /**
     * Both cover thumbnails and image thumbnails are scaled to this square before JPEG encoding at
     * quality 85.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 分享网页到朋友圈
     */
    public static void shareWechatToFriends(String title, String coverUrl, String content, String url) {
        shareWebpage(title, coverUrl, content, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 分享网页给微信好友
     */
    public static void shareWechatToSession(String title, String coverUrl, String content, String url) {
        shareWebpage(title, coverUrl, content, url, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享小程序卡片给微信好友; webpageUrl opens on WeChat versions without mini programs.
     */
    public static void shareMini(String title, String coverUrl, String path, String webpageUrl) {
        MMKV kv = MMKV.defaultMMKV();
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = webpageUrl;
        // The mini program id is read from MMKV under WX_USERNAME; if it was never stored,
        // decodeString gives null.
        mini.userName = kv.decodeString("WX_USERNAME");
        mini.path = path;
        // The program type comes from LatteWeChat, so every mini program share uses whatever type
        // it reports.
        mini.miniprogramType = LatteWeChat.getMiniProgramType();
        WXMediaMessage message = new WXMediaMessage(mini);
        message.title = title;
        send(message, coverUrl, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享图片给微信好友
     */
    public static void shareBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // This thumbnail is built on the caller's thread, unlike the cover thumbnails that send
        // builds on the pool.
        message.thumbData = thumb(bitmap);
        sendReq(message, SendMessageToWX.Req.WXSceneSession);
    }

    private static void shareWebpage(String title, String coverUrl, String content, String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = content;
        send(message, coverUrl, scene);
    }

    private static void send(WXMediaMessage message, String coverUrl, int scene) {
        ThreadPoolManager.getInstance().execute(() -> {
            // With no cover URL no fetch is tried and the message goes out without thumbData.
            if (!TextUtils.isEmpty(coverUrl)) {
                try {
                    // The application context is used because this runs on a pool thread with no
                    // activity to tie the request to; submit(...).get() blocks that thread until
                    // the bitmap arrives or the load throws.
                    Bitmap cover = Glide.with(ActivityManager.getInstance().getApplication())
                            .asBitmap().load(coverUrl).submit(THUMB_SIZE, THUMB_SIZE).get();
                    message.thumbData = thumb(cover);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after the fetch has ended either way, so the request is always sent from the
            // pool thread.
            sendReq(message, scene);
        });
    }

    private static void sendReq(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is built from the current time in milliseconds, so each request gets
        // its own label.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        LatteWeChat.getInstance().getWXAPI().sendReq(req);
    }

    /**
     * A small JPEG of the bitmap for the card's thumbnail
     */
    private static byte[] thumb(Bitmap bitmap) {
        // The bitmap is scaled to a fixed square without keeping its aspect ratio, so a 300x150
        // cover becomes 150x150.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
