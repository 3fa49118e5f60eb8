/*
 * Checks registration in FragmentReg. A valid form is posted to the GoogleDocsStandIn server, the
 * profile is saved in default SharedPreferences, and MainActivity opens. A too-short field shows
 * its toast without posting, and a failed or refused post shows an error and saves nothing. An
 * already saved profile skips the form entirely.
 */
package com.mellatix.foodzone.order.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

	/**
	 * Launches a fresh FragmentReg, fills every field with fixed values (only the mobile varies),
	 * and taps Register.
	 */
	private FragmentReg fill(String mobile) {
		FragmentReg reg = Robolectric.buildActivity(FragmentReg.class).setup().get();
		((EditText) reg.findViewById(R.id.redtname)).setText("Asha Rao");
		((EditText) reg.findViewById(R.id.redtmobile)).setText(mobile);
		((EditText) reg.findViewById(R.id.redtemailid)).setText("asha@example.com");
		((EditText) reg.findViewById(R.id.redtaddress)).setText("12 Lake Road");
		((EditText) reg.findViewById(R.id.redtcity)).setText("Pune");
		((EditText) reg.findViewById(R.id.redtpincode)).setText("411001");
		reg.findViewById(R.id.rbtnregister).performClick();
		return reg;
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static void assertOpensMain(FragmentReg reg) {
		// Success means MainActivity was started and FragmentReg is finishing.
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(reg.isFinishing());
	}

	@Test
	public void registerPostsTheFormSavesTheProfileAndOpensMain() throws Exception {
		// Counts responses before filling the form, so the new post is found by index whatever
		// earlier tests posted to the shared server.
		int before = docs.responses().size();
		// The mobile has spaces around it; the posted and saved values come out trimmed.
		FragmentReg reg = fill(" 5550001111 ");
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("Register Successfully.", ShadowToast.getTextOfLatestToast());
		List<String> posted = docs.responses().get(before);
		assertEquals(Arrays.asList("Asha Rao", "5550001111", "asha@example.com", "12 Lake Road",
				"Pune", "411001"), posted.subList(1, 7));
		assertEquals(8, posted.size());
		assertEquals("5550001111", prefs().getString(Apputils.MOBILE_PREFERENCE, ""));
		assertEquals("Pune", prefs().getString(Apputils.CITY_PREFERENCE, ""));
		assertOpensMain(reg);
	}

	@Test
	public void aShortFieldShowsItsToastAndPostsNothing() {
		int before = docs.responses().size();
		FragmentReg reg = fill("555000");

		assertEquals("Invalid Mobile No", ShadowToast.getTextOfLatestToast());
		// An unchanged count shows validation stopped before anything was posted.
		assertEquals(before, docs.responses().size());
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	/** Registers and checks that the post's failure is shown and nothing is saved or opened. */
	private void assertRegisterFails() throws Exception {
		FragmentReg reg = fill("5550001111");
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("Error To Register.", ShadowToast.getTextOfLatestToast());
		// The mobile is still empty, so the profile is saved only after a successful post.
		assertEquals("", prefs().getString(Apputils.MOBILE_PREFERENCE, ""));
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void aPostThatFailsSavesNothing() throws Exception {
		withDocsDown(this::assertRegisterFails);
	}

	@Test
	public void aRefusedPostSavesNothing() throws Exception {
		// The server stays reachable but refuses the post, which is a different failure from a
		// stopped server. The finally block restores acceptance for later tests.
		docs.setAcceptingResponses(false);
		try {
			assertRegisterFails();
		} finally {
			docs.setAcceptingResponses(true);
		}
	}

	@Test
	public void aSavedProfileGoesStraightToMain() {
		prefs().edit().putString(Apputils.NAME_PREFERENCE, "Asha Rao")
				.putString(Apputils.MOBILE_PREFERENCE, "5550001111")
				.putString(Apputils.EMAIL_PREFERENCE, "asha@example.com")
				.putString(Apputils.ADDRESS_PREFERENCE, "12 Lake Road")
				.putString(Apputils.CITY_PREFERENCE, "Pune")
				.putString(Apputils.PINCODE_PREFERENCE, "411001").commit();

		// With all six profile values already saved, launching FragmentReg goes straight to
		// MainActivity without any tap.
		assertOpensMain(Robolectric.buildActivity(FragmentReg.class).setup().get());
	}
}
