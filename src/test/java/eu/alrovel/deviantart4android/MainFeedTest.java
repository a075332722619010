package eu.alrovel.deviantart4android;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFeedTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		TestSupport.skipStartDialogs();
	}

	@Test
	public void startListsTheNewestRatedNonadultItems() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.staggeredGridView1);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals(Arrays.asList("Forest Spirit", "Blue Harbour", "Orange Grove", "Still Lake", "Winter Poem",
				"Space Game", "Grey Robot", "Sun Logo", "Owl in Blue Pencil"), TestSupport.titles(grid));
	}
}
