/*
 * Walks the app once from the launcher into the player, printing each screen's visible view texts,
 * then any toasts and dialogs that appeared since the last print, and finally the player's first
 * page. It stops early when the launcher starts nothing or starts an activity other than the
 * player. The server is stopped in finally, so it is freed even if a step throws. The three fields
 * keep news from printing a toast or dialog twice.
 */
package com.briravio.paysdesnestesDLFR;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import contentserver.ContentServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the program: Main under Robolectric with the content server stand-in, following the launcher into the
 * player, and prints what each screen shows. Not a test (no *Test name): run it with
 * mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(Program.Runner.class)
public class RunApp {
	/**
	 * How many of the application's shown toasts were already printed; news carries on from this
	 * index.
	 */
	private int toasts;
	/**
	 * How many of the shown dialogs were already printed.
	 */
	private int dialogs;
	/**
	 * The last dialog line printed, so a dialog showing the same texts again is not repeated.
	 */
	private String lastDialog;

	@Test
	public void run() throws Exception {
		ContentServer server = Program.serve();
		try {
			System.out.println("== Main (launcher), content from http://127.0.0.1:8765/");
			Main main = Program.main();
			screen(main);
			// Waits up to 30 s for the launcher to start an activity, and gets null if it starts
			// none.
			Intent next = Program.next(main);
			news();
			if (next == null) {
				System.out.println("no activity started");
				return;
			}
			System.out.println("started: " + next.getComponent().getClassName() + " " + next.getExtras());
			if (!next.getComponent().getClassName().equals(Player.class.getName())) {
				return;
			}
			System.out.println("== Player");
			// Built directly, not through Program.play, so its screen is printed before its first
			// page arrives.
			Player player = Robolectric.buildActivity(Player.class, next).setup().get();
			screen(player);
			Program.settle(() -> Program.page(player) != null);
			news();
			ShadowWebView.LoadDataWithBaseURL page = Program.page(player);
			System.out.println(page == null ? "no page" : "page: " + page.baseUrl + "\n" + page.data);
		} finally {
			server.stop();
		}
	}

	/** The texts the activity's views show. */
	private void screen(Activity activity) {
		System.out.println("screen: " + texts(activity.getWindow().getDecorView()));
		news();
	}

	/** Toasts and dialogs shown since the last call. */
	private void news() {
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			// The toast's text is read from its private mText field by reflection.
			System.out.println("toast: " + ReflectionHelpers.getField(shown.get(toasts), "mText"));
		}
		List<Dialog> opened = ShadowDialog.getShownDialogs();
		for (; dialogs < opened.size(); dialogs++) {
			Dialog dialog = opened.get(dialogs);
			// Only an AlertDialog gets its title and message added; other dialogs show just their
			// view texts.
			String title = dialog instanceof AlertDialog ? " " + shadowOf((AlertDialog) dialog).getTitle() + ": "
					+ shadowOf((AlertDialog) dialog).getMessage() : "";
			String shows = "dialog:" + title + " " + texts(dialog.getWindow().getDecorView());
			if (!shows.equals(lastDialog)) {
				System.out.println(lastDialog = shows);
			}
		}
	}

	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// Only visible TextViews with text are printed, each in brackets; a view's own text comes
		// before its children's, depth first.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() != 0) {
			out.append('[').append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
