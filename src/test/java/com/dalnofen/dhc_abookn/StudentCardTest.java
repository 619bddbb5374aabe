/*
 * Tests the ID card screen that the main screen's card button opens, for a student and a staff
 * member. The card helper presses the button, follows the screen it starts and waits until the
 * 90×120 placeholder photo is in place, using photoShown as the condition it polls. The qr helper
 * reads the pixels of the qrimage bitmap and decodes them with ZXing's QRCodeReader, so the checks
 * compare decoded text, not images. The QR test moves the main looper by hand with idleFor and
 * adds real sleeps, so the wall-clock second changes between readings.
 */
package com.dalnofen.dhc_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The student / ID card, opened with the card button of the main screen. */
public class StudentCardTest extends AppTest {
	/** Logs in, presses the card button (checking its label) and returns the card with its photo shown. */
	static studentcard card(AppStart app, String label) throws Exception {
		// The label tells the kind of card: the two tests pass 학생증 for a student and 신분증 for
		// staff.
		Button menua = app.top().findViewById(R.id.menuabtn);
		assertEquals(View.VISIBLE, menua.getVisibility());
		assertEquals(label, menua.getText().toString());
		menua.performClick();
		studentcard card = (studentcard) app.follow();
		ImageView photo = card.findViewById(R.id.profileimage);
		// The photo arrives after the screen opens, so callers wait here before reading anything
		// from the card.
		waitFor(() -> photoShown(photo));
		return card;
	}

	/** The replacement's placeholder photo (90×120) is in the view. */
	static boolean photoShown(ImageView v) {
		// Any other drawable, including none after setImageDrawable(null), makes this false, so it
		// also serves as "not loaded yet".
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 90
				&& ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight() == 120;
	}

	/** The text of the QR code in the card's qrimage. */
	static String qr(studentcard card) throws Exception {
		Bitmap b = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrimage)).getDrawable()).getBitmap();
		// getPixels fills px row by row with a stride equal to the width, so the array needs
		// width×height entries; for example, a 200×200 bitmap needs 40000 ints.
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// decode throws when it finds no QR in the bitmap, which fails the calling test instead of
		// returning a value.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	@Test
	public void studentOpensTheCard() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		studentcard card = card(app, "학생증");
		assertEquals("김민준", text(card, R.id.nametext));
		assertEquals("stud1", text(card, R.id.snumtext));
		assertEquals("컴퓨터공학과", text(card, R.id.sosoktext));
		assertEquals("학과", text(card, R.id.sosoktext1));
		assertEquals("학번", text(card, R.id.snumtext1));
		assertEquals("위 사람은 대구보건대학교 학생임을 증명합니다.", text(card, R.id.maintext));
		Application ctx = RuntimeEnvironment.getApplication();
		// Opening the card starts CardService, and this reads the next started service that the
		// application shadow recorded.
		assertEquals(CardService.class.getName(), shadowOf(ctx).getNextStartedService().getComponent().getClassName());

		ImageView photo = card.findViewById(R.id.profileimage);
		// Clearing the drawable and then clicking the photo checks that a click loads the photo
		// again.
		photo.setImageDrawable(null);
		photo.performClick();
		waitFor(() -> photoShown(photo));

		card.onBackPressed();
		assertTrue(card.isFinishing());
		app.back();
		// Leaving the card stops the same service.
		assertEquals(CardService.class.getName(), shadowOf(ctx).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void staffMemberOpensTheCard() throws Exception {
		AppStart app = loggedIn("staff1", "staff1pw");
		studentcard card = card(app, "신분증");
		assertEquals("정하늘", text(card, R.id.nametext));
		assertEquals("staff1", text(card, R.id.snumtext));
		assertEquals("학사지원팀", text(card, R.id.sosoktext));
		assertEquals("부서", text(card, R.id.sosoktext1));
		assertEquals("사번", text(card, R.id.snumtext1));
		assertEquals("위 사람은 대구보건대학교 교직원임을 증명합니다.", text(card, R.id.maintext));
	}

	/** The QR shows the plain id, from a second later the encrypted "id:yyyyMMddHHmmss" of each second, and stops
	 *  renewing while the card is paused. */
	@Test
	public void qrHoldsTheEncryptedIdAndTimeRenewedEachSecond() throws Exception {
		AppStart app = loggedIn("stud1", "stud1pw");
		studentcard card = card(app, "학생증");
		assertEquals("stud1", qr(card));

		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
		// Advancing the looper clock by one second runs the timed renewal; before it, the QR holds
		// the plain id.
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
		String first = Kisa_seed_cbc_Util.getOriginalString3(qr(card));
		assertTrue(first, first.matches("stud1:\\d{14}"));
		// substring(6) skips "stud1:", which is six characters, and leaves the 14-digit stamp; it
		// must lie within 3 seconds of the current time.
		assertTrue(first, Math.abs(f.parse(first.substring(6)).getTime() - System.currentTimeMillis()) < 3000);

		// The stamp follows real time and idleFor moves only the looper clock, so a real sleep is
		// needed to reach a later second; compareTo works because fixed-width yyyyMMddHHmmss
		// stamps sort as text.
		Thread.sleep(1000);
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
		String second = Kisa_seed_cbc_Util.getOriginalString3(qr(card));
		assertTrue(second, second.matches("stud1:\\d{14}") && second.compareTo(first) > 0);

		String shown = qr(card);
		// The top screen is the card, and pausing it should halt renewal, so the decoded text must
		// still equal shown after both kinds of time pass.
		app.stack.get(app.stack.size() - 1).pause();
		Thread.sleep(1000);
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(2));
		assertEquals(shown, qr(card));
	}
}
