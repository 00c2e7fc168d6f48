/*
 * Checks SplashDialog2 in its two uses. As the consent dialog AppActivity shows at start, its
 * agreement and privacy links open a web overlay. It also serves as the pages that
 * SysTools.showAgree and showPrivacy open.
 */
package com.braveno.blindbox.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.braveno.blindbox.AppActivity;
import com.braveno.blindbox.R;
import com.braveno.blindbox.SysTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashDialog2Test {

    @Before
    public void start() {
        Robolectric.setupActivity(AppActivity.class);
    }

    @Test
    public void consentLinksOpenTheOverlayAndBackKeepsTheDialog() {
        SplashDialog2 dialog = SplashDialog2.dialog2;
        TextView content = dialog.findViewById(R.id.tv_content);
        View overlay = dialog.findViewById(R.id.webViewparent);
        // The web overlay starts hidden. Each link click has to load the matching path into the
        // WebView and show the overlay, and wb_confirm hides it again while the dialog stays open.
        assertEquals(View.GONE, overlay.getVisibility());

        clickLink(content, "用户协议");
        assertEquals(dialog.agreePath, loadedUrl(dialog));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        dialog.findViewById(R.id.wb_confirm).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(dialog.isShowing());

        clickLink(content, "隐私政策");
        assertEquals(dialog.privacyPath, loadedUrl(dialog));

        // A full back press is sent, key down then key up, and the dialog is expected to stay
        // showing, so back does not dismiss the consent.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void agreementAndPrivacyPagesLoadAndClose() {
        SysTools.showAgree();
        SplashDialog2 page = (SplashDialog2) ShadowDialog.getLatestDialog();
        // In page mode the agreement frame is hidden and the page loads at once. Its confirm
        // button closes the whole dialog rather than an overlay.
        assertEquals(View.GONE, page.findViewById(R.id.agreeFrame).getVisibility());
        assertEquals(page.agreePath, loadedUrl(page));
        page.findViewById(R.id.wb_confirm).performClick();
        assertFalse(page.isShowing());

        SysTools.showPrivacy();
        page = (SplashDialog2) ShadowDialog.getLatestDialog();
        assertEquals(page.privacyPath, loadedUrl(page));
    }

    /**
     * Finds the single clickable span covering the word and checks that it starts and ends exactly
     * at the word, so a span covering more or less text fails the test. It then fires the span as
     * a tap would.
     */
    private static void clickLink(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(word);
        ClickableSpan[] spans = text.getSpans(start, start + word.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + word.length(), text.getSpanEnd(spans[0]));
        spans[0].onClick(view);
    }

    private static String loadedUrl(SplashDialog2 dialog) {
        // Reads the last URL recorded by Robolectric's WebView shadow, since the shadow records
        // loads instead of rendering pages.
        return shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
