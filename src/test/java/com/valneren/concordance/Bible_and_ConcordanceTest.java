/*
 * Robolectric tests that check what the reader shows as a user clicks through it: the trial
 * notice, the chapter verse list, one verse's words and the entry for a tapped word. Every step
 * goes through press or pick, which idle the main looper so posted work runs before the asserts.
 * The open helper chains continue, book, chapter and go in that order. Each test begins from a
 * freshly built activity.
 */
package com.valneren.concordance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.Spinner;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Drives the reader as a user would: buttons pressed, books and chapters picked with the spinners. */
@RunWith(RobolectricTestRunner.class)
public class Bible_and_ConcordanceTest {
	/**
	 * Rebuilt before every test, so each test starts on the first screen showing the trial notice.
	 */
	Bible_and_Concordance app;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so its views exist before
		// any test touches them.
		app = Robolectric.buildActivity(Bible_and_Concordance.class).setup().get();
	}

	void press(Button button) {
		button.performClick();
		// Idling 200 ms runs whatever the click posted to the main looper; without it the asserts
		// would read the old screen.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	void pick(Spinner spinner, int position) {
		// Passing false sets the selection without animation; the idle after it lets the selection
		// listener run.
		spinner.setSelection(position, false);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	/**
	 * The book index is a zero-based spinner position and the chapter is one-based, so open(1, 20)
	 * picks position 1 (Exodus) and chapter position 19. The book goes first because picking
	 * another book resets the chapter to position 0.
	 */
	void open(int book, int chapter) {
		press(app.continueButton);
		pick(app.book, book);
		pick(app.chap, chapter - 1);
		press(app.goButton);
	}

	/**
	 * The index is zero-based, but the text starts with the one-based verse number; verse(0)
	 * begins "1 ".
	 */
	String verse(int index) {
		return app.verseButtons.elementAt(index).getText().toString();
	}

	@Test
	public void startShowsTrialNotice() {
		assertTrue(((Button) app.trialLayout.getChildAt(0)).getText().toString()
				.startsWith("Thankyou for trying my KJV Bible and Concordance!"));
		assertEquals("Click Here to Continue", app.continueButton.getText().toString());
	}

	@Test
	public void continueShowsGenesisOne() {
		press(app.continueButton);
		// Continue alone lands on Genesis 1, with 31 verses, two books and 50 chapters.
		assertEquals(31, app.verseButtons.size());
		assertEquals("1 In the beginning God created the heaven and the earth.", verse(0));
		assertEquals(2, app.book.getCount());
		assertEquals("Exodus", app.book.getItemAtPosition(1));
		assertEquals(50, app.chap.getCount());
	}

	@Test
	public void goShowsPickedChapter() {
		open(1, 20);
		assertEquals(40, app.chap.getCount());
		assertEquals(26, app.verseButtons.size());
		assertEquals("3 Thou shalt have no other gods before me.", verse(2));
	}

	@Test
	public void sameBookKeepsChapterOtherBookStartsAtOne() {
		open(0, 5);
		// Chapter 5 sits at position 4.
		assertEquals(4, app.chap.getSelectedItemPosition());
		pick(app.book, 1);
		assertEquals(0, app.chap.getSelectedItemPosition());
		press(app.goButton);
		assertTrue(verse(0).startsWith("1 Now these are the names of the children of Israel"));
	}

	@Test
	public void tapVerseShowsItsWords() {
		press(app.continueButton);
		press(app.verseButtons.elementAt(0));
		assertEquals(verse(0), app.mainButton.getText().toString());
		// Each word button reads the word, three spaces, then its number.
		assertEquals(6, app.wordButtons.size());
		assertEquals("beginning   H7225", app.wordButtons.elementAt(0).getText().toString());
		assertEquals("earth   H776", app.wordButtons.elementAt(5).getText().toString());
	}

	@Test
	public void nextAndLastVerseStepThroughChapter() {
		press(app.continueButton);
		// Verse 5 is index 4: next goes to index 5, and two backs go to index 3.
		press(app.verseButtons.elementAt(4));
		press(app.concContinueButton);
		assertEquals(verse(5), app.mainButton.getText().toString());
		press(app.concBackButton);
		press(app.concBackButton);
		assertEquals(verse(3), app.mainButton.getText().toString());
	}

	@Test
	public void noLastOnFirstVerseNoNextOnLast() {
		press(app.continueButton);
		press(app.verseButtons.elementAt(0));
		// A null parent means the button has been taken out of the layout, not just hidden.
		assertNull(app.concBackButton.getParent());
		assertNotNull(app.concContinueButton.getParent());
		press(app.mainButton);
		// Index 30 is the last of Genesis 1's 31 verses.
		press(app.verseButtons.elementAt(30));
		assertNull(app.concContinueButton.getParent());
		assertNotNull(app.concBackButton.getParent());
	}

	@Test
	public void tapWordShowsItsEntry() {
		press(app.continueButton);
		press(app.verseButtons.elementAt(0));
		press(app.wordButtons.elementAt(0));
		String entry = app.textArea.getText().toString();
		assertTrue(entry.startsWith("S 7225\n  r\u00ea'sh\u00eeyth ray-sheeth'\n"));
		assertTrue(entry.endsWith("principal thing.\n"));
	}

	@Test
	public void entryComesFromItsOwnPageOrIsMissing() {
		press(app.continueButton);
		press(app.verseButtons.elementAt(0));
		press(app.wordButtons.elementAt(1));
		assertTrue(app.textArea.getText().toString().startsWith("S 430\n  'el\u00f4h\u00eeym el-o-heem'\n"));
		// Changing the stored link proves each tap reads concLinks anew; number 8800 finds no
		// entry, so the error text shows.
		app.concLinks.set(1, new wordAndNumber("none", 8800));
		press(app.wordButtons.elementAt(1));
		assertTrue(app.textArea.getText().toString().startsWith("oooh noes! something went wrong..."));
	}

	@Test
	public void singleDigitNumberShowsOnlyItsEntry() {
		open(0, 2);
		press(app.verseButtons.elementAt(23));
		assertEquals("father   H1", app.wordButtons.elementAt(3).getText().toString());
		press(app.wordButtons.elementAt(3));
		String entry = app.textArea.getText().toString();
		assertTrue(entry.startsWith("S 1\n"));
		// A single piece after splitting on "\nS " means no second entry header follows the one
		// for 1.
		assertEquals(1, entry.split("\nS ").length);
	}

	@Test
	public void tapVerseOnTopReturnsToChapter() {
		open(1, 20);
		press(app.verseButtons.elementAt(2));
		// Tapping the verse shown on top goes back to the same chapter, still Exodus 20.
		press(app.mainButton);
		assertEquals(26, app.verseButtons.size());
		assertEquals("3 Thou shalt have no other gods before me.", verse(2));
	}
}
