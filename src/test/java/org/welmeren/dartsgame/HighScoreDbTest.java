/*
 * Checks the high-score database under Robolectric: rows read through its cursor come back highest
 * score first and are still there after closing and reopening, a null name or date throws
 * SQLException, and rows can be updated and deleted by id.
 */
package org.welmeren.dartsgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HighScoreDbTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Flattens every row into name=score@date pairs joined by spaces. The cursor is closed by the
	 * try block, and trim drops the last space, so an empty table gives an empty string.
	 */
	private static String rows(HighScoreDb db) {
		StringBuilder rows = new StringBuilder();
		try (Cursor cursor = db.GetAllRows()) {
			while (cursor.moveToNext()) {
				rows.append(cursor.getString(HighScoreDb.NAME_COLUMN)).append('=').append(cursor.getString(HighScoreDb.SCORE_COLUMN))
						.append('@').append(cursor.getString(HighScoreDb.DATE_COLUMN)).append(' ');
			}
		}
		return rows.toString().trim();
	}

	@Test
	public void rowsComeBackHighestFirstAndOutlastARestart() {
		HighScoreDb db = new HighScoreDb(context);
		db.createRow("a", 20, "d1");
		db.createRow("b", 30.5f, "d2");
		db.createRow("c", 10, "d3");
		db.close();
		// A new instance reads the same stored rows, so this checks they outlast close as well as
		// their order, 30.5 above 20 above 10.
		assertEquals("b=30.5@d2 a=20@d1 c=10@d3", rows(new HighScoreDb(context)));
	}

	@Test
	public void nullColumnsThrowAndRowsAreDeletedAndUpdated() {
		HighScoreDb db = new HighScoreDb(context);
		assertThrows(SQLException.class, () -> db.createRow(null, 1, "d"));
		assertThrows(SQLException.class, () -> db.createRow("a", 1, null));
		db.createRow("a", 20, "d1");
		db.createRow("b", 30, "d2");
		// Ids 1 and 2 are taken to be the two rows created here, so updateRow(1, ...) rewrites a
		// and deleteRow(2) removes b.
		db.updateRow(1, "x", "40", "d3");
		assertEquals("x=40@d3 b=30@d2", rows(db));
		db.deleteRow(2);
		assertEquals("x=40@d3", rows(db));
	}
}
