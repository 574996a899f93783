/*
 * Builds an Android activity whose whole interface is made in code: a notice screen, a chapter
 * screen where book and chapter spinners pick a raw text resource that is parsed into one button
 * per verse, and a per-verse screen with one button per tagged word that loads entries from a
 * numbered raw resource. Each screen builder sets CURRENT_VIEW first, and onClick uses it to
 * decide which buttons to react to. Parsing stores each verse's word/number pairs in container at
 * the same index as that verse's button in verseButtons, and the verse screen reads both by that
 * shared index. The stream fields is, bis and dis are reused by both readers.
 */
package com.valneren.concordance;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Serves as the only listener for clicks and spinner selections; handlers tell sources apart by
 * comparing the view or adapter with the fields that hold them.
 */
public class Bible_and_Concordance extends Activity implements View.OnClickListener,
AdapterView.OnItemSelectedListener {
	LinearLayout background;
	Spinner book, chap;
	TextView chapterView, conView;
	Button goButton, continueButton, exitButton, optionsButton, mainButton, concContinueButton, concBackButton;
	InputStream is = null;
	BufferedInputStream bis = null;
	DataInputStream dis = null;
	String[] books;
	String name = "Genesis";
	/**
	 * bookNum is a 0-based index into books and the chapter table, while chapter is 1-based;
	 * oldBook holds the previous bookNum so onItemSelected can tell whether the book changed.
	 */
	int chapter = 1, chapters = 0, bookNum = 0, oldBook = 0, CURRENT_VIEW = 1, character;
	int currentVerse = 1;
	LinearLayout trialLayout, concView;
	String chapterText = "";
	String line;
	String wtfis = new String(), wrong = new String();
	TextView textArea;
	/**
	 * writeChapter drives the reader in loadNewInfo: 0 while looking for the chapter heading, 1
	 * while turning lines into verses, and 2 stops the loop.
	 */
	int writeChapter = 0, writeConcordance = 0;
	/**
	 * Holds one Vector of wordAndNumber per verse, kept parallel to verseButtons.
	 */
	Vector<Vector> container = new Vector<Vector>();
	Vector<Button> verseButtons, wordButtons;
	Vector<wordAndNumber> concLinks = new Vector<wordAndNumber>();
	Vector<Integer> concLocation = new Vector<Integer>();

	/**
	 * Screen identifiers that CURRENT_VIEW is compared against in onClick.
	 */
	int MAINVIEW = 0, CHAPTERVIEW = 1, CONCVIEW = 2, TRIALVIEW = 3;

	int width, height;

	/**
	 * A new spinner is built on every rebuild of the chapter screen, and it is preselected to
	 * bookNum so the chosen book carries over.
	 */
	public Spinner initializeBooks() {
		book = new Spinner(this);



		books = new String[2];
		books[0] = "Genesis";
		books[1] = "Exodus";

		ArrayAdapter bookAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, books);
		bookAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		book.setAdapter(bookAdapter);
		book.setSelection(bookNum);
		book.setOnItemSelectedListener(this);
		return book;
	}


	/**
	 * Writes the chapters field from the book index, then labels the entries "1" through chapters;
	 * for example, index 1 gives 40 strings "1" to "40". There is no default case, so an index
	 * outside 0 to 65 keeps the previous chapters value.
	 */
	public SpinnerAdapter setChapterSpinner(int currentBook) {
		switch (currentBook) {
		case 0:		chapters = 50;			break;
		case 1:		chapters = 40;			break;
		case 2:		chapters = 27;			break;
		case 3:		chapters = 36;			break;
		case 4:		chapters = 34;			break;
		case 5:	    chapters = 24;			break;
		case 6:      chapters = 21;			break;
		case 7:      chapters = 4;			break;
		case 8:     chapters = 31;			break;
		case 9:     chapters = 24;			break;
		case 10:     chapters = 22;			break;
		case 11:     chapters = 25;			break;
		case 12:     chapters = 29;			break;
		case 13:     chapters = 36;			break;
		case 14:     chapters = 10;			break;
		case 15:     chapters = 13;			break;
		case 16:     chapters = 10;			break;
		case 17:     chapters = 42;			break;
		case 18:     chapters = 150;			break;
		case 19:     chapters = 31;			break;
		case 20:     chapters = 12;			break;
		case 21:     chapters = 8;			break;
		case 22:     chapters = 66;			break;
		case 23:     chapters = 52;			break;
		case 24:     chapters = 5;			break;
		case 25:     chapters = 48;			break;
		case 26:     chapters = 12;			break;
		case 27:     chapters = 14;			break;
		case 28:     chapters = 3;			break;
		case 29:     chapters = 9;			break;
		case 30:     chapters = 1;			break;
		case 31:     chapters = 4;			break;
		case 32:     chapters = 7;			break;
		case 33:     chapters = 3;			break;
		case 34:     chapters = 3;			break;
		case 35:     chapters = 3;			break;
		case 36:     chapters = 2;			break;
		case 37:     chapters = 14;			break;
		case 38:     chapters = 4;			break;
		case 39:     chapters = 28;			break;
		case 40:     chapters = 16;			break;
		case 41:     chapters = 24;			break;
		case 42:     chapters = 21;			break;
		case 43:     chapters = 28;			break;
		case 44:		chapters = 16;			break;
		case 45:		chapters = 16;			break;
		case 46:		chapters = 13;			break;
		case 47:		chapters = 6;			break;
		case 48:		chapters = 6;			break;
		case 49:		chapters = 4;			break;
		case 50:		chapters = 4;			break;
		case 51:		chapters = 5;			break;
		case 52:		chapters = 3;			break;
		case 53:		chapters = 6;			break;
		case 54:		chapters = 4;			break;
		case 55:		chapters = 3;			break;
		case 56:		chapters = 1;			break;
		case 57:		chapters = 13;			break;
		case 58:		chapters = 5;			break;
		case 59:		chapters = 5;			break;
		case 60:		chapters = 3;			break;
		case 61:		chapters = 5;			break;
		case 62:		chapters = 1;			break;
		case 63:		chapters = 1;			break;
		case 64:		chapters = 1;			break;
		case 65:		chapters = 22;			break;
		}
		String[] numberOfChaps = new String[chapters];
		for (int i = 0; i < chapters; i++) {
			numberOfChaps[i] = "" + (i + 1);
		}
		ArrayAdapter dataAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, numberOfChaps);
		dataAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return dataAdapter;

	}

	/**
	 * Screen size is read once here; width and height then size the scroll area and the verse
	 * navigation buttons.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
		.getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		textArea = new TextView(this);

		trialView();


	}

	/**
	 * Sets up the notice screen; onClick only reacts to continueButton here, which moves on to
	 * loadNewInfo. wButton has no listener and only shows text.
	 */
	public void trialView() {

		CURRENT_VIEW = TRIALVIEW;
		trialLayout = new LinearLayout(this);
		Button wButton = new Button(this);
		continueButton = new Button(this);
		continueButton.setOnClickListener(this);

		trialLayout.setOrientation(LinearLayout.VERTICAL);

		wButton.setText("Thankyou for trying my KJV Bible and Concordance!  This is a trial which only includes Genisis and Exodus, and is meant to serve as a test, to make sure that my software will run properly on your device.  If you are satisfied with the way that it works, please buy the full version for $3.99 on the android marketplace!  Thankyou for your interest!");

		continueButton.setText("Click Here to Continue");

		trialLayout.addView(wButton);
		trialLayout.addView(continueButton);
		setContentView(trialLayout);

	}

	/**
	 * Rebuilds the chapter screen from scratch and resets verseButtons and container, so verse
	 * indices start again at 0 for the newly read chapter.
	 */
	public void loadNewInfo() {
		CURRENT_VIEW = MAINVIEW;
		verseButtons = new Vector<Button>();
		container = new Vector<Vector>();

		ScrollView sv = new ScrollView(this);

		background = new LinearLayout(this);
		LinearLayout top = new LinearLayout(this);
		LinearLayout verseLayout = new LinearLayout(this);
		chap = new Spinner(this);
		goButton = new Button(this);
		goButton.setText("  Go  ");
		goButton.setOnClickListener(this);

		background.setOrientation(LinearLayout.VERTICAL);
		verseLayout.setOrientation(LinearLayout.VERTICAL);

		top.addView(initializeBooks());

		chap.setAdapter(setChapterSpinner(bookNum));
		chap.setOnItemSelectedListener(this);
		top.addView(chap);
		top.addView(goButton);

		background.addView(top);


		//initialize everything by giving it a width and height
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height, (float) .9);
		sv.setLayoutParams(lp);

		sv.addView(verseLayout);
		chapterView = new TextView(this);
		exitButton = new Button(this);

		try {
			is = getResources().openRawResource(getBook());
			bis = new BufferedInputStream(is);
			dis = new DataInputStream(bis);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);


			// Lines before the heading are skipped. The heading must contain
			// books[bookNum].substring(2), which is "nesis" for Genesis, and the chapter number.
			// From then on, each line longer than one character is parsed as a verse.
			while ((line = dis.readLine()) != null){//check for the end

				//if we havent found the chapter yet, while we are still on the same book
				if (line.contains(books[bookNum].substring(2)) && writeChapter != 1){
					//write =1 in order to read in the chapter
					if (line.contains("" + chapter)){
						//go to the next line
						line = dis.readLine();
						// Moves past the heading so the heading is not parsed; the line just read
						// is handled by the verse block below in this same pass.
						writeChapter = 1;

						//this is the end of the chapter, & preps writeChapter for break statement
					} else if (writeChapter == 1){
						writeChapter = 2;
					}

					//this is the end of the chapter
					if (writeChapter == 2){
						break;
					}
				}
				//this prepares the line to be seen by the user: the tagged word numbers
				//are parsed out and the remaining text becomes a verse button
				if (writeChapter == 1 && line.length() > 1){
					// Each pass removes the first tag from line. For an even count, the text
					// between this tag's '>' and the next '<' is stored as a word. For example,
					// "<a>word<b0123A> rest" gives the word "word", adds "0123A" to integerList,
					// and leaves "word rest" as the button text.
					int begin = 0, end = 0, nextBegin = 0, count =0;
					Vector<Integer> integers = new Vector<Integer>();
					Vector<String> strings = new Vector<String>();
					Vector<wordAndNumber> verse = new Vector<wordAndNumber>();
					String integerList = new String();
					while (line.contains("<")){
						begin = line.indexOf('<');
						end = line.indexOf('>');
						nextBegin = line.indexOf('<', end);
						if (count % 2 == 0)
							strings.add(line.substring(end + 1, nextBegin));
						// For books before index 39 the digits start two characters into the tag;
						// otherwise even tags add " 0" plus the text from three characters in, and
						// odd tags add the text from two characters in.
						if (bookNum < 39)
							integerList += line.substring(begin + 2, end);
						else {
							if (count % 2 == 0)
								integerList += " 0" + line.substring(begin + 3, end);
							else
								integerList += line.substring(begin + 2,end);

						}
						line = line.substring(0, begin) + line.substring(end + 1);
						count++;
					}

					// Each number runs from the first '0' to the first 'A', and the list is then
					// cut just after that 'A'; "0123A" parses to 123.
					while (integerList.length() > 0){
						begin = integerList.indexOf('0');
						end = integerList.indexOf('A');
						integers.add(Integer.parseInt(integerList.substring(begin, end)));
						integerList = integerList.substring(end + 1);
					}

					// Pairs words and numbers in order until the numbers run out, so any extra
					// words are dropped.
					while (!integers.isEmpty()){
						verse.add(new wordAndNumber(strings.elementAt(0), integers.elementAt(0)));
						strings.remove(0);
						integers.remove(0);
					}

					// Added once per verse in the same block as its button, which keeps container
					// and verseButtons index-aligned.
					container.add(verse);

					Button cb = new Button(this);
					cb.setText(line);
					cb.setLayoutParams(params);
					cb.setWidth(width);
					verseButtons.add(cb);

				}
			}

		} catch (IOException e) {
			// Verses parsed before the failure are still added below, after this message.
			chapterView.setText("FAILE");
			verseLayout.addView(chapterView);
		} finally {
			try {
				// Closing the outer DataInputStream also closes the wrapped streams; any error
				// during close is ignored.
				dis.close();
			} catch (Exception e) {
			}
		}


		// Listeners are attached after parsing; onClick then finds a verse by matching the clicked
		// view against this list.
		for (Button vb : verseButtons) {
			vb.setOnClickListener(this);
			verseLayout.addView(vb);

		}


		background.addView(sv);

		setContentView(background);
	}

	/**
	 * Adds chapter - 1 to the first chapter's resource id, so it relies on each book's chapter
	 * resources having consecutive ids; chapter 3 of Exodus gives R.raw.exodus001 + 2.
	 */
	public int getBook() {

		int bookPlace = 0;

		switch (bookNum){
		case 0: 		bookPlace = R.raw.genesis001; 			break;
		case 1: 		bookPlace = R.raw.exodus001;            break;
		}

		return bookPlace + (chapter - 1);
	}

	/**
	 * textPosition indexes verseButtons and container. The back and next buttons are shown only if
	 * elementAt succeeds for the neighbouring index; the caught out-of-range exception leaves them
	 * out, so verse 0 gets no back button.
	 */
	public void concordanceViewSetup(int textPosition){
		CURRENT_VIEW = CONCVIEW;
		concLocation = new Vector<Integer>();
		concLinks = new Vector<wordAndNumber>();
		currentVerse = textPosition;

		textArea = new TextView(this);
		ScrollView scrollArea = new ScrollView(this);
		wordButtons = new Vector<Button>();
		concView = new LinearLayout(this);
		concView.setOrientation(LinearLayout.VERTICAL);
		HorizontalScrollView holdConcButtons = new HorizontalScrollView(
				this);
		LinearLayout concButtonLayout = new LinearLayout(this);
		concButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout holdButtons = new LinearLayout(this);
		holdButtons.setOrientation(LinearLayout.HORIZONTAL);
		concContinueButton = new Button(this);
		concBackButton = new Button(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				(int) (height / 12.0), (float) .2);

		concContinueButton.setText("Next Verse ->");
		concContinueButton.setLayoutParams(lp);
		concContinueButton.setOnClickListener(this);

		concBackButton.setText("<- Last Verse");
		concBackButton.setLayoutParams(lp);
		concBackButton.setOnClickListener(this);

		try {
			if (verseButtons.elementAt(textPosition - 1) != null)
				holdButtons.addView(concBackButton);
		} catch (Exception e) {
		}
		try {
			if (verseButtons.elementAt(textPosition + 1) != null)
				holdButtons.addView(concContinueButton);
		} catch (Exception e) {
		}

		mainButton = new Button(this);
		mainButton.setOnClickListener(this);

		concLinks = container.elementAt(textPosition);

		mainButton.setText(verseButtons.elementAt(textPosition).getText());
		mainButton.setOnClickListener(this);

		// For each word number, stores the largest multiple of 100 from 9000 down to 100 that does
		// not exceed it. 123 gives 100 and 4567 gives 4500; numbers below 100 add nothing, and
		// numbers of 9000 or more add 9000.
		for (wordAndNumber link: concLinks){
			double wordNumber = link.getNumber();
			for (int x = 9000; x > 0; x-=100){
				if (wordNumber / x >= 1) {
					concLocation.add(x);
					break;
				}
			}
		}

		// Buttons are added in concLinks order, so the index of a clicked word button in
		// wordButtons is also the index of its pair in concLinks.
		for (wordAndNumber obj : concLinks) {

			Button cb = new Button(this);

			if (bookNum < 39)
				cb.setText(obj.getWord() + "   H" + obj.getNumber());
			else
				cb.setText(obj.getWord() + "   G" + obj.getNumber());

			cb.setOnClickListener(this);
			concButtonLayout.addView(cb);
			wordButtons.add(cb);
		}

		holdConcButtons.addView(concButtonLayout);

		scrollArea.addView(textArea);

		concView.addView(mainButton);
		concView.addView(holdButtons);
		concView.addView(holdConcButtons);
		concView.addView(scrollArea);

		setContentView(concView);
	}

	/**
	 * Uses integer division to choose the page: number 123 gives addition 1, which opens
	 * R.raw.h0100 + 1. It collects every line from a line "S123" up to "#END", then keeps reading
	 * to the end of the file. Any exception shows its text and returns, but finally still closes
	 * the stream.
	 */
	public void changeConcWord(int textPosition){

		int addition = 0;
		String bigLine = new String();
		try {
			bigLine = "";
			addition = (concLinks.elementAt(textPosition).getNumber()/100);
			if (bookNum < 39)
			{
				// concordance pages are consecutive raw resources, one per hundred numbers
				is = getResources().openRawResource(R.raw.h0100 + addition);
			}
			bis = new BufferedInputStream(is);
			dis = new DataInputStream(bis);
			textArea.setText("Searching...");
			while ((line = dis.readLine()) != null){
				if (line.startsWith("S") && line.substring(1).trim().equals("" + concLinks.elementAt(textPosition).getNumber())){
					while (!line.startsWith("#END")){
						bigLine += line + "\n";
						line = dis.readLine();
					}
				}
			}
		} catch (Exception e){
			textArea.setText(e.toString());
			return;
		} finally {
			try {
				dis.close();
			} catch (Exception e) {
			}
		}


		textArea.setText(bigLine);

		// Fewer than five characters, including an empty result when no "S" line matched, shows an
		// error with the page offset and word index.
		if (bigLine.length() < 5)
			textArea.setText("oooh noes! something went wrong...   " + addition + " " + textPosition);

	}

	/**
	 * Chooses what a click does from CURRENT_VIEW. On the chapter screen, Go rebuilds the screen
	 * and a verse button opens that verse by its index. On the verse screen, next and back move by
	 * one verse, the verse text returns to the chapter screen, and a word button loads its entry.
	 */
	public void onClick(View v) {
		//if we are on the chapter selection view
		if (CURRENT_VIEW == MAINVIEW){
			//if we click the go button, load new chapter info
			if (v == goButton) {
				// Without this reset, a value of 1 left by the previous parse would skip the
				// heading search, and every line, heading included, would become a verse.
				writeChapter = 0;
				loadNewInfo();
				//if clicked on selected verse, move to that verse's concordance
			} else {
				for (int i = 0; i < verseButtons.size(); i++) {
					if (v == verseButtons.elementAt(i)) {
						concordanceViewSetup(i);
					}
				}
			}
			//if we are on the concordance view
		} else if (CURRENT_VIEW == CONCVIEW){
			if (v == concContinueButton) {
				// The next button is only shown when a verse exists at currentVerse + 1, so the
				// new index stays in range.
				currentVerse += 1; // goes to the next verse
				concordanceViewSetup(currentVerse);
			} else if (v == concBackButton) {
				currentVerse = currentVerse - 1;
				concordanceViewSetup(currentVerse);
			}
			//if we are on the concordance view, but want to go back to the original view
			else if (v == mainButton) {
				writeChapter = 0;
				loadNewInfo();
			} else {
				for (int i = 0; i < wordButtons.size(); i++) {
					if (v == wordButtons.elementAt(i)) {
						changeConcWord(i);
					}
				}
			}
			//if we are on the trial view
		} else if (CURRENT_VIEW == TRIALVIEW ){
			if (v == continueButton)
				loadNewInfo();
		}
	}

	/**
	 * The chapter spinner sets the 1-based chapter. The book spinner sets bookNum and replaces the
	 * chapter adapter; it puts back the earlier chapter only when the book is the same as before,
	 * as happens when the chapter screen is rebuilt. Otherwise chapter keeps its old value until
	 * chap reports a selection.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		if (parent == chap) {
			chapter = pos + 1;
		} else {
			if (parent == book) {
				bookNum = pos;
				chap.setAdapter(setChapterSpinner(pos));

				if (oldBook == bookNum)
					chap.setSelection(chapter - 1);
				oldBook = bookNum;

			}
		}

	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
