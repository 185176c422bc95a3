/*
 * Follows a status text from the category list to the detail list and into the editor, then checks
 * copying, sharing and a share whose save fails. Rows are tapped with real touch events through
 * TestSupport.tapRow, because the lists listen for touches rather than item clicks. The path of
 * the saved image is read back from the static AppState.savedImagePath.
 */
package com.selrirex.mountainsdualframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusFlowTest {

    @Test
    public void aCategoryTextIsShownCopiedAndShared() throws Exception {
        StatusActivity categories = Robolectric.buildActivity(StatusActivity.class).setup().get();
        // Row 2 opens the Funny category, as the detail title checked below confirms.
        TestSupport.tapRow(categories.findViewById(R.id.recycler_view), 2);
        Intent detailIntent = shadowOf(categories).getNextStartedActivity();
        assertEquals(StatusDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        StatusDetailActivity detail = Robolectric.buildActivity(StatusDetailActivity.class, detailIntent).setup().get();
        assertEquals("Funny", detail.getSupportActionBar().getTitle());
        RecyclerView texts = detail.findViewById(R.id.recycler_view);
        String[] funny = detail.getResources().getStringArray(R.array.Funny);
        // The detail list holds exactly one row for each entry of the Funny string array.
        assertEquals(funny.length, texts.getAdapter().getItemCount());
        TestSupport.tapRow(texts, 1);
        Intent editorIntent = shadowOf(detail).getNextStartedActivity();

        StatusEditor editor = Robolectric.buildActivity(StatusEditor.class, editorIntent).setup().get();
        // Row 1 of the detail list hands funny[1] to the editor.
        assertEquals(funny[1], ((TextView) editor.findViewById(R.id.txt_dp)).getText().toString());
        View root = editor.getWindow().getDecorView(), box = editor.findViewById(R.id.txt_layout);
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole window is drawn into a bitmap, so that the colour just outside the text box
        // can be read.
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        box.getLocationInWindow(at);
        // The pixel two above the box's top edge, at the window's horizontal centre, must be the
        // purple rgb(0x6A, 0x1B, 0x9A).
        assertEquals(Color.rgb(0x6A, 0x1B, 0x9A), screen.getPixel(root.getWidth() / 2, at[1] - 2));
        TestSupport.press(editor.findViewById(R.id.save));
        ClipboardManager clipboard = (ClipboardManager) editor.getSystemService(Context.CLIPBOARD_SERVICE);
        // The save button copies the text to the clipboard; the image file is written by share.
        assertEquals(funny[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TestSupport.press(editor.findViewById(R.id.share));
        // Sharing writes the image in the background and then opens ShareBarActivity, so the wait
        // is for a started intent.
        TestSupport.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(ShareBarActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        File saved = new File(AppState.savedImagePath);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MPFD"), saved.getParentFile());
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg") && saved.length() > 0);

        // A file where the folder should be: the share screen doesn't open on a missing image.
        saved.delete();
        saved.getParentFile().delete();
        saved.getParentFile().createNewFile();
        TestSupport.press(editor.findViewById(R.id.share));
        // Two toasts in all, and the latest must be the failure message.
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Your image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
