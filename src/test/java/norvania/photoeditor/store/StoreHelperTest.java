/*
 * Checks two store behaviours under Robolectric, which supplies the application context used to
 * open a writable StoreDatabase. The first test fills the item and item_file tables and a folder
 * on disk, then checks that removeItemFiles deletes one package's rows and folder while a second
 * package's rows survive. The second test checks that isPurchased turns true only after
 * savePurchase.
 */
package norvania.photoeditor.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import norvania.photoeditor.database.StoreDatabase;
import norvania.photoeditor.database.table.ItemFileStore;
import norvania.photoeditor.database.table.ItemStore;
import norvania.photoeditor.model.ItemPackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StoreHelperTest {

    @Test
    public void removingAFramePackageDropsItsRowsAndFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new StoreDatabase(context).getWritableDatabase();
        // Two frame packages are stored, so the checks below can show that only id 7's rows go
        // while id 8's rows stay.
        db.execSQL("INSERT INTO item (id, name, type, folder) VALUES (?, ?, ?, ?)", new Object[]{7, "Hills", "frame", "hills"});
        db.execSQL("INSERT INTO item (id, name, type, folder) VALUES (?, ?, ?, ?)", new Object[]{8, "Lakes", "frame", "lakes"});
        db.execSQL("INSERT INTO item_file (package_id, type, image, thumbnail) VALUES (?, ?, ?, ?)", new Object[]{7, "frame", "1.png", "1t.png"});
        db.execSQL("INSERT INTO item_file (package_id, type, image, thumbnail) VALUES (?, ?, ?, ?)", new Object[]{8, "frame", "2.png", "2t.png"});
        // A nested folder holding a file means the removal has to delete the tree recursively;
        // mkdirs returns false for a folder that already exists, so the assert also fails on a
        // leftover folder.
        File folder = new File(StoreDirs.FRAME_FOLDER, "hills/inner");
        assertTrue(folder.mkdirs() && new File(folder, "1.png").createNewFile());

        StoreHelper.removeItemFiles(context, new ItemPackageInfo(7, "Hills", "frame", "hills"));

        // The package's whole folder must be gone, not only the files inside it.
        assertFalse(new File(StoreDirs.FRAME_FOLDER, "hills").exists());
        assertEquals(0, new ItemFileStore(context).getShades(7, "frame").size());
        // Package 8 keeps its one file row and remains the only frame item, which shows deletion
        // is keyed by package id rather than by type.
        assertEquals(1, new ItemFileStore(context).getShades(8, "frame").size());
        assertEquals(1, new ItemStore(context).getItems("frame").size());
        assertEquals("Lakes", new ItemStore(context).getItems("frame").get(0).getName());
    }

    @Test
    public void nothingIsPurchasedUntilThePurchaseIsSaved() {
        // Holds only if no purchase is stored when the test starts.
        assertFalse(StoreHelper.isPurchased());
        StoreHelper.savePurchase();
        assertTrue(StoreHelper.isPurchased());
    }
}
