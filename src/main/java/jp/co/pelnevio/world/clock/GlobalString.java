/*
 * Single flag that MainListAdapter compares with "1" to choose its row layout and how it fills
 * rows.
 */
package jp.co.pelnevio.world.clock;

class GlobalString {
	public static String HANDLE = "1";
}
