/*
 * Opens the FAQ and then the About us item from the main screen's menu. It checks that each opens
 * a Class_Text screen with the right toolbar title and that its WebView loads the matching page.
 */
package com.quareto.cashon;

import android.webkit.WebView;
import android.widget.TextView;

import com.quareto.cashon.activity.Class_Text;
import com.quareto.cashon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaqAboutTest {

    @Test
    public void faqAndAbout() throws Exception {
        MainActivity main = FeedbackTest.mainScreen("device-faq");
        FeedbackTest.menu(main, R.id.menufaq);
        // Both items open the same Class_Text screen, so only the title and the loaded URL tell
        // the two apart.
        Class_Text faq = (Class_Text) Host.next(main, 5000);
        assertEquals("FAQ", ((TextView) faq.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("https://rewards.example/app/app_html_pages/faq.html",
                shadowOf((WebView) faq.findViewById(R.id.faq_about)).getLastLoadedUrl());

        // The second pick is made on main again, with the FAQ screen left open.
        FeedbackTest.menu(main, R.id.menuaboutus);
        Class_Text about = (Class_Text) Host.next(main, 5000);
        assertEquals("About us", ((TextView) about.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("https://rewards.example/app/app_html_pages/about.html",
                shadowOf((WebView) about.findViewById(R.id.faq_about)).getLastLoadedUrl());
    }
}
