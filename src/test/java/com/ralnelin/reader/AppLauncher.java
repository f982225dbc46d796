/*
 * Walks the app from its launcher screen through up to three screens and prints the visible texts
 * of each to standard output, following whatever activity each screen starts. Every step waits in
 * real time for background work, then moves the main looper's clock forward so delayed posts run,
 * and only then prints. A tabbed screen is printed tab by tab from its current page's fragment;
 * any other screen is printed from its whole window.
 */
package com.ralnelin.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnelin.reader.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher against the book server that -Dreader.server names, as a new
 * user would, and prints each screen it reaches with the texts shown on it. Run through the
 * README's command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // A missing property stops the run before any screen is built.
        if (System.getProperty("reader.server") == null) {
            throw new IllegalStateException("-Dreader.server=http://127.0.0.1:PORT/ names the running book server");
        }
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int step = 0; step < 3 && screen != null; step++) {
            // The sleep gives background threads real time to finish; idleFor then runs
            // main-looper work due within the next three seconds of looper time.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            print(screen);
            // Only on the second screen is iv_Boy tapped, and only when the view exists; the
            // looper then runs one second further.
            if (step == 1) {
                View boy = screen.findViewById(R.id.iv_Boy);
                if (boy != null) {
                    boy.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
            }
            // The next screen is built from the class named in the started intent's component,
            // using that intent. A screen that starts nothing ends the walk early.
            Intent next = shadowOf(screen).getNextStartedActivity();
            screen = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity screen) throws Exception {
        System.out.println("== " + screen.getClass().getSimpleName());
        View root = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // A root whose last child is a TabLayout marks a tabbed screen, and its ViewPager must be
        // the root's first child.
        View last = root instanceof ViewGroup ? ((ViewGroup) root).getChildAt(((ViewGroup) root).getChildCount() - 1) : null;
        TabLayout tabs = last instanceof TabLayout ? (TabLayout) last : null;
        if (tabs == null) {
            printTexts(screen.getWindow().getDecorView(), "   ");
            return;
        }
        ViewPager pager = (ViewPager) ((ViewGroup) root).getChildAt(0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("-- tab " + i + ": " + pager.getAdapter().getPageTitle(i));
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            printTexts(page.getView(), "   ");
        }
    }

    private static void printTexts(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.webkit.WebView && ((android.webkit.WebView) view).getUrl() != null) {
            System.out.println(indent + "[page] " + ((android.webkit.WebView) view).getUrl());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so that each text prints on one line. The indent is the same
            // at every depth, so the output is flat.
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
