/*
 * Walks tab 3: each of five rows must open the web page screen under the row's title, showing the
 * service's page with JavaScript off, and the back button must return to the info screen; the last
 * row instead sends an e-mail intent through the system chooser.
 */
package com.evdator.online_coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrovik.onlinecoach.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Mehr: pages from the web service under their row's title, and the e-mail chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTest extends AppTestBase {

	@Test
	public void eachRowOpensItsPageUnderItsTitle() {
		launch();
		openTab(3);
		// The three arrays are matched by index, so a row added to one needs its title and its
		// page heading added to the other two.
		int[] rows = {R.id.txtWebsite, R.id.txtFeedback, R.id.txtHilfe, R.id.txtImpre, R.id.txtUnsere};
		String[] titles = {"Website besuchen", "Feedback", "Hilfe", "Impressum", "Unsere Partner"};
		String[] pages = {"<h1>Willkommen</h1>", "<h1>Feedback</h1>", "<h1>Hilfe</h1>", "<h1>Impressum</h1>", "<h1>Unsere Partner</h1>"};
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			assertTrue(screen() instanceof OC_Website_Activity);
			assertEquals(titles[i], ((TextView) find(R.id.txtHeader)).getText().toString());
			// Reads the HTML last passed to loadDataWithBaseURL; a page loaded any other way
			// leaves this record null and the test fails here.
			String html = shadowOf((WebView) find(R.id.webView)).getLastLoadDataWithBaseURL().data;
			assertTrue(html, html.contains(pages[i]));
			assertFalse(((WebView) find(R.id.webView)).getSettings().getJavaScriptEnabled());
			click(R.id.btnLeft);
			assertTrue(screen() instanceof OC_Info_Activity);
		}
	}

	@Test
	public void weitereStartsAnEmailChooser() {
		launch();
		openTab(3);
		click(R.id.txtWeitere);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("online-coach App", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Ich benutze die"));
	}
}
