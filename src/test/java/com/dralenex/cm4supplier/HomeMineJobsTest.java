/*
 * Logs in as a seller through the login screen and checks what MainActivity's Home and Mine tabs
 * show and open. Each picture is a PNG of a distinct width written under the folder named by the
 * oss.folder system property, so an image view is identified by the width of the bitmap it ends up
 * showing. waitFor idles the main looper until that width appears, because pictures arrive on
 * background threads. Banner dots are read through Robolectric's record of the resource each dot
 * drawable came from. Clicks are checked by the next started activity or the latest toast.
 */
package com.dralenex.cm4supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The Home tab and the Mine tab. */
public class HomeMineJobsTest extends JobTestBase {

	/** Puts a picture of the given width into the object-storage stand-in under the key. */
	static void storePicture(String key, int width) throws Exception {
		// The file goes under oss.folder plus "dralenex/" and the key, so the key must match the
		// one the app asks for, or the view never reaches the width and waitFor times out after 15
		// seconds.
		File file = new File(System.getProperty("oss.folder"), "dralenex/" + key);
		file.getParentFile().mkdirs();
		// Height is fixed at 30 because only the width is ever compared, so every picture a test
		// stores needs its own width.
		ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	/** Width of the picture a view shows, or -1 while it shows no loaded picture. */
	static int shownWidth(ImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
	}

	/**
	 * Builds one character per dot, "*" for the dot drawn from shape_dot_selected and "o" for any
	 * other. For example, three dots with the second selected give "o*o". Every child of the row
	 * must be an ImageView, or the cast fails.
	 */
	private static String lit(LinearLayout navi) {
		String s = "";
		for (int i = 0; i < navi.getChildCount(); i++) {
			int res = shadowOf(((ImageView) navi.getChildAt(i)).getDrawable()).getCreatedFromResId();
			s += res == R.drawable.shape_dot_selected ? "*" : "o";
		}
		return s;
	}

	@Test
	public void homeShowsShopHeaderCityBannersWithDotsAndGridEntries() throws Exception {
		storePicture("g138001380001735689600000", 41);
		storePicture("ad_sh_spring.png", 51);
		storePicture("ad_sh_fruit.png", 52);
		storePicture("ad_all_newshop.png", 53);
		MainActivity main = login("13800138000", "123456");
		ImageView head = (ImageView) main.findViewById(R.id.home_head_iv);
		// 41 is the width given to the shop header picture above, so this wait ends only once that
		// picture is loaded and not some other one.
		waitFor(() -> shownWidth(head) == 41);
		assertEquals("鲜达果蔬", ((TextView) main.findViewById(R.id.home_shop_name_tv)).getText().toString());

		// 上海市's two type-300 ads and the all-city one; the notice (type 100) and 杭州市's ad are left out
		LinearLayout navi = (LinearLayout) main.findViewById(R.id.home_banner_navi);
		Gallery gallery = (Gallery) main.findViewById(R.id.home_gallery);
		// The gallery first selects the first banner (width 51). The null check keeps polling
		// until the gallery has laid out a selected view.
		waitFor(() -> gallery.getSelectedView() != null && shownWidth((ImageView) gallery.getSelectedView()) == 51);
		assertEquals("*oo", lit(navi));
		// One step forward shows the second banner (52) and moves the lit dot to the middle.
		gallery.setSelection(gallery.getSelectedItemPosition() + 1);
		waitFor(() -> shownWidth((ImageView) gallery.getSelectedView()) == 52);
		assertEquals("o*o", lit(navi));
		// Two more steps from the second banner land on the first banner again (51, "*oo"), so the
		// gallery wraps over its three banners: index 1 + 2 = 3, and 3 mod 3 = 0.
		gallery.setSelection(gallery.getSelectedItemPosition() + 2);
		waitFor(() -> shownWidth((ImageView) gallery.getSelectedView()) == 51);
		assertEquals("*oo", lit(navi));

		GridView grid = (GridView) main.findViewById(R.id.home_gv);
		Class<?>[] opened = { GoodsClassActivity.class, CommentActivity.class, DecorationActivity.class };
		// Entries 0 to 2 must each start their screen, and entries 3 and 4 only toast. The toast
		// is reset first so a toast from an earlier click can't satisfy the check.
		for (int i = 0; i < 5; i++) {
			ShadowToast.reset();
			grid.performItemClick(grid.getChildAt(i), i, i);
			if (i < 3) {
				Intent next = shadowOf(main).getNextStartedActivity();
				assertEquals(opened[i].getName(), next.getComponent().getClassName());
			} else {
				assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
			}
		}
		assertEquals("店铺装修", ((TextView) grid.getChildAt(2).findViewById(R.id.gridview_home_tv)).getText().toString());
	}

	@Test
	public void mineShowsSellerAndOpensItsRows() throws Exception {
		storePicture("g138001380001735689600000", 41);
		MainActivity main = login("13800138000", "123456");
		click(main, R.id.main_mine_layout);
		// The null check lets the wait poll until the Mine page's views exist after the tab
		// switch, before it casts and reads the picture width.
		waitFor(() -> main.findViewById(R.id.mine_head_iv) != null
				&& shownWidth((ImageView) main.findViewById(R.id.mine_head_iv)) == 41);
		assertEquals("鲜达果蔬", ((TextView) main.findViewById(R.id.mine_shop_name_tv)).getText().toString());
		assertEquals("13800138000", ((TextView) main.findViewById(R.id.mine_phone_tv)).getText().toString());

		// rows and opened are paired by index, so the two arrays must keep the same order and
		// length.
		int[] rows = { R.id.mine_persnl_layout, R.id.mine_address_layout, R.id.mine_delivery_layout, R.id.mine_setting_iv };
		Class<?>[] opened = { PersnlActivity.class, AddressActivity.class, DeliveryActivity.class, SettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			// getNextStartedActivity consumes the intent, so each pass sees only the screen its
			// own click started.
			assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
