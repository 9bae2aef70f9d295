// Here because Robolectric 4.18.1's ShadowWallpaperManager names this class and SDK 35 lacks it.
package android.app.wallpaper; public class WallpaperDescription {}
