/*
 * Declares one no-argument callback, khlj_onChngdFavs, for implementers to override.
 */
package girls.friends.tribe.other;

public interface KHLJ_ListFavChangedCallback {

    void khlj_onChngdFavs();

}
