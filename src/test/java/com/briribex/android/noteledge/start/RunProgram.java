/*
 * Starts the app the way its host would: it prepares the host, chooses the intent from the "nl"
 * system property, and follows up to six screens. Each screen is saved as a screenshot under
 * target/screens, and its class is printed in order. Native graphics mode makes the drawing
 * produce real pixels, and the qualifiers fix the screen size and density of the run.
 */
package com.briribex.android.noteledge.start;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program (README: "Run the program"): the launcher intent, or with -Dnl=FILE the VIEW
 * intent of that .nl file. Writes a PNG of each screen reached under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunProgram {

    @Before
    public void setUp() throws Exception {
        ProgramRun.prepareHost();
    }


    @Test
    public void run() throws Exception {
        // An unset property defaults to empty, which chooses the launcher intent.
        String nl = System.getProperty("nl", "");
        Intent intent = nl.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(nl).getAbsoluteFile()));
        File dir = new File("target/screens");
        // Runs up to six screens, writing a PNG of each into dir.
        ProgramRun run = ProgramRun.start(intent, 6, dir);
        for (int i = 0; i < run.screens.size(); i++) {
            System.out.println("screen " + (i + 1) + ": " + run.screens.get(i).getClass().getName());
        }
        assertFalse(run.screens.isEmpty());
    }
}
