/*
 * Runs the game under a Host and plays a script of commands against it. With no script property it
 * waits up to a minute for scene 3 and captures it as "menu". Otherwise each line of the named
 * file is a command word and up to two integer arguments, and each word maps onto one Host call.
 */
package com.b;

import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in Robolectric and plays the script named by -Dscript (see README.md). Its name
 * keeps it out of the test run; `mvn -q test -Dtest=Launcher` starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        Host host = new Host().start();
        String script = System.getProperty("script");
        if (script == null) {
            host.waitScene(3, 60000);
            host.capture("menu");
            return;
        }
        // An empty property gives no lines, so the game starts and the run ends at once.
        List<String> lines = script.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(script));
        for (String line : lines) {
            String[] w = line.trim().split("\\s+");
            // Handled before any number is parsed, since its argument is a capture name and
            // Integer.parseInt would throw on it.
            if (w[0].equals("shot")) {
                host.capture(w[1]);
                continue;
            }
            // Missing arguments count as 0. Unknown words, blank lines among them, fall to the
            // default case and do nothing.
            int a = w.length > 1 ? Integer.parseInt(w[1]) : 0;
            int b = w.length > 2 ? Integer.parseInt(w[2]) : 0;
            switch (w[0]) {
                case "tap": host.tap(a, b); break;
                case "down": host.touch(MotionEvent.ACTION_DOWN, a, b); break;
                case "move": host.touch(MotionEvent.ACTION_MOVE, a, b); break;
                case "up": host.touch(MotionEvent.ACTION_UP, a, b); break;
                case "back": host.back(); break;
                case "wait": host.waitMs(a); break;
                case "scene":
                    // A second argument is the timeout in ms, else 60000: "scene 5" waits up to a
                    // minute, "scene 5 3000" up to three seconds. A miss is only printed and the
                    // script goes on.
                    if (!host.waitScene(a, w.length > 2 ? b : 60000)) System.out.println("scene " + a + " not reached");
                    break;
                case "play":
                    if (!host.playUntil(a, w.length > 2 ? b : 60000)) System.out.println("scene " + a + " not reached");
                    break;
                default: break;
            }
        }
    }
}
