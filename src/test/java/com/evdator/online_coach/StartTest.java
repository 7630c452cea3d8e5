package com.evdator.online_coach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evdator.entity.Entity_Package;
import com.lorrovik.onlinecoach.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app against the web service stand-in and writes what it shows to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

	@Test
	public void startShowsFourTabsWithTrainingsLoadedFromTheService() throws Exception {
		launch();
		assertEquals(4, tabHost().getTabWidget().getTabCount());
		assertEquals("Trainings", tabHost().getCurrentTabTag());
		assertTrue(screen() instanceof OC_Training_Activity);
		assertEquals("Trainings", ((TextView) find(R.id.txtHeader)).getText().toString());
		ListView list = find(R.id.refreshListView);
		assertEquals("5-km-Plan", ((Entity_Package) list.getAdapter().getItem(0)).getName());

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
