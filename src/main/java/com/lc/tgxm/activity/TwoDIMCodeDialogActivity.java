/*
 * Builds a dialog-like screen in code: a white card centred on a half-transparent black backdrop.
 * The card holds a title, the QR image and a hint. onCreate encodes the invite link with ZXing
 * into qrBitmap. A long press on the image writes that same bitmap to a file named after the user
 * id. If encoding fails, qrBitmap stays null and the long press saves nothing.
 */
package com.lc.tgxm.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.conn.Conn;
import com.fenrilio.helper.util.UtilToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the signed-in user's QR code (the invite link carrying the user id) on a dimmed screen,
 * like a dialog: a tap outside the card closes it, a long press on the code saves it as a PNG
 * under Conn.PATH_PIC. MyFragment only starts it for a signed-in user.
 */
public class TwoDIMCodeDialogActivity extends BaseActivity {

    /**
     * Side length in pixels requested from the encoder. The resulting bitmap is scaled into the
     * 240 dp image view.
     */
    private static final int QR_SIZE = 600;

    private Bitmap qrBitmap;
    /**
     * Read once. It is used both in the encoded link and in the saved file name.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = BaseApplication.BasePreferences.getUserId();

        FrameLayout root = new FrameLayout(this);
        // ARGB 0x80000000 is black at half opacity, which dims the screen underneath.
        root.setBackgroundColor(0x80000000);
        // Any tap that reaches the backdrop closes the screen.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setBackgroundColor(Color.WHITE);
        // For example, 20 dp is 40 px at density 2.0.
        int padding = dp(20);
        card.setPadding(padding, padding, padding, padding);
        // Clicks on the card must not reach the backdrop, which closes the screen.
        card.setClickable(true);

        TextView title = new TextView(this);
        title.setText("我的二维码");
        title.setTextColor(0xff333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        card.addView(title);

        ImageView codeView = new ImageView(this);
        // The code is shown 240 dp square, whatever the bitmap's pixel size.
        LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(dp(240), dp(240));
        codeParams.topMargin = dp(16);
        card.addView(codeView, codeParams);

        TextView hint = new TextView(this);
        hint.setText("长按保存二维码");
        hint.setTextColor(0xff999999);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintParams.topMargin = dp(12);
        card.addView(hint, hintParams);

        root.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        try {
            // The content is Conn.SHAREURL followed by "?uid=" and the id. A user id of 42 gives
            // the link ending in "?uid=42".
            qrBitmap = createQRCode(Conn.SHAREURL + "?uid=" + userId, QR_SIZE);
            codeView.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            // The screen stays open without a code, and qrBitmap remains null.
            e.printStackTrace();
            UtilToast.show(this, "二维码生成失败");
        }
        // Set even when encoding failed. saveQRCode then returns at once.
        codeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveQRCode();
                return true;
            }
        });
    }

    /**
     * Black-on-white QR code of content, size pixels square, with a one-module margin.
     */
    private Bitmap createQRCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII characters in the link be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone one module wide, narrower than the encoder's default.
        hints.put(EncodeHintType.MARGIN, 1);
        // Modules are scaled up to fill the requested square. If the content needs more modules
        // than fit, the matrix can come out larger than size.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // The size is read back from the matrix rather than assumed to be QR_SIZE, because the
        // encoder may enlarge it.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: with width 600, the module at x 5, y 2 goes to index 2 * 600 +
                // 5 = 1205.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for black and
        // white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private void saveQRCode() {
        if (qrBitmap == null) {
            return;
        }
        File dir = new File(Conn.PATH_PIC);
        // The name depends only on the user id, so saving again overwrites the same file.
        File file = new File(dir, "qrcode_" + userId + ".png");
        FileOutputStream out = null;
        try {
            // A directory that cannot be created takes the catch path and shows the failure toast.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new Exception("mkdirs " + dir);
            }
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            UtilToast.show(this, "已保存到" + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            UtilToast.show(this, "保存失败");
        } finally {
            // The stream is closed whether or not the write succeeded. A failing close is only
            // logged.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Converts dp to pixels with the display density, truncating any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
