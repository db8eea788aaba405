/*
 * Declares an empty class with no members.
 */
package pokemon.gps.fake.wallpaper.live.fakegpspoke.utils;

public class AppPref {
}
