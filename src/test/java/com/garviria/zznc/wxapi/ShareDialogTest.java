package com.garviria.zznc.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garviria.zznc.R;
import com.garviria.zznc.Ui;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Bitmap noise(int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        return bitmap;
    }

    @Test
    public void shareToFriendsSendsTheWebPageWithASmallThumbnail() throws IOException {
        File image = folder.newFile("cover.png");
        try (OutputStream out = new FileOutputStream(image)) {
            noise(300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<BaseReq> sent = WeChat.recordRequests();
        ShareDialog dialog = new ShareDialog(Robolectric.setupActivity(Activity.class));
        dialog.configShareWeb("https://qa-web.app.example/app?_token=#/recommend/1", "标题", "摘要", Uri.fromFile(image).toString());
        dialog.show();
        dialog.findViewById(R.id.tv_share_friends).performClick();
        assertTrue(dialog.findViewById(R.id.tv_loading).isShown());

        Ui.until(() -> !sent.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://qa-web.app.example/app?_token=#/recommend/1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("标题", req.message.title);
        assertEquals("摘要", req.message.description);
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length < 32 * 1024);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelDismisses() {
        ShareDialog dialog = new ShareDialog(Robolectric.setupActivity(Activity.class));
        dialog.show();
        dialog.findViewById(R.id.btn_share_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bitmap2BytesKeepsSmallImagesAsPngAndSqueezesLargeOnesAsJpeg() {
        byte[] small = ShareDialog.bitmap2Bytes(noise(20), 32 * 1024);
        assertEquals((byte) 0x89, small[0]);
        assertEquals('P', small[1]);

        byte[] large = ShareDialog.bitmap2Bytes(noise(300), 32 * 1024);
        assertEquals((byte) 0xFF, large[0]);
        assertEquals((byte) 0xD8, large[1]);
        assertTrue(large.length < 32 * 1024);
        assertTrue(ShareDialog.bitmap2Bytes(noise(600), 32 * 1024).length < 32 * 1024);
    }
}
